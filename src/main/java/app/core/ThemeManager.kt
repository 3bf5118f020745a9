package app.core

/**
 * The look the personal page is drawn in; the page's injector hands one in.
 */
open class ThemeManager

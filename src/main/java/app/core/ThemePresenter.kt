package app.core

/**
 * Presenter of the activity's theme; the activity component injects it.
 */
class ThemePresenter

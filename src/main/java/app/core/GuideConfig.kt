package app.core

/**
 * The stored guide settings; the app component injects it.
 */
class GuideConfig

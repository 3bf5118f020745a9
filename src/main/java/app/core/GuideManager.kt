package app.core

/**
 * Decides which guide to show in a scene; the app component injects it.
 */
class GuideManager

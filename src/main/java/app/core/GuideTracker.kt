package app.core

/**
 * Tracks which guides were shown; the app component injects it.
 */
class GuideTracker

package app.core

/**
 * The feed repository the activity module provides; the screens only hold it.
 */
interface FeedRepository

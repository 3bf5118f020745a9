package app.core

/**
 * The source of the feed cards that the activity's feed repository reads (ActivityModule).
 */
interface FeedDataSource

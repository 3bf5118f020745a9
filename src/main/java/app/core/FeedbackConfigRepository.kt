package app.core

/**
 * The feedback config source as the config list screen receives it.
 */
interface FeedbackConfigRepository : FeedbackRepository

package app.core

/**
 * The streaming context should let go of the current edit timeline.
 */
class ReleaseStreamingEvent

package app.core

/**
 * The editing session ended: views showing its timeline clear it.
 */
class ClearTimelineEvent

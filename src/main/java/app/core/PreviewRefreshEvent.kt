package app.core

/**
 * The edit preview should restart its playback.
 */
class PreviewRefreshEvent

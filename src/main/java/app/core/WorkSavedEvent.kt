package app.core

/**
 * The video work was handed to the upload queue.
 */
class WorkSavedEvent

package app.core

/**
 * Controls the player of the video detail pages; the detail fragment only holds it.
 */
interface VideoPlayerController

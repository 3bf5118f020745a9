package app.core

/**
 * The settings store (AppComponent.getVideoPlayerController): the remote config that ad placements
 * read, held also by the video detail pages.
 */
interface VideoPlayerController : RemoteConfigReader, SettingsStore

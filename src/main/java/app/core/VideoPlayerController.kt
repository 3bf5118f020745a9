package app.core

/**
 * The settings store (AppComponent.getSettingsStore): the remote config that ad placements read,
 * held also by the video detail pages; the first commit names it SettingsStore as well.
 */
interface VideoPlayerController : RemoteConfigReader, SettingsStore

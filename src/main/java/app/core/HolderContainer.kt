package app.core

/** The fullscreen holder; it keeps the container that playback came from as its child. */
interface HolderContainer : MediaContainer {
    fun getChildContainer(): MediaContainer?

    fun setChildContainer(container: MediaContainer)
}

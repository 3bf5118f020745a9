package app.core

/** The container of a detail screen. */
interface DetailContainer : MediaContainer {
    fun refresh()
}

package app.core

/** A feed controller whose playback can be toggled off by the screen. */
interface ToggleablePlaybackController : IFeedPlaybackController {
    fun setToggled(toggled: Boolean)
}

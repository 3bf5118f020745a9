package app.core

import android.view.ViewGroup

/** A place on screen that can host the feed player view. */
interface MediaContainer {
    fun getPlaybackContainerView(): ViewGroup

    fun onAttached()

    fun onDetached()
}

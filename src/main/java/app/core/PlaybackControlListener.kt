/*
 * Contract for a control view that the player keeps in step with playback state, with a
 * PlaybackListener it can attach or clear by passing null.
 */
package app.core

import com.alvatix.playerv2.views.PlaybackControlView

interface PlaybackControlListener {

    fun setCurrentPosition(progress: Long)

    fun setPlaybackListener(listener: PlaybackListener?)

    fun setPlaying(isPlaying: Boolean)

    fun setLocked(isLocked: Boolean)

    fun setVisible(isVisible: Boolean)

    var componentType: PlaybackControlView.ComponentType
}

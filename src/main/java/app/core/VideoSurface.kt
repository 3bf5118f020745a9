/*
 * A view that renders video, receives player events as a PlayerListener, and exposes its container
 * for layout.
 */
package app.core

import android.view.ViewGroup

interface VideoSurface : PlayerListener {
    fun getContainerView(): ViewGroup
    fun setOnSurfaceViewDetached(block: (() -> Unit)?)
    fun setVideoPresenter(videoPresenter: VideoPresenter)
    fun resetSurface()
    fun releaseSurface()
}

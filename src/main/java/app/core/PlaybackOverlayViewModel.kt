package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Counts the overlays open above the player; the player stays paused while any is open. */
class PlaybackOverlayViewModel : ViewModel() {
    private val overlayCount = MutableLiveData(0)

    fun getOverlayCount(): MutableLiveData<Int> = overlayCount
}

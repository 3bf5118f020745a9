package app.core

import android.view.View

/** Keeps what a card knows of the player in its view: whether it is attached and its size. */
class ViewPlayerHelper(private val view: View) {
    var isPlayerAttached = false
        private set
    private var width = 0
    private var height = 0

    fun onPlayerAttached() {
        isPlayerAttached = true
    }

    /** True when the size differs from the last one. */
    fun onPlayerSizeChanged(width: Int, height: Int): Boolean {
        if (this.width == width && this.height == height) {
            return false
        }
        this.width = width
        this.height = height
        return true
    }

    fun onPlayerRecycled() {
        isPlayerAttached = false
        width = 0
        height = 0
    }
}

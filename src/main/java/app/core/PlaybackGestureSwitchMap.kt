/*
 * Holds lookup tables that turn a PlaybackGestureDetectorView.GestureType ordinal into a small
 * case number, so that other code can branch on an int instead of on the enum. Each array is sized
 * to the enum's value count and filled once in the companion init; any entry that is not set stays
 * 0, which matches none of the listed cases.
 */
package app.core

import com.alvatix.playerv2.views.PlaybackGestureDetectorView

// Ordinal-to-case tables for switches over PlaybackGestureDetectorView.GestureType.
class PlaybackGestureSwitchMap {

    companion object {
        @JvmField
        val gestureTypeMapping = IntArray(PlaybackGestureDetectorView.GestureType.values().size)

        @JvmField
        val volumeFirstGestureTypeMapping: IntArray

        @JvmField
        val secondVolumeFirstGestureTypeMapping: IntArray

        @JvmField
        val progressGestureTypeMapping: IntArray

        init {
            // For example, gestureTypeMapping[NONE.ordinal] is 4, so each of the four gestures
            // listed here gets its own nonzero case.
            gestureTypeMapping[PlaybackGestureDetectorView.GestureType.PROGRESS.ordinal] = 1
            gestureTypeMapping[PlaybackGestureDetectorView.GestureType.BRIGHTNESS.ordinal] = 2
            gestureTypeMapping[PlaybackGestureDetectorView.GestureType.VOLUME.ordinal] = 3
            gestureTypeMapping[PlaybackGestureDetectorView.GestureType.NONE.ordinal] = 4
            // Both volume-first tables give VOLUME case 1, BRIGHTNESS 2 and PROGRESS 3, and leave
            // NONE at 0.
            volumeFirstGestureTypeMapping = IntArray(PlaybackGestureDetectorView.GestureType.values().size)
            volumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.VOLUME.ordinal] = 1
            volumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.BRIGHTNESS.ordinal] = 2
            volumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.PROGRESS.ordinal] = 3
            secondVolumeFirstGestureTypeMapping = IntArray(PlaybackGestureDetectorView.GestureType.values().size)
            secondVolumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.VOLUME.ordinal] = 1
            secondVolumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.BRIGHTNESS.ordinal] = 2
            secondVolumeFirstGestureTypeMapping[PlaybackGestureDetectorView.GestureType.PROGRESS.ordinal] = 3
            progressGestureTypeMapping = IntArray(PlaybackGestureDetectorView.GestureType.values().size)
            // Only PROGRESS maps to 1 here; every other gesture reads 0.
            progressGestureTypeMapping[PlaybackGestureDetectorView.GestureType.PROGRESS.ordinal] = 1
        }
    }
}

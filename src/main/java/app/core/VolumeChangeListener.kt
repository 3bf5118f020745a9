/*
 * Single callback that receives a new volume as a Float.
 */
package app.core

interface VolumeChangeListener {

    fun onVolumeChanged(volume: Float)
}

/*
 * Lets a playback guide attach to and detach from its playback source.
 */
package app.core

interface PlaybackGuideCallback {
    fun register()
    fun unregister()
}

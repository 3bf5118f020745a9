/*
 * Requests and releases system audio focus for media playback and passes focus gains and losses on
 * to the wrapped player. requestFocus builds an AudioFocusRequest on API 26 and above, or uses the
 * older stream-based call below that, and records a granted result in focusState. abandonFocus
 * releases focus through the matching API and resets that state only when the system reports
 * success. Focus callbacks are reposted to the main thread before they reach the player. Calling
 * requestFocus again while focus is held does nothing.
 */
package app.core

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.brarofen.base.config.GlobalConfig

class AudioFocusController(private val player: BasePlayer) {

    companion object {
        private const val STATE_DEFAULT = 0
        private const val STATE_GRANTED = 2
    }

    /**
     * The safe cast leaves this null if the service is not an AudioManager, and both public
     * methods then return at once.
     */
    private val audioManager = GlobalConfig.getAppContext()
        .getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    /**
     * Kept so that abandonFocus on API 26 and above can release the same request object that was
     * used to request focus.
     */
    private var focusRequest: AudioFocusRequest? = null
    private var focusState = 0

    /**
     * Posting through MainThreadHandler keeps handleFocusChange and the player callback on the
     * main thread.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        MainThreadHandler.post(Runnable { handleFocusChange(change) })
    }

    private fun handleFocusChange(change: Int) {
        when (change) {
            // All three kinds of loss, including the duckable one, reach the player as a plain
            // false, and any change code not listed here is ignored.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                player.onAudioFocusChanged(false)
            }
            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                player.onAudioFocusChanged(true)
            }
        }
    }

    fun requestFocus() {
        val manager = audioManager ?: return
        if (focusState == STATE_GRANTED) {
            return
        }
        var result = AudioManager.AUDIOFOCUS_REQUEST_FAILED

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).apply {
                setAcceptsDelayedFocusGain(false)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                )
                setOnAudioFocusChangeListener(focusListener)
            }.build()

            focusRequest = request
            result = manager.requestAudioFocus(request)
        } else {
            result = manager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        // Only a granted result is recorded; on failure focusState keeps its value, so the next
        // requestFocus tries again.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = STATE_GRANTED
        }
    }

    fun abandonFocus() {
        val manager = audioManager ?: return
        if (focusState != STATE_GRANTED) {
            return
        }
        val result: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With no stored request the result falls back to 0, which is not
            // AUDIOFOCUS_REQUEST_GRANTED, so focusState stays granted.
            result = focusRequest?.let { manager.abandonAudioFocusRequest(it) } ?: 0
        } else {
            result = manager.abandonAudioFocus(focusListener)
        }
        // The state resets only on success; otherwise a later abandonFocus call tries again.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = STATE_DEFAULT
        }
    }
}

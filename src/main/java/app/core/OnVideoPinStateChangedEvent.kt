/*
 * Event carrying a VideoPinState together with the user id and video id it concerns.
 */
package app.core

import com.qualevik.premium.core.eventbus.VideoPinState

data class OnVideoPinStateChangedEvent(val state: VideoPinState, val userId: String, val videoId: String)

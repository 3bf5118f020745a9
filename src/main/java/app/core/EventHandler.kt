/*
 * Hands each event to the endpoint on this handler's looper thread rather than the caller's, so a
 * blocking send runs there.
 */
package app.core

import android.os.Handler
import android.os.Looper

class EventHandler(looper: Looper, val endpoint: EventEndpoint) :
    Handler(looper) {
    fun dispatch(event: TrackEvent) {
        post { endpoint.send(event) }
    }
}

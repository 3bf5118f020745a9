// One call of the ad service (see com.qualevik.ads.Ads): the
// request it carries and the listeners that hear how its run through the interceptor chain ends.
package app.core

import com.qualevik.ads.AdPos
import java.util.concurrent.CopyOnWriteArrayList

class AdCall(val request: Request) {

    /** What was asked for: the ad's position and its config. */
    class Request(val adPos: AdPos, val adConfig: AdConfigBase)

    interface Listener {
        fun onRequestFailed(call: AdCall, throwable: Throwable)

        fun onRequestSuccess(call: AdCall, response: InterceptResult)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun onSuccess(response: InterceptResult) {
        for (listener in listeners) listener.onRequestSuccess(this, response)
    }

    fun onFailure(throwable: Throwable) {
        for (listener in listeners) listener.onRequestFailed(this, throwable)
    }
}

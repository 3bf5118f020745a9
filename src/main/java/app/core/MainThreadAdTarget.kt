/*
 * Passes an AdCall's outcome to a real AdTarget on the main thread. Each success or failure is
 * posted to MainThreadHandler and dropped if the request manager has been destroyed by then. A
 * success whose entity value is not an instance of the expected class becomes a config failure
 * carrying a ClassCastException. After either outcome the listener removes itself from the call.
 */
package app.core

import com.qualevik.ads.AdPos

class MainThreadAdTarget<T, C: AdConfigBase>(private val mRealTarget: AdTarget<T, C>, private val mRequestManager: AdRequestManager, private val mAdObjectClass: Class<T>) : AdCall.Listener, AdTarget<T, C> {
    override fun onResourceReady(adPos: AdPos, adEntity: AdEntity<T>, adConfig: C) {
        MainThreadHandler.post {
            // Checked when the posted block runs, not when it is queued.
            if (!mRequestManager.isDestroyed) {
                mRealTarget.onResourceReady(adPos, adEntity, adConfig)
            }
        }
    }

    override fun onLoadFailed(adPos: AdPos, throwable: Throwable) {
        // Failures go through onConfigLoadFailed, which itself calls the real target's
        // onLoadFailed.
        throw UnsupportedOperationException("Don't call this method")
    }

    override fun onConfigLoadFailed(adPos: AdPos, adConfig: C, throwable: Throwable) {
        MainThreadHandler.post {
            if (!mRequestManager.isDestroyed) {
                // the deprecated callback is still delivered before the config one
                mRealTarget.onLoadFailed(adPos, throwable)
                mRealTarget.onConfigLoadFailed(adPos, adConfig, throwable)
            }
        }
    }

    override fun onRequestFailed(call: AdCall, throwable: Throwable) {
        onConfigLoadFailed(call.request.adPos, call.request.adConfig as C, throwable)
        call.removeListener(this)
    }

    override fun onRequestSuccess(call: AdCall, response: InterceptResult) {
        val adEntity = response.value as AdEntity<*>
        if (mAdObjectClass.isInstance(adEntity.value)) {
            onResourceReady(call.request.adPos, adEntity as AdEntity<T>, call.request.adConfig as C)
        } else {
            onConfigLoadFailed(call.request.adPos, call.request.adConfig as C, ClassCastException("${adEntity.value?.javaClass?.name} can't cast to ${mAdObjectClass.name}"))
        }
        call.removeListener(this)
    }
}

/*
 * Target for preloads that discards the loaded ad and only logs success, or the throwable's class
 * and message. onConfigLoadFailed keeps the default no-op.
 */
package app.core

import com.qualevik.ads.AdPos
import com.alvatix.util.ProductionEnv

class PreloadAdTarget<T, C: AdConfigBase> : AdTarget<T, C> {

    override fun onResourceReady(adPos: AdPos, adEntity: AdEntity<T>, adConfig: C) {
        ProductionEnv.debugLog("PreloadTarget", "Preload success. adPos: ${adPos}")
    }

    override fun onLoadFailed(adPos: AdPos, throwable: Throwable) {
        ProductionEnv.debugLog("PreloadTarget", "Preload failed. adPos: ${adPos}, message ➜ ${throwable.javaClass.simpleName}: ${throwable.message}")
    }
}

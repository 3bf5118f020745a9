/*
 * Counts plays down to the next inserted ad and tells a listener when to preload it. It registers
 * itself with the PlayCounter on construction. Each shouldInsert call decrements the shared
 * AdState counter, asks for a preload at the threshold or when a subclass flagged one, and lets
 * the listener decide on insertion. Subclasses reset the counter in refill once an ad is used.
 */
package app.core

import com.alvatix.util.ProductionEnv

abstract class BaseAdPreloader<T>(
    playCounter: PlayCounter,
    protected val mAdState: AdState<T>,
    protected val mAdConfig: SerialTriggerAdConfig,
) : PlayCounter.Listener {

    private var needsPreload = false
    private var listener: Listener? = null

    init {
        playCounter.addListener(this)
    }

    protected fun setNeedsPreload(value: Boolean) {
        needsPreload = value
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun shouldInsert(): Boolean {
        mAdState.remaining--
        ProductionEnv.debugLog("Ads", "Next insert count: ${mAdState.remaining}, preload threshold: ${mAdConfig.preloadThreshold}")
        // Example: with threshold 2, remaining goes from 3 to 2 and requests one preload; at 1 and
        // 0 no further request follows. Without a listener the call returns false.
        if (mAdState.remaining == mAdConfig.preloadThreshold || needsPreload) {
            // 达到预加载阈值，或者 _cached_ 的广告已经播放过
            needsPreload = false
            listener?.onPreloadNeeded()
        }
        // the listener decides whether an ad is inserted at the current count
        return listener?.shouldPreload(mAdState.remaining) ?: false
    }

    fun getRemainingCount(): Int {
        return mAdState.remaining
    }

    abstract fun refill()

    interface Listener {
        fun onPreloadNeeded()
        fun shouldPreload(remaining: Int): Boolean
    }
}

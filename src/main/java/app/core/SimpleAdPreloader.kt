/*
 * Schedules ads after a fixed start count and then at a constant interval, using the base class
 * countdown.
 */
package app.core

class SimpleAdPreloader<T>(
    playCounter: PlayCounter,
    adState: AdState<T>,
    adConfig: SerialTriggerAdConfig,
) : BaseAdPreloader<T>(playCounter, adState, adConfig) {

    init {
        if (adState.remaining == Integer.MIN_VALUE) {
            // 首次初始化，从配置的起始位置开始计数
            adState.remaining = adConfig.serialTriggerStartPos
        } else if (adState.remaining <= adConfig.preloadThreshold) {
            // 即将插入广告，若没有 _cached_ 广告则需要预加载
            setNeedsPreload(adState.current == null)
        }
    }

    override fun refill() {
        mAdState.current = null
        // After an ad is used, the cached ad is cleared and the countdown restarts at
        // serialTriggerInterval, for example 5 plays until the next.
        mAdState.remaining = mAdConfig.serialTriggerInterval
    }
}

/*
 * Schedules ads at the explicit play positions listed in serialTriggerPos, using AdState.position
 * as the index of the next entry.
 */
package app.core

class SequencedAdPreloader<T>(
    playCounter: PlayCounter,
    adState: AdState<T>,
    adConfig: SerialTriggerAdConfig,
) : BaseAdPreloader<T>(playCounter, adState, adConfig) {

    init {
        // MIN_VALUE marks a fresh state: the countdown starts at the first listed position and
        // never triggers if the list is empty.
        if (adState.remaining == Integer.MIN_VALUE) {
            val pos = adConfig.serialTriggerPos.getOrNull(0)
            adState.remaining = pos ?: Integer.MAX_VALUE
            adState.position = 1
        } else if (adState.remaining <= adConfig.preloadThreshold) {
            setNeedsPreload(adState.current == null)
        }
    }

    override fun refill() {
        mAdState.current = null
        val nextPos = mAdConfig.serialTriggerPos.getOrNull(mAdState.position)
        if (nextPos == null) {
            mAdState.remaining = Integer.MAX_VALUE
        } else {
            val current = mAdConfig.serialTriggerPos[mAdState.position - 1]
            // Example: positions [3, 8] at position 1 give remaining 8 - 3 - 1 = 4 and move
            // position to 2; past the list's end the counter parks at MAX_VALUE.
            mAdState.remaining = nextPos - current - 1
            mAdState.position++
        }
    }
}

/*
 * Decides when to insert guide cards while a playable list scrolls. Config is loaded once from the
 * IMMERSIVE_DETAIL scene into a sorted list of positions, each mapped to a card name. onItemShown
 * moves a cursor through those positions and inserts a card once the shown item reaches the target
 * and the interval since markShown has passed. All state lives in this object for the whole
 * process, and the public methods are synchronized.
 */
package app.core

import android.text.TextUtils
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.alvatix.player_guide.IPlayerGuideConfig
import com.alvatix.premium.fragment.PlayableListFragment

/**
 * Scheduler for guide cards inserted into a playable list at configured positions.
 */
object GuideScheduler {
    /**
     * positions may hold duplicates, while nameByPosition keeps only the last name given for a
     * repeated position.
     */
    private val nameByPosition = mutableMapOf<Int, String>()
    private val positions = mutableListOf<Int>()

    private var intervalMillis = 0

    private var loaded = false
    private var lastShownTime = 0L

    private var currentPosition = 0
    private var nextPosition = 0
    private var pendingPosition: Int? = null

    private fun loadConfig() {
        if (loaded) {
            return
        }
        nameByPosition.clear()
        positions.clear()
        // Set before reading, so a null or failing config is never retried, and reset does not
        // clear it.
        loaded = true

        // A null config leaves positions empty, so onItemShown never inserts anything.
        val config = PlayerGuideHelper.getConfig(PlayerGuideScene.IMMERSIVE_DETAIL) ?: return

        intervalMillis = PlayerGuideConfigReader.getConfigInt(
            config,
            IPlayerGuideConfig.Key.INTERVAL_TIME.getName()
        ) ?: 0


        val extra = config.extra
        if (extra != null) {
            val subPoss = extra.getJSONArray(
                IPlayerGuideConfig.Key.SUB_ADPOS.getName(),
            )
            if (subPoss != null) {
                for (i in 0 until subPoss.length()) {
                    val subPos = subPoss.optJSONObject(i)
                    val name = subPos.optString(IPlayerGuideConfig.Key.SUB_ADPOS_NAME.getName())
                    val positionStr = subPos.optString(IPlayerGuideConfig.Key.APP_GUIDE_COUNT_STR.getName())
                    // "3|8" adds 3 and 8. A non-numeric part throws, the exception is caught in
                    // onItemShown, and the scheduler is disabled by setting both cursors to
                    // Int.MAX_VALUE.
                    positionStr.split("|").forEach {
                        val position = it.toInt()
                        positions.add(position)
                        nameByPosition[position] = name
                    }
                }
            }
        }

        positions.sort()
        reset()
    }

    @Synchronized
    fun reset() {
        // With no positions, the cursor values are left as they were.
        if (positions.size > 0) {
            currentPosition = positions[0]
            nextPosition = currentPosition
        }
        lastShownTime = 0
        pendingPosition = null
    }

    @Synchronized
    fun markShown() {
        lastShownTime = System.currentTimeMillis()
    }

    @Synchronized
    fun onItemShown(fragment: PlayableListFragment, position: Int) {
        try {
            loadConfig()

            // The first shown position becomes a base offset until reset. For example, positions
            // [3,8] and a first shown position of 2 give nextPosition 5.
            if (pendingPosition == null) {
                pendingPosition = position
                nextPosition += position
            }

            // Continuing the example, showing position 4 passes the check (4+1 >= 5). The card for
            // position 3 is inserted at index 5, then the next configured position 8 moves
            // nextPosition to 5+(8−3)=10. lastShownTime changes only through markShown.
            if (System.currentTimeMillis() - lastShownTime >= intervalMillis &&
                position + 1 >= nextPosition &&
                positions.size > 0
            ) {
                nextPosition = position + 1

                if (!TextUtils.isEmpty(nameByPosition[currentPosition])) {
                    val card = buildCard(nameByPosition[currentPosition]!!)
                    fragment.getAdapter().insertCard(nextPosition, card)
                }

                val nextConfiguredPosition = positions.firstOrNull { it > currentPosition }
                // Once past the last configured position, both cursors are set to Int.MAX_VALUE so
                // the position check no longer passes.
                if (nextConfiguredPosition == null) {
                    currentPosition = Int.MAX_VALUE
                    nextPosition = Int.MAX_VALUE
                } else {
                    nextPosition += nextConfiguredPosition - currentPosition
                    currentPosition = nextConfiguredPosition
                }
            }

        } catch (e: Exception) {
            currentPosition = Int.MAX_VALUE
            nextPosition = Int.MAX_VALUE
        }
    }

    private fun buildCard(name: String): Card {
        return CardBuilder.create()
            .setId(40085)
            .addStringAnnotation(20005, name)
            .build()
    }
}

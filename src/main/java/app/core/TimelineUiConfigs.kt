/*
 * Provides two fixed timeline size presets, narrow and wide, given in dp and converted to pixels.
 * The wide preset enlarges borders, handlers, cursor, vertical margins, sequence height and side
 * margins, while handler marks, touch width and cover sizes match the narrow one.
 */
package app.core

import com.brarofen.base.config.GlobalConfig

// 时间轴的UI配置
object TimelineUiConfigs {

    /**
     * Built once, when the object is first accessed, because dpToPx needs the app context from
     * GlobalConfig at that moment.
     */
    val narrowConfig = TimelineUIConfig(
            borderlineWidth = dpToPx(2),
            handlerWidth = dpToPx(10),
            handlerHeight = dpToPx(36),

            cursorWidth = dpToPx(5),
            cursorRoundWidth = dpToPx(2),

            handlerVerticalMargin = dpToPx(2),
            coverVerticalMargin = dpToPx(3),

            handlerRoundWidth = dpToPx(3),
            handlerMarkRoundWidth = dpToPx(2),
            sequenceHeightPx = dpToPx(34),


            handlerMarkWidth = dpToPx(3),
            handlerMarkHeight = dpToPx(18),
            touchWidth = dpToPx(8),

            coverWidth = dpToPx(40),
            coverBmpRound = dpToPx(3),

            margin = dpToPx(44),
            marginOffset = dpToPx(10),
            coverBmpBorderline = dpToPx(3)
    )

    /**
     * Has the same fields as narrowConfig but with larger values; for example, the handler grows
     * from 10x36 dp to 22x64 dp.
     */
    val wideConfig = TimelineUIConfig(
            borderlineWidth = dpToPx(4),
            handlerWidth = dpToPx(22),
            handlerHeight = dpToPx(64),

            cursorWidth = dpToPx(8),
            cursorRoundWidth = dpToPx(4),
            handlerVerticalMargin = dpToPx(3),
            coverVerticalMargin = dpToPx(7),
            handlerRoundWidth = dpToPx(3),
            handlerMarkRoundWidth = dpToPx(2),
            sequenceHeightPx = dpToPx(56),


            handlerMarkWidth = dpToPx(3),
            handlerMarkHeight = dpToPx(18),
            touchWidth = dpToPx(8),

            coverWidth = dpToPx(40),
            coverBmpRound = dpToPx(3),

            margin = dpToPx(60),
            marginOffset = dpToPx(22),
            coverBmpBorderline = dpToPx(3)
    )

    /**
     * Accepts whole dp only and fetches the app context on every call.
     */
    private fun dpToPx(dp: Int): Float = DimensionUtil.intToPx(GlobalConfig.getAppContext(), dp)
}

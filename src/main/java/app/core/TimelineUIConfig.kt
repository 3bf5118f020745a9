/*
 * Holds the sizes a timeline UI is laid out with: border, handler, cursor, cover and margin
 * dimensions. Every field defaults to 0f, so any size a caller omits is zero.
 */
package app.core

/**
 * When built by TimelineUiConfigs, values are already converted from dp to pixels.
 */
data class TimelineUIConfig(
    // 边界线宽度
    val borderlineWidth: Float = 0f,
    val handlerWidth: Float = 0f,
    val handlerHeight: Float = 0f,
    val cursorWidth: Float = 0f,
    val cursorRoundWidth: Float = 0f,
    val handlerVerticalMargin: Float = 0f,
    val coverVerticalMargin: Float = 0f,
    val handlerRoundWidth: Float = 0f,
    val handlerMarkRoundWidth: Float = 0f,
    val sequenceHeightPx: Float = 0f,
    val handlerMarkWidth: Float = 0f,
    val handlerMarkHeight: Float = 0f,

    val touchWidth: Float = 0f,
    // 封面宽度
    val coverWidth: Float = 0f,
    // 封面图圆角
    val coverBmpRound: Float = 0f,

    // 时间轴两边的 margin
    val marginOffset: Float = 0f,
    val margin: Float = 0f,
    // 封面图框线宽度
    val coverBmpBorderline: Float = 0f,
)

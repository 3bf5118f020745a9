package app.core

/**
 * Playback records arrive through VideoInfoCallback and are later counted per creator.
 */
interface PlaybackHistoryStore : VideoInfoCallback {

    /**
     *
     * 得到最近至少播放进度百分比为[minPlayedPositionPercent]的相同创作者的历史视频数量, 同时过滤掉时间[minOldDate]之前的记录
     *
     * @param minPlayedPositionPercent 播放进度百分比阈值，播放未达到此阈值的记录将不被统计
     * @param distinctVideoId 在记录中去除对应[distinctVideoId]的视频
     * @param minOldDate 时间为[minOldDate]之前的视频将被过滤掉
     */
    fun countRecentPlays(
        videoOwnerId: String,
        distinctVideoId: String,
        minPlayedPositionPercent: Float, minOldDate: Long
    ): Int
}

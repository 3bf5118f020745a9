/*
 * Turns a paged proto video list into a ListPageResponse: each video is mapped to detail info,
 * filtered through FilterVideoHelper, then turned into a card, and the next offset is derived. The
 * first overload plugs the default mappers into the second.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig

fun com.landatec.em.api.proto.VideoPagedList.toListPageResponse(
  pos: String,
  videoSourceFlag: String,
  cardId: Int = 1003,
  clear: Boolean = false,
  sourceClickable: Boolean = true,
  notInterestedEnable: Boolean = true
): ListPageResponse = toListPageResponse(toVideo = {
  VideoDetailMapper.toVideoDetailInfo(it, pos, videoSourceFlag)
}, toCard = {
  CardMapper.toCard(it, cardId, sourceClickable, notInterestedEnable)
}, clear)

fun com.landatec.em.api.proto.VideoPagedList.toListPageResponse(
  toVideo: (com.landatec.em.api.proto.Video) -> VideoDetailInfo,
  toCard: (VideoDetailInfo) -> Card,
  clear: Boolean = false
): ListPageResponse {
  val builder = ListPageResponse.Builder()
  builder.card = data.map { video ->
    if (video.user == null) {
      // A video without a user is reported to the debugging hook before mapping is attempted.
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("video invalid:$video"))
    }
    toVideo(video)
  }.filter {
    // drop videos that the filter helper rejects
    val context = GlobalConfig.getAppContext()
    !FilterVideoHelper.getInstance(context).shouldFilter(it)
  }.map(toCard)
  builder.clear = clear

  // a zero offset marks the last page
  builder.nextOffset = when {
    data.isEmpty() -> null
    next_offset == null || next_offset == 0 -> null
    else -> next_offset.toString()
  }
  builder.totalCount(total_items)
  return builder.build()
}

/*
 * Abstract video share strategy that holds the video info; subclasses implement dispatchShare for
 * a file path, a destination and an optional video id.
 */
package app.core

import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo

abstract class VideoShareStrategy(
    protected val mVideoInfo: VideoShareInfo,
) {
    abstract fun dispatchShare(filePath: String, shareDestInfo: ShareDestInfo, videoId: String?)
}

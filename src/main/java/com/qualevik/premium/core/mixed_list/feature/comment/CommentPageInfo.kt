package com.qualevik.premium.core.mixed_list.feature.comment

import android.os.Parcel
import android.os.Parcelable
import com.alvatix.exoplayer.impl.VideoDetailInfo

/**
 * Which video a comment list belongs to and where it was opened from; the comment cards carry it
 * in their extras as "comment_page_info". The video details stay on this side of a parcel.
 * pageName, triggerSource (what opened the comments, reported as position_source) and emojiMode
 * (0 the keyboard, otherwise the emoji panel; 2 with the emoji guide) are what the logs report.
 */
data class CommentPageInfo(
    val id: String?,
    val url: String?,
    val creatorId: String?,
    val videoDetailInfo: VideoDetailInfo? = null,
    val videoPos: String? = null,
    val commentPos: String? = null,
    val parentId: String? = null,
    val commentId: String? = null,
    val pageName: String? = null,
    val triggerSource: String? = null,
    val emojiMode: Int = 0,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(creatorId)
        dest.writeString(videoPos)
        dest.writeString(commentPos)
        dest.writeString(parentId)
        dest.writeString(commentId)
        dest.writeString(pageName)
        dest.writeString(triggerSource)
        dest.writeInt(emojiMode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CommentPageInfo> {
        override fun createFromParcel(source: Parcel) = CommentPageInfo(
            id = source.readString(),
            url = source.readString(),
            creatorId = source.readString(),
            videoPos = source.readString(),
            commentPos = source.readString(),
            parentId = source.readString(),
            commentId = source.readString(),
            pageName = source.readString(),
            triggerSource = source.readString(),
            emojiMode = source.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentPageInfo>(size)
    }
}

package com.qualevik.premium.core.mixed_list.feature.comment

import android.os.Parcel
import android.os.Parcelable
import com.alvatix.exoplayer.impl.VideoDetailInfo

/**
 * Which video a comment list belongs to and where it was opened from; the comment cards carry it
 * in their extras as "comment_page_info". The video details stay on this side of a parcel.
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
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(creatorId)
        dest.writeString(videoPos)
        dest.writeString(commentPos)
        dest.writeString(parentId)
        dest.writeString(commentId)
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
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentPageInfo>(size)
    }
}

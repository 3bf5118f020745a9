package com.qualevik.premium.core.mixed_list.feature.comment

import android.os.Parcel
import android.os.Parcelable
import com.landatec.em.api.proto.Comment

/**
 * One comment and the page it was shown on; the comment travels in a parcel as its proto bytes.
 */
data class CommentDetailInfo(
    val comment: Comment,
    val targetInfo: CommentPageInfo,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(Comment.ADAPTER.encode(comment))
        dest.writeParcelable(targetInfo, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CommentDetailInfo> {
        override fun createFromParcel(source: Parcel) = CommentDetailInfo(
            Comment.ADAPTER.decode(source.createByteArray()!!),
            source.readParcelable(CommentPageInfo::class.java.classLoader)!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentDetailInfo>(size)
    }
}

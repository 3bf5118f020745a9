/*
 * Holds the details of one video download, such as source, creator, URLs, size, timing and nested
 * VideoInfo objects, and makes them Parcelable so they can be passed between Android components.
 * writeToParcel writes every field in declaration order, and CREATOR.createFromParcel reads them
 * back in exactly that order. The two lists must stay aligned: a field added, removed or reordered
 * in one but not the other shifts every later read. Nullable numbers go through writeValue and
 * readValue so that null survives the round trip, while non-null numbers use plain writeLong.
 */
package com.qualevik.premium.feature.download.log

import android.os.Parcel
import android.os.Parcelable
import com.qualevik.repository.video.entities.VideoInfo

data class VideoDownloadInfo(
    var formatTag: String? = null,//视频格式标签
    var pos: String? = null,//来源
    var contentId: String? = null,//视频/作品id
    var creatorId: String? = null,//视频作者ID
    var creatorAvatar: String? = null,
    var creatorName: String? = null,
    var cover: String? = null,//视频封面
    var action: String? = null,//操作行为
    var serverTag: String? = null,//云控标签
    var videoAttributeTag: Int? = 0,
    var videoClassifyTag: String? = null,//视频分类标签
    var videoContentTag: Int? = 0,
    var category: String? = null,//资源类型
    var title: String? = null,
    var fileName: String? = null,//视频名
    var contentUrl: String = "",//视频播放地址
    var downloadUrl: String = "",//视频下载地址
    var durationSecond: Long? = 0,
    var fileSize: Long = 0,
    var downloadDuration: Long = 0,
    var speed: Long? = 0L,
    var downloadStart: Long = 0,
    var reportMeta: String? = "",
    var from: String? = "",
    var scene: String? = "",//视频存储文件夹
    var videoInfo: VideoInfo? = null,
    var directVideoInfo: VideoInfo? = null,
    var bgmId: Long? = -1,
    var topicName: String? = null,
    var isFollowed: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formatTag)
        parcel.writeString(pos)
        parcel.writeString(contentId)
        parcel.writeString(creatorId)
        parcel.writeString(creatorAvatar)
        parcel.writeString(creatorName)
        parcel.writeString(cover)
        parcel.writeString(action)
        parcel.writeString(serverTag)
        // writeValue records a type marker before the number, so null stays distinct from 0. On
        // read, the cast with as? turns anything that is not an Int into null.
        parcel.writeValue(videoAttributeTag)
        parcel.writeString(videoClassifyTag)
        parcel.writeValue(videoContentTag)
        parcel.writeString(category)
        parcel.writeString(title)
        parcel.writeString(fileName)
        // contentUrl is non-null here, but readString can return null, so the reader falls back to
        // "".
        parcel.writeString(contentUrl)
        parcel.writeString(downloadUrl)
        parcel.writeValue(durationSecond)
        parcel.writeLong(fileSize)
        parcel.writeLong(downloadDuration)
        parcel.writeValue(speed)
        parcel.writeLong(downloadStart)
        parcel.writeString(reportMeta)
        parcel.writeString(from)
        parcel.writeString(scene)
        // A null videoInfo is written as a null marker and read back as null, using the VideoInfo
        // class loader.
        parcel.writeParcelable(videoInfo,flags)
        parcel.writeParcelable(directVideoInfo,flags)
        // A missing bgmId is stored as -1
        parcel.writeLong(bgmId ?: -1)
        parcel.writeString(topicName)
        // The reader treats only 1 as true, so any other int becomes false.
        parcel.writeInt(if (isFollowed) 1 else 0)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which is where Android
     * looks when it recreates this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoDownloadInfo> {
        override fun createFromParcel(parcel: Parcel): VideoDownloadInfo {
            return parcel.run {
                // The arguments are positional, so their order must match both the constructor and
                // writeToParcel.
                VideoDownloadInfo(
                    readString(), //formatTag
                    readString(), //pos
                    readString(), //contentId
                    readString(), //creatorId
                    readString(), //creatorAvatar
                    readString(), //creatorName
                    readString(), //cover
                    readString(), //action
                    readString(), //serverTag
                    readValue(Int::class.java.classLoader) as? Int, // videoAttributeTag
                    readString(), //videoClassifyTag
                    readValue(Int::class.java.classLoader) as? Int, //videoContentTag
                    readString(), //category
                    readString(), //title
                    readString(), //fileName
                    readString() ?: "", //contentUrl
                    readString() ?: "",  //downloadUrl
                    readValue(Long::class.java.classLoader) as? Long, //durationSecond
                    readLong(), //fileSize
                    readLong(), //downloadDuration
                    readValue(Long::class.java.classLoader) as? Long, //speed
                    readLong(), //downloadStart
                    readString(), //reportMeta
                    readString(), //from
                    readString(), //scene
                    readParcelable(VideoInfo::class.java.classLoader), //videoInfo
                    readParcelable(VideoInfo::class.java.classLoader), //directVideoInfo
                    readLong(), // bgmId
                    readString(), //topicName
                    readInt() == 1 //isFollowed
                )
            }
        }

        /**
         * This array is used for Parcel array reads, and its slots start as null.
         */
        override fun newArray(size: Int): Array<VideoDownloadInfo?> {
            return arrayOfNulls(size)
        }
    }
}

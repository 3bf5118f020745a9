/*
 * Holds one topic's metadata as read from JSON, where Gson maps each snake or camel case key named
 * in @SerializedName onto a constructor property. Only id and name are required, and every other
 * property has a default. @Parcelize lets a Topic be passed between Android components through a
 * Parcel.
 */
package com.alvatix.exoplayer.impl

import android.os.Parcel
import android.os.Parcelable
import com.landatec.em.api.proto.DescType
import com.google.gson.annotations.SerializedName
import com.alvatix.account.entity.UserInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Topic(
    // 话题 id
    @SerializedName("id")
    val id: Long,
    // 话题名字
    @SerializedName("name")
    val name: String,
    // 话题展示名字
    @SerializedName("display")
    val displayName: String? = null,
    // 话题封面
    @SerializedName("cover")
    val coverUrl: String? = null,
    // 话题描述
    @SerializedName("description")
    val description: String? = null,
    // 话题下的总剧集个数
    @SerializedName("total")
    val totalVideo: Long = 0,
    //话题封面图的点击链接
    @SerializedName("skipUrl")
    val coverClickableLink: String? = null,
    //是否是Hot话题
    @SerializedName("isHot")
    val hot: Boolean? = false,
    //音乐实体类
    @SerializedName("bgm")
    var bgm: Bgm? = null,

    //发布模板 id
    @SerializedName("postTplId")
    val postTplId: Long? = 0,
    // 话题详情页 头部背景图
    @SerializedName("head_url")
    val headUrl: String? = null,
    // 话题详情页 desc markdown
    @SerializedName("desc_md")
    val descriptionMd: String? = null,

    // 话题详情页 desc html page
    @SerializedName("desc_url")
    val descriptionUrl: String? = null,
    // 话题详情页 描述类型
    @SerializedName("desc_type")
    val descriptionType: DescType? = DescType.NO_PAGE,
    // 话题详情页 发布时绑定账号
    @SerializedName("bound_account")
    val userAccount: UserInfo? = null,
    // 话题详情页 发布按钮的名字
    @SerializedName("btn_text")
    val publishText: String? = null,
    // 话题详情页 描述按钮上名字
    @SerializedName("desc_btn")
    val descriptionText: String? = null,
    // 话题总播放数
    @SerializedName("total_play")
    val totalPlay: Long = 0
) : Parcelable {
    /**
     * Computed on each read from id, so it always equals id. Gson writes fields only, so this
     * getter never shows up in JSON output.
     */
    val topicId: Long get() = id
    val topicName: String get() = name
    /**
     * Returns the desc_btn label for the description button, and is null when that key is absent.
     */
    val descriptionLinkText: String? get() = descriptionText
}

/*
 * Builds an account UserInfo from a proto User, turning absent flags and counters into false or
 * zero and converting nested location, identities and medals with the sibling mappers. The meta
 * string merges the user's raw meta JSON with comma-joined identity and medal types.
 */
package app.core

import com.landatec.em.api.proto.User
import com.alvatix.account.entity.Identity
import com.alvatix.account.entity.UserInfo
import org.json.JSONObject

fun User.toUserInfo(): UserInfo {
  val userInfo = UserInfo(id)
  with(userInfo) {
    this.name = nickname
    this.email = this@toUserInfo.email
    this.avatar = this@toUserInfo.avatar
    this.birthday = age ?: 0L
    this.birthdayPrivate = age_private ?: false
    this.gender = sex ?: 0
    this.sexPrivate = sex_private ?: false
    this.biography = description
    this.creator = this@toUserInfo.creator ?: false
    this.creatorId = this@toUserInfo.id
    this.creatorLevel = creator_level ?: 0
    this.followed = this@toUserInfo.followed ?: false
    this.followedCount = following_count ?: 0
    this.followerCount = (follower_count ?: 0).toLong()
    this.likesCount = likes_count ?: 0
    this.videoCount = video_count ?: 0
    this.videoPlayedCount = play_count ?: 0
    this.recommendedTag = recommended_tag
    this.commentCount = comment_count ?: 0
    this.likedVideoCount = liked_video_count ?: 0
    this.ugc = this@toUserInfo.ugc ?: false
    this.birthdayModified = birthday_modified ?: false
    this.location = this@toUserInfo.location?.toLocation()
    this.locationPrivate = location_private ?: false
    // An explicit identity_types list wins; otherwise a single identityType becomes a one-element
    // list, and the result is null if neither is set.
    this.identityTypes = identity_types ?: identityType?.let { listOf(it) }
    // Identities missing name, type or icon are dropped instead of failing the whole mapping.
    this.identities = this@toUserInfo.identities?.mapNotNull { it.toIdentity() }
    // following is taken from followed_me, not from followed.
    this.following = followed_me ?: false
    this.meta = formatMetaToString()
    this.medals = this@toUserInfo.medals?.map { it.toMedal() }
    this.producerCenterEnabled = producer_center_enabled ?: false
    this.banner = this@toUserInfo.banner
    this.incomeStatus = this@toUserInfo.incomeStatus ?: 0
    this.banned = this@toUserInfo.banned ?: false
    this.bannedTime = banned_time ?: 0L
    this.bannedReason = banned_reason
    this.bannedVideoCover = banned_video_cover
    this.bannedVideoTitle = banned_video_title
    this.messageCount = guestBookCount?.toLong() ?: 0L
    this.unreadMessageCount = guestBookUnreadCount?.toLong() ?: 0L
    this.messageBoardEnable = guestBookEnable ?: false
    this.bannedComment = is_banned_comment ?: false
    this.blockAds = block_ads?.toLong() ?: 0L
    this.originality = this@toUserInfo.originality ?: 0
    this.superFans = is_super_fans ?: false
    this.superFansCount = super_fans_count ?: 0L
    this.hasPublishedMessage = haveGuestBook ?: false
    this.guideCreator = is_guide_creator ?: false
  }
  return userInfo
}

/**
 * Parses meta_data as a JSON object, or starts from an empty one, and adds verification_type and
 * badge_type only when the joined type lists are non-empty, overwriting keys of those names.
 * Malformed meta_data makes the JSONObject constructor throw.
 */
fun com.landatec.em.api.proto.User.formatMetaToString(): String? = (meta_data?.let { JSONObject(it) }
  ?: JSONObject()).apply {
  identities?.joinToString(",") { it.type }?.also {
    if (it.isNotEmpty()) {
      put("verification_type", it)
    }
  }
  // Medals without a type are skipped, so types gold, null, silver yield "gold,silver".
  medals?.mapNotNull { it.type }?.joinToString(",")?.also {
    if (it.isNotEmpty()) {
      put("badge_type", it)
    }
  }
}.toString()

/**
 * Only the first identity is checked; if it lacks a field the result is null even when later ones
 * are complete.
 */
fun com.landatec.em.api.proto.User.firstIdentity(): Identity? {
  return identities?.getOrNull(0)?.toIdentity()
}

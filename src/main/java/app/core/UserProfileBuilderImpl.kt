/*
 * Implements UserProfileBuilder with no effect. Every setter ignores its argument and returns the
 * same instance, and reset does nothing. Chained setter calls compile and run, but this class
 * stores none of the values, whatever order the calls come in.
 */
package app.core

import com.qualevik.location.entity.Location
import com.alvatix.account.entity.UserInfo

/**
 * Has no fields, so chained calls carry no state from one to the next.
 */
class UserProfileBuilderImpl : UserProfileBuilder {
    /**
     * Returns this rather than a copy, so the chain continues on the same object; every other
     * setter follows the same pattern.
     */
    override fun setBooleanValue5(isVerified: Boolean): UserProfileBuilder { return this }

    /**
     * userInfo is never read, so no values are taken from it.
     */
    override fun setUserInfo(userInfo: UserInfo): UserProfileBuilder { return this }

    override fun setBooleanValue6(isFollowing: Boolean): UserProfileBuilder { return this }

    override fun setAvatar(avatar: String): UserProfileBuilder { return this }

    override fun setName(name: String): UserProfileBuilder { return this }

    override fun setIntValue1(type: Int): UserProfileBuilder { return this }

    override fun setLongValue5(followerCount: Long): UserProfileBuilder { return this }

    override fun setBio(bio: String): UserProfileBuilder { return this }

    override fun setEmail(email: String): UserProfileBuilder { return this }

    override fun setContactEmail(email: String): UserProfileBuilder { return this }

    override fun setLongValue6(followingCount: Long): UserProfileBuilder { return this }

    override fun setLongValue7(videoCount: Long): UserProfileBuilder { return this }

    override fun setLongValue8(videoCountInTimeline: Long): UserProfileBuilder { return this }

    override fun setLongValue11(value: Long): UserProfileBuilder { return this }

    override fun setBooleanValue7(isBlock: Boolean): UserProfileBuilder { return this }

    override fun setBooleanValue8(allowOtherToBlock: Boolean): UserProfileBuilder { return this }

    override fun setBooleanValue9(value: Boolean): UserProfileBuilder { return this }

    override fun setLongValue1(value: Long): UserProfileBuilder { return this }

    override fun setLongValue2(value: Long): UserProfileBuilder { return this }

    override fun setLongValue3(value: Long): UserProfileBuilder { return this }

    /**
     * With nothing stored, reset has no state to clear and may be called at any time, even before
     * any setter.
     */
    override fun reset() {}

    /**
     * Accepts null, as setStringValue2 does. The other String setters take non-null values, as the
     * interface declares.
     */
    override fun setStringValue1(value: String?): UserProfileBuilder { return this }

    override fun setStringValue2(value: String?): UserProfileBuilder { return this }

    /**
     * The Int setters and the Long setters with the same parameter names are all ignored, so
     * choosing one over the other has no effect.
     */
    override fun setIntValue2(followingCount: Int): UserProfileBuilder { return this }

    override fun setIntValue3(videoCount: Int): UserProfileBuilder { return this }

    override fun setIntValue4(videoCountInTimeline: Int): UserProfileBuilder { return this }

    override fun setLongValue4(value: Long): UserProfileBuilder { return this }

    override fun setLongValue9(value: Long): UserProfileBuilder { return this }

    override fun setLongValue10(value: Long): UserProfileBuilder { return this }

    /**
     * location is not inspected, so any Location instance is accepted without change.
     */
    override fun setLocation(location: Location): UserProfileBuilder { return this }

    override fun setBooleanValue1(value: Boolean): UserProfileBuilder { return this }

    override fun setBooleanValue2(value: Boolean): UserProfileBuilder { return this }

    override fun setBooleanValue3(value: Boolean): UserProfileBuilder { return this }

    override fun setBooleanValue4(value: Boolean): UserProfileBuilder { return this }
}

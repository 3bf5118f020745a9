package app.core

import com.qualevik.location.entity.Location
import com.alvatix.account.entity.UserInfo

/**
 * Each setter returns a UserProfileBuilder for chaining. Three values have an Int and a Long
 * setter with the same parameter name: setIntValue2 and setLongValue6, setIntValue3 and
 * setLongValue7, setIntValue4 and setLongValue8.
 */
interface UserProfileBuilder {

    /**
     * Only setStringValue1 and setStringValue2 accept null; setAvatar, setName, setBio, setEmail
     * and setContactEmail take a non-null String.
     */
    fun setStringValue1(value: String?): UserProfileBuilder

    fun setBooleanValue1(value: Boolean): UserProfileBuilder

    fun setLongValue1(value: Long): UserProfileBuilder

    fun setStringValue2(value: String?): UserProfileBuilder

    fun setBooleanValue2(value: Boolean): UserProfileBuilder

    fun setLongValue2(value: Long): UserProfileBuilder

    fun setBooleanValue3(value: Boolean): UserProfileBuilder

    fun setLongValue3(value: Long): UserProfileBuilder

    fun setLongValue4(value: Long): UserProfileBuilder

    /**
     * reset returns Unit, so it cannot be chained like the setters.
     */
    fun reset()

    /**
     * @param location [Location]
     * @return [UserProfileBuilder]
     */
    fun setLocation(location: Location): UserProfileBuilder

    /**
     * @param avatar [String]
     * @return [UserProfileBuilder]
     */
    fun setAvatar(avatar: String): UserProfileBuilder

    /**
     * @param userInfo [UserInfo]
     * @return [UserProfileBuilder]
     */
    fun setUserInfo(userInfo: UserInfo): UserProfileBuilder

    /**
     * @param isVerified Boolean
     * @return [UserProfileBuilder]
     */
    fun setBooleanValue5(isVerified: Boolean): UserProfileBuilder

    /**
     * @param type Int
     * @return [UserProfileBuilder]
     */
    fun setIntValue1(type: Int): UserProfileBuilder

    /**
     * @param followerCount Long
     * @return [UserProfileBuilder]
     */
    fun setLongValue5(followerCount: Long): UserProfileBuilder

    /**
     * @param name [String]
     * @return [UserProfileBuilder]
     */
    fun setName(name: String): UserProfileBuilder

    /**
     * @param isFollowing Boolean
     * @return [UserProfileBuilder]
     */
    fun setBooleanValue6(isFollowing: Boolean): UserProfileBuilder

    /**
     * @param followingCount Int
     * @return [UserProfileBuilder]
     */
    fun setIntValue2(followingCount: Int): UserProfileBuilder

    /**
     * @param followingCount Long
     * @return [UserProfileBuilder]
     */
    fun setLongValue6(followingCount: Long): UserProfileBuilder

    /**
     * @param bio [String]
     * @return [UserProfileBuilder]
     */
    fun setBio(bio: String): UserProfileBuilder

    /**
     * @param isBlock Boolean
     * @return [UserProfileBuilder]
     */
    fun setBooleanValue7(isBlock: Boolean): UserProfileBuilder

    /**
     * @param videoCount Int
     * @return [UserProfileBuilder]
     */
    fun setIntValue3(videoCount: Int): UserProfileBuilder

    /**
     * @param videoCount Long
     * @return [UserProfileBuilder]
     */
    fun setLongValue7(videoCount: Long): UserProfileBuilder

    /**
     * @param email [String]
     * @return [UserProfileBuilder]
     */
    fun setEmail(email: String): UserProfileBuilder

    /**
     * @param allowOtherToBlock Boolean
     * @return [UserProfileBuilder]
     */
    fun setBooleanValue8(allowOtherToBlock: Boolean): UserProfileBuilder

    /**
     * @param videoCountInTimeline Int
     * @return [UserProfileBuilder]
     */
    fun setIntValue4(videoCountInTimeline: Int): UserProfileBuilder

    /**
     * @param videoCountInTimeline Long
     * @return [UserProfileBuilder]
     */
    fun setLongValue8(videoCountInTimeline: Long): UserProfileBuilder

    fun setBooleanValue4(value: Boolean): UserProfileBuilder

    fun setLongValue9(value: Long): UserProfileBuilder

    fun setLongValue10(value: Long): UserProfileBuilder

    /**
     * Separate from setEmail; both take a non-null String.
     */
    fun setContactEmail(email: String): UserProfileBuilder

    fun setBooleanValue9(value: Boolean): UserProfileBuilder

    fun setLongValue11(value: Long): UserProfileBuilder
}

/*
 * Builds the list of small profile tags (age, gender, combined gender and age, constellation and
 * location) shown for a user, with rules that depend on whether the profile is the viewer's own.
 * buildTags picks a provider, asks it for each tag in a fixed order, drops nulls and sorts by the
 * priority value that TagBuilder stores in each item's maxLines. For missing or private data, the
 * own-profile provider returns clickable prompt tags that open ProfileActivity, while the
 * other-profile provider just leaves those tags out. TagBuilder assembles every tag from a
 * TagPriority plus optional text, icon and listener.
 */
package app.core

import android.content.Context
import com.qualevik.premium.feature.me.activity.ProfileActivity
import com.qualevik.premium.feature.me.utils.ConstellationUtil
import com.qualevik.premium.feature.me.utils.TagPriority
import com.alvatix.account.entity.UserInfo
import com.brarofen.base.R

object ProfileTags {

    /**
     * Holds the context and user shared by both providers. constellationTag and the visibility
     * check are common, and the four other tags differ per provider.
     */
    private abstract class BaseTagProvider(
        protected val mContext: Context,
        protected val mUserInfo: UserInfo
    ) {

        /**
         * True only when birthday and gender are both shown and set. In that case gender and age
         * merge into genderAgeTag, while genderTag and ageTag return null, so the combined tag
         * never appears with the separate ones. For example, a valid public birthday with gender 0
         * gives false.
         */
        protected fun isProfilePublic(): Boolean {
            return !mUserInfo.isBirthdayPrivate && mUserInfo.isValidBirthday && !mUserInfo.isSexPrivate && mUserInfo.gender != 0
        }

        /**
         * Maps gender 1, 2 and 3 to the male, female and other icons; any other value gives 0.
         * TagBuilder passes 0 on as it is, because only a null icon falls back to the priority's
         * icon.
         */
        protected fun getGenderIconRes(): Int {
            return when (mUserInfo.gender) {
                1 -> R.drawable.ic_gender_male
                2 -> R.drawable.ic_gender_female
                3 -> R.drawable.ic_gender_other
                else -> 0
            }
        }

        /**
         * Depends only on a valid birthday, not on isBirthdayPrivate. An unknown constellation
         * yields empty text.
         */
        fun constellationTag(): TextItem? {
            if (!mUserInfo.isValidBirthday) return null
            return TagBuilder(mContext)
                .setPriority(TagPriority.CONSTELLATION)
                .setText(ConstellationUtil.getConstellation(mContext, mUserInfo.birthday) ?: "")
                .build()
        }

        abstract fun genderTag(): TextItem?

        abstract fun ageTag(): TextItem?

        abstract fun genderAgeTag(): TextItem?

        abstract fun locationTag(): TextItem?
    }

    private class OwnProfileTagProvider(
        context: Context,
        userInfo: UserInfo
    ) : BaseTagProvider(context, userInfo) {

        /**
         * For the user's own profile that is not fully public, a hidden or unset gender gives a
         * prompt tag; otherwise the tag is an icon-only gender tag. For example, gender 2 with a
         * private birthday gives the female icon alone, and ageTag adds the age prompt.
         */
        override fun genderTag(): TextItem? {
            if (isProfilePublic()) {
                return null
            }

            if (mUserInfo.isSexPrivate || mUserInfo.gender == 0) {
                // The prompt sets no text, so build falls back to the priority's own text
                // resource, or to empty text if it has none.
                return TagBuilder(mContext)
                    .setPriority(TagPriority.LOST_GENDER)
                    .setListener(GenderTagClickListener(mContext))
                    .build()
            }

            return TagBuilder(mContext)
                .setIconRes(getGenderIconRes())
                .setPriority(TagPriority.GENDER_ONLY)
                .build()
        }

        override fun ageTag(): TextItem? {
            if (isProfilePublic()) {
                return null
            }

            if (!mUserInfo.isValidBirthday || mUserInfo.isBirthdayPrivate) {
                return TagBuilder(mContext)
                    .setPriority(TagPriority.LOST_AGE)
                    .setListener(AgeTagClickListener(mContext))
                    .build()
            }

            val age = DateTimeUtils.yearsSince(mUserInfo.birthday)
            return TagBuilder(mContext)
                .setPriority(TagPriority.AGE_ONLY)
                .setText(mContext.getString(R.string.tag_age, age))
                .build()
        }

        override fun genderAgeTag(): TextItem? {
            if (!isProfilePublic()) {
                return null
            }
            return TagBuilder(mContext)
                .setPriority(TagPriority.GENDER_WITH_AGE)
                .setIconRes(getGenderIconRes())
                .setText(DateTimeUtils.yearsSince(mUserInfo.birthday).toString())
                .build()
        }

        override fun locationTag(): TextItem? {

            // The own profile gets location tags only when this config key is present. The
            // other-profile provider does not check it.
            val locationEnabled = BooleanConfigCache
                .contains("KEY_ENABLE_LOCATION")

            if (!locationEnabled) {
                return null
            }

            // A private or missing location becomes a location prompt tag.
            if (mUserInfo.locationPrivate || mUserInfo.location == null) {
                return TagBuilder(mContext)
                    .setPriority(TagPriority.LOST_LOCATION)
                    .setListener(LocationTagClickListener(mContext))
                    .build()
            }

            return TagBuilder(mContext)
                .setPriority(TagPriority.LOCATION)
                .setText(mUserInfo.location?.name ?: "")
                .build()
        }
    }


    private class OtherProfileTagProvider(
        context: Context,
        userInfo: UserInfo
    ) : BaseTagProvider(context, userInfo) {

        override fun genderTag(): TextItem? {
            if (isProfilePublic()) {
                return null
            }

            // Another user's hidden or unset gender yields no tag at all rather than a prompt.
            return if (!mUserInfo.isSexPrivate && mUserInfo.gender != 0) {
                TagBuilder(mContext)
                    .setPriority(TagPriority.GENDER_ONLY)
                    .setIconRes(getGenderIconRes())
                    .build()
            } else {
                null
            }
        }

        override fun ageTag(): TextItem? {
            if (isProfilePublic()) {
                return null
            }
            if (!mUserInfo.isBirthdayPrivate && mUserInfo.isValidBirthday) {
                return TagBuilder(mContext)
                    .setPriority(TagPriority.AGE_ONLY)
                    .setText(mContext.getString(R.string.tag_age, DateTimeUtils.yearsSince(mUserInfo.birthday)))
                    .build()
            } else {
                return null
            }
        }

        override fun genderAgeTag(): TextItem? {
            if (!isProfilePublic()) {
                return null
            }

            return TagBuilder(mContext)
                .setIconRes(getGenderIconRes())
                .setText(DateTimeUtils.yearsSince(mUserInfo.birthday).toString())
                .setPriority(TagPriority.GENDER_WITH_AGE)
                .build()
        }

        /**
         * There is no config check here: a public location always shows, and a private or missing
         * one shows nothing.
         */
        override fun locationTag(): TextItem? {
            if (mUserInfo.locationPrivate || mUserInfo.location == null) {
                return null
            }
            return TagBuilder(mContext)
                .setText(mUserInfo.location?.name ?: "")
                .setPriority(TagPriority.LOCATION)
                .build()
        }
    }


    private fun addTag(tags: ArrayList<TextItem>, tag: TextItem?) {
        if (tag != null) {
            tags.add(tag)
        }
    }

    @JvmStatic
    fun buildTags(context: Context, userInfo: UserInfo, me: Boolean): List<TextItem> {
        val tags = arrayListOf<TextItem>()
        val provider = if (me) {
            OwnProfileTagProvider(context, userInfo)
        } else {
            OtherProfileTagProvider(context, userInfo)
        }

        // Insertion order matters only among equal priorities, because sortByDescending is stable.
        addTag(tags, provider.ageTag())
        addTag(tags, provider.genderTag())
        addTag(tags, provider.genderAgeTag())
        addTag(tags, provider.constellationTag())
        addTag(tags, provider.locationTag())

        // Higher tag priority values come first.
        if (tags.size > 1) {
            // maxLines holds TagPriority.priority, set in build, so this orders the tags by
            // priority, largest first.
            tags.sortByDescending { it.maxLines }
        }

        return tags
    }

    /**
     * Collects optional fields; only the priority is required.
     */
    private class TagBuilder(private val mContext: Context) {
        private var text: String? = null
        private var priority: TagPriority? = null
        private var iconRes: Int? = null
        private var listener: OnItemChangedListener? = null

        fun setText(text: String) = apply { this.text = text }
        fun setIconRes(iconRes: Int) = apply { this.iconRes = iconRes }
        fun setPriority(tagPriority: TagPriority) = apply { this.priority = tagPriority }
        fun setListener(listener: OnItemChangedListener) = apply { this.listener = listener }

        /**
         * Text falls back to the priority's textRes or to empty text, the icon falls back to the
         * priority's icon, and the listener may stay null.
         */
        fun build(): TextItem {
            val resources = mContext.resources

            // A builder with no priority cannot produce a tag.
            val tagPriority = priority
                ?: throw IllegalArgumentException("TagPriority shouldn't be NULL")

            return TextItem.Builder()
                .setPaddingRight(resources.getDimension(com.vstatus.premium.R.dimen.profile_tag_height))
                .setPaddingLeft(resources.getDimension(tagPriority.padLeft))
                .setPaddingTop(resources.getDimension(tagPriority.padRight))
                .setRadius(resources.getDimension(tagPriority.textMargin))
                .setStartColor(iconRes ?: tagPriority.iconRes)
                .setEndColor(DimensionUtil.dpToPx(mContext, 24))
                .setText(text ?: if (tagPriority.textRes != 0) {
                    resources.getString(tagPriority.textRes)
                } else {
                    ""
                })
                .setId(tagPriority.textColor)
                .setTextSize(resources.getDimension(tagPriority.textSize))
                .setBold(false)
                .setLineSpacing(resources.getDimension(com.vstatus.premium.R.dimen.profile_tag_radius))
                .setColor(R.color.colorSecondary)
                .setGravity(R.color.colorSecondary)
                .setOnClickListener(listener)
                .setMaxLines(tagPriority.priority)
                .build()
        }
    }

    /**
     * Each listener ignores the tapped tag and opens ProfileActivity with its own code: 10 for
     * gender, 11 for age and 12 for location.
     */
    private class GenderTagClickListener(private val mContext: Context) :
        OnItemChangedListener {
        override fun onItemChanged(tag: TextItem) {
            ProfileActivity.start(mContext, 10)
        }
    }

    private class AgeTagClickListener(private val mContext: Context) :
        OnItemChangedListener {
        override fun onItemChanged(tag: TextItem) {
            ProfileActivity.start(mContext, 11)
        }
    }

    private class LocationTagClickListener(private val mContext: Context) :
        OnItemChangedListener {
        override fun onItemChanged(tag: TextItem) {
            ProfileActivity.start(mContext, 12)
        }
    }
}

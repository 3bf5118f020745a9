package com.qualevik.premium.feature.me.utils

import com.vstatus.premium.R

/**
 * The kinds of profile tags, in the order they are shown (a higher priority first), each with its
 * paddings, text size, icon, default text and text colour as resources; the LOST_ kinds ask the
 * user to fill in what is missing.
 */
enum class TagPriority(
    val priority: Int,
    val textRes: Int = 0,
    val textColor: Int = R.color.profile_tag_text,
    val iconRes: Int = 0
) {
    GENDER_WITH_AGE(100),
    GENDER_ONLY(90),
    AGE_ONLY(80),
    CONSTELLATION(70),
    LOCATION(60),
    LOST_GENDER(50, R.string.tag_add_gender, R.color.profile_tag_prompt_text),
    LOST_AGE(40, R.string.tag_add_age, R.color.profile_tag_prompt_text),
    LOST_LOCATION(30, R.string.tag_add_location, R.color.profile_tag_prompt_text);

    val padLeft: Int get() = R.dimen.profile_tag_padding
    val padRight: Int get() = R.dimen.profile_tag_padding
    val textMargin: Int get() = R.dimen.profile_tag_icon_margin
    val textSize: Int get() = R.dimen.profile_tag_text_size
}

/*
 * Converts a UserInfo into a mention user, using an empty name when the name is null.
 */
package app.core

import com.qualevik.premium.feature.span.MentionUserSpan
import com.alvatix.account.entity.UserInfo

fun UserInfo.toMentionUser(): MentionUserSpan.MentionUser {
    return MentionUserSpan.MentionUser(id, name.orEmpty())
}

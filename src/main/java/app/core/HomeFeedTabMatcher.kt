/*
 * Tells whether a url is the home feed tab by matching the whole url against a regex from remote
 * config, or a default; null or blank urls never match.
 */
package app.core

import java.util.regex.Pattern

object HomeFeedTabMatcher {
    fun isHomeFeedTab(url: String?, remoteConfig: RemoteConfigReader): Boolean {
        if(url.isNullOrBlank()) return false
        val feedRegexPattern = remoteConfig.getStringOrDefault(
            "KEY_HOME_FEED_TAB_REGEX",
            ".*/list/feedStream.*category=feed.*"
        )
        val pattern = Pattern.compile(feedRegexPattern)
        return url.matches(pattern.toRegex())
    }
}

/*
 * Pairs a share type with the id of the shared content, which may be null.
 */
package app.core

import com.qualevik.premium.feature.share.ShareManager

data class ShareEvent(
    val shareType: ShareManager.ShareType,
    val contentId: String?,
)

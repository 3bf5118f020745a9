package com.qualevik.premium.feature.ugc.entity

import com.google.gson.annotations.SerializedName

/**
 * The remote config KEY_UGC_GUIDE_URLS_CONFIG: the page that explains the upload rules, one url
 * per language.
 */
data class UGCGuideConfig(
    @SerializedName("ugc_guide_urls") val ugcGuideUrls: List<UrlConfig>?
) {
    data class UrlConfig(
        @SerializedName("language") val language: String?,
        @SerializedName("url") val url: String?
    )
}

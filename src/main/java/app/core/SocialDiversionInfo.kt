/*
 * One Gson-mapped social follow entry with icon, label text, target url and fallback_url, all
 * optional and null by default.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class SocialDiversionInfo(
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("fallback_url")
    val fallback_url: String? = null,
)

/*
 * Holds a remote list of social follow entries plus a days value that defaults to 30.
 * parseFromRemoteConfig reads a JSON string from remote config and parses it into this class.
 * Blank input or a parse error leads to a built-in default with two entries.
 */
package app.core

import com.google.gson.annotations.SerializedName
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.config.GlobalConfig

data class SocialDiversionRemoteConfig(
    @SerializedName("infos")
    val socialDiversionInfos: MutableList<SocialDiversionInfo> = mutableListOf(),
    @SerializedName("days")
    val days: Int = 30,
) {
    companion object {
        fun parseFromRemoteConfig(remoteConfig: RemoteConfigReader): SocialDiversionRemoteConfig {
            val config = remoteConfig.getString("KEY_SOCIAL_DIVERSION_CONFIG")
            // A blank string skips parsing and goes straight to the default.
            if (config.isBlank()) {
                return defaultConfig()
            }
            return try {
                JsonUtil.parseJson(config, SocialDiversionRemoteConfig::class.java)
            } catch (e: Throwable) {
                // Reports the failure through ProductionEnv; if that call returns, the default is
                // used instead.
                ProductionEnv.throwExceptForDebugging(e)
                defaultConfig()
            }
        }

        private fun defaultConfig(): SocialDiversionRemoteConfig {
            val config = SocialDiversionRemoteConfig()
            config.socialDiversionInfos.add(
                SocialDiversionInfo(
                    text = GlobalConfig.getAppContext().getString(R.string.follow_with_instagram),
                    url = "intent://instagram.com/_u/sampleapp#Intent;package=com.instagram.android;scheme=https;end;",
                    fallback_url = "https://www.instagram.com/sampleapp",
                ),
            )
            config.socialDiversionInfos.add(
                SocialDiversionInfo(
                    text = GlobalConfig.getAppContext().getString(R.string.follow_with_facebook),
                    url = "intent://page/100000000000000#Intent;package=com.facebook.katana;scheme=fb;end;",
                    fallback_url = "https://m.facebook.com/SampleApp",
                ),
            )
            return config
        }
    }
}

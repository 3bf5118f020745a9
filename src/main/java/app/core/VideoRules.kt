package app.core

import com.brarofen.base.config.ApiConfig

/**
 * The host of the video services (music, same city, tasks, recommended users, explore).
 */
object VideoRules {

    /** The host url without a trailing slash, for callers that append their own path. */
    @JvmStatic
    fun getApiUrl(): String = ApiConfig.getOnlineApi().trimEnd('/')

    /** The host url as a Retrofit base url, ending in a slash. */
    @JvmStatic
    fun apiUrl(): String = getApiUrl() + "/"
}

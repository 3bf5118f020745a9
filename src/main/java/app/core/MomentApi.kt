package app.core

/**
 * The moments service of the user pages (DataSourceModule builds it with the "user" client).
 */
interface MomentApi {
    companion object urls {
        fun apiUrl(): String = VideoRules.getApiUrl() + "/em-moment/"
    }
}

package app.core

/**
 * The message board service of the user pages (DataSourceModule builds it with the "user" client).
 */
interface MessageBoardApi {
    companion object urls {
        fun apiUrl(): String = VideoRules.getApiUrl() + "/em-message-board/"
    }
}

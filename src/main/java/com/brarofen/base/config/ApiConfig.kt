package com.brarofen.base.config

/**
 * The API hosts, online and staging. DragonActivity's api switch picks one side; each host is a
 * setting, so a run can point it at a server of its choice.
 */
object ApiConfig {
    @JvmStatic
    var host: String = "localhost"

    @JvmStatic
    var stagingHost: String = "localhost"

    val onlineAdapterApi: String
        get() = "http://$host/"

    val stagingAdapterApi: String
        get() = "http://$stagingHost/"

    /** The host name of the API and of the sign-in service (both served by [host]), without its port. */
    fun getApiHost(): String = host.substringBefore(':')

    fun getAuthHost(): String = host.substringBefore(':')

    fun getOnlineApi(): String = "http://$host/"

    fun getStagingApi(): String = "http://$stagingHost/"

    fun getOnlinePushApi(): String = "http://$host/"

    fun getStagingPushApi(): String = "http://$stagingHost/"

    fun getOnlineAuthApi(): String = "http://$host/"

    fun getStagingAuthApi(): String = "http://$stagingHost/"

    fun getOnlineFeedbackApi(): String = "http://$host/feedback"

    fun getStagingFeedbackApi(): String = "http://$stagingHost/feedback"
}

package com.qualevik.premium.feature.uploadvideo.service.protocol

/**
 * The signed form of one upload: the url to post to and the policy fields (S3-style POST) that
 * go before the file.
 */
class CredentialsResponse {
    var url: String? = null
    var fields: Fields? = null

    class Fields {
        var key: String? = null
        var content_type: String? = null
        var success_action_status: String? = null
        var bucket: String? = null
        var x_amz_algorithm: String? = null
        var x_amz_credential: String? = null
        var x_amz_date: String? = null
        var x_amz_security_token: String? = null
        var policy: String? = null
        var x_amz_signature: String? = null
        var cache_control: String? = null
    }
}

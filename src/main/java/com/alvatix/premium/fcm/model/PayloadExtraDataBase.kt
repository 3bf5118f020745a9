package com.alvatix.premium.fcm.model

import android.content.Intent

/**
 * The "data" part of a push payload. [intentUri] is the screen to open, in Intent.toUri form.
 */
open class PayloadExtraDataBase {
    @JvmField
    var intentUri: String? = null

    open val intent: Intent?
        get() = intentUri?.let {
            try {
                Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
            } catch (e: Exception) {
                null
            }
        }
}

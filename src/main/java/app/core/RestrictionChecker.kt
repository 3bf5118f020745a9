package app.core

import com.alvatix.premium.fcm.model.PayloadDataType

/**
 * Tells whether a push's type is one that is currently held back.
 */
object RestrictionChecker {
    private val restrictedTypes = HashSet<PayloadDataType>()

    @JvmStatic
    fun isRestricted(payloadData: PayloadData): Boolean = payloadData.type in restrictedTypes
}

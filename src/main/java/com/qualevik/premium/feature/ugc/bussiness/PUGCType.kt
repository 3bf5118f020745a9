package com.qualevik.premium.feature.ugc.bussiness

/**
 * Whether the creator publishes paid (PGC) or free (UGC) work; it picks the codec config.
 */
enum class PUGCType {
    FREE,
    PAY
}

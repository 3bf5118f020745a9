/*
 * Signals a failure in dynamic CDN handling, with an optional underlying cause.
 */
package com.qualevik.premium.core.network.dynamic

class DynamicCdnException(message: String, cause: Throwable? = null) : Exception(message, cause)

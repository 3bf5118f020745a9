package com.qualevik.ads.cache

/**
 * A request's cache policy is a set of bit flags.
 */
object CacheStrategy {

    @JvmStatic
    fun isSet(policy: Int, flag: Int): Boolean = policy and flag != 0
}

package com.qualevik.ads.exception

/**
 * An ad source failed to load; code is the source's error code.
 */
class LoadAdsException(val code: Int, message: String) : Exception(message)

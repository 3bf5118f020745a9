package com.qualevik.ads.exception

/**
 * A request that accepts cached ads only found none.
 */
class CacheNoExistException(message: String) : Exception(message)

package com.qualevik.premium.core.mixed_list.core.data.cache;

/**
 * How a list request may use the HTTP cache: NORMAL follows the server's headers, NO_CACHE goes to
 * the network, FORCE_CACHE reads only the cache, FORCE_NETWORK skips it.
 */
public enum CacheControl {
    NORMAL,
    NO_CACHE,
    FORCE_CACHE,
    FORCE_NETWORK
}

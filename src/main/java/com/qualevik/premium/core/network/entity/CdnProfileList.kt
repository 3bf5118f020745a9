/*
 * Wraps the measured CdnProfile timings, one entry per host, in one object.
 */
package com.qualevik.premium.core.network.entity

data class CdnProfileList(val profiles: List<CdnProfile>)

package com.qualevik.premium.core.network.entity

/** The CDN hosts that the /em-cdn endpoints return, unsorted or sorted. */
data class CdnList(val cdns: List<String>?)

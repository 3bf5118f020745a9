package com.qualevik.premium.core.network.dynamic

/** The fallback video CDN hosts (remote config KEY_VIDEO_PLAY_FALLBACK_CDN_LIST). */
data class CdnList(val hosts: List<String>)

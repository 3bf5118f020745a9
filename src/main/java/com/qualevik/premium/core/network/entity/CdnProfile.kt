package com.qualevik.premium.core.network.entity

/** The measured timings of one CDN host, sent to /em-cdn/sort. */
data class CdnProfile(
  val host: String,
  val connected: Boolean,
  val dnsMills: Long,
  val connectMills: Long,
  val tlsMills: Long,
  val bandwidth: Long
)

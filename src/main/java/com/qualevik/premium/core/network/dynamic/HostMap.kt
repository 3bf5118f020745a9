package com.qualevik.premium.core.network.dynamic

/** URL-regex to host rules (remote config KEY_HOST_MAPPER). */
class HostMap(val items: MutableList<HostMapEntry>) {

  class HostMapEntry(val regex: String, val host: String) {
    /** Entries parsed from config may lack either field. */
    @Suppress("SENSELESS_COMPARISON")
    val isValid: Boolean
      get() = regex != null && regex.isNotEmpty() && host != null && host.isNotEmpty()
  }
}

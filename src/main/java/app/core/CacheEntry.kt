package app.core

import com.qualevik.ads.AdPos

/**
 * One cached ad: its position and the loaded value.
 */
data class CacheEntry(val adPos: AdPos, val value: Any?)

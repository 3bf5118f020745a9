package com.qualevik.premium.core.mixed_list.data.filter

/**
 * Whether videos already seen are filtered out of the lists, and for which video source flags;
 * how many days a played or an exposed video stays in the filter pool.
 */
class FilterVideoConfig(
    val enable: Boolean = false,
    val filterFlagList: List<String> = emptyList(),
    val playedExpiredTime: Int = 3,
    val exposureExpiredTime: Int = 3
) {
    companion object {
        @JvmField
        val DEFAULT = FilterVideoConfig()

        /** Filtering is off until a config turns it on. */
        @JvmStatic
        fun defaultConfig(): FilterVideoConfig = FilterVideoConfig()
    }
}

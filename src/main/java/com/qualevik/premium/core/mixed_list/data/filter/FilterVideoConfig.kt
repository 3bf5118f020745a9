package com.qualevik.premium.core.mixed_list.data.filter

/**
 * Whether videos already seen are filtered out of the lists, and for which video source flags.
 */
class FilterVideoConfig(
    val enable: Boolean = false,
    val filterFlagList: List<String> = emptyList()
) {
    companion object {
        /** Filtering is off until a config turns it on. */
        @JvmStatic
        fun defaultConfig(): FilterVideoConfig = FilterVideoConfig()
    }
}

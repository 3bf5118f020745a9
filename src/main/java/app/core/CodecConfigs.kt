/*
 * Builds two PUGCCodecConfig values once, when the object is first accessed: one for income
 * content and one for UGC content. Each is read from RemoteConfigCache under its own key, and a
 * hard-coded default is used when that lookup returns null. The two defaults share their middle
 * nine arguments and differ only in the first five and the last two.
 */
package app.core

import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig

object CodecConfigs {
    val ugcCodecConfig: PUGCCodecConfig
    val incomeCodecConfig: PUGCCodecConfig

    init {
        // A null result from the cache is the only case that selects the built-in default below.
        var objectOrDefault = RemoteConfigCache
            .getObject("KEY_INCOME_CODEC_CONFIG", PUGCCodecConfig::class.java)
        if (objectOrDefault == null) {
            objectOrDefault = PUGCCodecConfig(
                15_000,
                15_000_000,
                90_000_000,
                15_000_000,
                90_000_000,
                2,
                1024 * 1024,
                24,
                1024 * 1024,
                30,
                720,
                2,
                2,
                44100,
                360,
                0
            )
        }
        this.incomeCodecConfig = objectOrDefault


        // The same local variable is reused for the second key, so the income value has to be
        // stored before this line overwrites it.
        objectOrDefault = RemoteConfigCache.getObject("KEY_UGC_CODEC_CONFIG", PUGCCodecConfig::class.java
        )
        if (objectOrDefault == null) {
            objectOrDefault = PUGCCodecConfig(
                6_000,
                6_000_000,
                60_000_000,
                6_000_000,
                60_000_000,
                2,
                1024 * 1024,
                24,
                1024 * 1024,
                30,
                720,
                2,
                2,
                44100,
                0,
                10 * 60 * 1000
            )
        }
        this.ugcCodecConfig = objectOrDefault
    }

}

package app.core

/**
 * The config of one ad placement, as the ad controllers receive it.
 */
open class AdConfig2 : AdConfigBase()

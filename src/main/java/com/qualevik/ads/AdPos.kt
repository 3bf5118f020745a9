package com.qualevik.ads

/**
 * The places in the app where an ad can show.
 */
enum class AdPos {
    SPLASH,
    HOT_START,
    DOWNLOAD_DIALOG,
    DOWNLOAD_REWARD,
    H5_GAME
}

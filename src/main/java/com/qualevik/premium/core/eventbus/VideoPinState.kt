package com.qualevik.premium.core.eventbus

/** Whether a video is pinned to the top of its creator's page. */
enum class VideoPinState {
    PINNED,
    UNPINNED
}

package com.qualevik.premium.feature.ugc.data

/**
 * A downloadable effect package of the video engine: its package id (uuid), the engine's asset type,
 * the display name and the colour its ranges get on the timeline.
 */
class NvAsset(
    val uuid: String,
    val assetType: Int,
    val name: String,
    val timelineSpanColor: Int
)

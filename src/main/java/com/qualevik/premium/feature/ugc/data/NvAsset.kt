package com.qualevik.premium.feature.ugc.data

import android.graphics.Color
import com.qualevik.premium.feature.ugc.entity.TplEffect

/**
 * A downloadable effect package of the video engine: its package id (uuid), the engine's asset type,
 * the display name and the colour its ranges get on the timeline.
 */
class NvAsset(
    val uuid: String,
    val assetType: Int,
    val name: String,
    val timelineSpanColor: Int
) {
    companion object {
        private val SPAN_COLORS = intArrayOf(Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA)

        /** The effects of a template, each with a span colour of its place; those without a package id are left out. */
        @JvmStatic
        fun of(effects: List<TplEffect>): List<NvAsset> = effects.filter { it.uuid != null }.mapIndexed { i, e ->
            NvAsset(e.uuid!!, e.asset_type ?: 0, e.name ?: e.uuid, SPAN_COLORS[i % SPAN_COLORS.size])
        }
    }
}

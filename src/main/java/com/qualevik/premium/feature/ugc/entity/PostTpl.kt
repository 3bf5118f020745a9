package com.qualevik.premium.feature.ugc.entity

import app.core.CardData
import java.io.Serializable

/**
 * A video template: its category, name, icon and case video, and what a video made from it holds
 * (media slots, background music, effects and captions).
 */
data class PostTpl(
    val id: Long?,
    val categroy_id: Long?,
    val categroy_name: String?,
    val name: String?,
    val icon: String?,
    val case_video: String?,
    val media: List<TplMedia>,
    val bgm: List<TplBgm>,
    val effect: List<TplEffect>,
    val text: List<TplText>
) : CardData(), Serializable {

    val mediaCount: Int
        get() = media.size

    val effectCount: Int
        get() = effect.size

    /** How many captions the template has. */
    fun captionCount(): Int = text.size

    /** The characters of all captions together. */
    fun wordsTotalCount(): Int = text.sumOf { it.content?.length ?: 0 }

    /** The effect names joined by commas, e.g. "Blur,Glow". */
    fun getEffectNameList(): String = effect.mapNotNull { it.name }.joinToString(",")
}

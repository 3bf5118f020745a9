/*
 * Maps the API's PostTpl proto into the feature entity PostTpl. Each nested list of media, bgm,
 * effects and texts goes through a helper that copies elements in order into a new list, using the
 * per-item extension mappers in this package. The helpers drop null elements, so an output list
 * can be shorter than its input.
 */
package app.core

import com.landatec.em.api.proto.TplBgm
import com.landatec.em.api.proto.TplEffect
import com.landatec.em.api.proto.TplMedia
import com.landatec.em.api.proto.TplText
import com.qualevik.premium.feature.ugc.entity.PostTpl

/**
 * Arguments are positional, so they must match the entity constructor order.
 */
fun com.landatec.em.api.proto.PostTpl.toPostTpl(): PostTpl {
    return PostTpl(id, categroy_id, categroy_name, name, icon, case_video, toTplMediaList(media), toTplBgmList(bgm),
            toTplEffectList(effect), toTplTextList(text))
}

// Null entries are skipped
fun toTplMediaList(media: List<TplMedia?>): List<com.qualevik.premium.feature.ugc.entity.TplMedia> {
    return mutableListOf<com.qualevik.premium.feature.ugc.entity.TplMedia>().apply {
        media.forEach {
            if (it != null) add(it.toTplMedia())
        }
    }
}

fun toTplBgmList(bgm: List<TplBgm?>): List<com.qualevik.premium.feature.ugc.entity.TplBgm> {
    return mutableListOf<com.qualevik.premium.feature.ugc.entity.TplBgm>().apply {
        bgm.forEach {
            if (it != null) add(it.toTplBgm())
        }
    }
}

/**
 * Uses the same null-skipping copy as toTplMediaList. For example, [a, null, b] yields two
 * effects, in that order.
 */
fun toTplEffectList(media: List<TplEffect?>): List<com.qualevik.premium.feature.ugc.entity.TplEffect> {
    return mutableListOf<com.qualevik.premium.feature.ugc.entity.TplEffect>().apply {
        media.forEach {
            if (it != null) add(it.toTplEffect())
        }
    }
}

fun toTplTextList(media: List<TplText?>): List<com.qualevik.premium.feature.ugc.entity.TplText> {
    return mutableListOf<com.qualevik.premium.feature.ugc.entity.TplText>().apply {
        media.forEach {
            if (it != null) add(it.toTplText())
        }
    }
}

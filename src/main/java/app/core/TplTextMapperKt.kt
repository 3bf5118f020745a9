/*
 * Copies a proto TplText into the entity TplText, passing five fields by position.
 */
package app.core

import com.qualevik.premium.feature.ugc.entity.TplText

fun com.landatec.em.api.proto.TplText.toTplText(): TplText {
    return TplText(id, content, color_id, size, position)
}

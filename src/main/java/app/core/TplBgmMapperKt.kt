/*
 * Copies a proto TplBgm field by field into the entity TplBgm.
 */
package app.core

import com.qualevik.premium.feature.ugc.entity.TplBgm

fun com.landatec.em.api.proto.TplBgm.toTplBgm(): TplBgm {
    return TplBgm(id, name, cover, play_url, file_size)
}

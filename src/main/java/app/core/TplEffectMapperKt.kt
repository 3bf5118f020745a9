/*
 * Copies a proto TplEffect into the entity TplEffect, passing its seven fields positionally.
 */
package app.core

import com.qualevik.premium.feature.ugc.entity.TplEffect

fun com.landatec.em.api.proto.TplEffect.toTplEffect(): TplEffect {
    return TplEffect(id, uuid, name, cover_url, remote_package_url, fx_file_name, asset_type)
}

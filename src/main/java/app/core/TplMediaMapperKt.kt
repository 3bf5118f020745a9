/*
 * Copies a proto TplMedia into the entity TplMedia, passing six fields by position.
 */
package app.core

import com.qualevik.premium.feature.ugc.entity.TplMedia

fun com.landatec.em.api.proto.TplMedia.toTplMedia(): TplMedia {
    return TplMedia(id, type, duration_range, media_id, media_url, volume)
}

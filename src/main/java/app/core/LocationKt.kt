/*
 * Maps a proto location to the entity, defaulting absent coordinates to 0.0 and absent text fields
 * to empty.
 */
package app.core

import com.qualevik.location.entity.Location

fun com.landatec.em.api.proto.Location.toLocation(): Location =
  Location(
    latitude ?: 0.0,
    longitude ?: 0.0,
    admin ?: "",
    city ?: "",
    name ?: ""
  )

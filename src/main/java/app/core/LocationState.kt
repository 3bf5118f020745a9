package app.core

import com.qualevik.location.entity.Location

/**
 * Where the device is: the last fix from the system ([coordinate]) and the place the user chose
 * ([location]); either may be missing.
 */
data class LocationState(
    val coordinate: android.location.Location?,
    val location: Location?
)

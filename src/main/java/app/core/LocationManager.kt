package app.core

import com.qualevik.location.entity.Location

/**
 * The device's current location state, read by request parameters and analytics. The location
 * feature updates it; until then there is none.
 */
object LocationManager {
    @Volatile
    private var locationState: LocationState? = null

    fun getLocationState(): LocationState? = locationState
}

/** Where the device is: the place resolved for it, if any. */
class LocationState(val location: Location?)

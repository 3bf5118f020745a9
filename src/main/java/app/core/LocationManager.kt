package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.qualevik.location.entity.Location

/**
 * Holds the device's location for the requests and the same-city cards: the last fix of the
 * system's location service, read once the permission is granted, and the place the user chose.
 */
object LocationManager {

    private var coordinate: android.location.Location? = null
    private var location: Location? = null

    @JvmStatic
    fun isLocationPermissionGranted(context: Context?): Boolean {
        context ?: return false
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    /** Null until a fix or a place is known. */
    @JvmStatic
    fun getLocationState(): LocationState? {
        if (coordinate == null && location == null) {
            return null
        }
        return LocationState(coordinate, location)
    }

    /** The place the user chose (the location settings' pick). */
    @JvmStatic
    fun chooseLocation(place: Location) {
        location = place
    }

    /** Takes the newest last-known fix of the system's providers; without the permission, none. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun updateCoordinate(context: Context) {
        if (!isLocationPermissionGranted(context)) {
            return
        }
        val system = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
            ?: return
        val newest = system.getProviders(true)
            .mapNotNull { system.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        if (newest != null) {
            coordinate = newest
        }
    }
}

/*
 * Shows the place currently chosen as the app's location above a SelectLocationFragment that lists
 * nearby places. The label is filled once in onCreate from LocationManager's state, with a not-set
 * text when no place is stored. The list fragment is added only on a first start, since on
 * recreation the fragment manager restores it itself.
 */
package com.qualevik.premium.feature.location.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.ActivityComponent
import app.core.CardViewHolderFactory
import app.core.LocationManager
import app.core.ServiceLocator
import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * Screen in which the user sets the location the app uses: the place chosen so far, and the places
 * near the device to choose from.
 */
class LocationSettingActivity : AppCompatActivity() {

    @Inject
    lateinit var navigator: CardViewHolderFactory

    @Inject
    lateinit var location: LocationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(this) as ActivityComponent).inject(this)
        setContentView(R.layout.activity_location_setting)
        val place = LocationManager.getLocationState()?.location
        findViewById<TextView>(R.id.tv_current_location).text =
            if (place == null) getString(R.string.location_not_set) else getString(R.string.current_location, place.name)
        if (savedInstanceState == null) {
            // commitNow adds the list synchronously, so it is attached before onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.location_list_container, SelectLocationFragment())
                .commitNow()
        }
    }
}

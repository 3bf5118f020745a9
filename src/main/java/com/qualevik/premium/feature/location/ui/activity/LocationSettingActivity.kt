package com.qualevik.premium.feature.location.ui.activity

import androidx.appcompat.app.AppCompatActivity
import app.core.CardViewHolderFactory
import app.core.LocationManager
import javax.inject.Inject

/**
 * Screen in which the user sets the location the app uses.
 */
class LocationSettingActivity : AppCompatActivity() {

    @Inject
    lateinit var navigator: CardViewHolderFactory

    @Inject
    lateinit var location: LocationManager
}

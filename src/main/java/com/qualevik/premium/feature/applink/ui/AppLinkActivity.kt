package com.qualevik.premium.feature.applink.ui

import androidx.appcompat.app.AppCompatActivity
import app.core.CardViewHolderFactory
import javax.inject.Inject

/**
 * Entry of the app's links; the activity component fills its card factory.
 */
class AppLinkActivity : AppCompatActivity() {

    @Inject
    lateinit var cardViewHolderFactory: CardViewHolderFactory
}

package com.qualevik.premium.feature.applink.ui

import android.content.Intent
import android.os.Bundle
import app.core.ActivityComponent
import app.core.CardViewHolderFactory
import app.core.ServiceLocator
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * Entry of the app's links (the manifest's filter for the in-app "phoenix" URIs): the activity
 * component fills its card factory, whose router opens the link's screen, then this closes.
 */
class AppLinkActivity : BaseActivity() {

    @Inject
    lateinit var cardViewHolderFactory: CardViewHolderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<ActivityComponent>(this).inject(this)
        // The link was pointed at this class; the router picks the real target.
        cardViewHolderFactory.handleCardIntent(this, null, Intent(intent).setComponent(null))
        finish()
    }
}

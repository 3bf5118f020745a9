package com.qualevik.premium.feature.utm_source.data.applink

import app.core.CardViewHolderFactory
import javax.inject.Inject

/**
 * Checks for a deferred Facebook app link on the first start.
 */
class FacebookAppLinkChecker {

    @Inject
    lateinit var cardViewHolderFactory: CardViewHolderFactory
}

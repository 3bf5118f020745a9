package com.qualevik.premium.feature.web.handler

import app.core.UserManager
import javax.inject.Inject

/**
 * Answers the web pages' account calls.
 */
class AccountHandler {

    @Inject
    lateinit var userManager: UserManager
}

package com.qualevik.premium.feature.settings.activity

import com.tordevio.base.BaseActivity

/**
 * Screen in which the user picks the region whose content the app shows.
 */
class ContentLocationActivity : BaseActivity()

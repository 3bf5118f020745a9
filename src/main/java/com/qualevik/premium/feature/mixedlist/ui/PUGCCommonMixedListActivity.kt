package com.qualevik.premium.feature.mixedlist.ui

import com.qualevik.premium.core.app.MixedListFragmentActivity

/**
 * The card list of a video or a comment that AppNavigator and PugcUriRouter open by the intent's
 * data url.
 */
class PUGCCommonMixedListActivity : MixedListFragmentActivity()

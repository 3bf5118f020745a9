package com.qualevik.premium.feature.hashtag.ui

import androidx.appcompat.app.AppCompatActivity
import app.core.CardViewHolderFactory
import javax.inject.Inject

/**
 * Screen of one hashtag, opened by PugcUriRouter for the hashtag links.
 */
class HashTagActivity : AppCompatActivity() {

    @Inject
    lateinit var mixedListDelegate: CardViewHolderFactory
}

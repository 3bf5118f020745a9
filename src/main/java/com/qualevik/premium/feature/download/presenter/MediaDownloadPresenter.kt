package com.qualevik.premium.feature.download.presenter

import androidx.fragment.app.FragmentActivity
import app.core.DownloadPresenter

/**
 * Downloads the media of the activity it is made for.
 */
class MediaDownloadPresenter(private val activity: FragmentActivity) : DownloadPresenter {

    interface Injector {
        fun injectMediaDownloadPresenter(presenter: MediaDownloadPresenter)
    }
}

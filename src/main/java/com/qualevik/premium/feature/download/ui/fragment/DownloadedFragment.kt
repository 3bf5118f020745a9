package com.qualevik.premium.feature.download.ui.fragment

import com.alvatix.premium.fragment.BaseFragment

/**
 * The list of downloaded videos.
 */
class DownloadedFragment : BaseFragment() {

    interface Injector {
        fun injectDownloadedFragment(fragment: DownloadedFragment)
    }
}

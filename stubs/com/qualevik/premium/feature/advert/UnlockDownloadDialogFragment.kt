package com.qualevik.premium.feature.advert

import androidx.fragment.app.DialogFragment

/**
 * Stand-in: the dialog that unlocks a download by watching a rewarded ad. The ad service is not
 * rebuilt, so the dialog offers no ad.
 */
class UnlockDownloadDialogFragment : DialogFragment()

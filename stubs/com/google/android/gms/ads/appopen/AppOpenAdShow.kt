// Stand-in for AppOpenAd.show(Activity, FullScreenContentCallback) and AppOpenAd.getResponseInfo
// of play-services-ads 19.4+, which the build's ads library (19.0.1) lacks. Ads are a service that
// is not rebuilt: no app-open ad is ever loaded here, and one shown would fail to show.
package com.google.android.gms.ads.appopen

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.ResponseInfo

fun AppOpenAd.show(activity: Activity, callback: FullScreenContentCallback) {
    callback.onAdFailedToShowFullScreenContent(AdError(0, "No ad service in this build", "stand-in"))
}

val AppOpenAd.responseInfo: ResponseInfo?
    get() = null

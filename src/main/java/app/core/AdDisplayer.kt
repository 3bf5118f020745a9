/*
 * Callback that receives a loaded ad together with its config and an optional container view.
 */
package app.core

import android.view.ViewGroup
import com.qualevik.ads.AdPos

interface AdDisplayer<AdObject, out C: AdConfigBase> {
  fun onAdLoaded(adPos: AdPos, adEntity: AdEntity<AdObject>, adConfig: @UnsafeVariance C, container: ViewGroup?)
}

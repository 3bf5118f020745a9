/*
 * Wraps a Vungle native ad as a banner AdBase. The view is taken from the wrapped ad, onShow
 * forwards to it, and click, viewed and left-app events go to handleClick, handleViewed and
 * handleLeftApp. VungleAdListener receives the SDK callbacks and, once setAd links it to a banner,
 * forwards only click, viewed and left-application to that banner; the other callbacks just log.
 * Before setAd runs, the ?. calls log null and forward nothing.
 */
package app.core

import android.view.View
import com.alvatix.util.ProductionEnv
import com.vungle.warren.VungleNativeAd
import com.vungle.warren.VungleNativeListener
import com.vungle.warren.error.VungleException

class VungleBannerAd(private val mRealAd: VungleNativeAd) : AdBase(Type.BANNER), AdContent {

  /**
   * Lazy, so getView runs on the first adView read and the same view is reused after that.
   */
  private val mAdView by lazy { mRealAd.getView() }
  private val mVideoController by lazy {
    object {
    }
  }

  override val adView: View
    get() = mAdView

  override val clickUrl: String?
    get() = null

  class VungleAdListener : VungleNativeListener {

    private var ad: VungleBannerAd? = null
    fun setAd(ad: VungleBannerAd) {
      this.ad = ad
    }

    override fun onAdStart(placementId: String?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdStart")
    }

    override fun onAdLeftApplication(placementId: String?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdLeftApplication")
      ad?.onLeftApp()
    }

    override fun onAdViewed(placementId: String?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdViewed")
      ad?.onViewed()
    }

    override fun onError(placementId: String?, exception: VungleException?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onError. message: ${exception?.localizedMessage}")
    }

    override fun onAdEnd(placementId: String?, completed: Boolean, isCTAClicked: Boolean) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdEnd(p1: $completed, p2: $isCTAClicked)")
    }

    override fun onAdEnd(placementId: String?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdEnd")
    }

    override fun onAdClick(placementId: String?) {
      ProductionEnv.debugLog("Vungle", "${ad?.format()} onAdClick")
      ad?.onClick()
    }

    override fun onAdRewarded(placementId: String?) {
    }
  }
  override val providerName: String
    get() = "Vungle"

  override fun onShow() {
    mRealAd.show()
  }

  override fun onClick() {
    handleClick()
  }

  override fun onViewed() {
    handleViewed()
  }

  override fun onLeftApp() {
    handleLeftApp()
  }
}

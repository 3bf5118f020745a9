/*
 * Preloads a download-dialog ad so it is ready when today's count reaches one of the configured
 * display counts. preload checks one step ahead (threshold 1) and starts a load on a match. The
 * loaded ad is kept in pendingAd. observeAd reads today's count on the io scheduler and flags the
 * position when count + 1 is a display count. It hands out the pending ad once and clears it, then
 * checks two steps ahead to preload for the next display count.
 */
package app.core

import android.app.Application
import android.util.Log
import android.util.TypedValue
import com.google.android.gms.ads.AdSize
import com.qualevik.ads.AdPos
import com.qualevik.ads.Ads
import com.qualevik.ads.BannerAdSize
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import rx.Observable
import rx.schedulers.Schedulers

class DownloadDialogAdController(mContext: Application, mAdConfig: AdConfig2, private val mDao: AdCountDao) : AdController {
    private val context: Application = mContext
    override val adConfig: AdConfig2 = mAdConfig
    /**
     * Holds at most one loaded ad. The load callback writes it and observeAd takes it. Both lock
     * on this controller.
     */
    private var pendingAd: AdPendingResult<Any, AdConfig2>? = null

    override fun preload() {
        checkDailyCount(1)
    }

    // Starts loading an ad when today's count plus the threshold hits one of the configured display counts
    private fun checkDailyCount(threshold: Int) {
        Observable.fromCallable { mDao.todayCount }
                .subscribeOn(Schedulers.io())
                .subscribeNext {
                    ProductionEnv.debugLog("DownloadDialogAdControllerImpl", "Count on today: $it, threshold: $threshold")
                    // Expects displayCounts in ascending order, since it stops at the first value
                    // above count + threshold. For example, with counts [3, 5], today 2 and
                    // threshold 1, it finds 3 == 3 and loads. With threshold 2, it skips 3, and 5
                    // > 4 stops the loop.
                    for (displayCount in adConfig.displayCounts) {
                        if (displayCount <= it + threshold) {
                            if (displayCount == it + threshold) {
                                loadAd()
                            }
                        } else {
                            break
                        }
                    }
                }
    }

    private fun loadAd() {
        ProductionEnv.debugLog("DownloadDialogAdControllerImpl", "preloading ad")
        // While an ad is pending, no second load is started.
        if (pendingAd != null) {
            return
        }
        Ads.from(context)
                .buildLoader(Any::class.java)
                .forAdPos(AdPos.DOWNLOAD_DIALOG, adConfig)
                .skipManager(true)
                .loadInto(getBannerSize(), object : AdTarget<Any, AdConfig2> {
                    override fun onResourceReady(adPos: AdPos, adEntity: AdEntity<Any>, adConfig: AdConfig2) {
                        // Locks the outer instance, the same monitor that synchronized(this) uses
                        // in observeAd.
                        synchronized(this@DownloadDialogAdController) { pendingAd = AdPendingResult(adPos, adEntity, adConfig) }
                    }

                    override fun onConfigLoadFailed(adPos: AdPos, adConfig: AdConfig2, e: Throwable) {
                        // A failure is only logged and pendingAd stays null, so observeAd can
                        // return isTargetPos true with a null result.
                        ProductionEnv.debugLog("DownloadDialogAdControllerImpl", "Load $adPos failed")
                    }
                })
    }

    private fun getBannerSize(): BannerAdSize {
        // Without adaptive banners the size is always fixed.
        if (!adConfig.isAdaptiveBanner) {
            return BannerAdSize.fixed()
        }
        val screenWidth = ScreenUtil.getScreenWidth(context)
        val horizontalMarginPx = context.resources.getDimension(R.dimen.download_dialog_horizontal_margin)
        val percentTypedValue = TypedValue()
        context.resources.getValue(R.dimen.download_dialog_width_percent, percentTypedValue, true)
        // Container width is screen width times the percent dimen, minus the margin on both sides.
        // For example, 1080 px * 0.9 - 2 * 24 px = 924 px, checked against 300 dp, which is 900 px
        // at density 3.
        val adsContainerWidth = screenWidth * percentTypedValue.getFloat() - 2 * horizontalMarginPx
        val desiredBannerWidth = DimensionUtil.dpToPx(context, AdSize.MEDIUM_RECTANGLE.width)

        ProductionEnv.debugLog("DownloadDialogAdControllerImpl", "hm: $horizontalMarginPx, percent: ${percentTypedValue.getFloat()}, adsContainerWidth: $adsContainerWidth, desiredWidth: $desiredBannerWidth")
        // Only a container narrower than the medium-rectangle width gets an adaptive banner, sized
        // to the container width in dp.
        return if (adsContainerWidth < desiredBannerWidth) {
            if (ProductionEnv.isLoggable()) {
                Log.w("Ads", "Demote BannerAdSiz because the desired width is $desiredBannerWidth but container width is $adsContainerWidth")
            }
            BannerAdSize.adaptiveBanner(DimensionUtil.pxToDp(context, adsContainerWidth.toInt()))
        } else {
            BannerAdSize.fixed()
        }
    }

    override fun observeAd(): Observable<AdController.AdResult> {
        return Observable.fromCallable { mDao.todayCount }
                .subscribeOn(Schedulers.io())
                .map {
                    for (displayCount in adConfig.displayCounts) {
                        // Matches the upcoming display, count + 1. Unlike checkDailyCount, it
                        // scans every entry without breaking.
                        if (displayCount == it + 1) {
                            // Takes and clears in one locked step, so a loaded ad is returned at
                            // most once.
                            val result = synchronized(this) { pendingAd.also { pendingAd = null } }
                            return@map AdController.AdResult(true, result)
                        }
                    }
                    AdController.AdResult(false, null)
                }
                .doOnNext {
                    // Threshold 2 preloads for a display count two ahead of today's, the one after
                    // the display this emission covers.
                    checkDailyCount(2)
                }
    }

    companion object
}

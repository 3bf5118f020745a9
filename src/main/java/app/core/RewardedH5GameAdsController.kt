/*
 * Loads and shows rewarded ads for an H5 game and reports each outcome to the game through a
 * CallbackRelay. loadAd requests a RewardedAd for the H5_GAME position and, once it is ready, adds
 * it to pendingAds before reporting success. showLoadedAd shows a given ad entity. While the ad is
 * shown, its callbacks record whether a reward was earned, time the ad from open to close, notify
 * AdEventReporter and HotStartAdTracker, and send report events. Dependencies are injected in
 * init.
 */
package app.core

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.qualevik.ads.AdPos
import com.qualevik.ads.Ads
import com.qualevik.premium.feature.advert.webhandler.H5GameAdsController
import app.core.BridgeMethod.CallbackRelay
import com.alvatix.account.manager.UserManagerImpl
import com.alvatix.util.ProductionEnv
import javax.inject.Inject

/**
 * Implementation for H5 game ads Rewarded.
 */
class RewardedH5GameAdsController(activity: FragmentActivity,gameId: String, adConfig: GameAdConfig) : H5GameAdsController<RewardedAd>(activity, gameId, adConfig) {

    /**
     * The lateinit fields below have no initializers, so values injected here stay set.
     */
    init {
        (ServiceLocator.getService(activity) as ActivityComponent).inject(this)
    }

    @Inject lateinit var mAdEventManager: AdEventReporter
    @Inject lateinit var userManager: UserManager

    override fun loadAd(callback: CallbackRelay?) {
        Ads.with(activity)
                .on(RewardedAd::class.java)
                .newLoader(AdPos.H5_GAME, adConfig)
               .into(object : AdTarget<RewardedAd, GameAdConfig>{
                    override fun onResourceReady(adPos: AdPos, adEntity: AdEntity<RewardedAd>, adConfig: GameAdConfig) {
                        // The ad is kept for a later show; the game learns only that loading
                        // succeeded.
                        pendingAds.add(AdPendingResult(adPos, adEntity, adConfig))
                        callback?.onCallback(H5GameAdsController.AdResult.success())
                    }

                    override fun onConfigLoadFailed(adPos: AdPos, adConfig: GameAdConfig, t: Throwable) {
                        // A throwable without a message still yields a non-null reason.
                        callback?.onCallback(H5GameAdsController.AdResult.failed(t.message ?: "Unknown reason"))
                    }
                })
    }

    override fun showLoadedAd(adPos: AdPos, adEntity: AdEntity<RewardedAd>, adConfig: GameAdConfig, callback: CallbackRelay?) {
        // Paid events use this controller's adConfig, not the adConfig parameter, with the
        // DOWNLOAD_REWARD position.
        adEntity.resource.setOnPaidEventListener {
            AdReportUtils.report(AdReportHelper.getBaseReportBuilder("ad_paid", AdPos.DOWNLOAD_REWARD, this@RewardedH5GameAdsController.adConfig),
                    adEntity).reportEvent()
        }
        // Captured by the callback; set when the reward is earned and read on close to choose
        // success or failure.
        var rewarded = false
        adEntity.resource.show(activity, object : RewardedAdCallback() {
            // Set when the ad opens. The close report subtracts it from the current time, so an ad
            // opened at 10000 ms and closed at 25000 ms reports 15000.
            private var startOpenTime = -1L

            override fun onUserEarnedReward(reward: RewardItem) {
                ProductionEnv.debugLog("H5GameAdsController", "onUserEarnedReward. type: ${reward.type}, amount: ${reward.amount}")
                rewarded = true
                mAdEventManager.onEarnedReward(adPos, adConfig.targetGameId, adEntity.resource.responseInfo?.responseId)

                AdReportUtils.report(AdReportHelper.getBaseReportBuilder("user_earned_reward", AdPos.DOWNLOAD_REWARD, this@RewardedH5GameAdsController.adConfig),
                        adEntity).reportEvent()
            }

            override fun onRewardedAdOpened() {
                ProductionEnv.debugLog("H5GameAdsController", "onRewardedAdOpened")
                startOpenTime = SystemClock.elapsedRealtime()
               HotStartAdTracker.onAdShown("H5Game.Rewarded")
                mAdEventManager.onExposure(adPos, adConfig.targetGameId, adEntity.resource.responseInfo?.responseId)

                AdReportUtils.report(AdReportHelper.getBaseReportBuilder("ad_impression_network", AdPos.DOWNLOAD_REWARD, this@RewardedH5GameAdsController.adConfig)
                        .setProperty("block_ads", userManager.userInfo?.isBlockAds == true),
                        adEntity).reportEvent()

            }

            override fun onRewardedAdClosed() {
                ProductionEnv.debugLog("H5GameAdsController", "onRewardedAdClosed")
                // Closing without a reward reports failure to the game, even though the ad was
                // shown.
                if (rewarded) {
                    callback?.onCallback(H5GameAdsController.AdResult.success())
                } else {
                    callback?.onCallback(H5GameAdsController.AdResult.failed("Don't earn reward"))
                }
               HotStartAdTracker.onAdClosed("H5Game.Rewarded")

                AdReportUtils.report(AdReportHelper.getBaseReportBuilder("ad_close", AdPos.DOWNLOAD_REWARD, this@RewardedH5GameAdsController.adConfig)
                        .setProperty("elapsed", SystemClock.elapsedRealtime() - startOpenTime),
                        adEntity).reportEvent()
            }

            override fun onRewardedAdFailedToShow(code: Int) {
                ProductionEnv.debugLog("H5GameAdsController", "onRewardedAdFailedToShow. code: $code")
                // The game gets a failure and the tracker is told the ad closed, but no close
                // report event is sent.
                callback?.onCallback(H5GameAdsController.AdResult.failed("Failed to show"))
               HotStartAdTracker.onAdClosed("H5Game.Rewarded")
            }
        })
    }
}

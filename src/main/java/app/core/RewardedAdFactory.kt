/*
 * Loads an AdMob rewarded ad as a blocking task. The task is a UiThreadAdTask, so run, which
 * creates the RewardedAd and starts its load, is posted to the main thread while the awaiting
 * thread waits. The callback then finishes the task: on success it stores the ad in the entity and
 * calls setResult, and on failure it calls setError with the error code.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.qualevik.ads.exception.LoadAdsException

class RewardedAdFactory : AdTaskFactory<RewardedAd> {
    @SuppressLint("MissingPermission")
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<RewardedAd> {
        return RewardedAdTask(context, request)
    }

    class RewardedAdTask(
        private val context: Context,
        private val request: AdFetchRequest
    ) : UiThreadAdTask<RewardedAd>() {

        override fun run() {
            val adEntity = AdEntity<RewardedAd>()
            val rewardedAd = RewardedAd(context, request.config.unitId)
            val adLoadCallback = RewardedLoadCallback(rewardedAd, this, adEntity)
            val builder = AdRequest.Builder()
            request.location?.also {
                builder.setLocation(it)
            }
            rewardedAd.loadAd(builder.build(), adLoadCallback)
        }

        class RewardedLoadCallback(
            private val ad: RewardedAd,
            private val task: RewardedAdTask,
            private val entity: AdEntity<RewardedAd>
        ) : RewardedAdLoadCallback() {

            override fun onRewardedAdLoaded() {
                entity.value = ad
                task.setResult(entity)
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // The code inside LoadAdsException is what RetryInterceptor checks to decide on a
                // retry.
                task.setError(LoadAdsException(errorCode, "Load rewarded ad failed with code: $errorCode"))
            }
        }
    }
}

/*
 * Records ad exposure, click and earned-reward events in the Room table and enforces a daily cap
 * on clicked or rewarded ads. Each reporter callback builds an AdEvent stamped with the current
 * time, and addEvent runs the insert and the cap check together on an RxJava IO thread. When an
 * exposure or click finds the distinct clicked or rewarded ads of the last 24 hours at or above
 * the configured maximum, the current time is saved as a freeze time in the local store. The
 * static isFrozen reads that time back to decide whether the freeze period is still running.
 */
package app.core

import androidx.annotation.WorkerThread
import com.qualevik.ads.AdPos
import com.qualevik.premium.feature.advert.actionevent.AdEvent
import com.alvatix.util.ProductionEnv
import rx.Observable
import rx.schedulers.Schedulers

class AdEventTracker(
    private val mDao: AdEventDao,
    private val mLocalConfig: ConfigStore,
    private val mRemoteConfig: RemoteConfigReader,
) : AdEventReporter {
    /**
     * Read once on first use, so later remote config changes are not seen by this instance; a
     * default GlobalAdConfig is used when the key yields nothing.
     */
    private val mGlobalAdConfig: GlobalAdConfig by lazy {
        mRemoteConfig.getObjectOrDefault("KEY_AD_GLOBAL", GlobalAdConfig::class.java, GlobalAdConfig())
    }

    override fun onExposure(adPos: AdPos, placementId: String, id: String?) {
        // A null id is stored as an empty string, so events without an id share one response_id in
        // the distinct count.
        val event = AdEvent(
            action = "Exposure",
            adPos = adPos.name,
            placementId = placementId,
            responseId = id.orEmpty(),
            createDate = System.currentTimeMillis(),
        )
        addEvent(event)
    }

    override fun onClick(adPos: AdPos, placementId: String, id: String?) {
        val event = AdEvent(
            action = "Click",
            adPos = adPos.name,
            placementId = placementId,
            responseId = id.orEmpty(),
            createDate = System.currentTimeMillis(),
        )
        addEvent(event)
    }

    override fun onEarnedReward(adPos: AdPos, placementId: String, id: String?) {
        val event = AdEvent(
            action = "EarnedReward",
            adPos = adPos.name,
            placementId = placementId,
            responseId = id.orEmpty(),
            createDate = System.currentTimeMillis(),
        )
        addEvent(event)
    }

    private fun saveFreezeTime(time: Long) {
        mLocalConfig.putLong2("KEY_LAST_AD_CLICK_FREEZE_TIME", time)
    }

    /**
     * 保存单条事件数据到数据库。
     *
     * 在IO线程处理，并且会做已有事件的分析。
     */
    private fun addEvent(event: AdEvent) {
        ProductionEnv.debugLog("Ads", "addEvent. $event")
        // Insert and check run in the same callable, so the count already includes the event just
        // inserted.
        val observable = Observable.fromCallable {
            mDao.insert(event)
            // whether reached max click limit
            checkClickLimit(event)
        }.subscribeOn(Schedulers.io())
        RxUtils.subscribe(observable, true)
    }

    @WorkerThread
    private fun checkClickLimit(event: AdEvent) {
        // EarnedReward events are stored but start no check; Exposure and Click do, while the
        // count itself looks only at Click and EarnedReward rows.
        when (event.action) {
            "Exposure",
            "Click",
            -> {
                val dayRange = 24L * 60 * 60 * 1000
                val minCreateDate = System.currentTimeMillis() - dayRange
                val adsCount =
                    mDao.countDistinctActions(arrayOf("Click", "EarnedReward"), minCreateDate)
                // Example: with maxClickCount 3 and three distinct clicked or rewarded ads in the
                // last day, the next exposure or click stores a new freeze time.
                if (adsCount >= mGlobalAdConfig.maxClickCount) {
                    ProductionEnv.debugLog("Ads", "Count: $adsCount reached maxClickCount: ${mGlobalAdConfig.maxClickCount}, freeze...")
                    saveFreezeTime(System.currentTimeMillis())
                }
            }
        }
    }

    companion object {
        fun isFrozen(localConfig: ConfigStore, globalAdConfig: GlobalAdConfig): Boolean {
            // Frozen while the stored time plus freezeHours in milliseconds lies ahead of now; a
            // freeze at T with freezeHours 2 lasts until T + 7,200,000 ms.
            return localConfig.getLong2("KEY_LAST_AD_CLICK_FREEZE_TIME", 0) + globalAdConfig.freezeHours * 3600000L > System.currentTimeMillis()
        }
    }
}

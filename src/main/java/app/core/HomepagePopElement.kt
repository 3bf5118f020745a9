/*
 * Decides whether a remotely configured homepage popup may be shown and, if so, opens it as a
 * dialog carrying a click intent and a cover URL. isEnabled and checkDisplayConditions hold the
 * gating rules, while showPopup does the display. When either gate rejects, it reports a
 * homepage_popup_exp_failed event with a reason. The popup config is fetched lazily once per
 * instance, and every check reads that same snapshot. Counters and dates are only read from the
 * local store here and never written back. Closing the dialog ends the trigger through onDismiss.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.qualevik.premium.log.utm_source.IUTMChannel
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.premium.configs.Config
import com.alvatix.util.ProductionEnv
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class HomepagePopElement(
    activity: AppCompatActivity,
    condition: PopupCondition
) : BaseDialogTrigger(activity, condition), DialogInterface.OnDismissListener {

    @Inject
    lateinit var mUtmChannel: IUTMChannel

    @Inject
    lateinit var mLocalConfig: ConfigStore

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    @Inject
    lateinit var mHomepageConfigFetcher: VideoRepository

    /**
     * Injection must run here, before any override touches the lateinit fields or mPopConfig, or
     * those reads throw UninitializedPropertyAccessException.
     */
    init {
        ServiceLocator.getService<Injector>(activity).inject(this)
    }

    override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
        super.addLifecycleStates(states)
        states.add(Lifecycle.State.RESUMED)
    }

    override fun showPopup(contextParent: ViewGroup?, popupAnchorView: View?): Boolean {
        // A null config intent, or a null result from IntentHelper2.parseIntent, refuses the
        // popup.
        val intent = mPopConfig.intent?.let { IntentHelper2.parseIntent(it) }
        if (intent == null) {
            // This failure is reported under the id stored locally, or -1 when none is stored,
            // rather than the mPopConfig.id that the other reports use.
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mLocalConfig.getLong2(
                    "KEY_HOMEPAGE_POPUP_ID",
                    -1L
                ),
                "intent = [${mPopConfig.intent}]"
            )
            return false
        }
        // The receiving dialog must read the same two key strings to get the click intent and
        // cover URL.
        val intentData = Bundle().apply {
            putParcelable("BUNDLE_KEY_CLICK_INTENT", intent)
            putString("BUNDLE_KEY_COVER_URL", mPopConfig.cover)
        }
        ShareDialogs.showDialog(activity, this@HomepagePopElement, intentData, 500L)
        return true
    }

    /**
     * The gates run in a fixed order and stop at the first failure, so only that failure is
     * reported: total count, daily count, date range, hour window, channel, UTM source, user type,
     * then resource readiness.
     */
    override fun checkDisplayConditions(): Boolean {
        ProductionEnv.debugLog(
            TAG,
            "hasShownTimes: ${mLocalConfig.getInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES")}  maxShownTimes: ${mPopConfig.maxShowTimes}"
        )
        // 消化最大展示次数
        mLocalConfig.getInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES").also { shownTimes ->
            if (shownTimes >= mPopConfig.maxShowTimes) {
                // Example: with maxShowTimes 3, a stored total of 3 rejects and a total of 2
                // passes.
                PopupLoadReporter.reportLoadEvent(
                    "homepage_popup_exp_failed",
                    mPopConfig.id,
                    "Reach the max show times. config maxShowTimes=${mPopConfig.maxShowTimes}, id=${mPopConfig.id}"
                )
                return false
            }
        }

        // 消化每天展示次数
        val hasDailyShowLimit = mPopConfig.maxDailyShowTimes != null
        // The daily counter counts only when a daily limit is set and the last shown date is
        // today. Nothing here resets that counter, so a count left from an earlier day is ignored.
        // Example: with limit 2 and a day count of 2, it rejects if last shown today and passes if
        // last shown yesterday. A null parsed date skips this gate.
        DateTimeUtils.parseDate(mLocalConfig.getString2("KEY_HOMEPAGE_POPUP_LAST_SHOWN_DATE"))
            ?.also { lastShownDate ->
                val isShownToday = DateUtils.isToday(lastShownDate.time)
                if (hasDailyShowLimit && isShownToday) {
                    mLocalConfig.getInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES_OF_DAY")
                        .also { shownDailyTimes ->
                            if (shownDailyTimes >= mPopConfig.maxDailyShowTimes ?: 0) {
                                // The ?: 0 fallback is never reached in practice, because this
                                // branch is only entered when the limit is non-null.
                                PopupLoadReporter.reportLoadEvent(
                                    "homepage_popup_exp_failed",
                                    mPopConfig.id,
                                    "Reach the max daily show times. config maxDailyShowTimes=${mPopConfig.maxDailyShowTimes}, id=${mPopConfig.id}"
                                )
                                return false
                            }
                        }
                }
            }

        // 消化生效时间区间
        val now = Date()
        // The start date is compared as parsed, with no time-of-day adjustment. A null start
        // leaves the popup open-ended at the start.
        DateTimeUtils.parseDate(mPopConfig.activeDateStart).also {
            if (it != null && now.before(it)) {
                PopupLoadReporter.reportLoadEvent(
                    "homepage_popup_exp_failed",
                    mPopConfig.id,
                    "It's not the start date yet. data=$now, activeDateStart=${mPopConfig.activeDateStart}, id=${mPopConfig.id}"
                )
                return false
            }
        }
        DateTimeUtils.parseDate(mPopConfig.activeDateEnd).also {
            if (it != null) {
                // Moving the end date to 23:59:59 keeps the whole end day active. Example: an end
                // of the 10th still passes at 22:00 on the 10th and rejects from the 11th.
                it.hours = 23
                it.minutes = 59
                it.seconds = 59
                if (now.after(it)) {
                    PopupLoadReporter.reportLoadEvent(
                        "homepage_popup_exp_failed",
                        mPopConfig.id,
                        "The end date has been exceeded. data=$now, activeDateEnd=${mPopConfig.activeDateEnd}, id=${mPopConfig.id}"
                    )
                    return false
                }
            }
        }

        // Active hours of the day
        val activeTimeStart = mPopConfig.activeTimeStart
        val activeTimeEnd = mPopConfig.activeTimeEnd
        val currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        ProductionEnv.debugLog(
            TAG,
            "activeTimeStart: $activeTimeStart  activeTimeEnd: $activeTimeEnd  currentHour --> $currentTime"
        )
        // The hour window includes the start hour and excludes the end hour. Example: with start 9
        // and end 18, hours 9 to 17 pass and 18 rejects. If start is above end-1, every hour
        // rejects.
        if (currentTime < activeTimeStart || currentTime > activeTimeEnd - 1) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Out of activity period. currentTime=$currentTime, activeTimeStart=${mPopConfig.activeTimeStart}, " +
                    "activeTimeEnd=${mPopConfig.activeTimeEnd}, id=${mPopConfig.id}"
            )
            return false
        }

        // Channel
        val currentChannel = Config.getChannel(PhoenixApplication.getAppContext())
        ProductionEnv.debugLog(
            TAG,
            "activeChannel: ${mPopConfig.activeChannel}  currentChannel: $currentChannel"
        )
        // Matching the local channel against the configured one is left entirely to
        // isChannelActive.
        if (!mPopConfig.isChannelActive(currentChannel)) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Channel is not active. localChannel=$currentChannel, remoteChannel=${mPopConfig.activeChannel}, id=${mPopConfig.id}"
            )
            return false
        }

        // UTM Source
        val currentUtmSource =
            mUtmChannel.campaign.params[IUTMChannel.CampaignParam.UTM_SOURCE]
        ProductionEnv.debugLog(
            TAG,
            "activeUtmSource: ${mPopConfig.activeUtmSource}  currentUtmSource: $currentUtmSource"
        )
        // currentUtmSource is null when the campaign params lack that key, and isUtmSourceActive
        // decides how a null is judged.
        if (!mPopConfig.isUtmSourceActive(currentUtmSource)) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Utm Source is not active. localUtmSource=$currentUtmSource, remoteUtmSource=${mPopConfig.activeUtmSource}, id=${mPopConfig.id}"
            )
            return false
        }

        // Activation object
        val activeForNewUser = mPopConfig.activeForNewUser
        val activeForOldUser = mPopConfig.activeForOldUser
        // This value only feeds the log line, because the branches below call isFirstUse again.
        val isFirstUse = FirstUseTracker.isFirstUse(activity)
        ProductionEnv.debugLog(
            TAG,
            "activeForNewUser: $activeForNewUser  activeForOldUser :$activeForOldUser  isNewUser: $isFirstUse"
        )
        // only for new user
        if (mPopConfig.activeForNewUser && !mPopConfig.activeForOldUser) {
            // The two flags give four cases. Both true skips the user check; new-only rejects
            // returning users; old-only rejects first-time users; both false rejects everyone as a
            // config error.
            if (!FirstUseTracker.isFirstUse(activity)) {
                PopupLoadReporter.reportLoadEvent(
                    "homepage_popup_exp_failed",
                    mPopConfig.id,
                    "Not active for old user. isNewUser=false, activeForNewUser=${mPopConfig.activeForNewUser}, " +
                        "activeForOldUser=${mPopConfig.activeForOldUser}, id=${mPopConfig.id}"
                )
                return false
            }
        }
        // only for old user
        if (mPopConfig.activeForOldUser && !mPopConfig.activeForNewUser) {
            if (FirstUseTracker.isFirstUse(activity)) {
                PopupLoadReporter.reportLoadEvent(
                    "homepage_popup_exp_failed",
                    mPopConfig.id,
                    "Not active for new user. isNewUser=true, activeForNewUser=${mPopConfig.activeForNewUser}, " +
                        "activeForOldUser=${mPopConfig.activeForOldUser}, id=${mPopConfig.id}"
                )
                return false
            }
        }
        // neither new nor old user
        if (!mPopConfig.activeForNewUser && !mPopConfig.activeForOldUser) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Config error.Not active for old and new user. activeForNewUser=${mPopConfig.activeForNewUser}, " +
                    "activeForOldUser=${mPopConfig.activeForOldUser}, id=${mPopConfig.id}"
            )
            return false
        }

        // Check if the resource is ready
        val resourceReady = mLocalConfig.getBoolean2(
            "KEY_HOMEPAGE_POPUP_RESOURCE_READY",
            false
        )
        // Readiness is a local flag that is false when unset. Unlike the other gates, this one
        // reports the failure and then falls through to return the flag.
        if (!resourceReady) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Resource is not ready. cover=${mPopConfig.cover}, id=${mPopConfig.id}"
            )
        }
        ProductionEnv.debugLog(TAG, "resourceReady --> ${resourceReady}")
        return resourceReady
    }

    override fun isEnabled(): Boolean {
        val result = mPopConfig.isValid()
        // A false isValid is reported, but enable also gates the result, so a valid but disabled
        // config returns false with no report.
        if (!result) {
            PopupLoadReporter.reportLoadEvent(
                "homepage_popup_exp_failed",
                mPopConfig.id,
                "Config is invalid, config=[$mPopConfig]"
            )
        }
        return mPopConfig.enable && result
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }
    /**
     * Read once, on first access, which comes after init has injected the fetcher. Later config
     * changes are not seen by this instance.
     */
    private val mPopConfig by lazy { mHomepageConfigFetcher.getHomepagePopConfig() }
    interface Injector {
        fun inject(popElement: HomepagePopElement)
    }

    companion object {
        private const val TAG = "HomepagePopElement"
    }
}

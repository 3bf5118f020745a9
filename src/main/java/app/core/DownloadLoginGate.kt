/*
 * Decides on a background thread whether to emit true, based on a remote config and the stored
 * download records, and delivers that single value on the main thread. The config is read first
 * and replaced by defaults when absent, then a recent login error can short-circuit to false.
 * Otherwise each counted download is sorted by calendar day into today or earlier days of the
 * year. Both counts must reach their configured limits to yield true.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import com.qualevik.premium.feature.download.business.entity.DownloadRequireLoginConfig
import java.util.Calendar
import java.util.Date
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DownloadLoginGate(private val context: Context, private val remoteConfig: RemoteConfigReader, private val localConfig: ConfigStore, private val downloadStore: DownloadStore) {

    fun observeDownloadPermission(): Observable<Boolean> {
        return Observable.fromCallable { computeDownloadPermission() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun computeDownloadPermission(): Boolean {
        var config = remoteConfig.getObject("KEY_DOWNLOAD_REQUIRE_LOGIN_CONFIG", DownloadRequireLoginConfig::class.java)
        // A missing remote entry falls back to a default-constructed config, so the limits below
        // are always defined.
        if (config == null) {
            config = DownloadRequireLoginConfig()
        }
        val oneDayLimit = config.oneDayLimit
        // Any oneDayLimit of -1 or lower emits false before the history is read.
        if (-1 >= oneDayLimit) {
            return false
        }
        if (isLoginErrorRecent(config)) {
            return false
        }
        val calendar = Calendar.getInstance()
        val today = calendar[Calendar.DAY_OF_YEAR]
        val records = downloadStore.getAllTasks()
        // When countWithShareDownload is false, only records whose source is "CARD_DOWNLOAD" are
        // counted.
        val filtered = records.filter { config.countWithShareDownload || "CARD_DOWNLOAD" == it.source }
        // Counts the downloads made today and those made on earlier days of the year
        var earlier = 0
        var ofDay = 0
        for (record in filtered) {
            calendar.time = Date(record.time)
            val day = calendar[Calendar.DAY_OF_YEAR]
            // Only the day of the year is compared: with today at day 5, a record from day 300 of
            // last year counts in neither total, while one from day 3 of last year counts as
            // earlier.
            if (day == today) {
                ofDay++
            } else if (day < today) {
                earlier++
            }
        }
        if (earlier < config.multiDayLimit) {
            return false
        }
        // For example, oneDayLimit 3 with 2 downloads today gives false, and 0 skips the same-day
        // check.
        return if (oneDayLimit == 0) true else ofDay >= oneDayLimit
    }

    private fun isLoginErrorRecent(config: DownloadRequireLoginConfig): Boolean {
        val ts = localConfig.getLong2("KEY_LAST_LOGIN_ERROR_TIMESTAMP", 0L)
        // Zero is the stored default and means no login error has been recorded.
        if (0L == ts) {
            return false
        }
        val elapsedSec = (System.currentTimeMillis() - ts) / 1000
        // loginErrorPeriod is compared in seconds; an error that was a user cancel does not block.
        return elapsedSec < config.loginErrorPeriod && !isLoginCancelledByReason(config)
    }

    private fun isLoginCancelledByReason(config: DownloadRequireLoginConfig): Boolean {
        val platform = localConfig.getInt2("KEY_LAST_LOGIN_ERROR_PLATFORM")
        val reason = localConfig.getString2("KEY_LAST_LOGIN_ERROR_REASON")
        // Platform 1 needs an exact match with facebookCancelReason, while platform 2 needs the
        // reason to contain googleCancelReason.
        return ((platform == 1 && TextUtils.equals(config.facebookCancelReason, reason))
                || (platform == 2 && reason != null && reason.contains(config.googleCancelReason)))
    }
}

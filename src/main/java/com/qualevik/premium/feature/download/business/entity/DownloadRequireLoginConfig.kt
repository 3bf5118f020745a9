package com.qualevik.premium.feature.download.business.entity

/**
 * The remote rule for when downloading asks the user to log in: after multiDayLimit downloads on
 * earlier days and oneDayLimit today (a negative oneDayLimit never asks). After a login error the
 * gate waits loginErrorPeriod seconds, unless the error was the platform's cancel reason.
 */
data class DownloadRequireLoginConfig(
    val oneDayLimit: Int = -1,
    val multiDayLimit: Int = 0,
    val countWithShareDownload: Boolean = false,
    val loginErrorPeriod: Long = 0,
    val facebookCancelReason: String = "",
    val googleCancelReason: String = ""
)

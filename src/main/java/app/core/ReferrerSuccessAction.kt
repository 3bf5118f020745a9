/*
 * Rx success callback for the referrer fetch: a non-empty referrer is reported as success and
 * passed to UtmReferrerChannel with provider storage, while null or empty is reported as a
 * failure.
 */
package app.core

import com.qualevik.premium.log.utm_source.IUTMChannel

import rx.functions.Action1

internal object ReferrerSuccessAction : Action1<String?> {
    override fun call(referrer: String?) {
        onReferrerFetched(referrer)
    }

    private fun onReferrerFetched(referrer: String?) {
        if (!referrer.isNullOrEmpty()) {
            InstallReferrerHelper.reportSucceed()
            UtmReferrerChannel.getInstance().handleReferrer(referrer!!, IUTMChannel.UTMStorageTo.ST_PROVIDER)
        } else {
            InstallReferrerHelper.reportFail(Throwable("Fetch result is empty"))
        }
    }
}

/*
 * Rx error callback for the referrer fetch; every error goes to InstallReferrerHelper.reportFail.
 */
package app.core

import rx.functions.Action1

internal object ReferrerErrorAction : Action1<Throwable> {

    override fun call(e: Throwable) {
        onFetchError(e)
    }

    private fun onFetchError(e: Throwable) {
        InstallReferrerHelper.reportFail(e)
    }
}

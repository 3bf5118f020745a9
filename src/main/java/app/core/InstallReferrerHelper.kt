/*
 * Handles the first app launch for referrer tracking: it broadcasts a first-start intent carrying
 * the package name, and separately reads a referrer string from a content provider and hands it to
 * ReferrerSuccessAction or ReferrerErrorAction. Both public entry points act only when
 * AppLaunchState reports a first launch. The fetch queries the provider and deletes the entry when
 * a referrer was found, all on a new background thread, then delivers the result on the main
 * thread. Start, success and failure are each reported as InstallReferrer events.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.alvatix.premium.log.ReportPropertyBuilder

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal object InstallReferrerHelper {

    fun handleAppLaunch(context: Context) {
        if (AppLaunchState.isFirstLaunch()) {
            sendFirstStartBroadcast(context)
        } else {
            Log.d("UTM_SOURCE", "app launch, but not first time")
        }
    }

    private fun sendFirstStartBroadcast(context: Context) {
        val intent = Intent("com.alvatix.premium.APP_FIRST_START")
        intent.putExtra("package_name", context.packageName)
        context.sendBroadcast(intent)
        Log.d("UTM_SOURCE", "sendBradcast " + IntentHelper2.describe(intent))
    }

    private fun queryReferrer(context: Context): String? {
        val uri = Uri.parse("content://com.alvatix.premium.provider.AlvatixExportedProvider/guide")
        val cursor = context.contentResolver.query(
                uri, null, null, arrayOf(context.packageName), null)
        var value: String? = null
        // A null cursor gives a null result; when several rows match, the last one wins, and no
        // match also gives null.
        cursor?.let {
            // column 1 holds the key, column 2 its value
            while (it.moveToNext()) {
                if ("referrer" == it.getString(1)) {
                    value = it.getString(2)
                }
            }
            it.close()
        }
        return value
    }

    private fun deleteReferrer(context: Context) {
        val uri = Uri.parse("content://com.alvatix.premium.provider.AlvatixExportedProvider/guide")
        context.contentResolver.delete(uri, null,
                arrayOf(context.packageName))
    }

    fun fetchInstallReferrer(context: Context) {
        if (AppLaunchState.isFirstLaunch()) {
            InstallReferrerHelper.reportStart()
            Observable.fromCallable {
                val referrer = queryReferrer(context)
                // The provider entry is deleted only after a non-null read, so an empty query
                // leaves it in place.
                if (referrer != null) {
                    deleteReferrer(context)
                }
                referrer
            }.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReferrerSuccessAction, ReferrerErrorAction)
        }
    }

    private fun reportStart() {
        ReportPropertyBuilder().setEventName("InstallReferrer")
                .setAction("provider.start")
                .reportEvent()
    }

    internal fun reportSucceed() {
        ReportPropertyBuilder().setEventName("InstallReferrer")
                .setAction("provider.succeed")
                .reportEvent()
    }

    internal fun reportFail(throwable: Throwable) {
        ReportPropertyBuilder().setEventName("InstallReferrer")
                .setAction("provider.fail")
                .setProperty("error",throwable.toString())
                .reportEvent()
    }
}

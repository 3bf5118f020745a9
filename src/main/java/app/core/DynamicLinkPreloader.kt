/*
 * Builds a Firebase short dynamic link for the app link uri a subclass supplies, and hands it out
 * as an RxJava stream. fetchDynamicLink first checks a cache shared by all instances and, on a
 * miss, asks Firebase, with the open configure hooks letting subclasses adjust the Android, social
 * meta tag and analytics parameters. The outcome is kept in dynamicLink or fetchException and
 * pushed through fetchSubject. getAsyncResult can then answer at once from the stored fields, or
 * return the subject, optionally behind a progress dialog. A PublishSubject does not replay
 * earlier events, which is why the stored fields are checked first.
 */
package app.core

import android.app.ProgressDialog
import android.net.Uri
import android.util.LruCache
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import rx.Observable
import rx.subjects.PublishSubject

abstract class DynamicLinkPreloader(protected val activity: FragmentActivity) {

    /**
     * Holds up to 50 entries across all instances, evicting the least recently used one.
     */
    companion object {
        // Recently fetched short links, keyed by app link uri
        private val linkCache = LruCache<String, String>(50)
    }

    /**
     * Set on a cache hit or a successful network fetch.
     */
    private var dynamicLink: String? = null
    /**
     * Kept so later getAsyncResult calls get the same error instead of waiting on a subject that
     * has already terminated.
     */
    private var fetchException: Exception? = null
    /**
     * Serialized because the Task callback, dialog cancel and completeFetch may all signal it.
     */
    private val fetchSubject = PublishSubject.create<String>().toSerialized()

    fun fetchDynamicLink() {
        with(getAppLinkUri()) {
            toString().let {
                linkCache.get(it)?.also {
                    // Reuse recent result
                    if (!it.isBlank()) {
                        ProductionEnv.debugLog("DynamicLinkPreloader", "Fetch dynamic link from cache: $it")
                        // Only the field is set and nothing goes through fetchSubject, so
                        // getAsyncResult answers with Observable.just.
                        dynamicLink = it
                        return
                    }
                }
            }

            // The listener is activity-scoped, so the Tasks API removes it when the activity
            // stops.
            FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(this)
                    .setDomainUriPrefix("https://dl.shareapp.example")
                    .setAndroidParameters(createAndroidParams())
                    .setSocialMetaTagParameters(createSocialMetaParams())
                    .setGoogleAnalyticsParameters(createAnalyticsParams())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(activity, OnCompleteListener<ShortDynamicLink> { task ->
                        if (!task.isSuccessful) {
                            // Gives both the stored field and subscribers a non-null cause even
                            // when the task reports none.
                            fetchException = task.exception ?: IllegalStateException("Unknown error")
                            fetchSubject.onError(fetchException)
                            return@OnCompleteListener
                        }

                        dynamicLink = task.result?.shortLink?.toString()
                        dynamicLink.also { dynamicLink ->
                            if (dynamicLink.isNullOrBlank()) {
                                fetchException = RuntimeException("Dynamic link is NULL")
                                fetchSubject.onError(fetchException)
                                return@OnCompleteListener
                            }

                            ProductionEnv.debugLog("DynamicLinkPreloader", "Fetch dynamic link from network: $dynamicLink")
                            // Stored under the same uri string used for lookup, so a later fetch
                            // for this app link skips the network.
                            linkCache.put(this.toString(), dynamicLink)
                            fetchSubject.onNext(dynamicLink)
                            fetchSubject.onCompleted()
                        }
                    })
        }
    }

    private fun createAndroidParams(): DynamicLink.AndroidParameters {
        return DynamicLink.AndroidParameters.Builder()
                .apply { configureAndroidParams(this) }
                .build()
    }

    protected open fun configureAndroidParams(builder: DynamicLink.AndroidParameters.Builder) {
        builder.setMinimumVersion(1110000)
    }

    private fun createSocialMetaParams(): DynamicLink.SocialMetaTagParameters {
        return DynamicLink.SocialMetaTagParameters.Builder()
                .apply { configureSocialMetaParams(this) }
                .build()
    }

    private fun createAnalyticsParams(): DynamicLink.GoogleAnalyticsParameters {
        return DynamicLink.GoogleAnalyticsParameters.Builder()
                .apply { configureAnalyticsParams(this) }
                .build()
    }

    protected open fun configureSocialMetaParams(builder: DynamicLink.SocialMetaTagParameters.Builder) {
    }

    protected open fun configureAnalyticsParams(builder: DynamicLink.GoogleAnalyticsParameters.Builder) {
        builder.setSource("shareapp")
        builder.setCampaign("share")
        builder.setMedium("ShareContent")
    }

    abstract fun getAppLinkUri(): Uri

    /**
     * Get async result of dynamic link.
     */
    fun getAsyncResult(showProgress: Boolean = true): Observable<String> {
        // Fast paths: a stored link or error answers without a dialog or the subject.
        dynamicLink?.let {
            if (it.isNotEmpty()) {
                return Observable.just(it)
            }
        }

        fetchException?.let {
            return Observable.error(it)
        }

        var dialog: ProgressDialog?
        if (showProgress) {
            dialog = ProgressDialog(activity).apply {
                isIndeterminate = true
                setMessage(activity.getString(R.string.loading))
                setCancelable(true)
                // Cancelling ends the stream with no value for every current subscriber.
                setOnCancelListener { fetchSubject.onCompleted() }
                show()
            }
        } else {
            dialog = null
        }

        return fetchSubject.asObservable()
                .doOnNext(ProgressDismissOnNext(dialog))
                .doOnError(ProgressDismissOnError(dialog))
    }

    /**
     * Ends the stream without a value; a terminated subject ignores later events.
     */
    fun completeFetch() {
        fetchSubject.onCompleted()
    }
}

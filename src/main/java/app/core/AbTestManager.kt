/*
 * Fetches experiment ids from the remote experiment endpoint and caches them in the local config
 * store, so reads come from storage rather than the network. One shared instance is built lazily
 * by getInstance, and its constructor has an ExperimentComponent from the service locator fill
 * both injected fields before any method can use them. fetchExperiments runs the request on the io
 * scheduler and handles the reply on the main thread. It writes the ids only when the response
 * code is 0, and getTestIds reads back the same key.
 */
package app.core

import android.content.Context
import com.alvatix.util.ProductionEnv
import dagger.Lazy
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Singleton class for AB test.
 */
class AbTestManager private constructor(context: Context) {
    @Inject lateinit var experimentApi: DownloadManager
    @Inject lateinit var localConfig: Lazy<ConfigStore>

    init {
        val appComponent = ServiceLocator.getService<ExperimentComponent>(context.applicationContext)
        appComponent.inject(this)
    }

    /**
     * 请求接口，获取实验ID
     */
    fun fetchExperiments() {
        experimentApi.getExperiments().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { response ->
                    ProductionEnv.debugLog("Experiment", "fetch response: $response")
                    // A non-zero code leaves the ids from the last successful fetch in place, and
                    // a null id string is stored as "".
                    if (response.getCode() == 0) {
                        localConfig.get().putString2("KEY_EXPERIMENT_IDS",
                                response.getTestIds() ?: "")
                    }
                }, ThrowingErrorHandler)
    }

    /**
     * The experiment ids saved by the last successful fetch, or "" before any.
     */
    fun getTestIds(): String = localConfig.get().getString2("KEY_EXPERIMENT_IDS") ?: ""

    /**
     * Passes fetch errors to ProductionEnv.throwExceptForDebugging.
     */
    private object ThrowingErrorHandler : Action1<Throwable> {
        /**
         * Fetch errors are passed on to ProductionEnv.throwExceptForDebugging unchanged.
         */
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        fun logError(throwable: Throwable) {
            ProductionEnv.throwExceptForDebugging(throwable)
        }
    }

    interface ExperimentComponent {
        fun inject(abTestManager: AbTestManager)
    }

    companion object {
        @Volatile
        private var sInstance: AbTestManager? = null

        var experimentKey: String = ""

        fun getInstance(context: Context): AbTestManager {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside synchronized stops two threads that both saw null from building two
            // instances. The context only matters on the first call.
            return sInstance ?: synchronized(this) {
                sInstance ?: AbTestManager(context).also {
                    sInstance = it
                }
            }
        }
    }
}

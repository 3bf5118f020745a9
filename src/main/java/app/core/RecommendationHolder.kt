package app.core

import android.app.Activity
import javax.inject.Inject

/**
 * The recommended users that the follow popup of an activity can show; the user component injects
 * it, and the users themselves come from the recommended-follow cache.
 */
class RecommendationHolder private constructor(activity: Activity) {

    private val activityRef = java.lang.ref.WeakReference(activity)

    @Inject
    lateinit var userSource: ConfigStore

    @Inject
    lateinit var recommendationSource: RemoteConfigReader

    @Inject
    lateinit var config: RecommendationConfig

    init {
        ServiceLocator.getUserScopeInjector<UserComponent>(activity).inject(this)
    }

    fun hasRecommendations(): Boolean {
        val activity = activityRef.get() ?: return false
        return RecommendedFollowUserCache.getInstance(activity).hasStoredCacheSize()
    }

    companion object {
        private val holders = java.util.WeakHashMap<Activity, RecommendationHolder>()

        /** One holder per activity, made on first use. */
        @JvmStatic
        @Synchronized
        fun get(activity: Activity): RecommendationHolder =
            holders.getOrPut(activity) { RecommendationHolder(activity) }
    }
}

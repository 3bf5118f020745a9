/*
 * Caches recommended follow users in Room, one row per user, storing each user as JSON. Rows are
 * keyed by the login uid, or the device UDID for visitors, plus the user's id. Writes and reads
 * run as Observables on MainThreadHandler.dbScheduler, except containsUser, which queries
 * directly. After each insert or delete, the row count for the current key is saved to
 * localConfig, so hasStoredCacheSize answers from preferences without a query. Dependencies are
 * field-injected in init, and the DAO is resolved on first use.
 */
package app.core

import android.content.Context
import androidx.annotation.WorkerThread
import com.qualevik.premium.core.data.AppDatabase
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowPage
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal
import com.alvatix.util.ProductionEnv
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import rx.Observable

class RecommendedFollowUserCache private constructor(context: Context) {

    /**
     * The object that ServiceLocator returns for the context must implement this, because init
     * casts to it.
     */
    interface Injector {
        fun inject(cache: RecommendedFollowUserCache)
    }

    private val context: Context

    @Inject
    lateinit var localConfig: ConfigStore

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var userManager: UserManager

    /**
     * Deferred so that appDatabase, which is injected in init, is set before it is read.
     */
    private val daoLazy: Lazy<RecommendedFollowUserDao> = lazy { appDatabase.recommendedFollowUserDao() }

    companion object {
        private const val TAG = "RecommendedFollowUserCache"
        private const val KEY_RECOMMENDED_FOLLOW_CACHED_SIZE = "KEY_RECOMMENDED_FOLLOW_CACHED_SIZE"

        @Volatile
        private var instance: RecommendedFollowUserCache? = null

        /**
         * Double-checked locking on the volatile instance. Only the first caller's application
         * context is kept; contexts passed later are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): RecommendedFollowUserCache {
            val appContext = context.applicationContext
            return instance ?: synchronized(RecommendedFollowUserCache::class.java) {
                instance ?: RecommendedFollowUserCache(appContext).also { instance = it }
            }
        }
    }

    // Visitors without a login are keyed by the device UDID.
    private fun getLoginUid(): String {
        return userManager.loginUidOf() ?: DeviceIdProvider2.getUdid(context)
    }

    fun cachePage(page: RecommendedFollowPage): Observable<Unit> {
        return Observable
            .fromCallable {
                val data = page.data
                val entities = mutableListOf<RecommendedFollowUser>()
                for (user in data) {
                    entities.add(
                        RecommendedFollowUser(
                            getLoginUid(),
                            user.user.id,
                            JsonUtil.toJson(user),
                            System.currentTimeMillis(),
                        )
                    )
                }
                dao.insert(entities)

                ProductionEnv.debugLog(TAG, "put() <-- ${entities.size}")

                // Saves the total row count for this key, not just the number inserted. For
                // example, 5 cached rows plus 3 new ones stores 8.
                val count = dao.countUsers(getLoginUid())
                setStoredCacheSize(count)
            }
            .subscribeOn(MainThreadHandler.dbScheduler)
    }

    fun getCachedPage(): Observable<RecommendedFollowPage> {
        return Observable.fromCallable {
            val entities = dao.getUsers(getLoginUid())
            val data = mutableListOf<RecommendedFollowUserLocal>()
            for (entity in entities) {
                val user = JsonUtil.fromJson(entity.gsonString, RecommendedFollowUserLocal::class.java)
                data.add(user)
            }

            ProductionEnv.debugLog(TAG, "get() --> ${data.size}")

            // An empty cache yields RecommendedFollowPage.empty() instead of a page built from an
            // empty list.
            if (data.isEmpty()) RecommendedFollowPage.empty() else RecommendedFollowPage(data, -1)
        }.subscribeOn(MainThreadHandler.dbScheduler)
    }

    fun removeUser(uid: String): Observable<Unit> {
        return Observable
            .fromCallable {
                dao.deleteUser(getLoginUid(), uid)

                ProductionEnv.debugLog(TAG, "remove() --> $uid")

                val count = dao.countUsers(getLoginUid())
                setStoredCacheSize(count)
            }
            .subscribeOn(MainThreadHandler.dbScheduler)
    }

    /**
     * Queries the database on the calling thread, so callers must be off the main thread.
     */
    @WorkerThread
    fun containsUser(uid: String): Boolean {
        val entity = dao.getUser(getLoginUid(), uid)

        ProductionEnv.debugLog(TAG, "contains() --> ${entity != null}")

        return entity != null
    }

    fun hasCachedUsers(): Observable<Boolean> {
        return Observable.fromCallable {
            val count = dao.countUsers(getLoginUid())

            ProductionEnv.debugLog(TAG, "getCacheSizeFromDb() --> $count")

            count != 0
        }.subscribeOn(MainThreadHandler.dbScheduler)
    }

    /**
     * Reads the count saved by the last cachePage or removeUser from preferences, without querying
     * the database.
     */
    fun hasStoredCacheSize(): Boolean {
        return getStoredCacheSize() != 0
    }

    private fun getStoredCacheSize(): Int {
        return localConfig.getInt2(KEY_RECOMMENDED_FOLLOW_CACHED_SIZE)
    }

    private fun setStoredCacheSize(size: Int) {
        localConfig.putInt2(KEY_RECOMMENDED_FOLLOW_CACHED_SIZE, size)

        ProductionEnv.debugLog(TAG, "setCachedSizeToSp --> $size")
    }

    private val dao: RecommendedFollowUserDao
        get() = daoLazy.value

    /**
     * Runs after daoLazy is created but before any DAO access. The as cast throws
     * ClassCastException if the service is not an Injector.
     */
    init {
        this.context = context
        (ServiceLocator.getService(context) as Injector).inject(this)
    }
}

/*
 * Declares the app's Room database: the fourteen entity tables it stores and one accessor per DAO,
 * which AppDatabase_Impl fills in with lazily built instances. Two plain methods, cacheDao and
 * localDao, expose the filtered-video and liked-video DAOs again under the CacheDao and LocalDao
 * types the video list uses.
 */
package com.qualevik.premium.core.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.core.EmojiDao
import app.core.FavoriteDao
import app.core.FilterVideo
import app.core.FilterVideoDao
import app.core.FollowGuideRecordDao
import app.core.FollowRecordDao
import app.core.FollowingUserPost
import app.core.LikedVideo
import app.core.LikedVideoDao
import app.core.PlaybackHistoryDao
import app.core.PlayedVideo
import app.core.PlayedVideoDao
import app.core.RecommendedFollowUser
import app.core.RecommendedFollowUserDao
import app.core.SearchHistory
import app.core.SearchHistoryDao
import app.core.AdEventDao
import app.core.CacheDao
import app.core.LocalDao
import app.core.SameCityDao
import app.core.DownloadDao
import app.core.DownloadRecord
import com.qualevik.premium.feature.samecity.entities.SameCity
import com.alvatix.premium.fcm.folder.RestrictedPush
import com.qualevik.premium.feature.advert.actionevent.AdEvent
import com.qualevik.premium.feature.emoji.db.EmojiRecord
import com.qualevik.premium.feature.follow.guide.entities.FollowGuideRecord
import com.qualevik.premium.feature.follow.record.entities.FollowRecord
import com.qualevik.premium.feature.history.entities.PlaybackHistory

/**
 * The app's Room database. Its implementation is AppDatabase_Impl, which Room finds by name.
 */
@Database(
    entities = [
        FilterVideo::class,
        PlayedVideo::class,
        PlaybackHistory::class,
        FollowRecord::class,
        FollowGuideRecord::class,
        FollowingUserPost::class,
        RecommendedFollowUser::class,
        SearchHistory::class,
        EmojiRecord::class,
        LikedVideo::class,
        RestrictedPush::class,
        AdEvent::class,
        SameCity::class,
        DownloadRecord::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The version is 1 and exportSchema is off, so no schema JSON is written. Changing any entity
 * means raising the version and adding a migration; otherwise the stored identity hash stops
 * matching and Room refuses to open the old file.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns one DAO object per database instance, built on first call by
     * AppDatabase_Impl. cacheDao and localDao compile only because FilterVideoDao is a CacheDao
     * and LikedVideoDao a LocalDao; they hand back those same objects, not new ones.
     */
    abstract fun filterVideoDao(): FilterVideoDao
    abstract fun playedVideoDao(): PlayedVideoDao
    abstract fun playbackHistoryDao(): PlaybackHistoryDao
    abstract fun followRecordDao(): FollowRecordDao
    abstract fun followGuideRecordDao(): FollowGuideRecordDao
    abstract fun recommendedFollowUserDao(): RecommendedFollowUserDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun emojiDao(): EmojiDao
    abstract fun likedVideoDao(): LikedVideoDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun adEventDao(): AdEventDao
    abstract fun sameCityDao(): SameCityDao
    abstract fun downloadDao(): DownloadDao

    /** The video list's cache: the filtered videos' table. */
    fun cacheDao(): CacheDao = filterVideoDao()

    /** The video list's local store: the liked videos' table. */
    fun localDao(): LocalDao = likedVideoDao()
}

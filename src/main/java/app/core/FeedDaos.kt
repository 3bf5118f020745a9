package app.core

/**
 * The video list's cache in the app database: the videos kept out of the feeds for a while
 * (FilterVideo), under the name DataSourceModule provides it by.
 */
typealias CacheDao = FilterVideoDao

/**
 * The video list's local store in the app database: the videos the user liked, with their info
 * (LikedVideo), under the name DataSourceModule provides it by.
 */
typealias LocalDao = LikedVideoDao

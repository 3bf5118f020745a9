package app.core

/**
 * The music service on the video host (DataSourceModule builds it; MusicDataSourceImpl reads it).
 */
interface MusicApi

package app.core

/**
 * The task service on the video host (DataSourceModule builds it for the media source).
 */
interface TaskApi

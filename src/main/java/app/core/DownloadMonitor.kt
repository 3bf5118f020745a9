package app.core

/**
 * Watches the running downloads; the app component injects it.
 */
class DownloadMonitor

package app.core

/**
 * The activity's download presenter that ActivityModule provides (MediaDownloadPresenter).
 */
interface DownloadPresenter

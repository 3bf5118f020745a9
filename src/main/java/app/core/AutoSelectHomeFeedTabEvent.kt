package app.core

/**
 * @param tabUrl The tab url to select in home feed page.
 */
data class AutoSelectHomeFeedTabEvent(val tabUrl: String)

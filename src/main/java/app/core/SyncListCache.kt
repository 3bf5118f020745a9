package app.core

/**
 * The lists that a card hands on to the detail screen by key ("key.sync_list.detail"): kept in the
 * app's SyncListHelper, where the detail screen reads them.
 */
object SyncListCache {
    /** The app's list keeper; it registers itself when the app component makes it. */
    @JvmStatic
    var helper: SyncListHelper? = null

    @JvmStatic
    fun put(key: String, info: ListInfo) {
        helper?.putListInfoFromKey(key, info)
    }
}

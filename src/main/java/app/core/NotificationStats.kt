package app.core

import dagger.Lazy

/**
 * The ids of the push notifications posted since the start, in order; a handler records each id
 * before it posts the notification.
 */
object NotificationStats {
    private val posted = LinkedHashSet<Int>()

    /** The local config store, set lazily by the app component (LazyMembersInjector). */
    var configStore: Lazy<ConfigStore>? = null

    @JvmStatic
    @Synchronized
    fun record(notificationId: Int) {
        posted.add(notificationId)
    }

    /** Records a notification that is shown as soon as it arrives. */
    @JvmStatic
    fun recordReceived(notificationId: Int) = record(notificationId)

}

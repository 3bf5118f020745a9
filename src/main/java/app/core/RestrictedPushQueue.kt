package app.core

/**
 * Holds pushes that arrive while a restriction is in force; PushDispatcher queues a restricted
 * payload here instead of handling it.
 */
object RestrictedPushQueue {
    private val pending = ArrayList<PayloadData>()

    @Volatile
    private var active = false

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun enqueue(payloadData: PayloadData) {
        synchronized(pending) { pending.add(payloadData) }
    }
}

package app.core

/**
 * Tells the listener whether a trigger came within the interval of the previous one
 */
class ThrottleTimer(private val intervalMillis: Long, private val listener: Listener) {
    private var lastTime : Long = 0

    fun trigger() {
        // The first trigger is always allowed because lastTime starts at 0.
        if (lastTime == 0L || System.currentTimeMillis() - lastTime >= intervalMillis) {
            listener.onAllowed()
        } else {
            listener.onThrottled()
        }
        // Updated on throttled triggers too, so triggers every 500 ms against a 1000 ms interval
        // stay throttled.
        lastTime = System.currentTimeMillis()
    }

    interface Listener {
        fun onAllowed()
        fun onThrottled()
    }
}

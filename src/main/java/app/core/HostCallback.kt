package app.core

/**
 * An activity that hosts the user-info steps: a step tells it that it changed and that it is done.
 */
interface HostCallback {
    fun notifyHostActivity()

    fun notifyHostActivityDone()
}

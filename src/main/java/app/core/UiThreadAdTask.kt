/*
 * Runs a task's run on the main thread instead of the thread calling await.
 */
package app.core

import androidx.annotation.UiThread

abstract class UiThreadAdTask<T> : FutureAdTask<T>() {
    @UiThread
    abstract override fun run()

    override fun execute() {
        MainThreadHandler.handler.post(object : Runnable {
            override fun run() {
                this@UiThreadAdTask.run()
            }
        })
    }
}

/*
 * Keeps one TopicListSource for the whole process inside a lazily created singleton built from the
 * application context.
 */
package app.core

import android.content.Context

class ListSourceHolder private constructor(context: Context) {
    private val context: Context
    val listSource: ListSource

    init {
        this.context = context
        listSource = TopicListSource(context)
    }

    companion object {
        @Volatile
        private var instance: ListSourceHolder? = null

        @JvmStatic
        fun getInstance(context: Context): ListSourceHolder {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two racing threads from each building
            // one.
            return instance ?: synchronized(this) {
                    // Only applicationContext is passed on, so the singleton never holds a
                    // caller's Activity; the context given to any later call is ignored.
                    instance ?: ListSourceHolder(context.applicationContext).also { instance = it }
                }
        }
    }
}

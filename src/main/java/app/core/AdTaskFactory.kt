package app.core

import android.content.Context

/**
 * Makes the task that loads one request's ad of type T from one ad source.
 */
interface AdTaskFactory<T> {
    fun createTask(context: Context, request: AdFetchRequest): AdTask<T>
}

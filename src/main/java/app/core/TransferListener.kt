/*
 * Abstract progress callback; ProgressRequestBody passes cumulative bytes written and body length.
 */
package app.core

abstract class TransferListener<T> {

    abstract fun onProgress(bytesWritten: Long, totalBytes: Long)
}

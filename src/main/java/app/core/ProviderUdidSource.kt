/*
 * Reads a UDID from another app's content provider. The query runs on a one-thread executor, so a
 * slow or unresponsive provider cannot block the caller longer than timeoutMs. store does nothing,
 * so this source is read-only.
 */
package app.core

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.tordevio.premium.core.udid.impl.UDIDProvider
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ProviderUdidSource(
    private val context: Context,
    val timeoutMs: Long = 5000
) : UdidProvider {

    override fun store(udid: String) {
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun fetch(): String? {
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(ProviderQueryTask())
        val udid = try {
            // On timeout the task is cancelled and null is returned; an exception thrown by the
            // query surfaces instead as ExecutionException to UdidManager.
            future.get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            future.cancel(true)
            null
        } finally {
            // shutdownNow in finally interrupts any query still running and lets the executor's
            // thread end on every path.
            executor.shutdownNow()
        }
        return udid
    }

    inner class ProviderQueryTask : Callable<String?> {
        override fun call(): String? {
            return queryUdid()
        }

        @Throws(Exception::class)
        fun queryUdid(): String? {
            val UDID_AUTHORITY = UDIDProvider.getAuthority("com.alvatix.premium")
            val UDID_URI = "content://$UDID_AUTHORITY/udid"
            val cursor: Cursor? =
                context.contentResolver.query(Uri.parse(UDID_URI), null, null, null, null)
            cursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows are read as key/value pairs in columns 1 and 2, and the first row whose
                    // key is udid wins; use closes the cursor even on that early return.
                    val key = cursor.getString(1)
                    if ("udid" == key) {
                        return cursor.getString(2)
                    }
                }
            }
            return null
        }
    }

    companion object
}

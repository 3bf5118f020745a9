/*
 * Keeps the UDID in a hidden file under external storage: store writes it on a new background
 * thread after creating parent directories, and fetch reads it synchronously.
 */
package app.core

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException

class FileUdidStorage(private val context: Context) : UdidProvider {
    override fun store(udid: String) {
        object : Thread() {
            override fun run() {
                try {
                    FileTextStore.writeText(fileWithParentDirs, udid)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    @Throws(IOException::class)
    override fun fetch(): String? {
        // Throws IOException while the file does not exist yet; UdidManager catches that and moves
        // on to the next provider.
        return FileTextStore.readText(resolveFile())
    }

    private val fileWithParentDirs: File
        get() {
            val file = resolveFile()
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            return file
        }

    private fun resolveFile(): File {
        return File(
            Environment.getExternalStorageDirectory().absolutePath,
            "/.config/.udid"
        )
    }

    companion object
}

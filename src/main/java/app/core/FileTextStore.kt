/*
 * Reads and writes a whole file as UTF-8 text; IOException from the file system propagates to
 * callers.
 */
package app.core

import java.io.File
import java.io.IOException

object FileTextStore {
    @Throws(IOException::class)
    fun readText(file: File): String? {
        return file.readText()
    }

    @Throws(IOException::class)
    fun writeText(file: File, text: String) {
        file.writeText(text)
    }
}

/*
 * Resolves the app's media directories and creates them on demand. getUgcDir prefers the
 * app-specific external files directory. The music, material and filter directories sit under a
 * zapee folder in shared external storage, and each falls back to a private internal directory
 * when that folder is unavailable. All helpers are stateless and create directories as a side
 * effect of returning a path.
 */
package app.core

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File

class StoragePaths {

    companion object {
        fun getUgcDir(context: Context): String {
            // getExternalFilesDir returns null when external storage is unavailable; getDir then
            // gives the private internal directory, which Android names app_ugc.
            return context.getExternalFilesDir("ugc")?.path ?: context.getDir(
                "ugc",
                Context.MODE_PRIVATE
            ).absolutePath
        }

        fun getZapeeDir(context: Context): String? {
            // Returns null when external storage is not mounted or its state cannot be read; the
            // callers below treat null as the signal to use internal storage.
            try {
                if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                    return null
                }
            } catch (e: Exception) {
                return null
            }
            val sb = StringBuilder()
            sb.append(Environment.getExternalStorageDirectory().absolutePath)
            sb.append(File.separator)
            sb.append("zapee")
            sb.append(File.separator)
            // File drops the trailing separator, so the returned path ends in zapee.
            val dir = File(sb.toString())
            if (dir.isFile) {
                dir.deleteOnExit()
            }
            if (!dir.exists()) {
                // The path is returned whether or not mkdirs succeeded.
                dir.mkdirs()
            }
            return dir.path
        }

        fun getMusicDir(context: Context): String? {
            val zapeeDirPath = getZapeeDir(context)
            // isEmpty also covers the null that getZapeeDir returns.
            if (TextUtils.isEmpty(zapeeDirPath)) {
                return context.getDir("music", Context.MODE_PRIVATE).absolutePath
            }
            val musicDir = File(zapeeDirPath, "music")
            if (musicDir.isFile) {
                musicDir.deleteOnExit()
            }
            if (!musicDir.exists()) {
                musicDir.mkdirs()
            }
            return musicDir.path
        }

        @JvmStatic
        fun getMaterialDir(context: Context): String? {
            val zapeeDirPath = getZapeeDir(context)
            if(TextUtils.isEmpty(zapeeDirPath)) {
                return context.getDir("material", Context.MODE_PRIVATE).absolutePath
            }
            val dir = File(zapeeDirPath, "material")
            if (dir.isFile) {
                dir.deleteOnExit()
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.path
        }

        @JvmStatic
        fun getMusicFilePath(context: Context, name: String?): String? {
            // A null name gives null; otherwise a name such as a.mp3 gives the music directory
            // followed by /a.mp3, and that directory is created if needed.
            return name?.let { getMusicDir(context) + "/" + name }
        }

        fun getFilterDir(context: Context): String? {
            val zapeeDirPath = getZapeeDir(context)
            if (TextUtils.isEmpty(zapeeDirPath)) {
                return context.getDir("filter", Context.MODE_PRIVATE).absolutePath
            }
            val filterDir = File(zapeeDirPath, "filter")
            if (filterDir.isFile) {
                filterDir.deleteOnExit()
            }
            if (!filterDir.exists()) {
                filterDir.mkdirs()
            }
            return filterDir.path
        }
    }
}

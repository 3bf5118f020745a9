package app.core

import android.content.ContentResolver
import android.net.Uri
import com.brarofen.base.config.GlobalConfig
import java.io.File
import java.io.FileOutputStream

/**
 * The file behind a uri: a file uri is its path; a content uri is copied into the app's cache.
 */
object UriUtils2 {
  @JvmStatic
  fun getFile(uri: Uri): File? {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
      return uri.path?.let { File(it) }
    }
    val context = GlobalConfig.getAppContext() ?: return null
    val file = File(context.cacheDir, "uri_${System.currentTimeMillis()}_${uri.lastPathSegment?.substringAfterLast('/') ?: "file"}")
    val input = context.contentResolver.openInputStream(uri) ?: return null
    input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
    return file
  }
}

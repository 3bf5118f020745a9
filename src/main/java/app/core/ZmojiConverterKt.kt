/*
 * Converts a fetched Zmoji page into an EmojiPage of EmojiRecords. Each record pairs its remote
 * URL with a local file path derived from that URL. Null page and version fields fall back to
 * false or 0.
 */
package app.core

import android.content.Context
import android.os.Environment
import android.webkit.URLUtil
import com.landatec.em.api.proto.Zmoji
import com.landatec.em.api.proto.ZmojiPage
import com.qualevik.premium.feature.emoji.db.EmojiRecord
import com.brarofen.base.config.GlobalConfig
import java.io.File

/**
 * A null or empty zmoji list yields null rather than an empty page.
 */
fun ZmojiPage.toEmojiPageList(): EmojiPage? {
  if (this.zmojiList.isNullOrEmpty()) {
    return null
  } else {
    val records = ArrayList<EmojiRecord>()
    this.zmojiList.forEach {
      records.add(it.toEmojiRecord())
    }
    val needUpdate = this.need_update ?: false
    val newVersion = this.new_version ?: 0
    return EmojiPage(needUpdate, newVersion, records)
  }
}

fun Zmoji.toEmojiRecord(): EmojiRecord {
  val version = this.version ?: 0
  val code = this.code
  val emojiCode = this.emojiCode
  val remoteUrl = this.url
  val localFileUrl = remoteUrl.generateLocalUrl()
  // Records built here always get type 1; fields left out use EmojiRecord's defaults.
  return EmojiRecord(
      version = version,
      type = 1,
      key = code,
      localFileUrl = localFileUrl,
      remoteUrl = remoteUrl,
      emojiCode = emojiCode)
}

/**
 * Only builds a path and creates no file, though getDir creates the private directory if needed.
 * For example, .../a/smile.png maps to <private Pictures dir>/smile.png, so two URLs with the same
 * file name share one path.
 */
fun String.generateLocalUrl(): String {
  val context = GlobalConfig.getAppContext()
  val emojiDir = context.getDir(Environment.DIRECTORY_PICTURES, Context.MODE_PRIVATE)
  val fileName = URLUtil.guessFileName(this, null, null)
  return emojiDir.absolutePath + File.separator + fileName
}

/*
 * Holds the mutable preload progress of one video: parse and buffer flags, chosen quality and URL,
 * byte counts, size and duration. equals, hashCode and toString cover all eight fields, so it
 * compares by value like a data class.
 */
package app.core

class PreloadState @JvmOverloads constructor(var isUrlParsed: Boolean = false,
                   var isTargetBufferCached: Boolean = false,
                   var quality: String? = null,
                   var downloadUrl: String? = null,
                   var cachedBufferBytes: Long = 0L,
                   var targetBufferBytes: Long = 0L,
                   var videoSize: Long = 0L,
                   var durationInSecond: Long = 0L) {

  companion object {
    /**
     * One shared instance exposed as a static field. Its properties are var, so changing it
     * changes it for every holder of DEFAULT.
     */
    @JvmField
    val DEFAULT = PreloadState()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    return when (other) {
      !is PreloadState -> false

      else -> isUrlParsed == other.isUrlParsed
          && isTargetBufferCached == other.isTargetBufferCached
          && quality == other.quality
          && downloadUrl == other.downloadUrl
          && cachedBufferBytes == other.cachedBufferBytes
          && targetBufferBytes == other.targetBufferBytes
          && videoSize == other.videoSize
          && durationInSecond == other.durationInSecond
    }
  }

  /**
   * Hashes the same fields equals compares, with the usual 31 multiplier, so equal states hash
   * equally. A state changed after being put in a hash set will no longer be found there.
   */
  override fun hashCode(): Int {
    var result = if (isUrlParsed) 1 else 0
    result = 31 * result + (if (isTargetBufferCached) 1 else 0)
    result = 31 * result + (quality?.hashCode() ?: 0)
    result = 31 * result + (downloadUrl?.hashCode() ?: 0)
    result = 31 * result + cachedBufferBytes.hashCode()
    result = 31 * result + targetBufferBytes.hashCode()
    result = 31 * result + videoSize.hashCode()
    result = 31 * result + durationInSecond.hashCode()
    return result
  }

  override fun toString(): String {
    return ("PreloadState(isUrlParsed=" + isUrlParsed
        + ", isTargetBufferCached=" + isTargetBufferCached
        + ", quality=" + quality
        + ", downloadUrl=" + downloadUrl
        + ", cachedBufferBytes=" + cachedBufferBytes
        + ", targetBufferBytes=" + targetBufferBytes
        + ", videoSize=" + videoSize
        + ", durationInSecond=" + durationInSecond
        + ")")
  }
}

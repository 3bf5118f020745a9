package app.core

import com.google.gson.annotations.SerializedName

/**
 * The emoji feature's remote config; off unless the config turns it on.
 */
class EmojiRemoteConfig {
  @SerializedName("is_enabled")
  private val enabled: Boolean = false

  fun isEnabled(): Boolean = enabled
}

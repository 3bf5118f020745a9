/*
 * Derives a device ID by MD5-hashing the secure Android ID, or the MD5 of a random UUID when that
 * fails or yields nothing; store does nothing, so the value is never persisted here.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

class AndroidIdUdidProvider(private val context: Context) : UdidProvider {
    override fun store(udid: String) {
    }

    @SuppressLint("HardwareIds")
    override fun fetch(): String? {
        var uuid: String? = null
        try {
            uuid = Md5Hasher.md5(
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also covers a null Android ID, for which md5 returns null; the random value changes on
        // each call, so it stays stable only once other providers store it.
        if (uuid.isNullOrEmpty()) {
            try {
                uuid = Md5Hasher.md5(UUID.randomUUID().toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return uuid
    }

    companion object {
        private val fallbackUuid = UUID(-1301668207276963122, -6645017420763422227)
    }
}

/*
 * Decides whether the device has an HEVC decoder and caches the answer in local config across
 * runs. On construction it reads the cached flag and the MIME regex. If H.265 is enabled and the
 * cache is not yet true, it probes the codec list on a background scheduler and stores the result
 * on the main thread. isH265Supported combines the switch with the cached or probed flag, so it
 * returns false until a probe has succeeded at least once.
 */
package app.core

import android.media.MediaCodecList
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.alvatix.util.ProductionEnv
import java.util.concurrent.Callable
import java.util.regex.Pattern
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 负责根据系统编解码器能力检测并缓存 H.265 支持情况，不含业务逻辑。
 */
class H265Detector(
    private val remoteConfig: RemoteConfigReader,
    private var enableH265: Boolean,
    private val localConfig: ConfigStore
) : H265Support {

    /** 缓存上次构造时以读取或检测得到的结果 */
    private var h265Supported: Boolean =
        localConfig.getBoolean2("KEY_IS_H265_SUPPORTED", false)

    /** 从远程配置加载的 MIME 正则 */
    private var h265MimeRegex: String? =
        remoteConfig.getStringOrDefault("KEY_H265_MIME_TYPE_REGEX", "")

    init {
        // A stored true skips probing from then on; a stored false is probed again on each
        // construction.
        if (enableH265 && !h265Supported) {
            detectH265Support()
        }
    }

    // -------------------------------------------------------------------------
    // 1) 底层探测
    // -------------------------------------------------------------------------
    private fun detectH265Support() {
        // The probe is asynchronous, so calls made right after construction still see the cached
        // value.
        Observable.fromCallable(Callable {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                hasHevcCodecLegacy()
            } else {
                hasHevcCodecModern()
            }
        })
            .subscribeOn(MainThreadHandler.backgroundScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setH265Supported(it) },
                ErrorHandler
            )
    }

    @Suppress("DEPRECATION")
    private fun hasHevcCodecLegacy(): Boolean {
        val count = MediaCodecList.getCodecCount()
        for (i in 0 until count) {
            val info = MediaCodecList.getCodecInfoAt(i)
            if (info.isEncoder) continue
            for (mime in info.supportedTypes) {
                if (matchesHevcMime(mime)) return true
            }
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun hasHevcCodecModern(): Boolean {
        val infos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        for (info in infos) {
            if (info.isEncoder) continue
            for (mime in info.supportedTypes) {
                if (matchesHevcMime(mime)) return true
            }
        }
        return false
    }

    /**
     * 判断 [mime] 是否满足配置的 [h265MimeRegex]；未配置时退化为与 "video/hevc" 比较。
     */
    private fun matchesHevcMime(mime: String): Boolean {
        // Example: with an empty regex, only the exact string video/hevc matches; with a
        // configured regex, the whole MIME string must match it, and a malformed pattern counts as
        // no match.
        return if (TextUtils.isEmpty(h265MimeRegex)) {
            "video/hevc" == mime
        } else try {
            Pattern.matches(h265MimeRegex, mime)
        } catch (e: Exception) {
            ProductionEnv.throwExceptForDebugging(e)
            false
        }
    }

    private fun setH265Supported(supported: Boolean) {
        h265Supported = supported
        // Writing the result back lets later constructions skip the probe once a true result has
        // been stored.
        localConfig.putBoolean2("KEY_IS_H265_SUPPORTED", supported)
    }

    // -------------------------------------------------------------------------
    // 2) 对外只读接口
    // -------------------------------------------------------------------------
    override fun isH265Supported(): Boolean =
        enableH265 && h265Supported
}

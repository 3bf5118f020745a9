package app.core

import com.liulishuo.okdownload.OkDownload

/**
 * The stored guide settings; the app component injects it.
 */
class GuideConfig {
    /** The downloader of the guide's resources; GuideConfigInjector sets it. */
    @JvmField
    var downloader: OkDownload? = null
}

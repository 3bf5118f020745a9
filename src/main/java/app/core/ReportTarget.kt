package app.core

import javax.inject.Inject

/**
 * A report entry of the detail page; the activity component gives it the detail loader
 * (ReportTargetInjector.setReportConfig).
 */
class ReportTarget {
    @Inject
    lateinit var videoDetailLoader: VideoDetailLoader2
}

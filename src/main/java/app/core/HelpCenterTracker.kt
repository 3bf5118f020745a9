/*
 * Process-wide singleton that reports help-center events through an injected EventReporter2. URL
 * views carry an optional source, and yes/no feedback sends a Click event with the article id. The
 * constructor fills mTracker by injection, so the tracker can report right after getInstance
 * returns.
 */
package app.core

import android.content.Context
import com.alvatix.premium.log.ReportPropertyBuilder
import javax.inject.Inject

/**
 * For tracking event when user expose Zendesk HelpCenter page.
 */
class HelpCenterTracker  private constructor(context: Context) {

  @Inject
  lateinit var mTracker: EventReporter2

  init {
    (ServiceLocator.getService(context) as FeedbackInjector).inject(this)
  }

  fun reportUrl(url: String, from: String? = null) {
    mTracker.report(url, ReportPropertyBuilder.create().setProperty("from", from))
  }

  fun trackHelpYes(articleId: Long) {
    reportWidgetEvent("help.center.yes", articleId)
  }

  fun trackHelpNo(articleId: Long) {
    reportWidgetEvent("help.center.no", articleId)
  }

  private fun reportWidgetEvent(action: String, articleId: Long) {
    mTracker.reportWithoutClone(ReportPropertyBuilder().apply {
      setEventName("Click")
      setAction(action)
      setProperty("help_article_id", articleId)
    })
  }

  companion object HelpCenterTrackerCompanion {
    @Volatile
    private var instance: HelpCenterTracker? = null

    fun getInstance(context: Context): HelpCenterTracker {
      // Double-checked locking: the volatile field lets the unlocked read see a fully built
      // instance, and only the first caller's context is used.
      return instance ?: synchronized(this) {
        instance ?: HelpCenterTracker(context).also { instance = it }
      }
    }
  }
}

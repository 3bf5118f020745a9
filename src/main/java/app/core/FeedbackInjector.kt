/*
 * Lists the injection targets of the feedback feature: the base activity, the help-center tracker
 * and five fragments. Each overload serves one target type, so a new screen needs its own overload
 * here before it can be injected.
 */
package app.core

import com.qualevik.feedback.activity.BaseFeedbackActivity
import com.qualevik.feedback.fragment.ArticleFragment
import com.qualevik.feedback.fragment.ConfigListFragment
import com.qualevik.feedback.fragment.FeedbackHomeFragment
import com.qualevik.feedback.fragment.HelpCenterFragment
import com.qualevik.feedback.fragment.SearchArticleFragment

interface FeedbackInjector {

    fun inject(activity: BaseFeedbackActivity)

    fun inject(tracker: HelpCenterTracker)

    fun inject(fragment: FeedbackHomeFragment)
    fun inject(fragment: HelpCenterFragment)
    fun inject(fragment: SearchArticleFragment)
    fun inject(fragment: ArticleFragment)
    fun inject(fragment: ConfigListFragment)

}

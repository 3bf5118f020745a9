/*
 * Shows the feedback pages one at a time in the activity's content view. Every page goes through
 * show, which sets the arguments, replaces the current page and optionally pushes the change onto
 * the back stack. The home page is the root and is never stacked; the other pages are stacked, so
 * Back returns to the page before them. Form pages are created by class name through the fragment
 * factory.
 */
package com.qualevik.premium.feature.feedback.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.FeedbackNavigator
import com.google.gson.Gson
import com.qualevik.feedback.activity.BaseFeedbackActivity
import com.qualevik.feedback.fragment.ArticleFragment
import com.qualevik.feedback.fragment.FeedbackFragment
import com.qualevik.feedback.fragment.FeedbackHomeFragment
import com.qualevik.feedback.fragment.HelpCenterFragment
import com.qualevik.feedback.fragment.SearchArticleFragment
import com.qualevik.feedback.model.Article
import com.qualevik.feedback.model.FeedbackConfigItem

/**
 * The feedback and help center screen (AppNavigator.openFeedback): it starts on the feedback home
 * page and navigates between the pages; the bundle under "BUNDLE_EXTRA" goes along to the feedback
 * form, whose report it fills.
 */
class FeedbackActivity : BaseFeedbackActivity(), FeedbackNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the shown page
        // and its back stack, and adding home again would replace it.
        if (savedInstanceState == null) {
            showHomePage()
        }
    }

    private fun show(page: Fragment, args: Bundle?, addToStack: Boolean) {
        page.arguments = args
        // android.R.id.content is the activity's root content view, so no layout of its own is
        // needed.
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, page)
        if (addToStack) {
            transaction.addToBackStack(null)
        }
        // commit is asynchronous, and it throws IllegalStateException if called after the
        // activity's state is saved.
        transaction.commit()
    }

    override fun showHomePage() {
        // Kept off the back stack, so Back from home leaves the activity.
        show(FeedbackHomeFragment(), null, false)
    }

    override fun showHelpCenterPage() {
        show(HelpCenterFragment(), null, true)
    }

    override fun showSearchPage() {
        show(SearchArticleFragment(), null, true)
    }

    override fun showArticleById(articleId: Long, title: String) {
        show(ArticleFragment(), Bundle().apply {
            putLong(ArticleFragment.ARG_ID, articleId)
            putString(ArticleFragment.ARG_TITLE, title)
        }, true)
    }

    override fun showArticle(article: Article, title: String) {
        // Unlike showArticleById, also hands over the article's body.
        show(ArticleFragment(), Bundle().apply {
            putLong(ArticleFragment.ARG_ID, article.id)
            putString(ArticleFragment.ARG_TITLE, title)
            putString(ArticleFragment.ARG_BODY, article.body)
        }, true)
    }

    override fun showConfigItem(configItem: FeedbackConfigItem, categoryId: Array<String>?) {
        // Copies the launching intent's bundle, so the intent's own extras stay unchanged; with no
        // such extra it starts empty. The config item travels as a Gson JSON string, and a null
        // categoryId is stored as null.
        show(FeedbackFragment(), Bundle(intent.getBundleExtra("BUNDLE_EXTRA") ?: Bundle()).apply {
            putString(FeedbackFragment.ARG_CONFIG_ITEM, Gson().toJson(configItem))
            putStringArray(FeedbackFragment.ARG_CATEGORY_ID, categoryId)
        }, true)
    }

    /** page is the class name of the page's fragment. */
    override fun showFormPage(page: String, args: Bundle?, addToStack: Boolean) {
        // FragmentFactory.instantiate throws Fragment.InstantiationException when the class name
        // cannot be loaded or instantiated.
        show(supportFragmentManager.fragmentFactory.instantiate(classLoader, page), args, addToStack)
    }
}

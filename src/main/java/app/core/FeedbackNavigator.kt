/*
 * Navigation contract for the feedback screens: home, help center, search, articles by id or by
 * object, a config item with optional category ids, and form pages.
 */
package app.core

import android.os.Bundle
import com.qualevik.feedback.model.Article
import com.qualevik.feedback.model.FeedbackConfigItem

interface FeedbackNavigator {

    fun showHomePage()

    fun showHelpCenterPage()

    fun showSearchPage()

    fun showArticleById(articleId: Long, title: String)

    fun showArticle(article: Article, title: String)

    fun showConfigItem(configItem: FeedbackConfigItem, categoryId: Array<String>?)

    /**
     * Callers that leave out the last two arguments pass no args and addToStack true.
     */
    fun showFormPage(page: String, args: Bundle? = null, addToStack: Boolean = true)
}

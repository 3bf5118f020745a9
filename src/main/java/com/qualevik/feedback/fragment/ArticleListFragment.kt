/*
 * A plain RecyclerView of article titles backed by a list the fragment owns. setArticles replaces
 * the contents and refreshes the adapter. A tap reports the article's URL path with listTag, then
 * asks the host activity to show the article when the host is a FeedbackNavigator.
 */
package com.qualevik.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FeedbackNavigator
import app.core.HelpCenterTracker
import com.qualevik.feedback.model.Article

/**
 * A list of help center articles; tapping one opens it through the hosting FeedbackNavigator.
 */
class ArticleListFragment : BaseFeedbackFragment() {

    /**
     * Read by the adapter by position and changed only through setArticles.
     */
    private val articles = ArrayList<Article>()
    /**
     * Created with the fragment, so setArticles works even before the view exists.
     */
    private val adapter = ArticleAdapter()
    /**
     * Stays null if setListTag is never called, and is then passed to reportUrl as null.
     */
    private var listTag: String? = null

    /**
     * Replaces the shown articles; null shows none.
     */
    fun setArticles(list: List<Article>?) {
        articles.clear()
        list?.let { articles.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Names this list in the reports of the articles opened from it.
     */
    fun setListTag(tag: String) {
        listTag = tag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@ArticleListFragment.adapter
        }
    }

    private fun openArticle(article: Article) {
        // The report is sent even when the host is not a FeedbackNavigator and nothing opens; a
        // missing title is passed on as "".
        HelpCenterTracker.getInstance(requireContext()).reportUrl("/faq/articles/${article.id}", listTag)
        (activity as? FeedbackNavigator)?.showArticle(article, article.title ?: "")
    }

    private inner class ArticleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The platform layout simple_list_item_1 is a single TextView, which the cast in
            // onBindViewHolder relies on.
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val article = articles[position]
            (holder.itemView as TextView).text = article.title
            // The listener is set again on each bind so it captures the article now at this
            // position.
            holder.itemView.setOnClickListener { openArticle(article) }
        }

        override fun getItemCount(): Int = articles.size
    }
}

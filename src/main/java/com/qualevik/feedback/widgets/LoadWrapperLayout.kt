/*
 * Wraps a content view in a FrameLayout together with an error view and a loading view, and
 * switches between them by visibility. Instances come only from create, which supplies a default
 * error layout and a themed ProgressBar when none are given. showLoading, showError and
 * showContent each leave exactly one of the three visible. Tapping the error view calls the retry
 * listener.
 */
package com.qualevik.feedback.widgets

import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import core.R
import app.core.RetryListener

/**
 * loading view的包装类
 */
class LoadWrapperLayout private constructor(
    private val contentView: View,
    private val retryListener: RetryListener?,
    private val errorView: View,
    private val loadingView: View
) : FrameLayout(contentView.context) {
    
    /**
     * Add order sets stacking: content at the bottom, error above it and loading on top. No
     * visibility is set here, so all three show until one of the show methods is called.
     */
    init {
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        
        val errorViewParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        errorViewParams.gravity = Gravity.CENTER
        addView(errorView, errorViewParams)
        
        val loadingViewParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        loadingViewParams.gravity = Gravity.CENTER
        addView(loadingView, loadingViewParams)
        
        // With a null retryListener the tap does nothing.
        errorView.setOnClickListener { retryListener?.onRetry() }
        
        setBackgroundResource(R.color.background_primary_color)
    }
    
    companion object {
        /**
         * Default arguments are evaluated only when omitted and use contentView's context.
         * Inflating with a null root drops the error layout's own root layout params in favour of
         * those set in init.
         */
        fun create(
            contentView: View,
            retryListener: RetryListener? = null,
            errorView: View = LayoutInflater.from(contentView.context).inflate(
                R.layout.feedback_no_network, null
            ),
            loadingView: View = ProgressBar(
                ContextThemeWrapper(contentView.context, R.style.progress_circle)
            )
        ): LoadWrapperLayout {
            return LoadWrapperLayout(contentView, retryListener, errorView, loadingView)
        }
    }
    
    fun showLoading() {
        contentView.visibility = GONE
        errorView.visibility = GONE
        loadingView.visibility = VISIBLE
    }
    
    fun showError() {
        contentView.visibility = GONE
        loadingView.visibility = GONE
        errorView.visibility = VISIBLE
    }

    
    fun showContent() {
        loadingView.visibility = GONE
        errorView.visibility = GONE
        contentView.visibility = VISIBLE
    }
}

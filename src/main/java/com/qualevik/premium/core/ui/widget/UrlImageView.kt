package com.qualevik.premium.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.core.ImageLoaders

/** An image view that shows the picture at a url. */
class UrlImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun setImageUrl(url: String) {
        ImageLoaders.with(this).load(url).into(this)
    }
}

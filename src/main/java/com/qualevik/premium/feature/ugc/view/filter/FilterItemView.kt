package com.qualevik.premium.feature.ugc.view.filter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.core.FilterItemCallback
import com.qualevik.premium.feature.ugc.data.NvAsset

/**
 * One filter of the filter list: shows the filter's name, and a tap selects it.
 */
class FilterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun bind(position: Int, nvAsset: NvAsset, callback: FilterItemCallback?) {
        text = nvAsset.name
        setOnClickListener { callback?.onItemSelected(position, nvAsset) }
    }
}

package com.qualevik.premium.feature.ugc.view.location

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qualevik.location.entity.Location
import com.vstatus.premium.R

/**
 * One row of the location list: the place's name, and under it its city and administrative area.
 */
class SelectLocationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val nameView = TextView(context)
    private val addressView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        nameView.setTextColor(resources.getColor(R.color.text_primary_color))
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        addressView.setTextColor(resources.getColor(R.color.text_secondary_color))
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        addView(nameView)
        addView(addressView)
    }

    /** Shows location as the row at position; a place without city or area hides that line. */
    fun bind(position: Int, location: Location) {
        nameView.text = location.name
        val address = listOf(location.city, location.admin).filter { !it.isNullOrEmpty() }.joinToString(", ")
        addressView.text = address
        addressView.visibility = if (address.isEmpty()) View.GONE else View.VISIBLE
    }
}

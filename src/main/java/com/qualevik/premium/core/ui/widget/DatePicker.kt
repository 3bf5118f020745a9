/*
 * Three side-by-side NumberPicker wheels pick a birth date, covering the last 120 years and
 * starting on January 1 eighteen years back. Any wheel change re-fits the day wheel's maximum to
 * the shown month and year, then calls the single listener set by setOnValueChangedListener.
 */
package com.qualevik.premium.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Year, month (1-12) and day wheels for a birthday; the day wheel follows the month's length.
 */
class DatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var listener: (() -> Unit)? = null

    val year: Int get() = yearPicker.value
    val month: Int get() = monthPicker.value
    val day: Int get() = dayPicker.value

    init {
        orientation = HORIZONTAL
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        yearPicker.minValue = thisYear - 120
        yearPicker.maxValue = thisYear
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        setDate(thisYear - 18, 1, 1)
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener { _, _, _ ->
                updateDays()
                listener?.invoke()
            }
        }
    }

    /** Shows the date of [birthday], in milliseconds. */
    fun setBirthday(birthday: Long) {
        val calendar = Calendar.getInstance().apply { timeInMillis = birthday }
        // Calendar.MONTH counts from 0, so adding 1 matches the 1-12 month wheel.
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH))
    }

    fun setOnValueChangedListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun setDate(year: Int, month: Int, day: Int) {
        yearPicker.value = year
        monthPicker.value = month
        // Runs after year and month are set and before the day, so the day wheel's range already
        // fits that month.
        updateDays()
        dayPicker.value = day
    }

    private fun updateDays() {
        // Converts the 1-based wheel month back to Calendar's 0-based one; for example, year 2024
        // and month 2 give a maximum of 29.
        val calendar = Calendar.getInstance().apply { set(year, month - 1, 1) }
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}

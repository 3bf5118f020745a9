package com.qualevik.premium.feature.me.utils

import android.content.Context
import com.vstatus.premium.R
import java.util.Calendar

/** The star sign of a birthday, for the profile's tags. */
object ConstellationUtil {
    /** The first day of each sign, by month (Capricorn runs from 22 December). */
    private val FIRST_DAYS = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    @JvmStatic
    fun getConstellation(context: Context, birthday: Long): String? {
        val calendar = Calendar.getInstance().apply { timeInMillis = birthday }
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Sign 0 is Aquarius, which begins in January.
        val sign = if (day >= FIRST_DAYS[month]) month else (month + 11) % 12
        return context.resources.getStringArray(R.array.constellations).getOrNull(sign)
    }
}

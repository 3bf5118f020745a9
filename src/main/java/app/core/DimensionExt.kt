package app.core

import android.content.Context

/**
 * dp converted to pixels for this context's screen.
 */
fun Context.dpToPx(dp: Int): Int = DimensionUtil.dpToPx(this, dp)

/*
 * Base for styles that subclasses apply to a TextPaint using context.
 */
package app.core

import android.content.Context
import android.text.TextPaint

abstract class TextStyle(mContext: Context) {
    protected val context: Context = mContext
    abstract fun applyStyle(ds: TextPaint)
}

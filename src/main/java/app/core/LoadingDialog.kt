/*
 * Builds the dialog's whole layout in code when it is constructed: a horizontal row with a spinner
 * and optional text.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small modal spinner, with [message] beside it when one is given.
 */
class LoadingDialog(context: Context, message: CharSequence?, cancelable: Boolean) : Dialog(context) {

    init {
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Converts 16dp to pixels; for example, 16 × density 2.0 gives 32 pixels on each side.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            if (!message.isNullOrEmpty()) {
                // Only the left side is padded, so the text sits 16dp after the spinner.
                addView(TextView(context).apply { text = message; setPadding(padding, 0, 0, 0) })
            }
        }
        setContentView(content)
        setCancelable(cancelable)
        // One flag governs both the back press and taps outside, so a dialog that can't be
        // cancelled stays until code dismisses it.
        setCanceledOnTouchOutside(cancelable)
    }
}

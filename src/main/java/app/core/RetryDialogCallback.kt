package app.core

import android.content.Context

/** What the retry dialog of CardListUtils shows and does on each button. */
interface RetryDialogCallback {
    val targetId: Int

    fun getMessage(context: Context): CharSequence

    fun onRetry()

    fun onCancel()
}

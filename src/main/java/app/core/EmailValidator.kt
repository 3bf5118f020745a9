package app.core

import android.util.Patterns

object EmailValidator {
    /** Whether text is an email address, e.g. "a@b.co"; surrounding spaces make it invalid. */
    @JvmStatic
    fun isValid(text: String?): Boolean =
        !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}

/*
 * Generic tagged event; @JvmOverloads lets Java callers omit the trailing arguments, which default
 * to 0, 0 and null.
 */
package app.core

data class CommonEvent @JvmOverloads constructor(
    val what: String,
    val arg1: Int = 0,
    val arg2: Int = 0,
    val obj: Any? = null
)

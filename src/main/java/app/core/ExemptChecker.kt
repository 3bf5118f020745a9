package app.core

/**
 * Decides whether a request's local tags exempt it from the URL rewrites. The player and the
 * preloader tag their video requests with a "pos" value.
 */
object ExemptChecker {
    private const val KEY_POS = "pos"

    fun isExempt(tag: HttpsExempt): Boolean = !tag[KEY_POS].isNullOrEmpty()
}

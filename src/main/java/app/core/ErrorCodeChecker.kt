/*
 * Returns true only for error codes -8, -6 and -2, false for all others.
 */
package app.core

object ErrorCodeChecker {
    fun isRetryableErrorCode(errorCode: Int): Boolean {
        return errorCode == -8 || errorCode == -6 || errorCode == -2
    }
}

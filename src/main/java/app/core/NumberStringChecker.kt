/*
 * Extension checks for whether a nullable string parses as an Int, Long or Float after trimming,
 * or is exactly true or false; null always gives false.
 */
package app.core

/**
 * Utils about number string
 */
object NumberStringChecker {
    fun String?.isInt() = this != null && try {
        this.trim().toInt()
        true
    } catch (e: NumberFormatException) {
        false
    }
    fun String?.isLong() = this != null && try {
        this.trim().toLong()
        true
    } catch (e: NumberFormatException) {
        false
    }

    fun String?.isFloat() = this != null && try {
        this.trim().toFloat()
        true
    } catch (e: NumberFormatException) {
        false
    }

    /**
     * Case-sensitive and not trimmed: "True" gives false.
     */
    fun String?.isBoolean() = this == "true" || this == "false"

}

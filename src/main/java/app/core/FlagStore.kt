/*
 * Read-only boolean flag lookup with a presence check, defaulting to false.
 */
package app.core

interface FlagStore {

    fun contains(key: String):Boolean

    fun getBoolean(key: String, defValue: Boolean = false): Boolean

    companion object
}

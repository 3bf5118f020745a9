/*
 * Read-only typed lookups by key; getObject may return null, getObjectOrDefault falls back to the
 * given default, and getString takes no default.
 */
package app.core

interface RemoteConfigReader {

    fun getInt(key: String, defValue: Int = 0): Int

    fun getLong(key: String, defValue: Long = 0): Long

    fun getDouble(key: String): Double

    fun getString(key: String): String

    fun getStringOrDefault(key: String, defValue: String): String

    fun <T> getObject(key: String, clazz: Class<T>): T?

    fun <T> getObjectOrDefault(key: String, clazz: Class<T>, default: T): T

    companion object
}

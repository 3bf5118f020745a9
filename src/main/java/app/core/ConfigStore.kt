/*
 * Declares typed get and put pairs over string keys, plus remove and contains, on top of
 * AppPreferences; getInt2 and putInt2 override members declared there, and every other getter
 * defaults to zero, null or false.
 */
package app.core

interface ConfigStore : AppPreferences {

    override fun getInt2(key: String, defValue: Int): Int

    override fun putInt2(key: String, value: Int)

    fun getLong2(key: String, defValue: Long = 0): Long

    fun putLong2(key: String, value: Long)

    fun getString2(key: String, defValue: String? = null): String?

    fun putString2(key: String, value: String)

    fun getBoolean2(key: String, value: Boolean = false): Boolean

    fun putBoolean2(key: String, value: Boolean)

    fun getStringSet2(key: String, defValue: Set<String>? = null): Set<String>?

    fun putStringSet2(key: String, value: Set<String>)

    fun remove2(key: String)

    fun contains2(key: String): Boolean

    companion object
}

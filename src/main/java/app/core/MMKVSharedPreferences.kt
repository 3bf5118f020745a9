/*
 * Exposes an MMKV store through the SharedPreferences interface and acts as its own Editor, so
 * every put or remove is written to MMKV at once and then reported to registered listeners. The
 * first construction for a name can copy an existing SharedPreferences file of that name into
 * MMKV, and a flag in a separate MMKV store makes that import happen once.
 * MMKVSharedPreferences.initialize must run before any instance is created, because the field
 * initializers and the init block open MMKV instances.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import java.util.WeakHashMap

class MMKVSharedPreferences(
    context: Context,
    name: String,
    loadOldSharedPreferences: Boolean,
    removeOldSharedPreferences: Boolean = false,
    multiProcess: Boolean = false
) : SharedPreferences, SharedPreferences.Editor {

    private val mmkv = MMKV.mmkvWithID(
        name,
        if (multiProcess) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE
    )

    /**
     * Listeners are held weakly as map keys, so a listener that nothing else references can be
     * collected and stop receiving changes; the map values are only the PRESENT marker.
     */
    private val listeners =
        WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Any>()

    init {
        val loadLog = MMKV.mmkvWithID("LOAD_SHARED_PREFERENCES_RECORD")
        // The import flag is keyed by name, so a later instance with the same name skips the
        // import even when loadOldSharedPreferences is true; when loadOldSharedPreferences is
        // false, nothing is imported or flagged.
        if (!loadLog.getBoolean(name, false) && loadOldSharedPreferences) {
            val oldSharedPreferences =
                context.getSharedPreferences(name, Context.MODE_PRIVATE)
            mmkv.importFromSharedPreferences(oldSharedPreferences)
            loadLog.putBoolean(name, true)
            if (removeOldSharedPreferences) {
                oldSharedPreferences.edit().clear().apply()
            }
        }
    }

    override fun contains(key: String?): Boolean {
        return mmkv.containsKey(key)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defValue)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return mmkv.getInt(key, defValue)
    }

    /**
     * Returning this means edits are not batched: each put has already reached MMKV, and commit or
     * apply only delegate to MMKV.
     */
    override fun edit(): SharedPreferences.Editor {
        return this;
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return mmkv.getLong(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return mmkv.getFloat(key, defValue)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return mmkv.getString(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return mmkv.getStringSet(key, defValues);
    }

    override fun clear(): SharedPreferences.Editor {
        // Unlike the put and remove methods, clear notifies no listeners.
        mmkv.clear()
        return this
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        // Null keys are ignored without error, and listeners are notified only after MMKV holds
        // the new value.
        if (key != null) {
            mmkv.putLong(key, value)
            notifyChanged(key)
        }
        return this
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        if (key != null) {
            mmkv.putInt(key, value)
            notifyChanged(key)
        }
        return this
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        if (key != null) {
            mmkv.remove(key)
            notifyChanged(key)
        }
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        if (key != null) {
            mmkv.putBoolean(key, value)
            notifyChanged(key)
        }
        return this
    }

    override fun putStringSet(
        key: String?,
        values: MutableSet<String>?
    ): SharedPreferences.Editor {
        if (key != null) {
            mmkv.putStringSet(key, values)
            notifyChanged(key)
        }
        return this
    }

    override fun commit(): Boolean {
        return mmkv.commit()
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        if (key != null) {
            mmkv.putFloat(key, value)
            notifyChanged(key)
        }
        return this
    }

    override fun apply() {
        mmkv.apply()
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        if (key != null) {
            mmkv.putString(key, value)
            notifyChanged(key)
        }
        return this
    }

    override fun getAll(): MutableMap<String, *> {
        // Maps each stored key to a new placeholder object, so the key set is accurate but the
        // values are not the stored ones; a null key list gives an empty map.
        return mmkv.allKeys()?.associateWithTo(mutableMapOf<String, Any>(), { Any() })
            ?: mutableMapOf<String, Any>()
    }

    private fun notifyChanged(key: String) {
        // Iterates over a copy of the keys, so a listener may register or unregister during its
        // callback without disturbing the loop.
        listeners.keys.toList().forEach {
            it.onSharedPreferenceChanged(
                this, key
            )
        }
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        if (listener != null) {
            listeners[listener] = PRESENT;
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    companion object {

        // Dummy value to associate with an Object in the listeners map
        private val PRESENT = Any()

        /**
         * Set up MMKV.
         */
        @JvmStatic
        fun initialize(context: Context) {
            MMKV.initialize(context.applicationContext)
        }
    }
}

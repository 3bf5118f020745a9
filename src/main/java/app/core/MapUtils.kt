package app.core

object MapUtils {

    /** Puts value under key only when there is a value; a null leaves the map as it was. */
    @JvmStatic
    fun <K, V> putNullable(map: MutableMap<K, V>, key: K, value: V?) {
        if (value != null) {
            map[key] = value
        }
    }
}

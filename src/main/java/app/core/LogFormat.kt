package app.core

/**
 * Short names of objects for debug logs: the class name and identity hash.
 */
object LogFormat {
    fun format(obj: Any?): String {
        return if (obj == null) "null" else "${obj.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(obj))}"
    }
}

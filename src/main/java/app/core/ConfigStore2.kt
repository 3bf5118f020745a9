package app.core

/**
 * Hands out the translator for a fetched page (comment pages, message board pages, the aggregate
 * loader's pages). A page type with no translator set is shown as fetched.
 */
class ConfigStore2 {
    interface Translator<T> {
        fun translate(page: T): T
    }

    private val translators = HashMap<Class<*>, Translator<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(page: T): Translator<T>? = synchronized(translators) { translators[page.javaClass] as Translator<T>? }
}

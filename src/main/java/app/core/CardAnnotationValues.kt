package app.core

import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation

/**
 * The annotation's value as T: a Long from its long (or int) value, an Int, a Boolean from its int
 * 1 or 0 (as CardBuilder stores booleans), a String or a Double; null when it holds none.
 */
inline fun <reified T> CardAnnotation.typedValue(): T? = when (T::class) {
    Long::class -> (longValue ?: intValue?.toLong()) as T?
    Int::class -> intValue as T?
    Boolean::class -> intValue?.let { it != 0 } as T?
    String::class -> stringValue as T?
    Double::class -> doubleValue as T?
    else -> null
}

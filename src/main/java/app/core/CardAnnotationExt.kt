package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

/**
 * The value of the card's annotation annotationId, read as T (String, Int, Long, Double or
 * Boolean, the last from the int value); null when the card has no such annotation or no value of
 * that type.
 */
inline fun <reified T> Card.getCardAnnotation(annotationId: Int): T? {
    val annotation = CardAnnotations.getAnnotation(this, annotationId) ?: return null
    val value: Any? = when (T::class) {
        String::class -> annotation.stringValue
        Int::class -> annotation.intValue
        Long::class -> annotation.longValue
        Double::class -> annotation.doubleValue
        Boolean::class -> annotation.intValue?.let { it != 0 }
        else -> null
    }
    return value as? T
}

/*
 * Reads values from numbered annotations on a Card through CardAnnotations.getAnnotation and turns
 * them into plain Kotlin values with fixed defaults. Every reader follows one pattern. It returns
 * its default for a null card. Otherwise it looks up one annotation id and uses a when over a
 * KClass to pick the accessor for the wanted type. It then casts the result back to that type. The
 * method names already carry the annotation ids.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.alvatix.util.ProductionEnv
import kotlin.reflect.KClass

object CardAnnotationReader {

    /**
     * Returns true only when annotation 70001 exists and its intValue equals 1. A missing
     * annotation gives null == 1, which is false.
     */
    fun readFlag70001(card: Card?): Boolean {
        if (card == null) return false
        val annotation = CardAnnotations.getAnnotation(card, 70001)
        // The subject is the constant Boolean::class, so the first branch always matches and only
        // intValue is read. The other branches are never reached for this method.
        return when (Boolean::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Boolean::class.javaObjectType}"))
                null
            }
        } as Boolean? == true
    }

    /**
     * Same rule as readFlag70001 for annotation 70007: true only for an intValue of 1, false for a
     * null card, a missing annotation or any other value.
     */
    fun readFlag70007(card: Card?): Boolean {
        if (card == null) return false
        val annotation = CardAnnotations.getAnnotation(card, 70007)
        return when (Boolean::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Boolean::class.javaObjectType}"))
                null
            }
        } as Boolean? == true
    }

    /**
     * Same rule for annotation 70011: true only when intValue is 1, so a value of 0 or 2 gives
     * false.
     */
    fun readFlag70011(card: Card?): Boolean {
        if (card == null) return false
        val annotation = CardAnnotations.getAnnotation(card, 70011)
        return when (Boolean::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Boolean::class.javaObjectType}"))
                null
            }
        } as Boolean? == true
    }

    /**
     * Returns annotation 40006's intValue. The default is 2 both for a null card and, through the
     * elvis after the cast, for a missing annotation or null intValue.
     */
    fun readIntAnnotation40006(card: Card?): Int {
        if (card == null) return 2
        val annotation = CardAnnotations.getAnnotation(card, 40006)
        // Boolean::class differs from Int::class, so the second branch is taken. A present
        // intValue of 5 returns 5, and a missing one falls through to 2.
        return when (Int::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Int::class.javaObjectType}"))
                null
            }
        } as Int? ?: 2
    }

    /**
     * True when annotation 40007 exists and its longValue is non-null. It uses the same lookup as
     * readLongAnnotation40007, so callers can tell a stored 0 apart from an absent value.
     */
    fun hasLongAnnotation40007(card: Card?): Boolean {
        if (card == null) return false
        val annotation = CardAnnotations.getAnnotation(card, 40007)
        return when (Long::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Long::class.javaObjectType}"))
                null
            }
        } as Long? != null
    }

    /**
     * Returns annotation 40007's longValue, or 0 for a null card, a missing annotation or a null
     * value. A stored 0 looks the same as no value here, so use hasLongAnnotation40007 to tell
     * them apart.
     */
    fun readLongAnnotation40007(card: Card?): Long {
        if (card == null) return 0L
        val annotation = CardAnnotations.getAnnotation(card, 40007)
        // The subject is Long::class, so the Long branch reading longValue is the one that runs.
        return when (Long::class as KClass<*>) {
            Boolean::class -> annotation?.intValue == 1
            Int::class -> annotation?.intValue
            String::class -> annotation?.stringValue
            Long::class -> annotation?.longValue
            Double::class -> annotation?.doubleValue
            CharSequence::class -> annotation?.charSequenceValue
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown class: ${Long::class.javaObjectType}"))
                null
            }
        } as Long? ?: 0L
    }
}

package app.core

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Carries a generic type to the JSON parser: a subclass such as object : TypeRef<List<X>>() {}
 * keeps its type argument, which [type] reads.
 */
abstract class TypeRef<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

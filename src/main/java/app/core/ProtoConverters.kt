package app.core

import com.squareup.wire.ProtoAdapter
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converters for protobuf types that carry their codec as a public static ProtoAdapter field named
 * ADAPTER without being Wire messages (those the Wire factory before it takes); other types go on to
 * the next factory.
 */
class ProtoConverters private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *>? {
        val adapter = adapterOf(type) ?: return null
        return Converter<ResponseBody, Any> { body -> body.use { adapter.decode(it.source()) } }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                      methodAnnotations: Array<out Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapterOf(type) as ProtoAdapter<Any>? ?: return null
        return Converter<Any, RequestBody> { value -> RequestBody.create(PROTOBUF, adapter.encode(value)) }
    }

    private fun adapterOf(type: Type): ProtoAdapter<*>? {
        val cls = type as? Class<*> ?: return null
        val field = try {
            cls.getField("ADAPTER")
        } catch (e: NoSuchFieldException) {
            return null
        }
        if (!Modifier.isStatic(field.modifiers)) return null
        return field.get(null) as? ProtoAdapter<*>
    }

    companion object {
        private val PROTOBUF: MediaType? = MediaType.parse("application/x-protobuf")

        @JvmStatic
        fun create(): ProtoConverters = ProtoConverters()
    }
}

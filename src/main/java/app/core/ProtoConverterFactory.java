/*
 * Retrofit converter factory that accepts only request and response types that are concrete Wire
 * Message classes, encoding and decoding them with each class's ProtoAdapter. For any other type
 * it returns null, so Retrofit tries the next registered factory. The factory receives its
 * EventReporter2 by injection during construction. It passes that reporter and the Retrofit base
 * url to every response converter for error reporting.
 */
package app.core;

import android.content.Context;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProtoConverterFactory extends Converter.Factory {

    public interface Injector {
        void inject(ProtoConverterFactory factory);
    }

    public static ProtoConverterFactory create(Context context) {
        return new ProtoConverterFactory(context);
    }

    private ProtoConverterFactory(Context context) {
        // The service from ServiceLocator must implement Injector, or this cast throws
        // ClassCastException. eventReporter is set during construction.
        Injector injector = (Injector) ServiceLocator.getService(context);
        injector.inject(this);
    }

    @Inject
    EventReporter2 eventReporter;

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                   Retrofit retrofit) {
        // Parameterized types, such as a List of messages, are not Class instances and are
        // declined.
        if (!(type instanceof Class<?>)) {
            return null;
        }
        Class<?> clazz = (Class<?>) type;

        if (!Message.class.isAssignableFrom(clazz)) {
            return null;
        }
        // The unchecked cast rests on the isAssignableFrom check above.
        ProtoAdapter<?> adapter = ProtoAdapter.get((Class<? extends Message<?, ?>>) clazz);
        ProtoResponseBodyConverter<?> converter = new ProtoResponseBodyConverter(adapter, eventReporter);
        // Recorded so a decode failure can report which server sent the body.
        converter.setBaseUrl(retrofit.baseUrl().url().toString());
        return converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class<?>)) {
            return null;
        }

        Class<?> clazz = (Class<?>) type;

        if (!Message.class.isAssignableFrom(clazz)) {
            return null;
        }
        ProtoAdapter<?> adapter = ProtoAdapter.get((Class<? extends Message<?, ?>>) clazz);
        return new ProtoRequestBodyConverter(adapter);
    }
}

package app.core;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import app.core.gzu;
import app.core.gzz;
import app.core.hck;
import retrofit2.Converter;

/**
 * Encodes a Wire message into a request body with media type application/x-protobuf. The whole
 * message is buffered in memory first.
 */
final class ProtoRequestBodyConverter<T extends Message<T, ?>> implements Converter<T, gzz> {
    private static final gzu protobufMediaType = gzu.ˋ("application/x-protobuf");

    private final ProtoAdapter<T> adapter;

    @Override
    public gzz convert(T value) throws IOException {
        return ProtoRequestBodyConverter.this.encode(value);
    }

    ProtoRequestBodyConverter(ProtoAdapter<T> adapter) {
        this.adapter = adapter;
    }


    public gzz encode(T value) throws IOException {
        hck buffer = new hck();
        adapter.encode(buffer, value);
        return gzz.create(protobufMediaType, buffer.ᵔ());
    }
}

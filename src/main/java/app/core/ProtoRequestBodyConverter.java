/*
 * Retrofit converter that serializes a Wire message into a request body labelled
 * application/x-protobuf.
 */
package app.core;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

final class ProtoRequestBodyConverter<T extends Message<T, ?>> implements Converter<T, RequestBody> {
    private static final MediaType protobufMediaType = MediaType.parse("application/x-protobuf");

    private final ProtoAdapter<T> adapter;

    @Override
    public RequestBody convert(T value) throws IOException {
        return ProtoRequestBodyConverter.this.encode(value);
    }

    ProtoRequestBodyConverter(ProtoAdapter<T> adapter) {
        this.adapter = adapter;
    }


    /**
     * Encodes the whole message into an in-memory okio Buffer through the ProtoAdapter, then reads
     * those bytes out as the body content.
     */
    public RequestBody encode(T value) throws IOException {
        Buffer buffer = new Buffer();
        adapter.encode(buffer, value);
        return RequestBody.create(protobufMediaType, buffer.readByteString());
    }
}

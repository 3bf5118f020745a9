/*
 * Retrofit converter that decodes a response body into a Wire message with its ProtoAdapter. When
 * decoding throws, it reports the raw body as text and base64, with the base url and stack trace,
 * to EventReporter2. It then logs the failure and passes an exception to
 * ProductionEnv.throwExceptForDebugging, yielding null if that returns. The body is closed in
 * every case.
 */
package app.core;

import android.util.Base64;
import android.util.Log;

import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;

public final class ProtoResponseBodyConverter<T extends Message<T, ?>> implements Converter<ResponseBody, T> {
    public static final String logTag = "fpn";
    private final ProtoAdapter<T> adapter;
    private final EventReporter2 eventReporter;
    private String baseUrl;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return ProtoResponseBodyConverter.this.decodeBody(value);
    }

    ProtoResponseBodyConverter(ProtoAdapter<T> adapter, EventReporter2 eventReporter) {
        this.adapter = adapter;
        this.eventReporter = eventReporter;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public T decodeBody(ResponseBody body) throws IOException {
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // request the entire body.
        // copy of the body, kept for error reporting
        Buffer buffer = source.buffer().clone();
        try {
            // Decoding consumes source, which is why the clone is taken first.
            return adapter.decode(source);

        } catch (Throwable e) {
            byte[] responseBytes = buffer.readByteArray();
            // A charset declared in the content type is used; otherwise UTF-8, so
            // application/x-protobuf with no charset decodes as UTF-8. The text form can lose
            // bytes for binary data, while the base64 form keeps them exactly.
            Charset encoding = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                encoding = contentType.charset();
                if (encoding == null) {
                    encoding = Charset.forName("UTF-8");
                }
            }
            String responseString = new String(responseBytes, encoding);
            String responseStringBase64 = Base64.encodeToString(responseBytes, Base64.DEFAULT);
            String message = "Convert response body error, response string (in base64): " + responseStringBase64;
            eventReporter.report(new ReportPropertyBuilder()
                    .setEventName("NetworkBlockade")
                    .setAction("new_blockade")
                    .setProperty("base_url", baseUrl)
                    .setProperty("response", responseString)
                    .setProperty("response_base64", responseStringBase64)
                    .setProperty("stack", Log.getStackTraceString(e)));
            Log.e(logTag, message, e);
            Log.e(logTag, "original response:" + responseString, e);
            ProductionEnv.throwExceptForDebugging(new RuntimeException(message, e));
            // Reached only when throwExceptForDebugging returns; the call's body is then null.
            return null;
        } finally {
            body.close();
        }
    }
}

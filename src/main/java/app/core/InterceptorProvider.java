package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvatix.util.ProductionEnv;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The debug build's extra network interceptor: it writes each request and the answer's status to
 * the debug log, where the debug panel's users read them.
 */
public class InterceptorProvider {

  public static Interceptor create(Context context, RemoteConfigReader config) {
    return new Interceptor() {
      @NonNull
      @Override
      public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ProductionEnv.debugLog("network",
            request.method() + " " + request.url() + " -> " + response.code());
        return response;
      }
    };
  }
}

/*
 * OkHttp helpers: a fire-and-forget GET recorded through Firebase Performance, a builder tweak
 * that enables TLS 1.2 on older Android versions, and two shared callbacks that dispose of
 * responses. The GET uses ResponseCloser, so its response body is never read and failures are
 * ignored.
 */
package app.core;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.SystemUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class HttpHelper {

  public static void sendGetRequest(OkHttpClient client, String url) {
    // A null or empty URL sends nothing.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    Request request = new Request.Builder().url(url).build();
    // The call is enqueued asynchronously, and ResponseCloser closes the response so the
    // connection is released.
    FirebasePerfOkHttpClient.enqueue(client.newCall(request), ResponseCloser.INSTANCE);
  }

  public static void enableModernTls(OkHttpClient.Builder builder) {
      // When SystemUtil.aboveApiLevel(22) is true the builder is left unchanged, so only older
      // devices get the custom socket factory.
      if (SystemUtil.aboveApiLevel(22)) {
          return;
      }
    try {
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      // Null arguments make the context use the default key managers, trust managers and random
      // source.
      sslContext.init(null, null, null);
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
      // OkHttp pairs the socket factory with a single X509TrustManager, so any other result aborts
      // into the catch block.
      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:"
            + Arrays.toString(trustManagers));
      }
      X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
      ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
          .tlsVersions(TlsVersion.TLS_1_2)
          .build();
      List<ConnectionSpec> specs = new ArrayList<>();
      specs.add(cs);
      // Specs are offered in list order: TLS 1.2 with modern ciphers first, then the compatible
      // set, then cleartext for plain http URLs.
      specs.add(ConnectionSpec.COMPATIBLE_TLS);
      specs.add(ConnectionSpec.CLEARTEXT);

      builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager)
          .connectionSpecs(specs);
    } catch (Exception e) {
      // The builder is modified only in the last statement of the try block, so any earlier
      // failure leaves it unchanged; the exception goes to ProductionEnv.throwExceptForDebugging
      // instead of propagating.
      ProductionEnv.throwExceptForDebugging(e);
    }
  }

  public static class ResponseCloser implements Callback {
    public static final Callback INSTANCE = new ResponseCloser();

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
      response.close();
    }
  }

  public static class ResponseDrainer implements Callback {
    public static final Callback INSTANCE = new ResponseDrainer();

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
      // Reads the whole body into memory before closing, so the server's response is fully
      // consumed; the hash value is discarded.
      response.body().bytes().hashCode();
      response.close();
    }
  }
}

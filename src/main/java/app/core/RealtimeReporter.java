/*
 * Sends one encoded report per call as a form POST over a lazily created, process-wide OkHttp
 * client, and routes the outcome to the app's report listener. A report is skipped when the URL is
 * empty, the network is unavailable, or it is more than five seconds old by ServerClock time. Each
 * response feeds its round-trip time and Date header back into ServerClock, so later age checks
 * use server-corrected time.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
public class RealtimeReporter implements Reporter {
  private volatile static RealtimeReporter instance;
  private OkHttpClient client;

  public static RealtimeReporter getInstance() {
    // Double-checked locking; the volatile field makes the fully built instance visible to other
    // threads.
    if (instance == null) {
      synchronized (RealtimeReporter.class) {
        if (instance == null) {
          instance = new RealtimeReporter();
        }
      }
    }
    return instance;
  }

  private RealtimeReporter() {
  }

  public void setClient(OkHttpClient client) {
    this.client = client;
  }

  public OkHttpClient getClient() {
    // Builds a client with fixed 5-second timeouts, whereas send builds one with the configured
    // timeout. Whichever method runs first decides the client that both use afterwards.
    if (client == null) {
      client = new OkHttpClient.Builder()
          .connectTimeout(5000, TimeUnit.MILLISECONDS)
          .readTimeout(5000, TimeUnit.MILLISECONDS)
          .build();
    }
    return client;
  }

  @Override
  public void send(String url, final String encode, final long sendTime) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!NetworkUtil2.isNetworkAvailable(AppEnv.getInstance().getContext())) {
      // An offline send is reported to the listener as an error and is not queued or retried.
      AppEnv.getInstance().getReportListener().onError("Network Error", new RuntimeException("network is not work"));
      return;
    }
    // Captured before the request so the response handler can compute the round-trip time.
    final long beforePostTime = ServerClock.getInstance().now();
    // Example: a sendTime of 10,000 and a clock reading of 16,000 give an age of 6,000, which is
    // over 5,000, so nothing is sent and no listener is called.
    if(beforePostTime - sendTime > 5000){
      // Drop reports that are more than five seconds old
      return;
    }
    if (client == null) {
      client = new OkHttpClient.Builder()
          .connectTimeout(AppEnv.getInstance().getConfig().getTimeout(), TimeUnit.MILLISECONDS)
          .readTimeout(AppEnv.getInstance().getConfig().getTimeout(), TimeUnit.MILLISECONDS)
          .build();
    }

    FormBody body = new FormBody.Builder()
        .add("data", encode)
        .add("gzip", "1")
        .build();
    final Request request = new Request.Builder()
        .url(url)
        .post(body)
        .build();
    if (AppEnv.getInstance().getConfig().isDebug()) {
      Log.d("RTReport Encode", encode);
    }

    com.google.firebase.perf.network.FirebasePerfOkHttpClient
        .enqueue(client.newCall(request),new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        AppEnv.getInstance().getReportListener().onError("Server Error", e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          final long now = ServerClock.getInstance().now();
          // Passes the round-trip time so that ServerClock keeps the Date header from the fastest
          // exchange seen.
          ServerClock.getInstance().syncFromResponse(now - beforePostTime, response);
          int code = response.code();
          // Only exactly 200 counts as success; any other code, including other 2xx codes, is
          // reported as a server error.
          if (code == 200) {
            AppEnv.getInstance().getReportListener().onSuccess();
          } else
            AppEnv.getInstance().getReportListener().onError("Server Error", new RuntimeException("response code:  " + String.valueOf(code)));
        } finally {
          // Closing in finally releases the connection even if a listener throws.
          response.close();
        }
      }
    });
  }
}

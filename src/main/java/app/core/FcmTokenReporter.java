/*
 * Sends the device's FCM token to the push API and remembers the last token the server accepted,
 * so a token that already got a 200 is not posted again. A single lazily built instance gets its
 * HTTP client injected and then listens for network changes. Each network change, and each
 * fetchToken result, goes into reportToken. reportToken skips null or already reported tokens,
 * posts the JSON body from buildReportRequest, and on HTTP 200 saves the token in TokenPrefs and
 * notifies PushTokenTracker.
 */
package app.core;

import android.content.Context;
import android.net.NetworkInfo;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.inject.Named;

import app.core.NetworkChangeNotifier.NetworkListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
@ThreadSafe
public class FcmTokenReporter implements NetworkListener {

  private static volatile FcmTokenReporter instance = null;

  /**
   * Injection must run before the listener is registered, because a network change calls
   * reportToken, which uses client.
   */
  private FcmTokenReporter() {
    AppComponent4 component = ServiceLocator.getService(PhoenixApplication.getAppContext());
    component.inject(this);
    NetworkChangeNotifier.getInstance().addListener(this);
  }

  /**
   * Double-checked locking on the volatile field creates at most one reporter.
   */
  public static FcmTokenReporter getInstance() {
    if (instance == null) {
      synchronized (FcmTokenReporter.class) {
        if (instance == null) {
          instance = new FcmTokenReporter();
        }
      }
    }
    return instance;
  }

  @Inject
  @Named("app")
  OkHttpClient client;

  @Override public void onNetworkChanged(NetworkInfo info) {
    reportToken(PushUtils.getFcmToken());
  }

  public synchronized void reportToken(final String token) {
    String latestReported = TokenPrefs.getReportedToken();
    // Compares against the last token that got a 200, so a token whose earlier attempts failed is
    // sent again.
    if (token == null || token.equals(latestReported)) {
      return;
    }
    FirebasePerfOkHttpClient.enqueue(client.newCall(buildReportRequest(token)), new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          // Any status other than 200 leaves the saved token unchanged, so the next call with the
          // same token posts again.
          boolean succeed = response.code() == 200;
          if (succeed) {
            TokenPrefs.saveReportedToken(token);
            ProductionEnv.debugLog("FcmTokenReporter", "Token report succeed: " + response);
            PushTokenTracker.instance.onTokenReported(token);
          }
        } finally {
          // Closing in finally releases the connection whether or not the code was 200.
          response.close();
        }
      }

      // Only transport failures land here; HTTP error codes arrive in onResponse.
      @Override public void onFailure(Call call, IOException e) {
        ProductionEnv.debugLog("FcmTokenReporter", "Token report failed: " + e);
        PushTokenTracker.instance.onTokenFailed(e.getMessage());
      }
    });

  }

  public synchronized void fetchToken() {
    PushUtils.INSTANCE.requestToken(new PushUtils.Callback() {
      @Override
      public void onToken(String token) {
        reportToken(token);
      }

      @Override
      public void onFailure() {
      }
    });
  }

  private static Request buildReportRequest(String token) {
    Context context = PhoenixApplication.getAppContext();
    String packageName = context.getPackageName();
    // appId is the second dot-separated segment of the package name, so x.y.z gives y.
    String appId = packageName.split("\\.")[1];
    if ("vstatus".equals(appId)) {
      //change vstauts to  fourstatus
      appId = "fourstatus";
    }
    Map<String, String> trackParams = new HashMap<>();
    trackParams.put("appId", appId);
    trackParams.put("udid", DeviceIdProvider2.getUdid(context));
    trackParams.put("token", token);
    trackParams.put("platform", "AND");
    trackParams.put("pn", packageName);

    // The five fields are serialized as one JSON object and posted as UTF-8 JSON to the push API
    // URL.
    String content = new Gson().toJson(trackParams, Map.class);
    String url = ApiUrls.getPushApiUrl();
    return new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)).build();
  }

  /**
   * Persists the last token the server accepted with a 200, so the check in reportToken still
   * works after a restart.
   */
  static class TokenPrefs {
    // for FCM token reporter
    private static final String KEY_REPORTED_TOKEN = "KEY_FCM_LATEST_TOKEN_REPORTED_SUCCESS_V2";

    /**
     * @return current saved token or null if token never reported before.
     */
    static String getReportedToken() {
      return Config.getGenericPrefs().getString(KEY_REPORTED_TOKEN, null);
    }

    static void saveReportedToken(String token) {
      Config.getGenericPrefs().edit().putString(KEY_REPORTED_TOKEN, token).apply();
    }
  }
}

/*
 * Adds the signed-in user's session token to requests bound for the API or auth hosts, and logs
 * the user out when a response comes back 401. The user manager is either passed in or taken from
 * the lazily injected provider on the first intercept call. The service locator fills the injected
 * fields in the Context constructor, which the other constructor calls first.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppResources.StringIds;
import com.brarofen.base.config.ApiConfig;
import com.brarofen.base.config.GlobalConfig;

import dagger.Lazy;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class TokenRefreshInterceptor implements Interceptor {

  /**
   * This flag is static, so the re-login toast is shown at most once per process across all
   * instances, even after later logouts.
   */
  private static boolean loginTipShown;
  private UserManager tokenManager;
  @Inject
  Lazy<UserManager> tokenManagerProvider;

  @Inject
  FlagStore featureConfig;

  public TokenRefreshInterceptor(UserManager tokenManager) {
    this(GlobalConfig.getAppContext());
    this.tokenManager = tokenManager;
  }

  public TokenRefreshInterceptor(Context context) {
    Injector injector = ServiceLocator.getService(context.getApplicationContext());
    injector.inject(this);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    if (tokenManager == null) {
      tokenManager = tokenManagerProvider.get();
    }
    UserProfile userProfile = tokenManager.getUserProfile();
    Request request;
    // The token is added only for the API or auth host or their subdomains, and only when the caller
    // set no Authorization header itself.
    if (userProfile != null && isApiHost(originalRequest.url().host())
        && TextUtils.isEmpty(originalRequest.header("Authorization"))) {
      request = originalRequest.newBuilder()
          .header("Authorization", userProfile.getSession().getToken())
          .build();
    } else {
      request = originalRequest;
    }
    Response response = chain.proceed(request);
    if (isUnauthorized(response)) {
      // A 401 from the /v1/refresh path causes a logout only when the feature-flag key is present,
      // while a 401 from any other path always does.
      if (!isRefreshRequest(request.url()) || isRefreshTokenEnabled()) {
        if (!loginTipShown && userProfile != null) {
          // The toast is posted to the main handler so it shows on the main thread whichever
          // thread runs intercept, and it is skipped when no user was signed in.
          MainThreadHandler.mainHandler.post(() -> showLoginAgainTips());
          loginTipShown = true;
        }
        tokenManager.logout("token_expired");
      }
    }
    return response;
  }

  private static void showLoginAgainTips() {
    ToastHelper.showLongToast(GlobalConfig.getAppContext(), StringIds.login_again_tips);
  }


  private static boolean isApiHost(String host) {
    return matchesHost(host, ApiConfig.INSTANCE.getApiHost())
        || matchesHost(host, ApiConfig.INSTANCE.getAuthHost());
  }

  /**
   * The dot prefix keeps lookalike hosts out: for the domain api.example, v2.api.example matches
   * but myapi.example does not.
   */
  private static boolean matchesHost(String host, String domain) {
    return host.equals(domain) || host.endsWith("." + domain);
  }

  private static boolean isUnauthorized(Response response) {
    return !response.isSuccessful() && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED;
  }

  private static boolean isRefreshRequest(HttpUrl url) {
    try {
      return TextUtils.equals(url.uri().getPath(), "/v1/refresh");
    } catch (Throwable e) {
      return false;
    }
  }

  private boolean isRefreshTokenEnabled() {
    // Only whether the key is present counts, not its value.
    return featureConfig.contains("KEY_ENABLE_PROCESS_REFRESH_TOKEN_FAIL");
  }

  public interface Injector {

    void inject(TokenRefreshInterceptor interceptor);
  }
}

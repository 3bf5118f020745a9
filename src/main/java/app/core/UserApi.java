package app.core;

import com.alvatix.account.entity.UserInfo;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.wire.WireConverterFactory;
import rx.Observable;

/**
 * The user API that UserSessionManager hands to the UserManager, one per process: the profiles of
 * other users, from the user service of the API host set at the time of the call.
 */
public final class UserApi {
  private static final UserApi INSTANCE = new UserApi();

  private Validator service;
  private String serviceUrl;

  private UserApi() {
  }

  public static UserApi getInstance() {
    return INSTANCE;
  }

  /** The profile of the user with this id. */
  public Observable<UserInfo> fetchUser(String userId) {
    return service().getUserInfo(userId).map(UserInfoKtKt::toUserInfo);
  }

  private synchronized Validator service() {
    String url = Validator.Companion.apiUrl();
    if (service == null || !url.equals(serviceUrl)) {
      service = new Retrofit.Builder()
          .client(new OkHttpClient())
          .baseUrl(url)
          .addConverterFactory(WireConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
          .build().create(Validator.class);
      serviceUrl = url;
    }
    return service;
  }
}

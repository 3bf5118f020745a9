/*
 * Supplies the account layer's singletons through Dagger: an AuthApi built on Retrofit, and a
 * UserManager that wraps that AuthApi together with the config and flag stores. The Context given
 * to the constructor is kept and handed to the user manager. AuthApiFactory and UserManagerFactory
 * call these provide methods.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.account.manager.UserManagerImpl;
import com.brarofen.base.config.ApiConfig;
import com.brarofen.base.config.OverridableConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@Module
public class AccountModule {

    private final Context context;

    public AccountModule(Context context) {
        this.context = context;
    }

    @Singleton
    @Provides
    UserManager provideUserManager(AuthApi authApi, ConfigStore configStore, FlagStore flagStore) {
        return new UserManagerImpl(context, authApi, configStore, flagStore);
    }

    @Singleton
    @Provides
    AuthApi provideAuthApi(@Named("app") final HttpClient client, PreferencesProvider preferencesProvider) {
        // Reads the "api" key from the generic config preferences, and uses "online" when the key
        // is unset.
        String apiType = preferencesProvider.getNamedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME)
                .getString("api", "online");
        // Any value other than exactly "online", including a different letter case, selects the
        // staging base URL.
        String api = TextUtils.equals(apiType, "online") ?
                ApiConfig.INSTANCE.getOnlineAuthApi()
                : ApiConfig.INSTANCE.getStagingAuthApi();
        // Calls go through the injected client, bodies are converted with Gson, and each returned
        // Observable subscribes on the io scheduler.
        Retrofit retrofit = new Retrofit.Builder()
                .callFactory(client)
                .baseUrl(api)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofit.create(AuthApi.class);
    }
}

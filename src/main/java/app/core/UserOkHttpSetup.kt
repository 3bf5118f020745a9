/*
 * Builds on PhoenixHttpClientFactory's client setup and appends the InterceptorProvider
 * interceptor after the parent's configuration, much like RecommendDataFactory but without a
 * UserManager argument.
 */
package app.core

import android.content.Context

class UserOkHttpSetup(context: Context) : PhoenixHttpClientFactory(context) {
    override fun configureClientBuilder(builder: HttpClient.Builder, networkMonitor: AccountManager, remoteConfig: RemoteConfigReader): HttpClient.Builder {
        return super.configureClientBuilder(builder, networkMonitor, remoteConfig)
                .addInterceptor(InterceptorProvider.create(context, remoteConfig))
    }
}

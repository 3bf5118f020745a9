/*
 * OkHttp interceptor for hosts in the self-domain list or any of their subdomains. For those
 * requests it sets a net header from AccountManager.getNetworkType and rewrites the URL through
 * CommonRequestParams.addCommonParams; other requests pass unchanged. On first use the list is
 * read from the remote config key KEY_SELF_DOMAIN_LIST, with DEFAULT_DOMAINS as the fallback, and
 * cached in a static field shared by all instances. A SecurityException or
 * IllegalArgumentException from the rest of the chain is rethrown as an IOException that names the
 * URL.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qualevik.premium.core.config.entity.SelfDomainList;
import com.alvatix.util.ProductionEnv;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对自有域名的请求添加公共请求头和公共参数
 */
class SelfDomainInterceptor implements Interceptor {

    private static final String TAG = "fsp";

    private final AccountManager headerProvider;
    private final Context appContext;
    private final RemoteConfigReader configStore;
    /**
     * Loaded lazily and not refreshed afterwards; volatile, so other threads see the list once it
     * is assigned.
     */
    private static volatile List<String> selfDomains;

    /**
     * Because matching also accepts subdomains, site-three.example already covers
     * api-accelerate.site-three.example.
     */
    private static final String[] DEFAULT_DOMAINS = new String[]{
            "site-one.example",
            "site-two.example",
            "site-three.example",
            "site-four.example",
            "site-five.example",
            "site-six.example",
            "site-seven.example",
            "site-eight.example",
            "site-nine.example",
            "site-ten.example",
            "movie.site-eleven.example",
            "api-accelerate.site-three.example",
            "site-twelve.example",
    };

    SelfDomainInterceptor(Context context, AccountManager headerProvider, RemoteConfigReader config) {
        this.headerProvider = headerProvider;
        this.appContext = context.getApplicationContext();
        configStore = config;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String host = original.url().host();
        if (isSelfDomain(host)) {
            Request.Builder builder = original.newBuilder();
            // header() replaces any existing net header rather than adding a second one.
            builder.header("net", headerProvider.getNetworkType());
            builder.url(CommonRequestParams.addCommonParams(original.url(), appContext));
            original = builder.build();
        }
        try {
            return chain.proceed(original);
        } catch (SecurityException e) {
            // The message records whether INTERNET is granted, which tells a missing permission
            // apart from other security failures.
            boolean internetGranted = ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
            throw new IOException("INTERNET permission granted: " + internetGranted +
                    ", url: " + (original.url() != null ?
                    original.url().toString() : null), e);
        } catch (IllegalArgumentException e) {
            String msg = "Illegal url:" +
                    (original.url() != null ? original.url().toString() : null);
            IOException ioException = new IOException(msg, e);
            ProductionEnv.logException(ioException);
            throw ioException;
        }
    }

    private boolean isSelfDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (selfDomains == null) {
            selfDomains = loadSelfDomains();
        }
        for (String domain : selfDomains) {
            // Example: with site-one.example in the list, site-one.example and
            // cdn.site-one.example match, but xsite-one.example does not, because the dot is
            // required.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<String> loadSelfDomains() {
        SelfDomainList selfDomainList = configStore.getObject("KEY_SELF_DOMAIN_LIST",
                SelfDomainList.class);
        // A null object, null items or an empty list all fall back to the built-in defaults.
        return (selfDomainList != null && selfDomainList.items != null && !selfDomainList.items.isEmpty()) ?
                selfDomainList.items : Arrays.asList(DEFAULT_DOMAINS);
    }
}

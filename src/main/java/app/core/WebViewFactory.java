/*
 * Creates a WebView subclass by reflection and adds it to a container, filling it. When every
 * creation attempt fails, it adds an alert view with an optional reload callback instead and
 * returns null.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvatix.premium.web.NoWebViewAlertView;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.R;

import java.util.Arrays;

import org.joor.ReflectException;

public class WebViewFactory {

    public interface ReloadAction {
        void onReload();
    }

    @Nullable
    public static <T extends WebView> T create(Context context, @NonNull ViewGroup container, Class<T> webClazz) {
        return createWithReloadAction(context, container, webClazz, null);
    }

    @Nullable
    public static <T extends WebView> T createWithReloadAction(Context context, @NonNull ViewGroup container, Class<T> webClazz, ReloadAction reloadAction) {
        T webView;
        try {
            webView = createWebView(context, webClazz);
        } catch (Throwable cause) {
            NoWebViewAlertView alertView = (NoWebViewAlertView) LayoutInflater.from(context).inflate(R.layout.no_webview_alert_view, container, false);
            // The action is null when reached through create.
            alertView.setReloadAction(reloadAction);
            container.addView(alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return null;
        }
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return webView;
    }

    private static <T extends WebView> T createWebView(Context context, Class<T> webClazz) {
        try {
            return (T) ReflectHelper.on(webClazz).with(context).create();
        } catch (Exception ex) {
            ProductionEnv.throwExceptForDebugging(ex);
            try {
                // Above Jelly Bean the retry uses a context built from the current configuration;
                // otherwise it uses the application context.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    return (T) ReflectHelper.on(webClazz).with(context.createConfigurationContext(context.getResources().getConfiguration())).create();
                }
                return (T) ReflectHelper.on(webClazz).with(context.getApplicationContext()).create();
            } catch (ReflectException reflectError) {
                // The class's declared annotations become the message of the reported error before
                // the reflection failure is rethrown.
                String annotation = Arrays.toString(webClazz.getDeclaredAnnotations());
                ProductionEnv.throwExceptForDebugging(new RuntimeException(annotation, reflectError));
                throw reflectError;
            }
        }
    }
}

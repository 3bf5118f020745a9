/*
 * Process-wide application base that publishes itself in a static field from attachBaseContext, so
 * the static accessors work from then on, including inside onCreate. onCreate picks a setup path
 * by process name: the loader process does nothing more, other secondary processes go to
 * onSubProcessCreate, and the main process sets the GlobalConfig context and then calls
 * onMainProcessCreate. The injected Lazy fields are filled only when injectComponents runs, so
 * getHttpClient depends on that call having happened first. Static state shared by all callers
 * holds the current activity, a main-thread Handler and a background flag.
 */
package com.alvatix.premium.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.bundle.services.BundleCompatApplication;
import com.brarofen.base.config.GlobalConfig;

import dagger.Lazy;

import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import core.AppCallbacks;
import app.core.AppInfo;
import core.ApplicationInjector;
import app.core.HttpClient;
import app.core.LegacyUserComponent;
import app.core.ServiceLocator;
import app.core.UserManager;

public abstract class PhoenixApplication extends BundleCompatApplication implements AppCallbacks, LegacyUserComponent.UserComponentProvider {
    /**
     * Null until attachBaseContext runs; getAppContext and getInstance both return this field.
     */
    public static Application application;
    private static final String className;

    @Inject
    public Lazy<UserManager> userManagerLazy;

    @Inject
    @Named("app")
    public Lazy<HttpClient> httpClientLazy;
    /**
     * Held weakly so a stored activity can still be garbage collected; getCurrentActivity then
     * returns null.
     */
    private static WeakReference<Activity> activityRef = null;
    /**
     * Bound to the main looper, so anything posted through getMainHandler runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean backgroundFlag = false;

    static {
        // Runs once at class load, before any instance exists, so vector drawables can be loaded
        // from resources on every later screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        className = PhoenixApplication.class.getSimpleName();
    }

    protected abstract void onSubProcessCreate();

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Assigned here rather than in onCreate so that getAppContext is already non-null when
        // onCreate reads it at the process-name check.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String currentProcessName = AppInfo.getCurrentProcessName(application);
        // Secondary processes are named "<package>:<suffix>"; the loader process needs no setup.
        if (currentProcessName.contains(":")) {
            if (currentProcessName.contains(":loader")) {
                return;
            }
            onSubProcessCreate();
            return;
        }
        // GlobalConfig receives the context only on the main-process path; secondary processes
        // skip this call.
        GlobalConfig.setAppContext(application);
        onMainProcessCreate();
    }

    protected void injectComponents() {
        ((ApplicationInjector) ServiceLocator.getService(this)).inject(this);
    }

    protected void onAppReady() {
    }

    public static Context getAppContext() {
        return application;
    }

    public static PhoenixApplication getInstance() {
        // The cast holds because the field is only ever set to this; before attachBaseContext it
        // returns null.
        return (PhoenixApplication) application;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setCurrentActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        Activity activity;
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference != null) {
            activity = weakReference.get();
        } else {
            activity = null;
        }
        return activity;
    }

    public static void setBackgroundFlag(boolean flag) {
        backgroundFlag = flag;
    }

    public HttpClient getHttpClient() {
        // Calls get on the Lazy, so the client is created on first use; throws if injectComponents
        // has not filled the field.
        return this.httpClientLazy.get();
    }

    public boolean isLocalTestMode() {
        return false;
    }

    public boolean shouldEnableFeatures() {
        return true;
    }

    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public LegacyUserComponent getUserComponent() {
        // Delegates to the Dagger component provider taken from the service locator instead of
        // keeping its own user component.
        return ((LegacyUserComponent.UserComponentProvider) ServiceLocator.getDaggerComponentProvider(this)).getUserComponent();
    }

    protected abstract void onMainProcessCreate();
}

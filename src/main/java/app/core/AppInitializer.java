/*
 * Stores device, signing and install details as crash report keys at startup and installs a
 * handler that adds more keys when a crash happens. initialize sets the device id and signature on
 * the calling thread, then starts the channel and locale lookup on an RxJava io thread, so those
 * two keys can arrive after it returns. CrashLogHandler remembers the previous default handler,
 * adds the crash time and install source, and then passes the crash on.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Utility class for initialization
 */
public class AppInitializer {
  /**
   * Stores device, signature and channel details as crash report keys and installs the crash handler.
   *
   * @param context context used to read the device and package details.
   */
  public static void initialize(final Context context) {
    initDeviceIds(context);
    initSignature(context);
    initChannelInfo(context);
    // The constructor argument is evaluated before the setter runs, so CrashLogHandler captures
    // the handler installed earlier rather than itself.
    Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(context));
  }

  private static void initDeviceIds(final Context context) {
    // Starting from an empty string means a failed lookup still sets the user id and the udid key,
    // just to empty.
    String udid = "";
    try {
    udid = DeviceIdProvider2.getUdid(context);
    } catch (Throwable th) {
      th.printStackTrace();
    }
    CrashReporter.getInstance().setUserId(udid);
    CrashReporter.getInstance().setKey("udid", udid);
  }

  private static void initSignature(Context context) {
    PackageInfo pkgInfo = null;
    try {
      // GET_SIGNATURES is needed for the package info to carry signatures; any failure, including
      // an unknown package name, only skips the signature key.
      pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      String signature = SystemUtil.getSignature(pkgInfo);
      CrashReporter.getInstance().setKey("signature", signature);
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  private static void initChannelInfo(final Context context) {
    // With subscribeOn and no observeOn, both the channel lookup and the result callbacks run on
    // an io thread.
    Observable.fromCallable(new Callable<String>() {
      @Override
      public String call() {
        return Config.getChannel(context);
      }
    }).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
      @Override
      public void call(String channel) {
        // Builds a value shaped like "en_US/lang=…/region=…" from the default locale, the
        // configured language and the network country code.
        String locale = Locale.getDefault().toString() + "/lang=" +
                LocaleUtils.getConfiguredLanguage() + "/region=" + SystemUtil.getNetworkCountryIso(context);
        CrashReporter.getInstance().setKey("channel", channel);
        CrashReporter.getInstance().setKey("locale", locale);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // On failure the error is wrapped and passed to throwExceptForDebugging, and neither the
        // channel key nor the locale key is set.
        ProductionEnv.throwExceptForDebugging(new IllegalStateException(throwable));
      }
    });

  }

  /**
   * Records the crash time and install source, then passes the crash on to the previous handler.
   */
  static class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashLogHandler(Context context) {
      this.context = context;
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
      String date;
      try {
        // No Locale is passed, so the default locale is used; if formatting throws, Date.toString
        // is the fallback and a time is still recorded.
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      } catch (Throwable ignored) {
        date = new Date().toString();
      }
      String utmSource = UtmReferrerChannel.getInstance().getCampaignParam(IUTMChannel.CampaignParam.UTM_SOURCE
              , IUTMChannel.UTMStorageTo.GP_REFERRER_API);
      CrashReporter.getInstance().setKey("crashTime", date);
      CrashReporter.getInstance().setKey("google_utm_source", utmSource);
      // The keys are set first so that whatever the previous handler does with the crash already
      // sees them.
      defaultHandler.uncaughtException(thread, ex);
    }
  }

}

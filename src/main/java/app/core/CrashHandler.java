/*
 * Handles uncaught exceptions app-wide: it counts each crash in Config, writes the stack trace to
 * a diagnosis log, then either forwards to the handler that was default at construction, reports
 * it for debugging, or drops it. Dropping happens only off the main thread, when Config enables
 * ignoring and the error matches a known GMS pattern. A recycled-bitmap error matching configured
 * classes off the main thread is reported instead of forwarded.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.ThreadUtil;

import java.io.FileNotFoundException;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
  public static final String[] knownStubs = {"Id.a", "ok.a", "nU.a", "IF.a", "Gw.a", "IS.a", "Gu.a"};
  public static final String[] iconSaveMethods = {"miui.security.ISecurityManager$Stub$Proxy.saveIcon", "miui.content.res.IThemeService$Stub$Proxy.saveCustomizedIcon"};

  private final Context context;
  private final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(Context context) {
    this.context = context;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    incrementCrashCount();
    saveCrashLog(ex);
    // Main-thread crashes always pass this gate, whatever the GMS setting.
    if (ThreadUtil.currentOnMainThread() || !Config.isIgnoreGmsCrash() || !isKnownIgnorableError(ex)) {
      if (!ThreadUtil.currentOnMainThread() && Config.isIgnoreMiuiBitmapCrash() && isRecycledBitmapError(ex)) {
        ProductionEnv.throwExceptForDebugging(ex);
      } else {
        defaultHandler.uncaughtException(thread, ex);
      }
    }
  }

  private boolean isKnownIgnorableError(Throwable ex) {
    // Matches only errors whose message contains "Results have already been set" and that have at
    // least one frame.
    if (ex != null
        && ex.getStackTrace().length > 0
        && ex.getMessage() != null
        && ex.getMessage().contains("Results have already been set")) {
      String prefix = ex.getStackTrace()[0].toString();
      if (TextUtils.isEmpty(prefix)) {
        return false;
      }
      if (ex.getStackTrace().length > 1) {
        // Joins the top two frames, e.g. "a.B.run(B.java:5)" plus
        // "com.google.android.gms.tasks.X.y(...)", which then matches the GMS prefix.
        prefix += ex.getStackTrace()[1].toString();
      }
      if (prefix.contains("com.google.android.gms")) {
        return true;
      }
      for (String className : Config.getGmsCrashClasses()) {
        if (prefix.contains(className)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean isRecycledBitmapError(Throwable ex) {
    if (ex instanceof IllegalStateException
        && ex.getMessage() != null
        && ex.getMessage().contains("Can't parcel a recycled bitmap")
        && ex.getStackTrace() != null
        && ex.getStackTrace().length >= 3) {
      // Only the third frame is matched against the configured class names.
      String trace = ex.getStackTrace()[2].toString();
      for (String failClass : Config.getMiuiBitmapCrashClasses()) {
        if (trace.contains(failClass)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Increments the stored crash count.
   */
  private void incrementCrashCount() {
    // The count is updated only when a context was supplied.
    if (context != null) {
      int crashCount = Config.getCrashCount();
      Config.setCrashCount(crashCount + 1);
    }
  }

  private void saveCrashLog(Throwable e) {
    if (e != null) {
      try {
        // Each crash overwrites the same file, so only the latest trace is kept.
        PrintStream printStream = new PrintStream(Config.getContentDir(Config.ContentDir.DIAGNOSIS) + "last_crash_log.txt");
        e.printStackTrace(printStream);
        printStream.close();
      } catch (FileNotFoundException e1) {
        e1.printStackTrace();
      } catch (Exception e2) {
        // Failures are printed and swallowed, so the crash is still routed afterwards.
        e2.printStackTrace();
      }
    }
  }
}

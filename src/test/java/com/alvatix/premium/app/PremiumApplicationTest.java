/*
 * Checks how the application starts under Robolectric: the main-process start of the app
 * Robolectric creates, the default uncaught-exception handler left in place by that start, which
 * hook runs in named sub-processes, and how the stored version code and upgrade report change
 * across an update. The startIn helper makes the current pid look like a given process name,
 * clears GlobalConfig's context, builds a fresh RecordingApplication on the host's base context
 * and returns the hooks it ran. The tests share process-wide state (the global context, the config
 * store, the tracker singleton), so each assertion depends on the order of steps inside its test.
 */
package com.alvatix.premium.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.SensorsTrackerManager;
import app.core.ServiceLocator;
import com.alvatix.premium.configs.Config;
import com.brarofen.base.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumApplicationTest {

  /** Records which start-up hook PhoenixApplication.onCreate() chose. */
  static class RecordingApplication extends PremiumApplication {
    /**
     * Hook names in the order they ran; this stays empty when the start picks neither hook, as for
     * the loader process.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    protected void onMainProcessCreate() {
      // Recorded before calling super, so the entry is there even if the inherited start-up then
      // fails.
      calls.add("main");
      super.onMainProcessCreate();
    }

    @Override
    protected void onSubProcessCreate() {
      calls.add("sub");
      super.onSubProcessCreate();
    }
  }

  @Test
  public void mainProcessStartRunsTheMainStartUp() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof PremiumApplication);
    assertSame(app, GlobalConfig.getAppContext());
    assertSame(app, PhoenixApplication.getInstance());
    ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    // A main-process start is expected to register exactly one network callback with
    // ConnectivityManager.
    assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
  }

  @Test
  public void crashesReachTheCrashCounterThroughTheStartUpsHandlers() throws Exception {
    // The crash log goes to the diagnosis folder of the external storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Read before the crash, so the check below measures only this crash and not ones counted by
    // earlier starts or tests.
    int before = Config.getCrashCount();
    // A known Play services error off the main thread is counted, then swallowed.
    IllegalStateException gms = new IllegalStateException("Results have already been set");
    // The single frame names the Play services task class, and the handler is expected to
    // recognise the error by it together with the message.
    gms.setStackTrace(new StackTraceElement[] {
        new StackTraceElement("com.google.android.gms.tasks.TaskCompletionSource", "setResult", "T.java", 1)});
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    // The handler is called directly on a new thread, so no thread actually dies; join makes sure
    // the handler has finished before the count is read.
    Thread thread = new Thread(() -> handler.uncaughtException(Thread.currentThread(), gms));
    thread.start();
    thread.join();
    assertEquals(before + 1, Config.getCrashCount());
  }

  @Test
  public void subProcessesGetOnlyTheirOwnStartUp() {
    // The push process should run only the sub-process hook and leave the global context unset;
    // the loader process runs neither hook. startIn clears the context before each start, so a
    // null here shows that this start did not set it.
    assertEquals(Collections.singletonList("sub"), startIn("com.vstatus.premium:push"));
    assertNull(GlobalConfig.getAppContext());
    assertEquals(Collections.emptyList(), startIn("com.vstatus.premium:loader"));
    assertNull(GlobalConfig.getAppContext());
  }

  @Test
  public void theFirstStartStoresTheVersionAndTheFirstStartOfAnUpdateReportsIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ConfigStore store = ((AppComponent) ServiceLocator.getService(app)).getConfigStore();
    // The start Robolectric made has already stored the package's version code, which is 1 here.
    assertEquals(1, store.getInt2("KEY_LAST_VERSION_CODE", -1));
    List<String> tracked = new CopyOnWriteArrayList<>();
    // Each tracked event is kept as "name last_version". A CopyOnWriteArrayList is used because
    // the listener may run on a worker thread while this thread reads the list.
    SensorsTrackerManager.getInstance().addTrackListener((name, properties) ->
        tracked.add(name + " " + properties.optString("last_version")));

    // Raising the installed version code to 2 makes the next start see an update from version 1.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
    assertEquals(Collections.singletonList("main"), startIn(app.getPackageName()));
    // Polls up to 500 rounds of about 10 ms, roughly 5 s in all. The main looper is drained each
    // round because the report may pass through main-thread posts as well as worker threads.
    for (int i = 0; i < 500 && !tracked.contains("Upgrade 1"); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(tracked.toString(), tracked.contains("Upgrade 1"));
    // Once the report is out, the store holds the new version code.
    assertEquals(2, store.getInt2("KEY_LAST_VERSION_CODE", -1));
  }

  /**
   * Starts a new application as if the current pid were the named process, and returns the hooks
   * it ran.
   */
  private static List<String> startIn(String processName) {
    Application host = RuntimeEnvironment.getApplication();
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
    info.processName = processName;
    // The pid matches Process.myPid(), so a lookup of the current process finds this entry and its
    // name.
    info.pid = Process.myPid();
    shadowOf(host.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    // Cleared so that only a start that sets the context again leaves it non-null.
    GlobalConfig.setAppContext(null);
    RecordingApplication app = new RecordingApplication();
    // The base context is attached before onCreate, as the framework does. Reusing the host's base
    // context gives the new application the host's files and system services.
    app.attachBaseContext(host.getBaseContext());
    app.onCreate();
    return app.calls;
  }
}

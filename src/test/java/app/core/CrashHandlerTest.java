package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.alvatix.premium.configs.Config;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crash handler that the main-process start installs: it counts every crash, forwards it to
 * the handler it replaced, and swallows only the known GMS and bitmap crashes off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
  private Thread.UncaughtExceptionHandler saved;
  private final AtomicReference<Throwable> forwarded = new AtomicReference<>();
  private CrashHandler handler;

  @Before
  public void setUp() {
    saved = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> forwarded.set(ex));
    handler = new CrashHandler(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    Thread.setDefaultUncaughtExceptionHandler(saved);
  }

  @Test
  public void mainThreadCrashIsCountedAndForwarded() {
    int before = Config.getCrashCount();
    RuntimeException crash = gmsCrash();
    handler.uncaughtException(Thread.currentThread(), crash);
    assertSame(crash, forwarded.get());
    assertEquals(before + 1, Config.getCrashCount());
  }

  @Test
  public void knownGmsCrashOffTheMainThreadIsSwallowedUnlessTheSwitchIsOff() throws Exception {
    crashOnWorker(gmsCrash());
    assertNull(forwarded.get());

    RuntimeException other = new IllegalStateException("something else");
    crashOnWorker(other);
    assertSame(other, forwarded.get());

    forwarded.set(null);
    RuntimeEnvironment.getApplication().getSharedPreferences("pref.content_config", Context.MODE_PRIVATE)
        .edit().putBoolean("key.ignore_gms_crash", false).commit();
    RuntimeException gms = gmsCrash();
    crashOnWorker(gms);
    assertSame(gms, forwarded.get());
  }

  @Test
  public void recycledBitmapCrashOffTheMainThreadIsNotForwarded() throws Exception {
    IllegalStateException crash = new IllegalStateException("Can't parcel a recycled bitmap");
    crash.setStackTrace(new StackTraceElement[] {
        frame("android.graphics.Bitmap", "writeToParcel"),
        frame("android.os.Parcel", "writeParcelable"),
        frame("miui.security.ISecurityManager$Stub$Proxy", "saveIcon")});
    crashOnWorker(crash);
    assertNull(forwarded.get());
  }

  private void crashOnWorker(Throwable crash) throws InterruptedException {
    Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(), crash));
    worker.start();
    worker.join();
  }

  private static RuntimeException gmsCrash() {
    RuntimeException crash = new IllegalStateException("Results have already been set");
    crash.setStackTrace(new StackTraceElement[] {
        frame("com.google.android.gms.tasks.TaskCompletionSource", "setResult"),
        frame("app.core.Caller", "run")});
    return crash;
  }

  private static StackTraceElement frame(String className, String method) {
    return new StackTraceElement(className, method, "File.java", 1);
  }
}

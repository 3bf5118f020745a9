package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.alvatix.premium.app.TestPremiumApplication;
import com.brarofen.base.config.ApiConfig;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A/B experiments that the app's start fetches from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {
  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    server.addExperiment("exp_a");
    server.addExperiment("exp_b");
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /**
   * The app client is built before the first start applies the remote-config defaults, so that
   * start reads no https exemption and its A/B request goes out as https. The defaults it applied
   * stay in the cold-start preferences, which the next start's client reads.
   */
  @Test
  public void theNextStartHoldsTheServersExperimentIds() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The process ends: its singletons and config caches go, the app's files stay. The manager's
    // lock keeps the first start's background work from making the new start's manager meanwhile.
    TestPremiumApplication.stopEventReporter();
    synchronized (AbTestManager.Companion) {
      Field instance = AbTestManager.class.getDeclaredField("sInstance");
      instance.setAccessible(true);
      instance.set(null, null);
      Field initialized = FirebaseInitiator.class.getDeclaredField("initialized");
      initialized.setAccessible(true);
      ((AtomicBoolean) initialized.get(null)).set(false);
      RemoteConfigCache.INSTANCE.clearCache();
      app.onCreate();
    }

    AbTestManager manager = AbTestManager.Companion.getInstance(app);
    for (int i = 0; i < 500 && manager.getTestIds().isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("exp_a,exp_b", manager.getTestIds());
  }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTestApp.class)
public class AbTestManagerTest {
  private volatile int status;
  private volatile String body;
  private final AtomicInteger requests = new AtomicInteger();

  @Test
  public void fetchStoresExperimentIdsOnlyFromASuccessfulAnswer() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/em-abtest/v1/users/info", exchange -> {
      requests.incrementAndGet();
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    // The request runs on the test thread; its answer is handled when the main looper runs.
    RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    try {
      StoreTestApp app = (StoreTestApp) RuntimeEnvironment.getApplication();
      app.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
      // The app's own start-up in other tests of this sandbox may have made the singleton already.
      java.lang.reflect.Field instance = AbTestManager.class.getDeclaredField("sInstance");
      instance.setAccessible(true);
      instance.set(null, null);
      AbTestManager manager = AbTestManager.Companion.getInstance(app);

      fetch(manager, 200, "{\"code\":0,\"testIds\":\"t1,t2\"}", 1);
      assertEquals("t1,t2", manager.getTestIds());

      fetch(manager, 200, "{\"code\":3,\"testIds\":\"other\"}", 2);
      assertEquals("t1,t2", manager.getTestIds());

      fetch(manager, 500, "", 3);
      assertEquals("t1,t2", manager.getTestIds());

      fetch(manager, 200, "{\"code\":0}", 4);
      assertEquals("", manager.getTestIds());
    } finally {
      RxJavaHooks.reset();
      server.stop(0);
    }
  }

  private void fetch(AbTestManager manager, int status, String body, int request) {
    this.status = status;
    this.body = body;
    manager.fetchExperiments();
    assertEquals(request, requests.get());
    shadowOf(Looper.getMainLooper()).idle();
  }
}

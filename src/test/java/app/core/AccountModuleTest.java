/*
 * Runs two local HTTP servers, points ApiConfig's online and staging hosts at them, and builds
 * AuthApi through AccountModule to see which server a call reaches. Each server records every
 * request as method, path and Authorization header in its own list. A test then checks that one
 * list holds the call and the other stays empty. Setup saves the static hosts, and teardown
 * restores them and stops both servers.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.base.config.ApiConfig;
import com.brarofen.base.config.OverridableConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AccountModule's AuthApi goes to the online or the staging host as the "api" setting says. */
@RunWith(RobolectricTestRunner.class)
public class AccountModuleTest {
  /**
   * These are CopyOnWriteArrayList because the server's handler thread adds entries while the test
   * thread reads them.
   */
  private final List<String> online = new CopyOnWriteArrayList<>();
  private final List<String> staging = new CopyOnWriteArrayList<>();
  private HttpServer onlineServer;
  private HttpServer stagingServer;
  private String savedHost;
  private String savedStagingHost;
  private Context context;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    onlineServer = start(online);
    stagingServer = start(staging);
    // ApiConfig's hosts are static, so they are saved here and put back in tearDown for later
    // tests.
    savedHost = ApiConfig.getHost();
    savedStagingHost = ApiConfig.getStagingHost();
    ApiConfig.setHost("127.0.0.1:" + onlineServer.getAddress().getPort());
    ApiConfig.setStagingHost("127.0.0.1:" + stagingServer.getAddress().getPort());
  }

  @After
  public void tearDown() {
    ApiConfig.setHost(savedHost);
    ApiConfig.setStagingHost(savedStagingHost);
    onlineServer.stop(0);
    stagingServer.stop(0);
  }

  private static HttpServer start(List<String> seen) throws Exception {
    // Port 0 lets the system choose a free port, which setUp reads back through getAddress().
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // The entry is added before the response is sent, so once the blocking call returns the list
      // already holds it.
      seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
          + exchange.getRequestHeaders().getFirst("Authorization"));
      // An empty JSON object with status 200 answers every path, which is enough for the call's
      // Observable to emit.
      byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  private AuthApi authApi() {
    PreferencesProvider preferences = new PreferencesProvider() {
      @Override
      public SharedPreferences getPreferences(String tag) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
      }

      @Override
      public SharedPreferences getNamedPreferences(String tag) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
      }
    };
    return new AccountModule(context).provideAuthApi(new HttpClient.Builder().build(), preferences);
  }

  @Test
  public void withoutSettingCallsGoOnline() {
    assertTrue(authApi().logout("Bearer t1").toBlocking().first() != null);

    assertEquals(List.of("PUT /v1/logout Bearer t1"), online);
    assertTrue(staging.isEmpty());
  }

  @Test
  public void stagingSettingSendsCallsToStaging() {
    // commit() writes synchronously, so the "api" value is stored before authApi() builds the
    // client.
    context.getSharedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE)
        .edit().putString("api", "staging").commit();

    authApi().refreshToken("Bearer t2").toBlocking().first();

    assertEquals(List.of("PUT /v1/refresh Bearer t2"), staging);
    assertTrue(online.isEmpty());
  }
}

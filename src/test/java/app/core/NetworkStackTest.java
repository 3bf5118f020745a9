/*
 * Builds OkHttp clients from the app's interceptors, cookie jar and Retrofit proto converter, and
 * sends their requests to one local HTTP server. The server logs each request's path, query,
 * headers and host, echoes its body as protobuf, and has special paths for delay, cookies and a
 * corrupt reply. setUp fakes the app component with dynamic proxies: remote config read from a
 * map, events recorded into a list, preferences in test files, and injector calls that fill
 * interceptors and converter factories. A context wrapper hands this component to the service
 * locator, so code that looks it up through the context gets the fakes. Each test then reads seen,
 * hosts, tokens or reports to check what the client sent.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.network.dynamic.HostMap;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The network stack's interceptors, cookie jar and proto converters against a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStackTest {
  private HttpServer server;
  private String base;
  /** Each request the server saw: "path?query | Cache-Control | Cookie". */
  private final List<String> seen = new CopyOnWriteArrayList<>();
  /**
   * Host header of each request, for checking where mapped or fallback hosts sent it.
   */
  private final List<String> hosts = new CopyOnWriteArrayList<>();
  /**
   * Authorization header of each request, logged as "null" through String.valueOf when it is
   * absent.
   */
  private final List<String> tokens = new CopyOnWriteArrayList<>();
  /**
   * Values the fake remote config returns; tests put keys here before building the code that reads
   * them.
   */
  private final Map<String, Object> remoteConfig = new HashMap<>();
  /**
   * Argument array of each call made on the fake event reporter.
   */
  private final List<Object[]> reports = new CopyOnWriteArrayList<>();
  private Context context;
  private RemoteConfigReader remoteConfigReader;

  @Before
  public void setUp() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Every path goes to this one handler, which logs first, so a request whose reply comes late
    // is still counted.
    server.createContext("/", exchange -> {
      seen.add(exchange.getRequestURI() + " | " + exchange.getRequestHeaders().getFirst("Cache-Control")
          + " | " + exchange.getRequestHeaders().getFirst("Cookie"));
      hosts.add(exchange.getRequestHeaders().getFirst("Host"));
      tokens.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
      byte[] body = readAll(exchange.getRequestBody());
      // /slow answers only after a second, longer than the 200 ms read timeout in the timeout
      // test.
      if (exchange.getRequestURI().getPath().equals("/slow")) {
        sleep(1000);
      }
      if (exchange.getRequestURI().getPath().equals("/login")) {
        // The query, when present, becomes the cookie value, so two logins can set different sid
        // values; without one it is abc123.
        String sid = exchange.getRequestURI().getQuery();
        exchange.getResponseHeaders().add("Set-Cookie", "sid=" + (sid == null ? "abc123" : sid) + "; Max-Age=3600; Path=/");
      }
      if (exchange.getRequestURI().getPath().equals("/broken")) {
        // The /broken reply is three 0xff bytes, a body the proto converter test expects to be
        // reported.
        body = new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff};
      }
      exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
      // For the JDK server a length of -1 means no body, while 0 would mean a chunked body of
      // unknown length.
      exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();

    // The app component as ServiceLocator hands it out, filling members as DaggerAppComponent does.
    RemoteConfigReader config = (RemoteConfigReader) proxy(RemoteConfigReader.class, (m, a) ->
        a.length > 1 ? remoteConfig.getOrDefault((String) a[0], a[a.length - 1]) : remoteConfig.get(a[0]));
    // The config proxy answers a call with a key and a default from the map or else with the last
    // argument, and a key-only call from the map, so an absent key gives null.
    remoteConfigReader = config;
    // The reporter fake only records each call's arguments and returns null.
    EventReporter2 reporter = (EventReporter2) proxy(EventReporter2.class, (m, a) -> {
      reports.add(a);
      return null;
    });
    Context app = RuntimeEnvironment.getApplication();
    // Files of their own, so the running app's stores (its cookie jar) can't touch what a test wrote.
    PreferencesProvider prefs = (PreferencesProvider) proxy(PreferencesProvider.class,
        (m, a) -> app.getSharedPreferences("test." + a[0], Context.MODE_PRIVATE));
    // One proxy serves as the app component and both injector interfaces. getPreferencesProvider
    // gives the test files, and an injection call for an HttpsRewriteInterceptor or
    // ProtoConverterFactory gets the fake config or reporter. Every other method returns null.
    Object component = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppComponent3.class, HttpsRewriteInterceptor.Injector.class,
            ProtoConverterFactory.Injector.class},
        (p, method, args) -> {
          if (method.getName().equals("getPreferencesProvider")) {
            return prefs;
          } else if (args != null && args[0] instanceof HttpsRewriteInterceptor) {
            HttpsRewriteInjector.injectConfig((HttpsRewriteInterceptor) args[0], config);
          } else if (args != null && args[0] instanceof ProtoConverterFactory) {
            ProtoFactoryInjector.injectDependency((ProtoConverterFactory) args[0], reporter);
          }
          return null;
        });
    // getSystemService answers the service locator's key with the fake component, and
    // getApplicationContext returns the wrapper itself so lookups through the application context
    // still land here.
    context = new ContextWrapper(app) {
      @Override public Object getSystemService(String name) {
        return ServiceLocator.SERVICE_KEY.equals(name) ? component : super.getSystemService(name);
      }

      @Override public Context getApplicationContext() {
        return this;
      }
    };
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void localTagsLeaveTheUrlAndExemptVideoRequestsKeepHttp() throws IOException {
    // The video exemption pattern: only a request that carries the local tag and matches it keeps
    // http.
    remoteConfig.put("KEY_FILTER_VIDEO_DOMAIN_NO_HTTPS", "http://127\\.0\\.0\\.1:\\d+/video.*");
    List<String> schemes = new CopyOnWriteArrayList<>();
    // schemes gets each URL as it leaves the rewrite interceptor.
    OkHttpClient client = clientWithRewrites(schemes);

    get(client, base + "/video/1.mp4?local_tag_pos=player");
    get(client, base + "/page?tag_ignore2Https=1&id=7");

    // Logged after the rewrite: still http, with the local_tag_pos parameter already gone.
    assertEquals(base + "/video/1.mp4", schemes.get(0));
    assertEquals("/video/1.mp4 | null | null", seen.get(0));
    // tag_ignore2Https is stripped while other parameters stay, and the request stayed on http
    // since the plain server answered it.
    assertEquals("/page?id=7 | null | null", seen.get(1));
  }

  @Test
  public void httpIsUpgradedUnlessTheUrlMatchesTheNoConvertPattern() throws IOException {
    List<String> urls = new CopyOnWriteArrayList<>();
    OkHttpClient client = clientWithRewrites(urls);
    try {
      // Untagged: the video exemption needs the local tag as well as the pattern.
      get(client, base + "/video/2.mp4");
      fail("an https request to the plain http server must fail");
    } catch (IOException expected) {
      // With no exemption the rewrite turned http into https on the same port, so the TLS
      // handshake with the plain server fails.
      assertEquals("https://127.0.0.1:" + server.getAddress().getPort() + "/video/2.mp4", urls.get(0));
    }

    // With the no-convert pattern set, a new client keeps the request on http.
    remoteConfig.put("KEY_FILTER_DOMAIN_NO_CONVERTED_HTTPS", "http://127\\.0\\.0\\.1.*");
    get(clientWithRewrites(urls), base + "/feed");
    assertEquals(base + "/feed", urls.get(1));
  }

  @Test
  public void offlineRequestsAskForAnyCachedCopy() throws IOException {
    // An array so the anonymous monitor can read a value the test changes later.
    boolean[] connected = {false};
    AccountManager monitor = new AccountManager() {
      @Override public boolean isConnected() {
        return connected[0];
      }

      @Override public String getNetworkType() {
        return "WIFI";
      }
    };
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new CacheControlInterceptor(monitor)).build();

    get(client, base + "/offline");
    connected[0] = true;
    get(client, base + "/online");

    // Offline, the interceptor asks for a cached copy of any age, with max-age and max-stale at
    // Integer.MAX_VALUE seconds; online it adds no Cache-Control.
    assertEquals("/offline | max-age=2147483647, max-stale=2147483647 | null", seen.get(0));
    assertEquals("/online | null | null", seen.get(1));
  }

  @Test
  public void aPostThatTimesOutIsSentOnce() throws Exception {
    // The monitor proxy answers every call with true, so the interceptor sees a connection.
    OkHttpClient client = new OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS)
        .addInterceptor(new CacheControlInterceptor((AccountManager) proxy(AccountManager.class, (m, a) -> true)))
        .build();
    try {
      client.newCall(new Request.Builder().url(base + "/slow")
          .post(okhttp3.RequestBody.create(null, "comment")).build()).execute();
      fail("expected a timeout");
    } catch (java.net.SocketTimeoutException expected) {
      // the server answers after the client gave up
    }
    // Waits past the server's one-second delay, so a resent post would be logged before the count
    // is checked.
    sleep(1500);
    // One logged request means the timed-out post was not sent again.
    assertEquals(1, seen.size());
  }

  @Test
  public void cookiesArePersistedAndSentToMatchingHostsOnly() throws IOException {
    // The jar persists into the test's preference files; this first /login sets sid=abc123 for
    // 127.0.0.1.
    OkHttpClient client = new OkHttpClient.Builder()
        .cookieJar(new PlaybackController(new PersistentCookieStore(context))).build();
    get(client, base + "/login");
    // Another host's cookie of the same name is kept apart.
    String other = "http://localhost:" + server.getAddress().getPort();
    get(client, other + "/login?xyz");

    // A new store restores the cookies from preferences.
    OkHttpClient restarted = new OkHttpClient.Builder()
        .cookieJar(new PlaybackController(new PersistentCookieStore(context))).build();
    get(restarted, base + "/me");
    get(restarted, other + "/other");

    assertEquals("/me | null | sid=abc123", seen.get(2));
    assertEquals("/other | null | sid=xyz", seen.get(3));
  }

  @Test
  public void cdnHostsAreMappedAndFailedVideoHostsFallBack() throws Exception {
    int port = server.getAddress().getPort();
    // The host mappings are cached for the process; the app's own start-up in this sandbox may
    // have read them already.
    java.lang.reflect.Field mappings = CdnHostRewriter.class.getDeclaredField("mappingCache");
    mappings.setAccessible(true);
    // Feed stream URLs map to localhost; the empty-pattern entry has no effect, as /other keeps
    // its host below.
    remoteConfig.put("KEY_HOST_MAPPER", new HostMap(new ArrayList<>(Arrays.asList(
        new HostMap.HostMapEntry(".*/feedStream.*", "localhost"),
        new HostMap.HostMapEntry("", "ignored.example")))));
    // Hosts that video requests fall back to once their own host has failed.
    remoteConfig.put("KEY_VIDEO_PLAY_FALLBACK_CDN_LIST",
        new com.qualevik.premium.core.network.dynamic.CdnList(Arrays.asList("127.0.0.1")));
    CdnHostRewriter rewriter = new CdnHostRewriter(remoteConfigReader);
    java.lang.reflect.Method read = CdnHostRewriter.class.getDeclaredMethod("getMappings");
    read.setAccessible(true);
    // A start-up request still running may cache the app's own (empty) mappings over the test's:
    // read them again until they stay.
    do {
      // Nulling the static cache makes getMappings read the fake config again; only a non-empty
      // result ends the loop.
      mappings.set(null, null);
      read.invoke(rewriter);
      Thread.sleep(100);
    } while (((java.util.List<?>) mappings.get(null)).isEmpty());
    // The DNS hook always fails cdn-a.example, so only a switch to the fallback host lets the
    // video request through.
    OkHttpClient client = new OkHttpClient.Builder()
        .dns(host -> {
          if (host.equals("cdn-a.example")) {
            throw new UnknownHostException(host);
          }
          return Dns.SYSTEM.lookup(host);
        })
        .addInterceptor(new RequestTagInterceptor())
        .addInterceptor(rewriter)
        .build();

    get(client, base + "/em-feed/feedStream?offset=0");
    get(client, base + "/other");
    // The first attempt surfaces the DNS failure; the second reaches the server on the fallback
    // host.
    try {
      get(client, "http://cdn-a.example:" + port + "/v.mp4?local_tag_pos=player");
      fail("the unknown host must fail before it is marked");
    } catch (UnknownHostException expected) {
      // marked as failed
    }
    get(client, "http://cdn-a.example:" + port + "/v.mp4?local_tag_pos=player");

    assertEquals(Arrays.asList("localhost:" + port, "127.0.0.1:" + port, "127.0.0.1:" + port), hosts);
    // The local tag was stripped before the video request reached the server.
    assertEquals("/v.mp4 | null | null", seen.get(2));
  }

  @Test
  public void theSessionTokenGoesToTheApiHostAndItsSubdomainsButNotToAHostEndingInItsName()
      throws IOException {
    // The API host is process-wide, so it is saved here and restored in finally.
    String savedHost = ApiConfig.getHost();
    ApiConfig.setHost("api.example");
    // Each proxy returns the next link in the chain, user manager to profile to session, and every
    // session method answers "t1".
    AuthSession session = (AuthSession) proxy(AuthSession.class, (m, a) -> "t1");
    UserProfile profile = (UserProfile) proxy(UserProfile.class, (m, a) -> session);
    OkHttpClient client = toLoopback(new TokenRefreshInterceptor(
        (UserManager) proxy(UserManager.class, (m, a) -> profile)));
    int port = server.getAddress().getPort();
    try {
      get(client, "http://api.example:" + port + "/a");
      get(client, "http://m.api.example:" + port + "/b");
      get(client, "http://myapi.example:" + port + "/c");
    } finally {
      ApiConfig.setHost(savedHost);
    }
    // The API host and its subdomain get the token; myapi.example only ends in the same letters
    // and gets none, logged as "null".
    assertEquals(Arrays.asList("t1", "t1", "null"), tokens);
  }

  @Test
  public void ownDomainsGetTheCommonParametersAndAHostEndingInTheirNameDoesNot() throws Exception {
    // The own domains are read once a process; the app's own start may have read them already.
    java.lang.reflect.Field domains = SelfDomainInterceptor.class.getDeclaredField("selfDomains");
    domains.setAccessible(true);
    // Kept and put back in finally because the field is static and shared by the whole process.
    Object kept = domains.get(null);
    domains.set(null, Arrays.asList("app.example"));
    // The network-type proxy answers "WIFI" to every call.
    OkHttpClient client = toLoopback(new SelfDomainInterceptor(RuntimeEnvironment.getApplication(),
        (AccountManager) proxy(AccountManager.class, (m, a) -> "WIFI"), remoteConfigReader));
    int port = server.getAddress().getPort();
    try {
      get(client, "http://app.example:" + port + "/a");
      get(client, "http://myapp.example:" + port + "/b");
    } finally {
      domains.set(null, kept);
    }
    // The own domain's request gains query parameters starting with v=, while the look-alike host
    // is left unchanged.
    assertTrue(seen.get(0), seen.get(0).startsWith("/a?v="));
    assertEquals("/b | null | null", seen.get(1));
  }

  @Test
  public void placeholderPathTakesTheUrlParameterAndFireAndForgetGetsAreSent() throws Exception {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new PlaceholderUrlInterceptor()).build();
    get(client, base + "/page/_url_place_holder?url=feed&b=1&b=2");
    get(client, base + "/plain?url=x");
    // sendGetRequest returns before the request completes, so the loop below polls the log.
    HttpHelper.sendGetRequest(client, base + "/click?id=9");
    // An empty URL throws nothing and sends nothing, as the three-entry log shows.
    HttpHelper.sendGetRequest(client, "");

    // Up to 50 waits of 100 ms for the asynchronous click request to be logged.
    for (int i = 0; i < 50 && seen.size() < 3; i++) {
      Thread.sleep(100);
    }
    // The placeholder segment takes the url parameter's value and url leaves the query, with both
    // b values kept; a path without the placeholder keeps its url parameter.
    assertEquals(Arrays.asList("/page/feed?b=1&b=2 | null | null", "/plain?url=x | null | null",
        "/click?id=9 | null | null"), seen);
  }

  @Test
  public void networkStateFollowsConnectivityChecks() {
    Context app = RuntimeEnvironment.getApplication();
    NetworkStateMonitor monitor = new NetworkStateMonitor(app);
    // Robolectric's default connectivity has an active network, so the monitor starts connected.
    assertTrue(monitor.isConnected());

    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    // With the active network info cleared, the notifier's check makes the monitor report no
    // connection and type "none".
    NetworkChangeNotifier.getInstance().checkNetwork(app);

    assertFalse(monitor.isConnected());
    assertEquals("none", monitor.getNetworkType());
  }

  /**
   * Both calls post a Tab through the proto converter: echo gets the same bytes back, and broken
   * gets the corrupt reply.
   */
  interface EchoApi {
    @POST("echo")
    Call<Tab> echo(@Body Tab tab);

    @POST("broken")
    Call<Tab> broken(@Body Tab tab);
  }

  @Test
  public void protoBodiesRoundTripAndBadBodiesAreReported() throws IOException {
    EchoApi api = new Retrofit.Builder().baseUrl(base + "/")
        .addConverterFactory(ProtoConverterFactory.create(context)).build().create(EchoApi.class);
    Tab tab = new Tab.Builder().name("Home").action("feed://home").selected(true).build();

    // Compared through toString since the decoded Tab is a separate object.
    assertEquals(tab.toString(), api.echo(tab).execute().body().toString());
    assertTrue(reports.isEmpty());

    try {
      assertNull(api.broken(tab).execute().body());
    } catch (RuntimeException debugBuild) {
      // ProductionEnv throws in debug builds after reporting.
    }
    // The undecodable body led to exactly one call on the fake reporter, whether or not the
    // converter then threw.
    assertEquals(1, reports.size());
  }

  /**
   * Runs the tag interceptor, then the https rewrite, then a recorder of the URL as it leaves the
   * rewrite; two-second timeouts keep a failing https attempt short.
   */
  private OkHttpClient clientWithRewrites(List<String> urls) {
    return new OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS)
        .addInterceptor(new RequestTagInterceptor())
        .addInterceptor(new HttpsRewriteInterceptor(context))
        .addInterceptor(chain -> {
          urls.add(chain.request().url().toString());
          return chain.proceed(chain.request());
        })
        .build();
  }

  /** A client whose requests to any host reach this machine's server. */
  private static OkHttpClient toLoopback(Interceptor interceptor) {
    // Every host name resolves to loopback, so the name in the URL matters only to interceptors
    // and the Host header.
    return new OkHttpClient.Builder().dns(host -> Dns.SYSTEM.lookup("127.0.0.1"))
        .addInterceptor(interceptor).build();
  }

  /**
   * Each request must get 200, and the response is closed to release its connection.
   */
  private static void get(OkHttpClient client, String url) throws IOException {
    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, response.code());
    }
  }

  private interface Handler {
    Object call(String method, Object[] args);
  }

  /**
   * Sends every method of the one interface to the handler by name with its arguments; args is
   * null for methods without parameters.
   */
  private static Object proxy(Class<?> type, Handler handler) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (p, method, args) -> handler.call(method.getName(), args));
  }

  /**
   * Restores the interrupt flag instead of throwing, so handler lambdas can call it without
   * declaring InterruptedException.
   */
  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Reads the request body in full so the echo sends it back byte for byte.
   */
  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }
}

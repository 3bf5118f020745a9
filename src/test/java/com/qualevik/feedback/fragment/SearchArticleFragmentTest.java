package com.qualevik.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.feedback.activity.BaseFeedbackActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.EventReporter2;
import app.core.FeedbackInjector;
import app.core.FeedbackPresenter;
import app.core.HelpCenterTracker;
import app.core.RemoteConfigReader;
import app.core.SearchArticleFragmentInjector;
import app.core.ServiceLocator;
import app.core.ZendeskApi;
import app.core.ZendeskRepositoryImpl;
import core.R;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/** The help center search: SearchArticleFragment asking the help center API through the repository. */
@RunWith(RobolectricTestRunner.class)
public class SearchArticleFragmentTest {

  private static final String[] TITLES = {"Upload a video", "Delete a video", "Change your name"};

  private HttpServer server;
  private final AtomicInteger requests = new AtomicInteger();
  private volatile boolean failing;
  static FeedbackPresenter presenter;

  @Before
  public void startServer() throws Exception {
    // Answers the article search from TITLES: the articles whose title holds the query.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    server.createContext("/api/v2/help_center/articles/search.json", exchange -> {
      requests.incrementAndGet();
      String raw = exchange.getRequestURI().getRawQuery();
      String query = "";
      for (String pair : raw.split("&")) {
        if (pair.startsWith("query=")) {
          query = URLDecoder.decode(pair.substring(6), "UTF-8").toLowerCase();
        }
      }
      StringBuilder json = new StringBuilder("{\"results\":[");
      for (int i = 0; i < TITLES.length; i++) {
        if (TITLES[i].toLowerCase().contains(query)) {
          if (json.charAt(json.length() - 1) == '}') {
            json.append(',');
          }
          json.append("{\"id\":").append(i + 1).append(",\"title\":\"").append(TITLES[i]).append("\"}");
        }
      }
      byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(failing ? 500 : 200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    ZendeskApi api = new Retrofit.Builder()
        .client(new OkHttpClient())
        .baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ZendeskApi.class);
    RemoteConfigReader remoteConfig = (RemoteConfigReader) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {RemoteConfigReader.class}, (p, m, a) -> null);
    presenter = new ZendeskRepositoryImpl(api, remoteConfig);
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void searchShowsTheMatchingArticlesOrTheEmptyNotice() {
    SearchArticleFragment fragment = open();

    search(fragment, "video");
    RecyclerView list = (RecyclerView) fragment.getChildFragmentManager()
        .findFragmentById(R.id.article_list_fragment).getView();
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    assertEquals("Upload a video", ((TextView) list.getChildAt(0)).getText().toString());
    assertEquals(View.GONE, fragment.requireView().findViewById(R.id.empty_info).getVisibility());

    search(fragment, "password");
    waitFor(() -> list.getAdapter().getItemCount() == 0);
    assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.empty_info).getVisibility());
  }

  @Test
  public void aBlankQuerySendsNothingAndAFailureOffersARetry() {
    SearchArticleFragment fragment = open();

    search(fragment, "   ");
    assertEquals(0, requests.get());
    assertEquals(fragment.getString(R.string.app_search_no_input), ShadowToast.getTextOfLatestToast());

    failing = true;
    search(fragment, "video");
    // The wrapper holds the content, then the error view, then the loading view.
    View error = ((ViewGroup) fragment.requireView()).getChildAt(1);
    waitFor(() -> error.getVisibility() == View.VISIBLE);
    assertEquals(1, requests.get());

    failing = false;
    error.performClick();
    View content = ((ViewGroup) fragment.requireView()).getChildAt(0);
    waitFor(() -> content.getVisibility() == View.VISIBLE);
    assertEquals(2, requests.get());
    assertEquals(View.GONE, error.getVisibility());
  }

  private SearchArticleFragment open() {
    Host activity = Robolectric.buildActivity(Host.class).setup().get();
    SearchArticleFragment fragment = new SearchArticleFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    activity.invalidateOptionsMenu();
    shadowOf(Looper.getMainLooper()).idle();
    return fragment;
  }

  private static void search(SearchArticleFragment fragment, String query) {
    EditText box = fragment.requireActivity().findViewById(R.id.search_box_edit);
    box.setText(query);
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  private static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
  }

  /** Hosts the fragment and hands it the help center through the app's service lookup. */
  public static class Host extends AppCompatActivity implements FeedbackInjector {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
      super.onCreate(savedInstanceState);
    }

    @Override
    public Object getSystemService(String name) {
      return ServiceLocator.SERVICE_KEY.equals(name) ? this : super.getSystemService(name);
    }

    @Override public void inject(SearchArticleFragment fragment) {
      SearchArticleFragmentInjector.injectPresenter(fragment, presenter);
    }

    @Override public void inject(HelpCenterTracker tracker) {
      tracker.mTracker = (EventReporter2) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {EventReporter2.class}, (p, m, a) -> null);
    }

    @Override public void inject(BaseFeedbackActivity activity) {}
    @Override public void inject(FeedbackHomeFragment fragment) {}
    @Override public void inject(HelpCenterFragment fragment) {}
    @Override public void inject(ArticleFragment fragment) {}
    @Override public void inject(ConfigListFragment fragment) {}
  }
}

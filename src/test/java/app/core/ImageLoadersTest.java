/*
 * Exercises ImageLoaders against a local HTTP server that returns the same 8×8 red PNG for every
 * path and records each path asked for. The listener writes its callbacks into events as strings,
 * so each test asserts on their order, alongside the served paths and the view's drawable. Remote
 * loads complete on the main looper, which the first test idles in a polling loop until the ready
 * event arrives or 10 s pass.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics lets the bitmap be drawn and compressed by real graphics code, so the served
 * bytes are a real PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadersTest {

  private HttpServer server;
  private final List<String> served = new ArrayList<>();
  private final List<String> events = new ArrayList<>();
  private Context context;

  private final ImageLoadListener listener = new ImageLoadListener() {
    @Override public void onLoadStarted() { events.add("started"); }
    @Override public void onResourceReady(DataSource dataSource) { events.add("ready " + dataSource); }
    @Override public void onLoadCleared() { events.add("cleared"); }
  };

  @Before
  public void startServer() throws Exception {
    context = RuntimeEnvironment.getApplication();
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    // The body is encoded once and sent unchanged for every request.
    byte[] body = png.toByteArray();
    // Port 0 picks a free port, and a backlog of 0 leaves the queue size to the system.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      served.add(exchange.getRequestURI().getPath());
      exchange.getResponseHeaders().add("Content-Type", "image/png");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void loadsAnImageFromAUrlIntoTheView() throws Exception {
    ImageView view = new ImageView(context);
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";

    // The override matches the served 8×8 size.
    ImageLoaders.with(context).load(url).override(8, 8).centerCrop().into(view, listener);

    long end = System.currentTimeMillis() + 10_000;
    // Polls for up to 10 s of real time, idling the main looper every 20 ms, until the remote
    // ready event arrives.
    while (!events.contains("ready " + DataSource.REMOTE) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals("started", events.get(0));
    assertTrue(events.toString(), events.contains("ready " + DataSource.REMOTE));
    // Exactly one request shows that the URL was fetched once, with no repeat.
    assertEquals(1, served.size());
    assertEquals("/cover.png", served.get(0));
    assertNotNull(view.getDrawable());
  }

  @Test
  public void withoutUrlOrResourceTheAnchorShowsThePlaceholderAndNothingLoads() {
    ImageView view = new ImageView(context);

    // No load() call is made: with no URL or resource, the placeholder is set at once, and the
    // listener gets no callbacks.
    ImageLoaders.with(view).placeholder(R.drawable.toast_background).into(view, listener);

    assertNotNull(view.getDrawable());
    assertTrue(events.isEmpty());
    assertTrue(served.isEmpty());
  }

  @Test
  public void withoutTargetTheListenerIsClearedAndTheLoadFails() {
    try {
      // A null target throws IllegalStateException with this message, after the listener has
      // already seen started and cleared.
      ImageLoaders.with(context).load("http://127.0.0.1/none.png").into(null, listener);
      fail();
    } catch (IllegalStateException expected) {
      assertEquals("glide: target is null", expected.getMessage());
    }
    assertEquals("[started, cleared]", events.toString());
    // The failed load never reached the server.
    assertFalse(served.contains("/none.png"));
  }
}

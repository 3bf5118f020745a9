package start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarofen.base.config.ApiConfig;
import com.vstatus.premium.stub.FeedApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (./start): Robolectric creates the application class that the manifest names;
 * this starts the manifest's launcher activity, or the activity that takes the intent URI given in
 * the system property start.uri, lets it settle, saves the screen to target/start.png and prints
 * the texts on it. The app's backend is the stand-in server (stubs/), started here on this machine;
 * the API host setting points at it before the application starts. It is left out of the test run
 * (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws IOException {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    app.core.ZendeskConfig.INSTANCE.setHelpCenterUrl(server.getBaseUrl());
    System.setProperty("dynamic_links.url", server.getBaseUrl() + "v1/shortLinks");
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("application: " + app.getClass().getName());
    String uri = System.getProperty("start.uri", "");
    Intent intent;
    if (uri.isEmpty()) {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    } else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    }
    ResolveInfo target = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
    if (target == null) {
      fail(uri.isEmpty()
          ? "The manifest names no launcher activity yet: there is nothing to start."
          : "No activity of the manifest takes " + uri);
    }
    intent.setClassName(app, target.activityInfo.name);
    System.out.println("activity: " + target.activityInfo.name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(target.activityInfo.name);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    // An entry that hands on to another screen and closes (the app-link entry) is followed.
    Intent next;
    while (activity.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null
        && next.getComponent() != null) {
      System.out.println("activity: " + next.getComponent().getClassName());
      @SuppressWarnings("unchecked")
      Class<? extends Activity> nextType =
          (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
      activity = Robolectric.buildActivity(nextType, next).setup().get();
    }
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(
        Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    // Drawn on each step, as a display draws frames, so transitions (image fade-ins) run.
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
      root.draw(new Canvas(bitmap));
    }
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + png.getPath());
    printTexts(root);
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}

/*
 * Checks when the guide popup on a user's Messages tab shows. It must not show on a fresh install,
 * or on a board that already has a message. It does show on an empty board once the first launch
 * time is three days back. After its Got it button is tapped, it does not show again. shownGuide
 * settles several times and then accepts only the latest popup, and only if it is showing and
 * holds the guide's text.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.me.MessageBoardTest.openBoard;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import app.core.UserConfigStore;
import com.brarofen.base.config.ApiConfig;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 'leave a message' guide of the Messages tab on a user's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageBoardGuideTest {
  /**
   * Started once for the class and stopped after its only test.
   */
  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void anEmptyBoardOfAnAppTwoDaysOldShowsTheGuideUntilItIsSeen() throws Exception {
    pointAt(server);
    // Just installed: no guide yet.
    openBoard("c2");
    assertNull(shownGuide());

    // Moving the stored first launch time three days back makes the install old enough for the
    // checks that follow.
    UserConfigStore.Companion.getLocalConfig().putLong2("KEY_DEVICE_FIRST_LAUNCH_TIME",
        System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
    // c1's board has a message already; c2's has none.
    openBoard("c1");
    assertNull(shownGuide());
    openBoard("c2");
    // c2's board is empty and the install is now old, so the guide must show.
    PopupWindow guide = shownGuide();
    assertNotNull(guide);
    guide.getContentView().findViewById(R.id.tv_got_it).performClick();
    settle();
    // Reopening the same empty board after Got it must not bring the guide back.
    openBoard("c2");
    assertNull(shownGuide());
  }

  /** The guide's popup once its delay passed, if it shows. */
  private static PopupWindow shownGuide() throws Exception {
    // Three settle passes give the guide's delayed showing time to run before the popup is read.
    settle();
    settle();
    settle();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // The latest popup may be some other popup or one already closed, so both isShowing and the
    // guide's text are checked before it is returned.
    return popup != null && popup.isShowing()
        && texts(popup.getContentView()).contains("Leave a message on the message board") ? popup : null;
  }
}

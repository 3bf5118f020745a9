package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static com.qualevik.premium.feature.topic.ui.TopicCardsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import app.core.NotificationClickSpan;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.CommentRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message center (the link /list/notification) against the stand-in message routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageCenterTest {
  private static FeedApiServer server;
  private Application app;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    pointAt(server);
    app = RuntimeEnvironment.getApplication();
  }

  @Test
  public void theCenterShowsTheRepliesAndStarsOnOnesCommentsAndATapOpensTheirScreen() throws Exception {
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    signInFromMeTab(app, home, R.id.btn_login_facebook);
    CommentRoutes comments = server.routes(CommentRoutes.class);
    String mine = comments.add("2", null, null, "1001", "Mia", "Nice video");
    comments.add("2", mine, mine, "c2", "Chef Tom", "Thanks Mia");
    comments.star(mine, "c1");
    comments.star(mine, "u3");

    Activity center = open("phoenix://home.local/list/notification");
    List<String> shown = texts(center.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Chef Tom") && shown.contains("replied to your comment")
        && shown.contains("Thanks Mia") && shown.contains("Liked your comment: Nice video")
        && shown.contains(" and 1 other"));

    // A reply's card opens its video's detail page.
    RecyclerView list = list(center.getWindow().getDecorView());
    holder(list, "Thanks Mia").itemView.performClick();
    Intent detail = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("2", detail.getData().getQueryParameter("videoId"));

    // The stars' "and 1 other" opens the starred comment's card list.
    TextView others = holder(list, " and 1 other").itemView.findViewById(R.id.tv_hypertext);
    ClickableSpan[] spans = ((Spanned) others.getText()).getSpans(0, others.length(), ClickableSpan.class);
    assertTrue(spans[0] instanceof NotificationClickSpan);
    spans[0].onClick(others);
    Intent stream = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCCommonMixedListActivity.class.getName(), stream.getComponent().getClassName());
    assertEquals(mine, stream.getData().getQueryParameter("comment_id"));
  }

  @Test
  public void signedOutTheRequestIsRefusedAndTheCenterShowsTheErrorView() throws Exception {
    Activity center = open("phoenix://home.local/list/notification");
    // The list gives way to the network error view.
    assertTrue(center.findViewById(R.id.list_no_network_tips_view).isShown());
    assertTrue(list(center.getWindow().getDecorView()) == null);
  }

  private Activity open(String uri) throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
        .asSubclass(Activity.class), started).setup().get();
    settle();
    return activity;
  }

  private static RecyclerView.ViewHolder holder(RecyclerView list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildViewHolder(list.getChildAt(i));
      }
    }
    throw new AssertionError(text + " not in the list");
  }
}

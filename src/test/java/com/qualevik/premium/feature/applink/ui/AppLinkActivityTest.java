package com.qualevik.premium.feature.applink.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app links reach the app through the manifest's filter and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

  @Test
  public void linksOpenTheirScreensThroughTheAppsRouterThenTheEntryCloses() {
    // The app's own router takes the topic page and, through AppNavigator, a user's page; a plain list goes through the mixed-list router's
    // list branch, which opens the app's list screen.
    assertEquals(TopicDetailActivity.class.getName(), open("phoenix://home.local/topic/detail?id=7"));
    assertEquals(PersonalPageActivity.class.getName(), open("phoenix://home.local/user_page?uid=3"));
    assertEquals(PUGCCommonMixedListActivity.class.getName(), open("phoenix://home.local/list/home/hot"));
  }

  private static String open(String link) {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
    ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
    assertEquals(AppLinkActivity.class.getName(), target.activityInfo.name);
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, intent).setup().get();
    assertTrue(entry.isFinishing());
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Uri.parse(link).getPath(), started.getData().getPath());
    return started.getComponent().getClassName();
  }
}

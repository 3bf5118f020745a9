/*
 * Checks that screens get their services injected when attached under Robolectric. A login
 * fragment and a profile fragment must receive the very same login service, a guest page must
 * receive one, and the video feed opened from a list link must receive its API. Fragments are
 * attached to a freshly built LoginActivity with an immediate commit, so injection has run before
 * the getters are read.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvatix.premium.activity.CommonMixedListActivity;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.login.ui.fragment.LoginFragment;
import com.qualevik.premium.feature.me.fragment.GuestPageFragment;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that ask the app's activity component for the services it builds at the app level. */
@RunWith(RobolectricTestRunner.class)
public class ScreenInjectionTest {

  /**
   * Each call builds its own host activity, so two fragments opened here live in different
   * activities; commitNow attaches the fragment before returning.
   */
  private static <T extends Fragment> T open(T fragment) {
    LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();
    return fragment;
  }

  @Test
  public void signInAndProfileShareTheAppsLoginService() {
    LoginFragment login = open(new LoginFragment());
    ProfileFragment profile = open(new ProfileFragment());
    assertNotNull(login.getLoginService());
    // The same instance across two hosts shows the service is not made per activity.
    assertSame(login.getLoginService(), profile.getLoginService());
  }

  @Test
  public void thePersonalPageGetsTheLoginService() {
    GuestPageFragment page = new GuestPageFragment();
    Bundle args = new Bundle();
    // The page reads its user id and creator flag from its arguments, so they are set before it
    // attaches.
    args.putString("user_id", "42");
    args.putBoolean("is_creator", false);
    page.setArguments(args);
    assertNotNull(open(page).getLoginService());
  }

  @Test
  public void theUserVideoFeedGetsItsApi() {
    Intent link = new Intent(RuntimeEnvironment.getApplication(), CommonMixedListActivity.class)
        .setData(Uri.parse("vstatus://app/list/video/newest?show_ugc_uploading_video=true"));
    CommonMixedListActivity list = Robolectric.buildActivity(CommonMixedListActivity.class, link)
        .setup().get();
    // The feed sits in the activity's content view, so android.R.id.content finds it.
    Fragment feed = list.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertNotNull(((UGCFeedVideosFragment) feed).getUgcFeedApi());
  }
}

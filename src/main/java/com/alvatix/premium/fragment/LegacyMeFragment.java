package com.alvatix.premium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.tordevio.premium.core.popupcoordinator.PopCoordinator;
import com.vstatus.premium.R;

import app.core.EventReporter2;
import app.core.HttpClient;
import app.core.RecommendedFollowFetcher;
import app.core.ServiceLocator;
import app.core.UserManager;
import app.core.UserManagerProvider;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The older "me" page, the main screen's me tab: the signed-in user's own profile, or a prompt to
 * sign in.
 */
public class LegacyMeFragment extends BaseFragment {

  public HttpClient client;
  public EventReporter2 eventReporter;

  public interface Injector {
    void inject(LegacyMeFragment fragment);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_legacy_me;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.btn_sign_in).setOnClickListener(v ->
        userManager(requireContext()).login(requireContext(), null, "me", R.string.login_tips_from_me));
  }

  @Override
  public void onResume() {
    super.onResume();
    boolean loggedIn = userManager(requireContext()).isLoggedIn();
    requireView().findViewById(R.id.me_signed_out).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    Fragment profile = getChildFragmentManager().findFragmentById(R.id.me_content);
    if (loggedIn && profile == null) {
      getChildFragmentManager().beginTransaction().replace(R.id.me_content, new ProfileFragment()).commitNow();
    } else if (!loggedIn && profile != null) {
      getChildFragmentManager().beginTransaction().remove(profile).commitNow();
    }
  }

  private static UserManager userManager(Context context) {
    return ((UserManagerProvider) ServiceLocator.getService(context.getApplicationContext()))
        .getUserManager();
  }

  /**
   * Joins the main screen's tab bar: Home shows the home container, Me shows this page in the me
   * container once a user is signed in, and asks for sign-in before that (the page opens after it,
   * and the popups waiting for a sign-in from the me tab are told, once the signed-in user's
   * recommended users are fetched and kept for the recommended-follow popup).
   */
  public static void bindTab(AppCompatActivity activity, UserManager userManager) {
    View home = activity.findViewById(R.id.home_container);
    View me = activity.findViewById(R.id.me_container);
    View homeTab = activity.findViewById(R.id.tab_home);
    View meTab = activity.findViewById(R.id.tab_me);
    boolean[] waitingForLogin = {false};
    Runnable showMe = () -> {
      home.setVisibility(View.GONE);
      me.setVisibility(View.VISIBLE);
      homeTab.setSelected(false);
      meTab.setSelected(true);
      if (activity.getSupportFragmentManager().findFragmentById(R.id.me_container) == null) {
        activity.getSupportFragmentManager().beginTransaction()
            .replace(R.id.me_container, new LegacyMeFragment()).commitNow();
      }
    };
    homeTab.setSelected(true);
    // A screen created again (a configuration change) shows the tab it showed.
    if (activity.getSupportFragmentManager().findFragmentById(R.id.me_container) != null) {
      showMe.run();
    }
    homeTab.setOnClickListener(v -> {
      me.setVisibility(View.GONE);
      home.setVisibility(View.VISIBLE);
      homeTab.setSelected(true);
      meTab.setSelected(false);
      Fragment meFragment = activity.getSupportFragmentManager().findFragmentById(R.id.me_container);
      if (meFragment != null) {
        activity.getSupportFragmentManager().beginTransaction().remove(meFragment).commitNow();
      }
    });
    meTab.setOnClickListener(v -> {
      if (userManager.isLoggedIn()) {
        showMe.run();
      } else {
        waitingForLogin[0] = true;
        userManager.login(activity, null, "me", R.string.login_tips_from_me);
      }
    });
    activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_RESUME && waitingForLogin[0]) {
        waitingForLogin[0] = false;
        if (userManager.isLoggedIn()) {
          showMe.run();
          Runnable tell = () -> PopCoordinator.with(activity).postEvent("EVENT_AFTER_LOGIN_FROM_ME");
          RecommendedFollowFetcher fetcher = RemoteRecommendedFollowUserFetcher.getInstance(activity);
          fetcher.fetch(0, 5, false).observeOn(AndroidSchedulers.mainThread())
              .subscribe(page -> tell.run(), error -> tell.run());
        }
      }
    });
  }
}

/*
 * Checks the bio editor dialog against an activity that injects its collaborators: the user
 * manager holds stored info whose bio is "old bio", and the user API records each update body and
 * answers with a chosen code. Each test opens the dialog over a fresh activity, types into the
 * input, presses confirm and idles the main looper. Then it checks the body sent, the stored bio
 * and whether the dialog is still up. With the default answer code 0 the change is kept and the
 * dialog closes; with code 7 nothing is stored and the dialog stays open.
 */
package com.qualevik.premium.feature.me.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody;
import com.vstatus.premium.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brarofen.base.config.GlobalConfig;

import app.core.ApiResponse;
import app.core.EventReporter2;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;
import app.core.UserProfile;
import app.core.Validator;
import com.landatec.em.api.proto.User;
import kotlin.Unit;
import rx.Observable;

/** Editing the bio sends the whole profile with the new bio and keeps it only when the server agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditBioFragmentTest.App.class)
public class EditBioFragmentTest {

  /** Hands the account reports to a reporter that drops them, as the application's services do. */
  public static class App extends Application implements EventReporter2.Provider {
    @Override
    public void onCreate() {
      super.onCreate();
      // Registers this application with GlobalConfig when it is created, so code that reads the
      // app context from there finds it.
      GlobalConfig.setAppContext(this);
    }

    @Override
    public Object getSystemService(String name) {
      // Returns the application itself under the ServiceLocator key, so a lookup of that name
      // reaches this EventReporter2.Provider; other names go to the platform.
      return ServiceLocator.SERVICE_KEY.equals(name) ? this : super.getSystemService(name);
    }

    @Override
    public EventReporter2 getEventReporter() {
      // Each call builds a proxy whose every method returns null, so reported events go nowhere.
      return (EventReporter2) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {EventReporter2.class}, (proxy, method, args) -> null);
    }
  }

  /** The screen behind the input bar; it answers the injector lookup as the activity component does. */
  public static class Host extends FragmentActivity implements EditBioFragment.Injector {
    /**
     * Every body passed to updateUser, in call order; the tests read it to see what was sent and
     * how many times.
     */
    final List<UpdateUserBody> sent = new ArrayList<>();
    /**
     * Code put on each update answer; it stays 0 unless a test sets it, as the rejection test does
     * with 7.
     */
    int answerCode;
    UserManagerImpl userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Set before super.onCreate so the dialog's views are inflated under an AppCompat theme.
      setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
      super.onCreate(savedInstanceState);
      // Profile whose token, level, create time, phone, adult flag and user name have fixed
      // values; any other getter returns null. The acceptance test checks that token, level and
      // user name reach the update body.
      UserProfile profile = (UserProfile) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {UserProfile.class}, (proxy, method, args) -> {
            switch (method.getName()) {
              case "getToken": return "token-1";
              case "getLevel": return 3;
              case "getCreateTime": return 1000L;
              case "getPhone": return "old bio";
              case "isAdult": return true;
              case "getUserName": return "ann";
              default: return null;
            }
          });
      // The constructor gets only the activity and nulls; the override makes the manager hand out
      // the profile above.
      userManager = new UserManagerImpl(this, null, null, null) {
        @Override
        public UserProfile getUserProfile() {
          return profile;
        }
      };
      // Stored info starts with "old bio", which the input shows on opening and which the
      // rejection test expects to remain.
      LoginUserInfo user = new LoginUserInfo("u1");
      user.biography = "old bio";
      userManager.updateUserInfo(user);
    }

    @Override
    public Object getSystemService(String name) {
      return ServiceLocator.SERVICE_KEY.equals(name) ? this : super.getSystemService(name);
    }

    @Override
    public void inject(EditBioFragment fragment) {
      // Fields are assigned directly, so the fragment uses these objects rather than any it would
      // build itself.
      fragment.mUserManager = userManager;
      fragment.mRemoteConfig = (RemoteConfigReader) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {RemoteConfigReader.class}, (proxy, method, args) -> args[1]);
      fragment.mUserApi = new Validator() {
        @Override
        public Observable<ApiResponse<Unit>> updateUser(UpdateUserBody body) {
          sent.add(body);
          // Each update emits one response and completes; its code is whatever answerCode holds
          // when the call is made.
          return Observable.just(new ApiResponse<Unit>(answerCode, "rejected", null));
        }

        @Override
        public Observable<User> getUserInfo(String userId) {
          // The other API calls emit nothing and complete, so the dialog gets no data from them.
          return Observable.empty();
        }

        @Override
        public Observable<ApiResponse<User>> updateBanner(okhttp3.MultipartBody.Part banner) {
          return Observable.empty();
        }

        @Override
        public Observable<ApiResponse<List<String>>> checkName(String token, String name) {
          return Observable.empty();
        }

        @Override
        public Observable<ApiResponse<Unit>> pinVideo(String videoId) {
          return Observable.empty();
        }

        @Override
        public Observable<ApiResponse<Unit>> unpinVideo(String videoId) {
          return Observable.empty();
        }
      };
    }
  }

  private Host host;
  private EditBioFragment fragment;
  private EditText input;

  @Before
  public void openEditor() {
    // setup() takes the activity through create, start and resume, so onCreate has built the user
    // manager before the fragment is injected.
    host = Robolectric.buildActivity(Host.class).setup().get();
    fragment = new EditBioFragment();
    fragment.show(host.getSupportFragmentManager(), "bio");
    // Runs the pending fragment transaction, so the dialog's view exists before requireView is
    // called.
    shadowOf(Looper.getMainLooper()).idle();
    input = fragment.requireView().findViewById(R.id.editText);
  }

  private void confirm(String text) {
    input.setText(text);
    fragment.requireView().findViewById(R.id.btn_confirm).performClick();
    // Runs any work the click posted to the main looper before the caller makes its checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void acceptedBioIsSentTrimmedAndKept() {
    assertEquals("old bio", input.getText().toString());
    // Padding around the text shows that the bio is trimmed before it is sent and stored.
    confirm("  new bio  ");

    UpdateUserBody body = host.sent.get(0);
    assertEquals("token-1", body.getToken());
    assertEquals(3, body.getLevel());
    // The new bio arrives in the body's phone field.
    assertEquals("new bio", body.getPhone());
    assertEquals("ann", body.getUserName());
    assertEquals("new bio", host.userManager.getUserInfo().biography);
    // No longer added means the dialog dismissed itself after the accepted answer.
    assertFalse(fragment.isAdded());
  }

  @Test
  public void rejectedOrBlankBioChangesNothing() {
    input.setText("   ");
    // Whitespace alone counts as blank, so confirm is disabled before any request.
    assertFalse(fragment.requireView().findViewById(R.id.btn_confirm).isEnabled());

    host.answerCode = 7;
    confirm("new bio");
    // The request did go out once; only the answer's code 7 kept the bio and the dialog as they
    // were.
    assertEquals(1, host.sent.size());
    assertEquals("old bio", host.userManager.getUserInfo().biography);
    assertTrue(fragment.getDialog().isShowing());
  }
}

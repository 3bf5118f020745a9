/*
 * Tests editing the signed-in user's profile on the Me tab. The server and its account routes are
 * static and shared across tests. Each test makes a new account in signIn, names it through a
 * system property before signing in, and clears GuideHelper's instance so the helper is rebuilt
 * for this test's application. An analytics interceptor records the action of every Account event
 * into events. The tests use the profile rows, then await until the shown text and the server's
 * account record agree.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.await;
import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.me.FillUserInfoTest.pickName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.ui.ImageChooserLandingActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.ProfileActivity;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.qualevik.premium.feature.tagview.TagView;
import app.core.GuideHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.FeedApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's profile on the Me tab: each edit goes to the user service and shows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
  private static FeedApiServer server;
  private static AccountRoutes accounts;
  private Application app;
  /**
   * The controller is kept so signIn can pause and resume the home screen.
   */
  private ActivityController<MainActivity> home;
  /**
   * A copy-on-write list, so the interceptor can add to it while await and the assertions read it.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();
  /**
   * A static counter, so each test in the class gets a distinct user name.
   */
  private static int users;
  private String uid;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    accounts = server.routes(AccountRoutes.class);
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Each test signs in to an account of its own, as the first one of the service was made. */
  @Before
  public void signIn() throws Exception {
    // Pre-increment: the first test's user is mia1, the next mia2.
    String user = "mia" + ++users;
    AccountRoutes.Account account = accounts.add(1, user);
    account.nickname = "Mia";
    account.bio = "Cats and travel";
    account.gender = 2;
    // Copies uid 1001's birthday; the first test's tag count and star sign depend on it.
    account.birthday = accounts.account("1001").birthday;
    account.newUser = false;
    uid = account.id;
    // Set before signing in and cleared in tearDown, so it does not carry into another test.
    System.setProperty("signin.user", user);
    // The refresh helper is one per process; the test's application is a new process.
    Field helper = GuideHelper.class.getDeclaredField("instance");
    helper.setAccessible(true);
    // Setting the static instance to null makes the next use create a helper bound to the current
    // application.
    helper.set(null, null);
    app = RuntimeEnvironment.getApplication();
    SensorsDataAPI.sharedInstance(app).addEventInterceptor((type, name, properties, id) -> {
      // Only events named Account are kept, and only their action property.
      if ("Account".equals(name)) events.add(properties.optString("action"));
    });
    home = Robolectric.buildActivity(MainActivity.class).setup();
    signInFromMeTab(app, home.get(), R.id.btn_login_facebook);
    // The pause and resume cycle plus an idle lets work posted by the home screen after sign-in
    // run before the test starts.
    home.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) home.get().findViewById(id)).getText().toString();
  }

  /**
   * The edit dialogs live in the child fragment manager of me_content, which is nested inside
   * me_container.
   */
  private FragmentManager profileDialogs() {
    Fragment me = home.get().getSupportFragmentManager().findFragmentById(R.id.me_container);
    return me.getChildFragmentManager().findFragmentById(R.id.me_content).getChildFragmentManager();
  }

  @After
  public void tearDown() {
    System.clearProperty("signin.user");
  }

  private AccountRoutes.Account mia() {
    // Reads the server's record each time, so each assertion sees the latest edits.
    return accounts.account(uid);
  }

  @Test
  public void bioEmailAndGenderEditsAreSentAndShown() throws Exception {
    assertEquals("Mia", text(R.id.tv_nickname));
    LinearLayout tags = home.get().findViewById(R.id.layout_tags);
    // Born on 1 January 1990, a woman, both public: one gender-and-age tag, then the star sign.
    assertEquals(2, tags.getChildCount());
    assertEquals("Capricorn", ((TextView) tags.getChildAt(1).findViewById(R.id.tag_item_text)).getText().toString());

    home.get().findViewById(R.id.row_bio).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment bio = profileDialogs().findFragmentByTag("bio");
    EditText bioText = bio.requireView().findViewById(R.id.editText);
    assertEquals("Cats and travel", bioText.getText().toString());
    bioText.setText("Dogs now");
    bio.requireView().findViewById(R.id.btn_confirm).performClick();
    await(() -> "Dogs now".equals(text(R.id.tv_bio)));
    assertEquals("Dogs now", mia().bio);

    home.get().findViewById(R.id.row_email).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment email = profileDialogs().findFragmentByTag("email");
    EditText emailText = email.requireView().findViewById(R.id.editText);
    // An invalid address only shows a toast; nothing is sent, and the next try reuses the same
    // dialog.
    emailText.setText("not an address");
    email.requireView().findViewById(R.id.btn_confirm).performClick();
    assertEquals(app.getString(R.string.edit_email_error_tips), ShadowToast.getTextOfLatestToast());
    shadowOf(Looper.getMainLooper()).idle();
    emailText.setText("mia@new.example");
    email.requireView().findViewById(R.id.btn_confirm).performClick();
    List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
    ((AlertDialog) shown.get(shown.size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> "mia@new.example".equals(mia().email));
    assertEquals("mia@new.example", mia().email);
    // Checks that the email edit did not overwrite the earlier bio edit.
    assertEquals("Dogs now", mia().bio);

    home.get().findViewById(R.id.row_gender).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView genders = profileDialogs().findFragmentByTag("ChooseGenderDialogFragment")
        .requireView().findViewById(R.id.recycler);
    // Measured and laid out by hand so the holder at position 2 exists before it is clicked.
    genders.measure(0, 0);
    genders.layout(0, 0, 1000, 1000);
    genders.findViewHolderForAdapterPosition(2).itemView.performClick();
    await(() -> text(R.id.row_gender).endsWith("Other"));
    // The row at position 2 shows Other and is stored on the server as gender 3.
    assertEquals(3, mia().gender);
    // Waits for the email event, which arrives asynchronously, before checking the whole sequence
    // of actions.
    await(() -> events.contains("profile.email.succeed"));
    assertTrue(events.toString(), events.containsAll(List.of("enter_login_page",
        "login.select_login_platform", "login.succeed", "profile.bio.succeed", "profile.email.succeed")));
  }

  @Test
  public void nameAndBannerChangesAndARefreshShowTheServersProfile() throws Exception {
    accounts.add(2, "zoe").nickname = "Zoe";
    home.get().findViewById(R.id.row_name).performClick();
    pickName(app, home.get(), "Zoe", "Mia Rose");
    await(() -> "Mia Rose".equals(text(R.id.tv_nickname)));
    assertEquals("Mia Rose", mia().nickname);

    home.get().findViewById(R.id.row_banner).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment banner = profileDialogs().findFragmentByTag("UpdateBannerDialogFragment");
    banner.requireView().findViewById(R.id.tv_button).performClick();
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(ImageChooserLandingActivity.class.getName(), chooser.getComponent().getClassName());
    File picked = new File(app.getCacheDir(), "banner.png");
    try (FileOutputStream out = new FileOutputStream(picked)) {
      // A 90 by 26 PNG written to the cache stands as the picked image.
      Bitmap.createBitmap(90, 26, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Returns the file to the home screen as the result of the chooser intent it started.
    shadowOf(home.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    // Waits until the server holds the bytes and the row shows a banner path containing this
    // account's uid.
    await(() -> mia().banner != null && text(R.id.row_banner).contains("/user/banner/" + uid));
    // The stored banner has the same byte length as the picked file.
    assertEquals(picked.length(), mia().banner.length);

    // Changed directly on the server, so only the refresh can bring it to the screen.
    mia().bio = "Changed on the web";
    home.get().findViewById(R.id.btn_refresh).performClick();
    await(() -> "Changed on the web".equals(text(R.id.tv_bio)));
    assertEquals("Changed on the web", text(R.id.tv_bio));
  }

  @Test
  public void aMissingGenderIsAPromptTagThatOpensTheGenderChoice() throws Exception {
    // Gender 0 counts as missing; after the refresh, a third tag appears at index 2 as a prompt.
    mia().gender = 0;
    home.get().findViewById(R.id.btn_refresh).performClick();
    LinearLayout tags = home.get().findViewById(R.id.layout_tags);
    await(() -> tags.getChildCount() == 3);
    TagView prompt = (TagView) tags.getChildAt(2);
    assertEquals("+ Gender", ((TextView) prompt.findViewById(R.id.tag_item_text)).getText().toString());
    prompt.performClick();

    Intent intent = shadowOf(app).getNextStartedActivity();
    ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ProfileFragment profile = (ProfileFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.profile_container);
    // The page opened from the prompt shows the gender choice but not the birthday choice.
    assertNotNull(profile.getChildFragmentManager().findFragmentByTag("ChooseGenderDialogFragment"));
    assertNull(profile.getChildFragmentManager().findFragmentByTag("ChooseBirthdayDialogFragment"));
  }
}

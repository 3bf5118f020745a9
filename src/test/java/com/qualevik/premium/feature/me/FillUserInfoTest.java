/*
 * Runs a first sign-in through Google under Robolectric and then fills in the screen that follows
 * it, against a local server started once for the class. A system property is set before the
 * sign-in and cleared after each test. The name screen is driven by static helpers that other
 * tests can share: typeName enters text and waits out the screen's check, save reads the toolbar's
 * Save item, and pickName chains them and hands the name screen's result back to the caller.
 * Gender and birthday are picked in dialog fragments found by their tags. The test ends by reading
 * the account the server stored and the app's own user info.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.await;
import static com.qualevik.premium.feature.login.LoginTest.openLogin;
import static com.qualevik.premium.feature.login.LoginTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.base.config.ApiConfig;
import com.google.android.material.textfield.TextInputLayout;
import com.qualevik.premium.core.ui.widget.FlowLayout;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;
import com.qualevik.premium.feature.me.activity.UpdateUserNameActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.FeedApiServer;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first sign-in asks for the new user's name (checked while typed), gender and birthday. */
@RunWith(RobolectricTestRunner.class)
public class FillUserInfoTest {
  private static FeedApiServer server;
  /**
   * The server's account routes, read at the end to see what the app saved for the user.
   */
  private static AccountRoutes accounts;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    accounts = server.routes(AccountRoutes.class);
    // Every request the app makes goes to the local server on the loopback address at the port it
    // was given.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() {
    // Clearing the property keeps this test's sign-in user out of any test that runs later in the
    // same JVM.
    System.clearProperty("signin.user");
  }

  /** Types the name and waits for the screen's check of it. */
  static void typeName(UpdateUserNameActivity screen, String name) throws InterruptedException {
    EditText field = screen.findViewById(R.id.et_name);
    field.setText(name);
    // Advancing the main looper by 600 ms makes due any check the screen delayed after typing. The
    // await then waits until the progress bar is hidden again, so the check's answer has arrived
    // before the caller asserts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    await(() -> screen.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
  }

  /** The screen's Save item, as its toolbar shows it. */
  static MenuItem save(UpdateUserNameActivity screen) {
    // Idling first lets any pending menu update run, so the item's enabled state reflects the
    // latest check.
    shadowOf(Looper.getMainLooper()).idle();
    return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_save);
  }

  /** Picks a free name on the name screen that the activity started, and hands it back. */
  static void pickName(Application app, Activity caller, String taken, String free)
      throws InterruptedException {
    // The name screen must be the next recorded intent, so the caller clicks the name row just
    // before; any older intent left unread would be taken instead.
    Intent intent = shadowOf(app).getNextStartedActivity();
    UpdateUserNameActivity screen =
        Robolectric.buildActivity(UpdateUserNameActivity.class, intent).setup().get();
    typeName(screen, taken);
    assertEquals("This name is taken",
        ((TextInputLayout) screen.findViewById(R.id.til_name)).getError().toString());
    FlowLayout suggestions = screen.findViewById(R.id.layout_flow);
    // The first suggestion for a taken name is that name with 1 appended: "Mia" gives "Mia1".
    assertEquals(taken + "1", ((TextView) suggestions.getChildAt(0)).getText().toString());
    // Save stays disabled while the name is taken and turns enabled once the free name passes the
    // check.
    assertFalse(save(screen).isEnabled());
    typeName(screen, free);
    assertTrue(save(screen).isEnabled());
    screen.onOptionsItemSelected(save(screen));
    // Robolectric does not deliver the result on its own. receiveResult hands the caller the
    // screen's result intent with RESULT_OK, and the idle then runs the caller's handling of it.
    shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void newUserFillsInNameGenderAndBirthdayAndTheServerKeepsThem() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Set before the Google click so that the sign-in started by that click sees it.
    System.setProperty("signin.user", "newbie");
    home.findViewById(R.id.tab_me).performClick();
    LoginActivity login = openLogin(app);
    login.findViewById(R.id.btn_login_google).performClick();
    // The login screen finishes once the sign-in is done, and only after that are the uid and
    // profile read.
    await(login::isFinishing);
    String uid = users(app).loginUidOf();
    assertTrue(users(app).getUserProfile().isNewUser());

    // A new user is taken straight to the fill-in screen, whose Done button starts out disabled.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(FillUserInfoActivity.class.getName(), next.getComponent().getClassName());
    FillUserInfoActivity fill = Robolectric.buildActivity(FillUserInfoActivity.class, next).setup().get();
    assertFalse(fill.findViewById(R.id.btn_done).isEnabled());

    fill.findViewById(R.id.row_name).performClick();
    pickName(app, fill, "Mia", "Leo");
    fill.findViewById(R.id.row_gender).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView genders = fill.getSupportFragmentManager()
        .findFragmentByTag("ChooseGenderDialogFragment").requireView().findViewById(R.id.recycler);
    // The dialog's list does not lay itself out in this test, so it is measured and laid out by
    // hand to a 1000 by 1000 box. Without that, it has no row at position 0 to click.
    genders.measure(0, 0);
    genders.layout(0, 0, 1000, 1000);
    // The first gender entry; the assertions below expect "Male" on the row and gender 1 on the
    // server.
    genders.findViewHolderForAdapterPosition(0).itemView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    fill.findViewById(R.id.row_birthday).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    androidx.fragment.app.Fragment birthday =
        fill.getSupportFragmentManager().findFragmentByTag("ChooseBirthdayDialogFragment");
    ((SwitchCompat) birthday.requireView().findViewById(R.id.switch_birthday)).toggle();
    // After the switch is toggled, Save keeps the picker's starting date, which the year and month
    // assertions below check.
    birthday.requireView().findViewById(R.id.tv_save).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(((TextView) fill.findViewById(R.id.row_gender)).getText().toString().endsWith("Male"));

    fill.findViewById(R.id.btn_done).performClick();
    await(fill::isFinishing);
    assertTrue(fill.isFinishing());
    // The account the server stored under the uid read right after the sign-in.
    AccountRoutes.Account account = accounts.account(uid);
    assertEquals("Leo", account.nickname);
    assertEquals(1, account.gender);
    // The stored birthday is in epoch milliseconds, and it is read back through a Calendar in the
    // default time zone to get its year and month.
    Calendar born = Calendar.getInstance();
    born.setTimeInMillis(account.birthday);
    // The picker starts 18 years back, on 1 January.
    assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, born.get(Calendar.YEAR));
    assertEquals(Calendar.JANUARY, born.get(Calendar.MONTH));
    // The app's local user info must hold the same name and gender that the server kept.
    assertEquals("Leo", users(app).getUserInfo().name);
    assertEquals(1, users(app).getUserInfo().gender);
  }
}

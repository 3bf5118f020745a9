/*
 * Checks ProfileTags.buildTags the way the profile renders it: each TextItem is bound into a
 * TagView and its text is read back. Public gender and birthday give an age tag followed by a star
 * sign, identical on one's own profile and on another's. A private gender or a missing birthday
 * becomes a "+" prompt on one's own profile and disappears from another's.
 */
package com.qualevik.premium.feature.tagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import com.alvatix.account.entity.UserInfo;
import com.vstatus.premium.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ProfileTags;
import app.core.TextItem;

/** The profile's tags: one's own profile asks for what is missing, another's shows only what is public. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTagsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Builds a user with id "5", setting only the fields the tags are built from.
   */
  private static UserInfo user(int gender, boolean sexPrivate, long birthday, boolean birthdayPrivate) {
    UserInfo user = new UserInfo("5");
    user.gender = gender;
    user.sexPrivate = sexPrivate;
    user.birthday = birthday;
    user.birthdayPrivate = birthdayPrivate;
    return user;
  }

  /** The tags as the profile shows them: each one's text. */
  private List<String> shown(UserInfo user, boolean me) {
    // Each tag goes through a fresh TagView's bindData, so the check covers what the view displays
    // and not just the item data.
    List<String> texts = new ArrayList<>();
    for (TextItem tag : ProfileTags.buildTags(app, user, me)) {
      TagView view = new TagView(app);
      view.bindData(tag);
      texts.add(((TextView) view.findViewById(R.id.tag_item_text)).getText().toString());
    }
    return texts;
  }

  @Test
  public void publicGenderAndBirthdayMakeOneTagBeforeTheStarSign() {
    Calendar now = Calendar.getInstance();
    Calendar born = Calendar.getInstance();
    born.clear();
    // clear() drops the current time fields, so the birthday is exactly January 10, twenty years
    // before the current year.
    born.set(now.get(Calendar.YEAR) - 20, Calendar.JANUARY, 10);
    UserInfo user = user(1, false, born.getTimeInMillis(), false);
    // The age is 20 once January 10 has passed this year and 19 before then. For example, on
    // January 5 the day of year is 5, which is below 10, so the age is 19.
    boolean hadBirthday = now.get(Calendar.DAY_OF_YEAR) >= 10;

    List<String> own = shown(user, true);
    assertEquals(2, own.size());
    assertEquals(hadBirthday ? "20" : "19", own.get(0));
    assertEquals("Capricorn", own.get(1));
    // Both fields are public, so another's profile shows the same two tags.
    assertEquals(own, shown(user, false));
  }

  @Test
  public void privateOrMissingFieldsArePromptsOnOnesOwnProfileAndHiddenOnAnothers() {
    // Gender is private and birthday is 0, so neither field yields a shown value.
    UserInfo user = user(2, true, 0, false);

    assertEquals(List.of("+ Gender", "+ Age"), shown(user, true));
    assertEquals(List.of(), shown(user, false));
    List<TextItem> prompts = ProfileTags.buildTags(app, user, true);
    // The first prompt carries a click listener, so tapping it can lead to filling in the missing
    // field.
    assertNotNull(prompts.get(0).getOnClickListener());
  }
}

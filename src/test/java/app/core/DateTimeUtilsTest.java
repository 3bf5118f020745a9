/*
 * Checks DateTimeUtils.formatRelativeTime under Robolectric. Times in the last few days read as
 * "Just now" or as a count of units "ago". Times far in the future, or years back, print as a
 * yyyy-MM-dd date. Each case is an offset from the current clock, so the expected strings do not
 * depend on when the test runs.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Returns the text for a time millis before now, so a negative argument means a future time:
   * ago(-300) is 300 ms ahead.
   */
  private String ago(long millis) {
    return DateTimeUtils.formatRelativeTime(context, System.currentTimeMillis() - millis);
  }

  @Test
  public void recentTimesReadAsJustNowOrUnitsAgo() {
    assertEquals("Just now", ago(30 * DateUtils.SECOND_IN_MILLIS));
    // Up to a second in the future still reads as just now.
    assertEquals("Just now", ago(-300));
    assertEquals("5 minutes ago", ago(5 * DateUtils.MINUTE_IN_MILLIS + 10_000));
    // 90 minutes reads as "1 hour ago", so counts are whole units rounded down; likewise 5 min 10
    // s gives 5 minutes.
    assertEquals("1 hour ago", ago(90 * DateUtils.MINUTE_IN_MILLIS));
    assertEquals("3 days ago", ago(3 * DateUtils.DAY_IN_MILLIS + 60_000));
  }

  @Test
  public void futureAndOlderThanFourDaysShowTheDate() {
    long future = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 400;
    // Expected text uses the same pattern and the default time zone for a time 400 days ahead.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(future)),
        DateTimeUtils.formatRelativeTime(context, future));

    long lastYear = System.currentTimeMillis() - DateUtils.YEAR_IN_MILLIS * 2;
    assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(lastYear)),
        DateTimeUtils.formatRelativeTime(context, lastYear));
  }
}

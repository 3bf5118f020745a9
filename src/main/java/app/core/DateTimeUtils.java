/*
 * Date and time helpers: they format and parse yyyy-MM-dd text, build relative-time text from
 * string resources, and count days, years and the zone offset. SimpleDateFormat is not safe to
 * share between threads, so each pattern lives in a ThreadLocal that builds its own formatter on a
 * thread's first get(). formatRelativeTime picks the coarsest unit that fits, from just now
 * through minutes, hours and up to four days. Past that it falls back to month-day text within the
 * same year, or a full date otherwise.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Two zero-padded numbers; 5 and 7 give 05:07.
     */
    private static String DATE_TIME_FORMAT = "%1$02d:%2$02d";

    /**
     * Hours unpadded, minutes and seconds padded; 1, 2 and 3 give 1:02:03.
     */
    private static String DURATION_FORMAT = "%1$d:%2$02d:%3$02d";

    private static ThreadLocal<DateFormat> DATE_FORMATTER =
            new DateFormatThreadLocal("yyyy-MM-dd");

    private static ThreadLocal<DateFormat> TIME_FORMATTER =
            new DateFormatThreadLocal("HH:mm");

    /**
     * Same pattern as DATE_FORMATTER but with an English locale; relative-time text uses this one.
     */
    private static ThreadLocal<DateFormat> FULL_DATE_FORMATTER =
            new ThreadLocal<DateFormat>() {
                @Override
                protected DateFormat initialValue() {
                    return createFormat();
                }

                protected DateFormat createFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                }
            };

    private static ThreadLocal<DateFormat> SHORT_DATE_FORMATTER = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return createFormat();
        }

        protected DateFormat createFormat() {
            return new SimpleDateFormat("MM-dd", Locale.ENGLISH);
        }
    };

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }

        return DATE_FORMATTER.get().format(date);
    }

    /**
     * Null or empty input gives null; text that does not parse is logged and also gives null.
     */
    public static Date parseDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }

        try {
            return DATE_FORMATTER.get().parse(dateStr);
        } catch (ParseException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static int diffDays(long t1, long t2) {
        // Division truncates toward zero before the cast to int, so 36 hours gives 1 and minus 36
        // hours gives -1.
        return (int) ((t1 - t2) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * The Calendar uses the default time zone and locale, and that decides the same-year check
     * later.
     */
    public static String formatRelativeTime(Context context, long timeInMillis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return formatRelativeTime(context, calendar);
    }

    public static String formatRelativeTime(Context context, Calendar date) {
        if (date == null) {
            return "";
        }
        final Resources resources = context.getResources();
        final Calendar now = Calendar.getInstance();
        long diff = normalizeMillisDiff(now.getTimeInMillis(), date.getTimeInMillis());
        // An instant more than about a second in the future is shown as a full date instead of
        // relative text.
        if (diff < 0) {
            return FULL_DATE_FORMATTER.get().format(date.getTime());
        }
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return resources.getString(R.string.just_now);
        }
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            // For example, 59 minutes gives 59; 90 minutes reaches the day branch and gives 1 hour.
            int number = (int) (diff / DateUtils.MINUTE_IN_MILLIS);
            return resources.getQuantityString(R.plurals.minute_ago, number, number);
        }
        // For example, 90 minutes gives 1 hour and 23 hours 59 minutes gives 23.
        if (diff < DateUtils.DAY_IN_MILLIS) {
            int number = (int) (diff / DateUtils.HOUR_IN_MILLIS);
            return resources.getQuantityString(R.plurals.hour_ago, number, number);
        }
        // Exactly four days is included and gives 4; four days plus 1 ms falls through to a date.
        if (diff <= DateUtils.DAY_IN_MILLIS * 4) {
            int number = (int) (diff / DateUtils.DAY_IN_MILLIS);
            return resources.getQuantityString(R.plurals.day_ago, number, number);
        }
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return SHORT_DATE_FORMATTER.get().format(date.getTime());
        }
        return FULL_DATE_FORMATTER.get().format(date.getTime());
    }

    /**
     * A date up to 999 ms ahead of now is moved up by one second so it counts as just now; for
     * example, -300 becomes 700, while -1000 stays negative.
     */
    private static long normalizeMillisDiff(long now, long date) {
        long diff = now - date;
        if (diff < 0 && Math.abs(diff) < 1000) {
            return diff + 1000;
        }
        return diff;
    }

    public static String currentTimeText() {
        return TIME_FORMATTER.get().format(new Date());
    }


    public static String getTimeZoneOffsetHours() {
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving; integer division
        // drops any fraction, so an offset of +5:30 gives 5.
        int offsetHours = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET)
                / 60 / 60 / 1000;
        return String.valueOf(offsetHours);
    }

    /**
     * Whole years from startMillis, used as the earlier instant, to the current time. An instant
     * in the future gives 0.
     */
    public static int yearsSince(long startMillis) {
        int years;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());

            Calendar birth = Calendar.getInstance();
            birth.setTimeInMillis(startMillis);

            if (birth.after(now)) {
                years = 0;
            } else {
                years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // Takes one year off when this year's month and day have not yet reached the ones
                // of startMillis.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    --years;
                }
            }
        } catch (Throwable e) {
            // This fallback runs if any calendar call throws: elapsed milliseconds divided by the
            // float constant and truncated, with no month or day check.
            years = (int) ((System.currentTimeMillis() - startMillis) / 3.1536E10F);
        }
        return years;
    }

    public static long daysBetweenCalendarDays(long millis1, long millis2) {
        // fix the base 0:00 AM
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        // Rounding instead of truncating absorbs 23- or 25-hour days around a daylight-saving
        // change; 23 hours rounds to 1. The result is positive when millis2 falls on a later day.
        long millis = c2.getTimeInMillis() - c1.getTimeInMillis();
        return Math.round(millis / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Holds one pattern and gives each thread its own SimpleDateFormat for it, in the US locale.
     */
    static class DateFormatThreadLocal extends ThreadLocal<DateFormat> {

        private String pattern;

        @Override
        protected DateFormat initialValue() {
            return createFormat();
        }

        public DateFormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        protected DateFormat createFormat() {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }
}

package com.brarofen.base.utils;

import android.location.Location;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats and parses sizes, counts, durations, dates and distances for display. */
public final class TextUtil {

  private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};
  private static final String[] COUNT_UNITS = {"", "K", "M", "B"};

  private TextUtil() {}

  /** A decimal format whose digits are Western and read left to right in every locale. */
  public static DecimalFormat getLTRDecimalFormat(String pattern) {
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
  }

  /** A byte count with a unit: 1536 gives "1.5 KB". */
  public static String formatSizeInfo(long bytes) {
    if (bytes < 1024) {
      return bytes + " B";
    }
    double value = bytes;
    int unit = 0;
    while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
      value /= 1024;
      unit++;
    }
    return getLTRDecimalFormat("0.#").format(value) + " " + SIZE_UNITS[unit];
  }

  /** A count shortened to one decimal: 999 stays, 1234 gives "1.2K", 2500000 gives "2.5M". */
  public static String formatNumberWithDecimal(long number) {
    double value = number;
    int unit = 0;
    while (Math.abs(value) >= 1000 && unit < COUNT_UNITS.length - 1) {
      value /= 1000;
      unit++;
    }
    DecimalFormat format = getLTRDecimalFormat("0.#");
    format.setRoundingMode(java.math.RoundingMode.DOWN);
    return format.format(value) + COUNT_UNITS[unit];
  }

  /** A duration as "m:ss", or "h:mm:ss" from one hour. */
  public static String formatTimeMillis(long millis) {
    long seconds = Math.max(0, millis) / 1000;
    long hours = seconds / 3600;
    long minutes = seconds / 60 % 60;
    if (hours > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
    }
    return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
  }

  /** Seconds from a duration in microseconds, with one decimal: 2500000 gives "2.5". */
  public static String formatUsToSecond(long us) {
    return getLTRDecimalFormat("0.0").format(us / 1000000.0);
  }

  /**
   * Seconds in a "[[h:]m:]s" duration string. Empty or malformed text gives 0.
   */
  public static long parseFormatTimeForSeconds(String formatTime) {
    if (TextUtils.isEmpty(formatTime)) {
      return 0;
    }
    long seconds = 0;
    try {
      for (String part : formatTime.trim().split(":")) {
        seconds = seconds * 60 + Long.parseLong(part.trim());
      }
    } catch (NumberFormatException e) {
      return 0;
    }
    return seconds;
  }

  public static long parseFormatTimeForMilliseconds(String formatTime) {
    return parseFormatTimeForSeconds(formatTime) * 1000;
  }

  /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's zone. */
  public static String formatDateInfoToSecond(long timeMillis) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
  }

  /** The distance between two points: "850m" below a kilometre, else "1.2km". */
  public static String formatLatitudeLongitudeToDistance(
      double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
    float[] results = new float[1];
    Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
    float meters = results[0];
    if (meters < 1000) {
      return Math.round(meters) + "m";
    }
    return getLTRDecimalFormat("0.#").format(meters / 1000) + "km";
  }
}

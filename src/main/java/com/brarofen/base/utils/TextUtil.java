package com.brarofen.base.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Text helpers. */
public final class TextUtil {
  private TextUtil() {}

  /**
   * A DecimalFormat for the pattern whose digits stay left to right whatever the locale: Latin
   * digits and separators.
   */
  public static DecimalFormat getLTRDecimalFormat(String pattern) {
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
  }
}

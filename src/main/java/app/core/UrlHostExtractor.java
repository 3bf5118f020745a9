/*
 * Extracts the host part of a URL-like string with one anchored regular expression.
 * VALID_HOST_CHARS is a 256-bit table of letters, digits and nine punctuation characters, filled
 * once in the static block.
 */
package app.core;

import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHostExtractor {

  private static final Pattern URL_PATTERN =
      Pattern.compile("^(?:(\\w+):/)?/?([^/]*?([\\w-]+\\.?[\\w-]+))(/.*|$)");
  private static BitSet VALID_HOST_CHARS = new BitSet(256);

  static {
    int temp;
    for (temp = 'a'; temp <= 'z'; temp++) {
      VALID_HOST_CHARS.set(temp);
    }
    for (temp = 'A'; temp <= 'Z'; temp++) {
      VALID_HOST_CHARS.set(temp);
    }
    for (temp = '0'; temp <= '9'; temp++) {
      VALID_HOST_CHARS.set(temp);
    }
    VALID_HOST_CHARS.set('+');
    VALID_HOST_CHARS.set('-');
    VALID_HOST_CHARS.set('_');
    VALID_HOST_CHARS.set('.');
    VALID_HOST_CHARS.set('*');
    VALID_HOST_CHARS.set('(');
    VALID_HOST_CHARS.set(')');
    VALID_HOST_CHARS.set('/');
    VALID_HOST_CHARS.set(':');

  }

  public static String extractHost(String url) {
    if (url != null) {
      Matcher matcher = URL_PATTERN.matcher(url);
      if (matcher.matches()) {
        // Group 2 is everything between the optional scheme and the first path slash, so a port
        // stays attached. A null or non-matching input gives null.
        return matcher.group(2);
      }
    }
    return null;
  }

}

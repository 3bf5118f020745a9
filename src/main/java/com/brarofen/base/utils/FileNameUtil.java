package com.brarofen.base.utils;

/** Makes text safe to use as a file name. */
public final class FileNameUtil {

  private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

  private FileNameUtil() {}

  /** Replaces each character outside the basic plane (a surrogate pair) with {@code replacement}. */
  public static String convertUTF16ToUCS2(String text, char replacement) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); ) {
      int codePoint = text.codePointAt(i);
      sb.append(Character.isBmpCodePoint(codePoint) ? (char) codePoint : replacement);
      i += Character.charCount(codePoint);
    }
    return sb.toString();
  }

  /** Drops the characters that file systems refuse in names, and control characters. */
  public static String removeIllegalChars(String name) {
    if (name == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c >= ' ' && ILLEGAL_CHARS.indexOf(c) < 0) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Drops the dots at the end of a name. */
  public static String trimRightDots(String name) {
    if (name == null) {
      return null;
    }
    int end = name.length();
    while (end > 0 && name.charAt(end - 1) == '.') {
      end--;
    }
    return name.substring(0, end);
  }
}

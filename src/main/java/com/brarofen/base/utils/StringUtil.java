package com.brarofen.base.utils;

public final class StringUtil {

  private StringUtil() {}

  /** The items' strings with {@code separator} between them; "" for no items. */
  public static String join(Iterable<?> items, String separator) {
    StringBuilder sb = new StringBuilder();
    if (items != null) {
      for (Object item : items) {
        sb.append(item).append(separator);
      }
      if (sb.length() > 0) {
        sb.setLength(sb.length() - separator.length());
      }
    }
    return sb.toString();
  }
}

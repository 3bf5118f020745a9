package com.brarofen.base.utils;

import android.text.TextUtils;

public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Milliseconds of a duration written as "ss", "mm:ss" or "hh:mm:ss"; 0 for an empty or
     * malformed one.
     */
    public static long parseFormatTimeForMilliseconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds * 1000;
    }
}

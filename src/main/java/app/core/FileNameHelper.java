/*
 * Builds download file names from an original name, an optional title and a Format. It strips the
 * format's extension, decodes and cleans the rest, cuts it to fit a byte budget, and appends the
 * alias tag, title and extension.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.repository.video.entities.Format;
import com.brarofen.base.utils.FileNameUtil;

import java.net.URLDecoder;

public class FileNameHelper {
    @NonNull
    private static String removeExtension(@NonNull String fileName, @NonNull Format format) {
        // The match is case-insensitive and ignores surrounding whitespace: " clip.MP4" with ext
        // "mp4" gives " clip.", keeping the leading space and the dot. An empty extension or no
        // match returns the name unchanged.
        return (TextUtils.isEmpty(format.getExt()) || !fileName.trim().toLowerCase().endsWith(format.getExt().toLowerCase())) ? fileName : fileName.substring(0, fileName.indexOf(fileName.trim()) + fileName.trim().length() - format.getExt().length());
    }

    public static String getAliasSuffix(Format format) {
        if (TextUtils.isEmpty(format.getAlias())) {
            return "";
        }
        return "(" + format.getAlias().trim().replaceAll("\\s", "_") + ")";
    }

    public static String buildFileName(@NonNull String originalFileName, @Nullable String titleText, @NonNull Format format) {
        String aliasSuffix = getAliasSuffix(format);
        String secondaryText = "";
        if (!TextUtils.isEmpty(aliasSuffix) && !originalFileName.contains(aliasSuffix)) {
            secondaryText = "" + aliasSuffix;
        }
        String suffix = (TextUtils.isEmpty(titleText) ? secondaryText : secondaryText + titleText) + "." + format.getExt();
        // The budget leaves room within 255 bytes, in the default charset, for the suffix and a
        // ".download" ending. With suffix "(HD_720).mp4" (12 bytes), the name part may use 255 -
        // 21 = 234 bytes.
        int limitLength = 255 - (suffix.getBytes().length + ".download".getBytes().length);
        String newFileName = removeExtension(originalFileName, format);
        return truncateToByteLength(sanitizeFileName(newFileName), limitLength) + suffix;
    }

    public static String truncateToByteLength(String source, int limitLength) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        if (source.getBytes().length <= limitLength) {
            return source;
        }
        // Binary search for the longest prefix within the byte limit: "abcdef" with limit 4 tries
        // lengths 3, 4, then 5 (too long) and returns "abcd".
        int start = 0;
        int end = source.length();
        int middle = (0 + end) / 2;
        while (middle != start) {
            if (source.substring(0, middle).getBytes().length <= limitLength) {
                start = middle;
            } else {
                end = middle;
            }
            middle = (start + end) / 2;
        }
        return source.substring(0, middle);
    }

    public static String sanitizeFileName(String fileName) {
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (Exception e) {
            try {
                fileName = URLDecoder.decode(fileName);
            } catch (Exception e2) {
            }
        }
        return FileNameUtil.trimRightDots(FileNameUtil.removeIllegalChars(FileNameUtil.convertUTF16ToUCS2(fileName, '-')));
    }
}

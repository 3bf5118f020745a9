package com.brarofen.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** File operations that report failure by their result instead of by exceptions. */
public final class FileUtil {

  private FileUtil() {}

  /** Deletes a file, or a directory with all it holds. */
  public static boolean deleteFile(File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    File[] children = file.isDirectory() ? file.listFiles() : null;
    if (children != null) {
      for (File child : children) {
        deleteFile(child);
      }
    }
    return file.delete();
  }

  public static boolean deleteFile(String path) {
    return !TextUtils.isEmpty(path) && deleteFile(new File(path));
  }

  /** Moves {@code from} to {@code to}, replacing what is there. */
  public static boolean renameFile(String from, String to) {
    File source = new File(from);
    File target = new File(to);
    if (!source.exists()) {
      return false;
    }
    if (target.exists()) {
      deleteFile(target);
    }
    File parent = target.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    return source.renameTo(target);
  }

  /** True when the file at {@code path} exists and holds exactly {@code size} bytes. */
  public static boolean isDownloaded(String path, long size) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    File file = new File(path);
    return file.isFile() && file.length() == size;
  }

  /** The cache directory on external storage when there is one, else the internal one. */
  public static File getLargeCacheDir(Context context) {
    File dir = context.getExternalCacheDir();
    return dir != null ? dir : context.getCacheDir();
  }
}

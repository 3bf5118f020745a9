package app.core;

import android.content.Context;

/**
 * Tells whether the app runs inside an app cloner: a cloner hosts the app's data under its own
 * package, so the files directory no longer names this package.
 */
public final class DuplicateAppChecker {
  private static DuplicateAppChecker instance;

  private final boolean duplicated;

  private DuplicateAppChecker(Context context) {
    duplicated = !context.getFilesDir().getAbsolutePath().contains(context.getPackageName());
  }

  public static synchronized DuplicateAppChecker getInstance(Context context) {
    if (instance == null) {
      instance = new DuplicateAppChecker(context.getApplicationContext());
    }
    return instance;
  }

  public boolean isDuplicated() {
    return duplicated;
  }
}

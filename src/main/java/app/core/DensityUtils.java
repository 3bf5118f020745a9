package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
  /**
   * Multiplies the value by the display density and rounds it to the nearest int.
   * Without a context or resources the value is returned truncated.
   */
  public static int dpToPx(Context context, float dp) {
    if (context == null || context.getResources() == null) {
      return (int) dp;
    }

    // For example, 30 with a density of 2.0 returns 60.
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return (int) (dp * displayMetrics.density + 0.5f);
  }
}

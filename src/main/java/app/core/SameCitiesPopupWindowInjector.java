package app.core;

import com.qualevik.premium.feature.samecity.pupop.SameCitiesPopupWindow;

/**
 * Sets the injected fields of SameCitiesPopupWindow: the user's same-city source.
 */
public final class SameCitiesPopupWindowInjector {
  public static void injectSameCitySource(SameCitiesPopupWindow instance, SameCitySource sameCitySource) {
    instance.sameCitySource = sameCitySource;
  }
}

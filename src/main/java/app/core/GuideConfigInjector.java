/*
 * Stores the given download client in a GuideConfig's downloader field.
 */
package app.core;

import com.liulishuo.okdownload.OkDownload;

public final class GuideConfigInjector {
  public static void setGuideStep(GuideConfig instance, OkDownload value) {
    instance.downloader = value;
  }
}

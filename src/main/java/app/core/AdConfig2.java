package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The config of the download-dialog ad placement: at which download counts the ad shows, whether
 * the banner adapts its size, whether the download notifies, and how long to wait for the ad.
 */
public class AdConfig2 extends AdConfigBase {

  @SerializedName("display_counts")
  private int[] displayCounts = new int[0];

  @SerializedName("adaptive_banner")
  private boolean adaptiveBanner;

  @SerializedName("notify")
  private boolean notify;

  @SerializedName("timeout_second")
  private int timeoutSecond;

  public AdConfig2() {
    super(false, "", "", 0, 0, 0, 0, 0, 0);
  }

  public int[] getDisplayCounts() {
    return displayCounts;
  }

  public boolean isAdaptiveBanner() {
    return adaptiveBanner;
  }

  public boolean isNotify() {
    return notify;
  }

  public int getTimeoutSecond() {
    return timeoutSecond;
  }
}

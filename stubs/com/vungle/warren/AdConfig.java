/* Stand-in for the Vungle ad SDK's ad settings (see Vungle.java): the size and sound of an ad. */
package com.vungle.warren;

public class AdConfig {
  public enum AdSize {
    VUNGLE_MREC
  }

  private AdSize adSize;
  private boolean muted;

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }
}

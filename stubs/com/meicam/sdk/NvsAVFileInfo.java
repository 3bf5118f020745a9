// Stand-in for com.meicam.sdk.NvsAVFileInfo of the Meishe video SDK, which no registry serves:
// what NvsStreamingContext.getAVFileInfo read from a media file (duration in microseconds).
package com.meicam.sdk;

public class NvsAVFileInfo {
  private final long duration;
  private final int width;
  private final int height;

  NvsAVFileInfo(long duration, int width, int height) {
    this.duration = duration;
    this.width = width;
    this.height = height;
  }

  public long getDuration() {
    return duration;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}

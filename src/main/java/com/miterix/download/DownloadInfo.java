package com.miterix.download;

/**
 * What a download holds; a task stores the kind by its name.
 */
public final class DownloadInfo {

  private DownloadInfo() {
  }

  public enum ContentType {
    UNKNOWN,
    VIDEO_YOUTUBE
  }
}

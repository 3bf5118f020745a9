package app.core;

import com.zhihu.matisse.internal.entity.Item;

/**
 * One picked media file in the edit: its path, kind, and the part of it that goes into the work
 * (startTime and duration, microseconds) and its turn (quarter turns clockwise). selected is false for
 * an item the user put aside.
 */
public class SelectedItem {
  public final String path;
  public final boolean video;
  public boolean selected = true;
  public long startTime;
  public long duration;
  public int rotation;

  public SelectedItem(String path, boolean video, long duration) {
    this.path = path;
    this.video = video;
    this.duration = duration;
  }

  /** The whole of a picked media file; Matisse gives durations in milliseconds. */
  public static SelectedItem of(Item item) {
    return new SelectedItem(item.path, item.isVideo(), item.isVideo() ? item.duration * 1000 : 0);
  }

  public String getPath() {
    return path;
  }

  public boolean isVideo() {
    return video;
  }

  public boolean isImage() {
    return !video;
  }

  public SelectedItem copy() {
    SelectedItem item = new SelectedItem(path, video, duration);
    item.selected = selected;
    item.startTime = startTime;
    item.rotation = rotation;
    return item;
  }
}

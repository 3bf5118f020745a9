/*
 * Holds the media selection for the process: a list of SelectedItem entries plus a zoom level,
 * reached through a lazily created singleton. Callers replace or narrow the selection, look
 * entries up by path, and split a total duration over the selected videos, and reset empties the
 * list and restores the zoom to 1. The list is shared by reference through getSelectedItems and
 * updateSelection, and no method synchronizes on it.
 */
package app.core;

import android.text.TextUtils;

import com.meicam.sdk.NvsRational;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectionManager {
  /**
   * The volatile field lets the double-checked locking in getInstance publish a fully built
   * instance to other threads.
   */
  private static volatile SelectionManager instance;
  public static NvsRational RATIO_24_1 = new NvsRational(24, 1);
  public static NvsRational RATIO_1_1 = new NvsRational(1, 1);
  public static NvsRational RATIO_3_4 = new NvsRational(3, 4);
  private float zoomLevel = 1.0F;
  private ArrayList<SelectedItem> selectedItems;


  public static NvsRational getDefaultRatio() {
    return RATIO_3_4;
  }

  private SelectionManager() {
    selectedItems = new ArrayList<>();
  }

  public float getZoomLevel() {
    return zoomLevel;
  }

  /**
   * Leaves exactly one entry, and reuses the existing list object when there is one, so references
   * taken earlier from getSelectedItems see the change.
   */
  public void selectOnly(SelectedItem item) {
    if (selectedItems == null) {
      selectedItems = new ArrayList<>();
    } else {
      selectedItems.clear();
    }
    selectedItems.add(item);
  }

  /** Replaces the selection and returns whether it changed. */
  public boolean updateSelection(ArrayList<SelectedItem> newSelectedItems) {
    // When both are null nothing changes; when only one is null the new list is taken. Lists of
    // equal size are compared with contains, so order does not count: old [a,b] and new [b,a]
    // return false and keep the old list. With duplicates, old [a,b] and new [a,a] also return
    // false, while old [a,a] and new [a,b] return true.
    if (selectedItems == null && newSelectedItems == null) {
      return false;
    } else if (selectedItems != null && newSelectedItems != null) {
      if (selectedItems.size() != newSelectedItems.size()) {
        selectedItems = newSelectedItems;
        return true;
      }

      for (SelectedItem selectedItem1 : newSelectedItems) {
        if (!selectedItems.contains(selectedItem1)) {
          selectedItems = newSelectedItems;
          return true;
        }
      }

      return false;
    } else {
      selectedItems = newSelectedItems;
      return true;
    }
  }

  /**
   * Returns true as soon as any entry has selected set to false; a null or empty list gives false.
   */
  public boolean hasOtherItems() {
    if (selectedItems != null) {
      Iterator iterator = selectedItems.iterator();

      while (iterator.hasNext()) {
        SelectedItem item = (SelectedItem) iterator.next();
        if (!item.selected) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isSingleVideoSelected() {
    // Requires exactly one entry that is marked selected; whether it is a video is not checked.
    return selectedItems != null && selectedItems.size() == 1 && selectedItems.get(0).selected;
  }

  /** Splits the total duration evenly among the selected videos. */
  public void distributeDuration(long totalDuration) {
    if (selectedItems != null) {
      int count = 0;
      Iterator iterator = selectedItems.iterator();

      SelectedItem item;
      while (iterator.hasNext()) {
        item = (SelectedItem) iterator.next();
        if (item.selected && item.video) {
          ++count;
        }
      }

      // With no selected video nothing is changed. For example, 9000 over
      // 3 videos gives 3000 each, and any remainder is dropped.
      if (count == 0) {
        return;
      }
      long averageDuration = totalDuration / (long) count;

      SelectedItem item1;
      for (Iterator iterator1 = selectedItems.iterator(); iterator1.hasNext(); ) {
        item1 = (SelectedItem) iterator1.next();
        if (item1.selected && item1.video) {
          // Each selected video starts at 0 and gets the same share, while other entries keep
          // their times.
          item1.startTime = 0L;
          item1.duration = averageDuration;
        }
      }
    }

  }

  public ArrayList<SelectedItem> getSelectedItems() {
    return selectedItems;
  }

  /**
   * Stops at the first entry whose path equals item.path and returns that entry's copy() result;
   * null comes back when the list is null or nothing matches.
   */
  public SelectedItem findSelected(Item item) {
    if (selectedItems == null) {
      return null;
    }
    Iterator iterator = selectedItems.iterator();

    SelectedItem selected;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      selected = (SelectedItem) iterator.next();
    } while (!TextUtils.equals(selected.getPath(), item.path));

    return selected.copy();
  }

  /**
   * Unlike findSelected, this returns the stored entry itself, so changing it changes the
   * selection.
   */
  public SelectedItem findSelectedByPath(String path) {
    if (selectedItems != null) {
      Iterator iterator = selectedItems.iterator();

      while (iterator.hasNext()) {
        SelectedItem selected = (SelectedItem) iterator.next();
        if (TextUtils.equals(selected.getPath(), path)) {
          return selected;
        }
      }

      return null;
    } else {
      return null;
    }
  }

  public void reset() {
    if (selectedItems != null) {
      selectedItems.clear();
    }
    zoomLevel = 1.0F;
  }

  /**
   * The first null check skips the lock once the instance exists, and the second check inside the
   * lock stops two threads from both creating one.
   */
  public static SelectionManager getInstance() {
    if (instance == null) {
      synchronized (SelectionManager.class) {
        if (instance == null) {
          instance = new SelectionManager();
        }
      }
    }

    return instance;
  }
}

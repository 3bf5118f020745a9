/*
 * Keeps the item list behind a RecyclerView adapter and redraws the whole list after every change,
 * while subclasses create and bind the holders and read rows through getItem. The list may be null
 * until first set, and getItemCount, isEmpty and getItem treat null as empty.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  private List<T> items;

  public BaseListAdapter() { }

  public BaseListAdapter(List<T> items) {
    this.items = items;
  }

  /**
   * 覆盖旧列表
   */
  public void replaceItems(List<T> newItems) {
    // The first call copies newItems into a new list; later calls clear and refill the existing
    // list, so a list given to the constructor or assignItems is changed in place.
    if (items == null) {
      items = new ArrayList<>(newItems);
    } else {
      items.clear();
      items.addAll(newItems);
    }
    notifyDataSetChanged();
  }

  public void appendItems(List<T> newItems) {
    // A null or empty input returns early, with no notification.
    if (CollectionUtils.isEmpty(newItems)) {
      return;
    }
    if (items == null) {
      items = new ArrayList<>();
    }
    items.addAll(newItems);
    notifyDataSetChanged();
  }

  public void assignItems(List<T> newItems) {
    // Keeps the caller's list itself, not a copy, so the caller's later edits show after the next
    // notify.
    items = newItems;
    notifyDataSetChanged();
  }

  public List<T> getItems() {
    return items;
  }

  public boolean isEmpty() {
    return CollectionUtils.isEmpty(items);
  }

  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public T getItem(int position) {
    // An index outside 0 to count minus one gives null rather than an exception.
    if (position >= 0 && position < getItemCount()) {
      return items.get(position);
    }
    return null;
  }
}

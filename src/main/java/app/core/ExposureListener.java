package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface for layout manager to notify that viewHolder has exposure
 */
public interface ExposureListener {
  /**
   * Receives each view holder that the layout manager reports as exposed.
   */
  void onViewExposed(RecyclerView.ViewHolder viewHolder);
}

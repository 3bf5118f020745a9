package app.core;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter over the rows of a cursor: one item per row, its view type and binding read
 * from the row. Without a cursor, or with a closed one, the list is empty.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  private Cursor cursor;

  protected CursorRecyclerAdapter(Cursor cursor) {
    setHasStableIds(true);
    this.cursor = cursor;
  }

  protected abstract void onBindViewHolder(VH holder, Cursor cursor);

  protected abstract int getItemViewType(int position, Cursor cursor);

  private boolean hasRows() {
    return cursor != null && !cursor.isClosed();
  }

  private Cursor moveTo(int position) {
    if (!hasRows() || !cursor.moveToPosition(position)) {
      throw new IllegalStateException("No cursor row at position " + position);
    }
    return cursor;
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    onBindViewHolder(holder, moveTo(position));
  }

  @Override
  public int getItemViewType(int position) {
    return getItemViewType(position, moveTo(position));
  }

  @Override
  public int getItemCount() {
    return hasRows() ? cursor.getCount() : 0;
  }

  /** The row's _id, or the position when the cursor has no _id column. */
  @Override
  public long getItemId(int position) {
    int column = moveTo(position).getColumnIndex(MediaStore.MediaColumns._ID);
    return column < 0 ? position : cursor.getLong(column);
  }

  public Cursor getCursor() {
    return cursor;
  }

  /** Shows the new cursor's rows; the old cursor is left open for its owner. */
  public void swapCursor(Cursor newCursor) {
    if (newCursor == cursor) {
      return;
    }
    cursor = newCursor;
    notifyDataSetChanged();
  }

  /** Binds all rows again, as after the cursor's data changed. */
  public void refresh() {
    notifyDataSetChanged();
  }
}

/*
 * Binds album rows from a cursor to list items: each row is turned into an Album whose display
 * name, media count and cover thumbnail fill one inflated item view. The adapter starts with no
 * cursor, so no rows appear until the base class is given one. Taps reach the adapter itself,
 * which reads the Album stored as the tapped view's tag and hands it to the listener set through
 * setListener.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vstatus.premium.R;
import com.zhihu.matisse.internal.entity.Album;

public class AlbumAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {
  private Context context;
  private Drawable placeholder;
  private AlbumAdapter.OnAlbumClickListener listener;

  public AlbumAdapter(Context context) {
    super(null);
    this.context = context;
    // Reads the item_placeholder drawable from the current theme once, and every cover shares it
    // while its thumbnail loads; recycle must come after getDrawable, since the array is released.
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_placeholder});
    this.placeholder = ta.getDrawable(0);
    ta.recycle();
  }

  @Override
  protected int getItemViewType(int position, Cursor cursor) {
    // Only one view type exists, so every row uses the same layout and AlbumViewHolder.
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rootView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.album_recycleview_item, parent, false);
    return new AlbumAdapter.AlbumViewHolder(rootView);
  }

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
    // Album.valueOf reads the row the base class has already moved the cursor to for this
    // position.
    Album album = Album.valueOf(cursor);
    if (holder instanceof AlbumAdapter.AlbumViewHolder) {
      AlbumAdapter.AlbumViewHolder albumHolder = (AlbumAdapter.AlbumViewHolder) holder;
      albumHolder.name.setText(album.getDisplayName(this.context));
      albumHolder.count.setText(String.valueOf(album.getCount()));
      // The thumbnail goes through the image engine of the shared MediaPickerSpec, and the
      // placeholder is shown in the cover view until it is ready.
      MediaPickerSpec.getInstance().imageEngine.loadThumbnail(this.context, 0, this.placeholder, albumHolder.cover, album.getCoverUri());

      // One listener, the adapter itself, serves all rows, and the tag is set again on each bind,
      // so a recycled view always reports the album it currently shows.
      albumHolder.rootView.setOnClickListener(this);
      albumHolder.rootView.setTag(album);
    }

  }

  public void setListener(
      AlbumAdapter.OnAlbumClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // Taps are dropped without effect when no listener is set or the tag is not an Album.
    if (this.listener != null && v.getTag() != null
        && v.getTag() instanceof Album) {
      this.listener.onAlbumClick((Album) v.getTag());
    }

  }

  /**
   * Looks up the cover, name and count views once per inflated item so binding does not search the
   * view tree again.
   */
  static class AlbumViewHolder extends RecyclerView.ViewHolder {
    ImageView cover;
    TextView name;
    TextView count;
    View rootView;

    AlbumViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      this.cover = (ImageView) itemView.findViewById(R.id.album_cover);
      this.name = (TextView) itemView.findViewById(R.id.album_name);
      this.count = (TextView) itemView.findViewById(R.id.album_media_count);
    }
  }

  public interface OnAlbumClickListener {
    void onAlbumClick(Album album);
  }
}

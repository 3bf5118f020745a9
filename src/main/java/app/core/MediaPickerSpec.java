package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The media picker's shared settings: how it loads its thumbnails.
 */
public final class MediaPickerSpec {

  private static final MediaPickerSpec INSTANCE = new MediaPickerSpec();

  public final ThumbnailEngine imageEngine = new ThumbnailEngine();

  private MediaPickerSpec() {
  }

  public static MediaPickerSpec getInstance() {
    return INSTANCE;
  }

  /** Loads media thumbnails into image views through the app's image loader. */
  public static final class ThumbnailEngine {

    /**
     * Shows the placeholder until the thumbnail of uri is loaded, center-cropped and, with a
     * positive resize, scaled to resize by resize pixels.
     */
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      ImageRequestBuilder request = ImageLoaders.with(context).load(uri == null ? null : uri.toString()).centerCrop();
      if (placeholder != null) {
        request.placeholder(placeholder);
      }
      if (resize > 0) {
        request.override(resize, resize);
      }
      request.into(imageView);
    }
  }
}

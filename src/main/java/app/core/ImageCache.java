/*
 * Cache contract keyed by ImageLoadConfig, with Bitmap lookup plus touch, put, replace, evict and
 * release.
 */
package app.core;

import android.graphics.Bitmap;

public interface ImageCache {

  Bitmap get(ImageLoadConfig LoadConfig);

  void touch(ImageLoadConfig LoadConfig);

  void put(ImageLoadConfig LoadConfig);

  void replace(ImageLoadConfig LoadConfig);

  void evict(ImageLoadConfig modelOptions);

  void release(ImageLoadConfig modelOptions);
}

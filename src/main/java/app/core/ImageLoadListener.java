/*
 * Callbacks for an image load starting, becoming ready with its Glide DataSource, and being
 * cleared.
 */
package app.core;

import com.bumptech.glide.load.DataSource;

public interface ImageLoadListener {

  void onLoadStarted();

  void onResourceReady(DataSource dataSource);

  void onLoadCleared();
}

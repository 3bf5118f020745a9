/*
 * ImageLoadListener whose callbacks all do nothing, usable wherever a listener is required but no
 * events matter.
 */
package app.core;

import com.bumptech.glide.load.DataSource;

public class NoOpImageLoadListener implements ImageLoadListener {

  @Override
  public void onLoadStarted() {

  }

  @Override
  public void onResourceReady(DataSource dataSource) {

  }

  @Override
  public void onLoadCleared() {

  }
}

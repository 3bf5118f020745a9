/*
 * Provides one shared ImageCacheManager, created when Holder is initialized. Its first getInstance
 * call creates the cache as an ImageLoadEngine, and later calls reuse it and ignore their context.
 */
package app.core;

import android.content.Context;

public class ImageCacheManager {
  public ImageCache getCache() {
    return cache;
  }

  private ImageCache cache;


  private ImageCacheManager(){}

  /**
   * 获取缓存管理实例
   */
  public static ImageCacheManager getInstance(Context context){
    ImageCacheManager.Holder.INSTANCE.initCache(context);
    return ImageCacheManager.Holder.INSTANCE;
  }

  private void initCache(Context context){
    if(cache == null){
      cache = new ImageLoadEngine();
    }
  }

  /**
   * 内部使用
   */
  static class Holder {
    private static ImageCacheManager INSTANCE = new ImageCacheManager();
  }
}

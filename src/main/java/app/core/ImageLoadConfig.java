/*
 * Collects every option for one image load: the source, the owner, the target, placeholder, error
 * and fallback visuals, size, shape, listeners and cache flags. The constructor is private, so
 * instances come only from Builder.build, which copies each builder field into the public fields.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alvatix.imageloader.Priority;

public class ImageLoadConfig {

  /**
   * The constructor never copies this field, so it stays 0 unless it is assigned after build.
   */
  public int resourceType;
  public int resourceId;
  public String url;
  public String thumbnailUrl;

  public Context context;
  public Fragment fragment;
  public View anchorView;

  public ImageView targetView;
  public Object target;

  public int placeholder;
  public int errorDrawableRes; // 加载失败显示
  public int fallbackRes;

  public Drawable placeholderDrawable;
  public Drawable errorDrawable; // 加载失败显示
  public Drawable fallbackDrawable;
  public String fallbackRequestUrl;
  public ImageView.ScaleType scaleType;
  /**
   * -1 marks an unset size. Like the other initializers here, it is overwritten by the builder
   * value in the constructor.
   */
  public int width = -1;
  public int height = -1;
  public Priority priority;
  public LoadListener loadListener;
  public Drawable emptyDrawable;
  public Bitmap placeholderBitmap;
  /**
   * Through the builder, this defaults to 20000 ms.
   */
  public long timeout;
  /**
   * Through the builder, this defaults to 1.
   */
  public int loadMode;

  public ImageLoadListener imageLoadListener; // 图片加载成功失败回调监听
  public int shape = 0;
  public int radius;
  public boolean noFade = false; // 去除图片加载的时候的淡入动画
  public boolean skipCache = false;

  /**
   * Copies every builder field except resourceType.
   */
  private ImageLoadConfig(Builder builder) {
    this.resourceId = builder.resourceId;
    this.url = builder.url;
    this.thumbnailUrl = builder.thumbnailUrl;
    this.context = builder.context;
    this.fragment = builder.fragment;
    this.anchorView = builder.anchorView;
    this.targetView = builder.targetView;
    this.target = builder.target;
    this.placeholder = builder.placeholder;
    this.errorDrawableRes = builder.errorDrawableRes;
    this.fallbackRes = builder.fallbackRes;
    this.placeholderDrawable = builder.placeholderDrawable;
    this.errorDrawable = builder.errorDrawable;
    this.fallbackDrawable = builder.fallbackDrawable;
    this.fallbackRequestUrl = builder.fallbackRequestUrl;
    this.scaleType = builder.scaleType;
    this.width = builder.width;
    this.height = builder.height;
    this.priority = builder.priority;
    this.loadListener = builder.loadListener;
    this.timeout = builder.timeout;
    this.loadMode = builder.loadMode;
    this.shape = builder.shape;
    this.radius=builder.radius;
    this.emptyDrawable = builder.emptyDrawable;
    this.placeholderBitmap = builder.placeholderBitmap;
    this.imageLoadListener = builder.imageLoadListener;
    this.noFade = builder.noFade;
    this.skipCache = builder.skipCache;
  }

  @Override
  public String toString() {
    // loadMode, emptyDrawable, placeholderBitmap and imageLoadListener are not printed.
    return "LoadConfig{" +
        "resourceType=" + resourceType +
        ", resourceId=" + resourceId +
        ", url='" + url + '\'' +
        ", thumbnailUrl='" + thumbnailUrl + '\'' +
        ", context=" + context +
        ", fragment=" + fragment +
        ", anchorView=" + anchorView +
        ", targetView=" + targetView +
        ", target=" + target +
        ", placeholder=" + placeholder +
        ", errorDrawableRes=" + errorDrawableRes +
        ", fallbackRes=" + fallbackRes +
        ", placeholderDrawable=" + placeholderDrawable +
        ", errorDrawable=" + errorDrawable +
        ", fallbackDrawable=" + fallbackDrawable +
        ", fallbackRequestUrl='" + fallbackRequestUrl + '\'' +
        ", scaleType=" + scaleType +
        ", width=" + width +
        ", height=" + height +
        ", priority=" + priority +
        ", loadListener=" + loadListener +
        ", timeout=" + timeout +
        ", shape=" + shape +
        ", radius=" + radius +
        ", noFade=" + noFade +
        ", skipCache=" + skipCache +
        '}';
  }

  /**
   * Only fields that have a setter below, plus the public loadMode, can be changed. The rest keep
   * their defaults: null, 0, false, or the 20-second timeout.
   */
  public static final class Builder {
    private int resourceId;
    private String url;
    private String thumbnailUrl;
    private Context context;
    private Fragment fragment;
    private View anchorView;
    private ImageView targetView;
    private Object target;
    private int placeholder;
    private int errorDrawableRes;
    private int fallbackRes;
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    private Drawable fallbackDrawable;
    private String fallbackRequestUrl;
    private ImageView.ScaleType scaleType;
    private int width = -1;
    private int height = -1;
    private Priority priority;
    private LoadListener loadListener;
    /**
     * 20 × 1000 = 20000 ms.
     */
    private long timeout = (long)(20* DateUtils.SECOND_IN_MILLIS);
    public int loadMode = 1;
    private Drawable emptyDrawable;
    private Bitmap placeholderBitmap;


    private ImageLoadListener imageLoadListener; // 图片加载成功失败回调监听
    private int shape;
    private int radius;
    private boolean noFade = false; // 去除图片加载的时候的淡入动画
    private boolean skipCache = false;

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setContext(Context ctx) {
      this.context = ctx;
      return this;
    }

    public Builder setFragment(Fragment frag) {
      this.fragment=frag;
      return this;
    }

    public Builder setAnchorView(View anchorView) {
      this.anchorView = anchorView;
      return this;
    }

    public Builder setTargetView(ImageView targetView) {
      this.targetView = targetView;
      return this;
    }

    public Builder setPlaceholder(int placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    public Builder setErrorDrawableRes(int errorDrawableRes) {
      this.errorDrawableRes = errorDrawableRes;
      return this;
    }

    public Builder setPlaceholderDrawable(Drawable placeholderDrawable) {
      this.placeholderDrawable = placeholderDrawable;
      return this;
    }

    public Builder setScaleType(ImageView.ScaleType scaleType) {
      this.scaleType = scaleType;
      return this;
    }

    /**
     * Sets both dimensions at once. Passing -1 leaves a dimension unset.
     */
    public Builder setSize(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
    }

    /**
     * Each call returns a new config built from the current builder values, so the builder can be
     * reused.
     */
    public ImageLoadConfig build() {
      return new ImageLoadConfig(this);
    }

    public Builder setImageLoadListener(ImageLoadListener imageLoadListener) {
      this.imageLoadListener = imageLoadListener;
      return this;
    }

    public Builder setShape(int shape) {
      this.shape = shape;
      return this;
    }

    public Builder setRadius(int radius) {
      this.radius = radius;
      return this;
    }

    public Builder setResourceId(int resourceId){
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Takes no argument. It can only turn the fade off and cannot turn it back on.
     */
    public Builder setNoFade() {
      this.noFade = true;
      return this;
    }
  }

}

/*
 * Draws one or more path-data strings parsed by PathParser, fills each with its own colour, and
 * rescales them to whatever bounds it is given. setPathData parses the strings into sourcePaths,
 * updateBounds measures their union to set the offset and intrinsic size, and setBounds rescales
 * from the source paths when the requested size differs. An opaque paint draws the paths straight
 * onto the canvas. Below alpha 255 the paths are drawn once into a cached ARGB bitmap, which is
 * repainted only when marked dirty and then drawn with the paint's alpha.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PathDrawable extends Drawable {
  /**
   * Shared by all instances; updateBounds overwrites it for each path it measures.
   */
  protected static final Region scratchRegion = new Region();
  /**
   * A clip that covers the whole int range, so setPath keeps each path's full area when measuring.
   */
  protected static final Region infiniteRegion =
      new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

  /**
   * sourcePaths holds the parsed originals at base size. paths is what gets drawn: either the same
   * list or the list returned by PathParser.scalePaths.
   */
  protected List<Path> sourcePaths;
  protected List<Path> paths;
  protected List<String> pathStrings;
  protected List<Integer> colors;

  protected int intrinsicHeight = 1;
  protected int intrinsicWidth = 1;

  /**
   * Size of the unscaled paths, which setBounds uses as the reference when scaling.
   */
  protected int baseHeight;
  protected int baseWidth;

  protected int offsetX = 0;
  protected int offsetY = 0;

  protected Paint paint;

  private boolean cacheDirty;
  private Bitmap cacheBitmap;

  public PathDrawable() {
    paint = new Paint();
    paint.setColor(0xFF11BBFF);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
  }

  protected void updateBounds() {
    // Null boxes mean no path has been seen yet, so a null or empty list gives offset 0 and size
    // 0.
    Integer top = null;
    Integer left = null;
    Integer right = null;
    Integer bottom = null;
    if (paths != null) {
      for (Path path : paths) {
        scratchRegion.setPath(path, infiniteRegion);
        Rect bounds = scratchRegion.getBounds();
        top = Math.min(top == null ? bounds.top : top, bounds.top);
        left = Math.min(left == null ? bounds.left : left, bounds.left);
        right = Math.max(right == null ? bounds.right : right, bounds.right);
        bottom = Math.max(bottom == null ? bounds.bottom : bottom, bounds.bottom);
      }
    }
    // The union's top-left becomes the drawing offset, so drawn content starts at the bounds
    // origin; for example, paths spanning x 10..60 give offsetX 10 and width 50.
    offsetX = left == null ? 0 : left;
    offsetY = top == null ? 0 : top;
    //noinspection ConstantConditions
    intrinsicWidth = right == null ? 0 : right - left;
    intrinsicHeight = bottom == null ? 0 : bottom - top;

    // Set only right after setPathData zeroes them, so later rescales keep the original size as
    // the reference.
    if (baseWidth == 0) {
      baseWidth = intrinsicWidth;
    }
    if (baseHeight == 0) {
      baseHeight = intrinsicHeight;
    }
    // Keeps the current left/top and resizes to the measured content. It calls super.setBounds so
    // the overridden setBounds does not rescale again.
    Rect rect = getBounds();
    super.setBounds(
        rect.left,
        rect.top,
        rect.left + intrinsicWidth,
        rect.top + intrinsicHeight);
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    // Rescales only when there are source paths and the size actually changes; for example, base
    // 24x24 with new bounds 48x36 scales by 2 horizontally and 1.5 vertically.
    if (sourcePaths != null
        && sourcePaths.size() > 0
        && (width != intrinsicWidth || height != intrinsicHeight)) {
      paths =
          PathParser.scalePaths(
              width * 1.0f / baseWidth,
              height * 1.0f / baseHeight,
              sourcePaths,
              pathStrings);
      updateBounds();
    } else {
      super.setBounds(left, top, right, bottom);
    }
  }

  @Override
  public void setBounds(@NonNull Rect bounds) {
    setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  public void setPathData(String... paths) {
    baseWidth = baseHeight = 0;
    pathStrings = new ArrayList<>();
    // Both fields start as the same list, so drawing uses the parsed paths unscaled until a
    // resize.
    this.paths = sourcePaths = new ArrayList<>();
    for (String pathString : paths) {
      pathStrings.add(pathString);
      sourcePaths.add(PathParser.parsePath(pathString));
    }
    updateBounds();
    cacheDirty = true;
  }

  /**
   * Colours pair with paths by index. A path past the end of the list keeps whatever colour the
   * paint last had.
   */
  public void setColors(int... colors) {
    this.colors = new ArrayList<>();
    for (int color : colors) {
      this.colors.add(color);
    }
    cacheDirty = true;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect bounds = getBounds();
    int width = bounds.width();
    int height = bounds.height();
    // A fully opaque paint draws directly, with no bitmap.
    if (paint.getAlpha() == 255) {
      canvas.save();
      canvas.translate(bounds.left - offsetX, bounds.top - offsetY);
      if (paths != null) {
        for (int i = 0; i < paths.size(); i++) {
          if (colors != null && i < colors.size()) {
            paint.setColor(colors.get(i));
          }
          canvas.drawPath(paths.get(i), paint);
        }
        // setColor replaced the alpha with each colour's own alpha; resetting it to 255 keeps the
        // next draw on this branch.
        paint.setAlpha(255);
      }
      canvas.restore();
    } else {
      // Translucent drawing goes through a cached bitmap
      if (width <= 0 || height <= 0) {
        return;
      }
      ensureBitmap(width, height);
      // The cache is marked dirty when ensureBitmap allocates (first use or a size change) and
      // when the colors or path data change.
      if (!isCacheClean()) {
        redrawCache(width, height);
        markCacheClean();
      }
      // Drawing through the paint applies its alpha and colour filter to the whole cached image at
      // once.
      canvas.drawBitmap(cacheBitmap, bounds.left, bounds.top, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public int getWidth() {
    return getBounds().width();
  }

  public int getHeight() {
    return getBounds().height();
  }

  public void redrawCache(int width, int height) {
    // Clears to transparent first so pixels from earlier paths do not remain.
    cacheBitmap.eraseColor(Color.TRANSPARENT);
    drawPathsOn(new Canvas(cacheBitmap));
  }

  private void drawPathsOn(Canvas canvas) {
    // Only the content offset is applied here, because the bitmap itself is placed at the bounds
    // origin.
    canvas.translate(-offsetX, -offsetY);
    if (paths != null) {
      int alpha = paint.getAlpha();
      for (int i = 0; i < paths.size(); i++) {
        if (colors != null && i < colors.size()) {
          paint.setColor(colors.get(i));
        }
        canvas.drawPath(paths.get(i), paint);
      }
      // setColor also replaces the alpha, so this restores the drawable's alpha.
      paint.setAlpha(alpha);
    }
  }

  public void ensureBitmap(int width, int height) {
    // Reallocates only when the bitmap is missing or the size changed, and marks a new bitmap
    // dirty so draw repaints it.
    if (cacheBitmap == null || !isCacheSize(width, height)) {
      cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      cacheDirty = true;
    }
  }

  /**
   * Needs a non-null cacheBitmap; ensureBitmap calls this only after its null check.
   */
  public boolean isCacheSize(int width, int height) {
    return width == cacheBitmap.getWidth() && height == cacheBitmap.getHeight();
  }

  public boolean isCacheClean() {
    return !cacheDirty;
  }

  public void markCacheClean() {
    cacheDirty = false;
  }
}

/*
 * Static entry points that start an ImageRequestBuilder from a View, Fragment, Activity or
 * Context. Each call returns a new builder.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ImageLoaders {

  public static ImageRequestBuilder with(View v) {
    return new ImageRequestBuilder(v);
  }

  public static ImageRequestBuilder with(Fragment fragment) {
    return new ImageRequestBuilder(fragment);
  }

  /**
   * An Activity argument resolves to this overload rather than the Context one, because it is the
   * more specific type.
   */
  public static ImageRequestBuilder with(Activity activity) {
    return new ImageRequestBuilder(activity);
  }

  public static ImageRequestBuilder with(Context context) {
    return new ImageRequestBuilder(context);
  }
}

/*
 * Static helpers that bind images to ImageViews through the ImageLoaders request builder. When the
 * url is empty they set a given resource or do nothing. Video and audio paths are wrapped in uris
 * with the "video" and "audiofile" schemes before loading. Placeholder drawables come from
 * getDrawableSafe, which tries two ways of loading a resource and returns null instead of
 * throwing.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.util.ProductionEnv;

public class ImageLoadHelper {
    /**
     * Read once when the class loads. getDimension returns a float in pixels, and the cast
     * truncates it: 7.9 becomes 7.
     */
    public static final int defaultRoundCorner = (int) PhoenixApplication.getAppContext().getResources().getDimension(ResourceIds2.DimenIds.default_round_corner);

    public static void loadImage(ImageView imageView, String url, int errorIcon) {
        loadImageWithOptions(imageView, url, errorIcon, false);
    }

    /**
     * errorIcon is only the placeholder shown while the request runs. It is set directly only when
     * the url is null or empty, and in that case no request is started.
     */
    public static void loadImageWithOptions(ImageView imageView, String url, int errorIcon, boolean circleCrop) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorIcon);
            return;
        }
        ImageRequestBuilder imageRequestBuilder = ImageLoaders.with(imageView.getContext()).load(url)
                .placeholder(getDrawableSafe(imageView, errorIcon));
        if (circleCrop) {
            imageRequestBuilder.circleCrop();
        }
        imageRequestBuilder.into(imageView);
    }

    /**
     * A null or empty url leaves the view showing whatever image it already has.
     */
    public static void loadImageSimple(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageLoaders.with(imageView.getContext()).load(url).into(imageView);
    }


    public static void loadVideoThumbnail(ImageView imageView, String url, int errorIcon) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorIcon);
            return;
        }

        // A path such as "/sdcard/a.mp4" becomes "video:/sdcard/a.mp4". The builder encodes
        // characters in the path that are not allowed in a uri.
        final Uri uri = new Uri.Builder()
                .scheme("video")
                .path(url)
                .build();
        ImageLoaders.with(imageView.getContext()).load(uri.toString())
                .placeholder(getDrawableSafe(imageView, errorIcon)).into(imageView);
    }

    /**
     * Resource id 0 means no resource, so the view is left unchanged, as it is for a null view.
     */
    public static void setImageResourceSafe(ImageView imageView, int resId) {
        if (imageView == null || resId == 0) {
            return;
        }

        imageView.setImageResource(resId);
    }

    public static void loadImageWithListener(ImageView imageView, String url, int errorIcon, ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorIcon);
            return;
        }
        // The path goes through toAudioFileUri, and the result is decoded at a fixed 400x400 size.
        // errorIcon is passed as a raw resource id rather than through getDrawableSafe, and the
        // listener receives the builder's load callbacks.
        ImageLoaders.with(imageView.getContext()).load(toAudioFileUri(url).toString())
                .placeholder(errorIcon).override(400, 400).into(imageView, listener);
    }

    public static Uri toAudioFileUri(String path) {
        return new Uri.Builder()
                .scheme("audiofile")
                .path(path)
                .build();
    }

    /**
     * Loads a drawable through AppCompatResources, falling back to ResourcesCompat on API 21+;
     * returns null if loading fails.
     */
    private static Drawable getDrawableSafe(View view, int resId) {
        // A null view falls back to the application context. Otherwise the view's application
        // context is used, not the view's own context.
        Context context = view == null ? PhoenixApplication.getAppContext() : getAppContext(view);
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            // The failure is reported and execution falls through to the second attempt.
            ProductionEnv.throwExceptForDebugging(new RuntimeException("AppCompatResources getDrawable fail, view = " + view + ", id = " + resId, e));
        }

        // The second attempt runs only on API 21 and above. Below that, a failed first attempt
        // returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return ResourcesCompat.getDrawable(context.getResources(), resId, null);
            } catch (Exception e) {
                ProductionEnv.throwExceptForDebugging(new RuntimeException("resource getDrawable fail, view = " + view + ", id = " + resId, e));
            }
        }
        return null;
    }

    private static Context getAppContext(View view) {
        return view.getContext().getApplicationContext();
    }
}

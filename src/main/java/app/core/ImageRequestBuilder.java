/*
 * Fluent front end that collects settings in an ImageLoadConfig.Builder and hands each built
 * config to the ImageCache from ImageCacheManager. The constructor fixes the lifecycle source: a
 * view becomes the anchor view, a fragment the fragment, and an activity or context the context.
 * Setters return this for chaining. Each terminal call builds a config from everything set so far
 * and passes it to one engine method. The builder is never reset, so settings, including a target
 * view, carry into later calls on the same instance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageRequestBuilder {
    private ImageCache engine;
    private ImageLoadConfig.Builder requestBuilder;
    /**
     * Used to look up the engine and by intoTarget; for a fragment it is getActivity(), which
     * Android returns as null while the fragment is detached.
     */
    private Context context;

    public ImageRequestBuilder(View target) {
        requestBuilder = new ImageLoadConfig.Builder()
                .setAnchorView(target);
        context = target.getContext();
        initEngine(context);
    }

    public ImageRequestBuilder(Fragment target) {
        requestBuilder = new ImageLoadConfig.Builder()
                .setFragment(target);
        context = target.getActivity();
        initEngine(context);
    }

    public ImageRequestBuilder(Activity target) {
        requestBuilder = new ImageLoadConfig.Builder()
                .setContext(target);
        context = target;
        initEngine(context);
    }

    public ImageRequestBuilder(Context target) {
        requestBuilder = new ImageLoadConfig.Builder()
                .setContext(target);
        context = target;
        initEngine(target);
    }

    private void initEngine(Context context) {
        engine = ImageCacheManager.getInstance(context).getCache();
    }

    /**
     * Starts an asynchronous load into the view through the engine's put. The assert runs only
     * when assertions are enabled; otherwise a null engine fails at the call below.
     */
    public void into(ImageView target) {
        requestBuilder.setTargetView(target);
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.put(requestInfo);
    }

    /**
     * Like into, but also sets imageLoadListener, which the engine notifies as the load starts,
     * succeeds or fails.
     */
    public void into(ImageView target, ImageLoadListener imageLoadListener) {
        requestBuilder.setTargetView(target);
        requestBuilder.setImageLoadListener(imageLoadListener);
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.put(requestInfo);
    }

    /**
     * Blocks until the bitmap loads or fails; the engine's get explains the timeout and the null
     * result.
     */
    public Bitmap getBitmap() {
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        return cache.get(requestInfo);
    }

    /**
     * Starts a low-priority preload with no view, through replace.
     */
    public void preload() {
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.replace(requestInfo);
    }

    /**
     * Sets the view before building so release clears that view's request; the view then stays set
     * on the builder.
     */
    public void clear(ImageView target) {
        requestBuilder.setTargetView(target);
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.release(requestInfo);
    }

    /**
     * Although a config is built, pause and resume act on the whole RequestManager through touch
     * and evict.
     */
    public void pause() {
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.touch(requestInfo);
    }

    public void resume() {
        ImageLoadConfig requestInfo = requestBuilder.build();
        ImageCache cache = getEngine();
        assert cache != null;
        cache.evict(requestInfo);
    }

    /** Loads the url as a drawable and hands it to the target instead of a view. */
    public void intoTarget(final ImageTarget<Drawable> target) {
        // Bypasses the engine and uses only the url: placeholders, size, shape, listeners and a
        // resource id are ignored. The transition is passed as null, failures are not forwarded,
        // and the target is not told when the load is cleared.
        Glide.with(context).load(requestBuilder.build().url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                target.onResourceReady(resource, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public ImageRequestBuilder load(String url) {
        requestBuilder.setUrl(url);
        return this;
    }

    /**
     * The engine loads this resource id only when no url is set.
     */
    public ImageRequestBuilder fallback(@DrawableRes int resourceId) {
        requestBuilder.setResourceId(resourceId);
        return this;
    }

    /**
     * A -1 on either side turns off the fixed size in the engine's buildOptions.
     */
    public ImageRequestBuilder override(int width, int height) {
        requestBuilder.setSize(width, height);
        return this;
    }

    public ImageRequestBuilder placeholder(@DrawableRes int placeholder) {
        requestBuilder.setPlaceholder(placeholder);
        return this;
    }

    public ImageRequestBuilder placeholder(Drawable placeholderDrawable) {
        requestBuilder.setPlaceholderDrawable(placeholderDrawable);
        return this;
    }

    public ImageRequestBuilder error(@DrawableRes int drawable) {
        requestBuilder.setErrorDrawableRes(drawable);
        return this;
    }

    /**
     * Reads only a non-null scale type and a non-zero placeholder from options.
     */
    public ImageRequestBuilder apply(ImageRequestOptions options) {
        if (options.scaleType != null) {
            requestBuilder.setScaleType(options.scaleType);
        }
        if (options.placeholder != 0) {
            requestBuilder.setPlaceholder(options.placeholder);
        }
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        requestBuilder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return this;
    }

    /**
     * Shape code 2 selects a circle crop in the engine.
     */
    public ImageRequestBuilder circleCrop() {
        requestBuilder.setShape(2);
        return this;
    }

    /**
     * Shape code 3 selects rounded corners, center-cropped first when the scale type is
     * CENTER_CROP.
     */
    public ImageRequestBuilder roundedCorners(int radius) {
        requestBuilder.setShape(3).setRadius(radius);
        return this;
    }

    /**
     * Sets imageLoadListener on the config, as the two-argument into does.
     */
    public ImageRequestBuilder transform(ImageLoadListener listener) {
        requestBuilder.setImageLoadListener(listener);
        return this;
    }

    public ImageRequestBuilder skipCache() {
        requestBuilder.setNoFade();
        return this;
    }

    private ImageCache getEngine() {
        return engine;
    }
}

/*
 * Implements ImageCache on top of Glide, turning each ImageLoadConfig into a request. Each entry
 * point except release, touch and evict first validates the config. Every entry point picks a
 * RequestManager from the fragment, context or anchor view. Shared RequestOptions cover
 * placeholders, size, priority, scale and shape, and view or target loads add cross-fade,
 * thumbnail, error-request and cache settings on top. Results reach callers through the config's
 * two listeners: loadListener via ListenerTarget wrappers or direct calls, and imageLoadListener
 * via a Glide RequestListener. Several paths write back into the config, replacing -1 sizes and
 * storing the created target so a later release can cancel or clear it.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ImageLoadEngine implements ImageCache {

    private static final String logTag = "fpc";

    /**
     * Starts an asynchronous load. imageLoadListener hears onLoadStarted before the request is
     * built and loadListener only after, so an exception from getRequestManager reaches only the
     * first listener.
     */
    @Override
    public void put(ImageLoadConfig requestInfo) {
        // An invalid config returns silently and no listener is told; isInvalid has already logged
        // and may have shown the placeholder.
        if (isInvalid(requestInfo)) {
            return;
        }
        if (requestInfo.imageLoadListener != null) {
            requestInfo.imageLoadListener.onLoadStarted();
        }
        RequestBuilder<Drawable> requestBuilder = buildRequest(requestInfo);
        if (requestInfo.loadListener != null) {
            requestInfo.loadListener.onLoadStarted();
        }
        // A target view takes priority, then an existing Target is wrapped. With neither, both
        // listeners get their cancel or clear callback before the exception.
        if (requestInfo.targetView != null) {
            loadRequest(requestInfo, requestBuilder);
        } else if (requestInfo.target instanceof Target) {
            // requestInfo.target must be a Glide Target here; the wrapper lets loadListener see
            // each result before the caller's target does.
            requestBuilder.into(createWrappedTarget(requestInfo));
        } else {
            if (requestInfo.loadListener != null) {
                requestInfo.loadListener.onLoadCanceled();
            }
            if (requestInfo.imageLoadListener != null) {
                requestInfo.imageLoadListener.onLoadCleared();
            }
            throw new IllegalStateException("glide: target is null");
        }
    }

    /**
     * Wraps the view in a DrawableImageViewTarget inside a ListenerTarget, so Glide takes its size
     * from the view and loadListener hears success, failure and clearing.
     */
    private void loadRequest(ImageLoadConfig requestInfo, RequestBuilder<Drawable> requestBuilder) {
        int resourceType = requestInfo.resourceType;
        requestBuilder.into(createTarget(requestInfo));
    }

    /**
     * A non-empty url wins over resourceId, and noFade drops the cross-fade. buildOptions is
     * applied to the main and error requests but not to the thumbnail. Example: url set, noFade
     * false, fallbackRequestUrl set gives load(url) with cross-fade, and on failure
     * load(fallbackRequestUrl) with cross-fade and the same placeholders, size and shape.
     */
    @NonNull
    private RequestBuilder<Drawable> buildRequest(ImageLoadConfig requestInfo) {
        RequestManager requestManager = getRequestManager(requestInfo);
        RequestBuilder<Drawable> requestBuilder = !TextUtils.isEmpty(requestInfo.url) ?
                requestInfo.noFade ?
                        requestManager.load(requestInfo.url) :
                        requestManager.load(requestInfo.url).transition(defaultOptions()) :
                requestInfo.noFade ?
                        requestManager.load(requestInfo.resourceId) :
                        requestManager.load(requestInfo.resourceId).transition(defaultOptions());
        requestBuilder = requestBuilder.apply(buildOptions(requestInfo));
        if (!TextUtils.isEmpty(requestInfo.thumbnailUrl)) {
            requestBuilder = requestBuilder.thumbnail(requestManager.load(requestInfo.thumbnailUrl));
        }
        if (!TextUtils.isEmpty(requestInfo.fallbackRequestUrl)) {
            if (requestInfo.noFade) {
                requestBuilder = requestBuilder.error(requestManager.load(requestInfo.fallbackRequestUrl)
                        .apply(buildOptions(requestInfo)));
            } else {
                requestBuilder = requestBuilder.error(requestManager.load(requestInfo.fallbackRequestUrl)
                        .transition(defaultOptions())
                        .apply(buildOptions(requestInfo)));
            }

        }
        // Turns off the memory cache and disk caching for the main request only; the error and
        // thumbnail requests were built separately without this.
        if (requestInfo.skipCache) {
            requestBuilder = requestBuilder.apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
        }
        // Returning false from both callbacks lets Glide go on to notify the target, so the
        // ListenerTarget still runs. A failure reaches imageLoadListener as onLoadCleared, and
        // success passes only the data source.
        if (requestInfo.imageLoadListener != null) {
            requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    requestInfo.imageLoadListener.onLoadCleared();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    requestInfo.imageLoadListener.onResourceReady(dataSource);
                    return false;
                }
            });
        }
        return requestBuilder;
    }

    /**
     * Cross-fade that also animates the outgoing placeholder's alpha.
     */
    private DrawableTransitionOptions defaultOptions() {
        return DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
    }

    /**
     * check request info config
     *
     * @param requestInfo request info
     * @return return is invalid
     */
    private boolean isInvalid(ImageLoadConfig requestInfo) {
        if (requestInfo == null) {
            Log.e(logTag, "glide: no config");
            return true;
        }
        // Needs a url or a non-zero resource id: resourceId 0 with a null or empty url fails. Only
        // this case tries the placeholder, since a null config has no view.
        if (requestInfo.resourceId == 0 && TextUtils.isEmpty(requestInfo.url)) {
            Log.e(logTag, "glide: no url");
            setErrorPlaceholder(requestInfo);
            return true;
        }
        return false;
    }

    /**
     * Shows the placeholder directly because no Glide request will run. If both a resource and a
     * drawable are set, the drawable is applied second and stays, whereas buildOptions prefers the
     * resource.
     */
    private void setErrorPlaceholder(ImageLoadConfig requestInfo) {
        if (!(requestInfo.anchorView instanceof ImageView)) {
            return;
        }
        if (requestInfo.placeholder != 0) {
            ((ImageView) requestInfo.anchorView).setImageResource(requestInfo.placeholder);
        }
        if (requestInfo.placeholderDrawable != null) {
            ((ImageView) requestInfo.anchorView).setImageDrawable(requestInfo.placeholderDrawable);
        }
    }

    /**
     * Preloads at Priority.LOW without a view. A stored ListenerTarget is reused; any other target
     * value is replaced by a wrapped PreloadTarget, and that stored value is what release later
     * clears.
     */
    @Override
    public void replace(ImageLoadConfig requestInfo) {
        if (isInvalid(requestInfo)) {
            return;
        }
        RequestManager requestManager = getRequestManager(requestInfo);
        RequestBuilder<Drawable> requestBuilder = (!TextUtils.isEmpty(requestInfo.url) ?
                requestManager.load(requestInfo.url) : requestManager.load(requestInfo.resourceId))
                .apply(buildOptions(requestInfo).priority(Priority.LOW));

        // Runs after buildOptions, so a -1 side has already kept override off. It then becomes
        // Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL. Example: width -1, height 300 gives no
        // override and a preload sized (MIN_VALUE, 300). The change stays in the config.
        if (requestInfo.width == -1) {
            requestInfo.width = Integer.MIN_VALUE;
        }
        if (requestInfo.height == -1) {
            requestInfo.height = Integer.MIN_VALUE;
        }

        if (requestInfo.loadListener != null) {
            requestInfo.loadListener.onLoadStarted();
        }
        if (!(requestInfo.target instanceof ListenerTarget)) {
            requestInfo.target = createPreloadTarget(requestInfo, requestManager);
        }
        if (requestInfo.imageLoadListener != null) {
            requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    requestInfo.imageLoadListener.onLoadCleared();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    requestInfo.imageLoadListener.onResourceReady(dataSource);
                    return false;
                }
            });
        }
        // The cast holds because the branch above guarantees a ListenerTarget.
        requestBuilder.into((ListenerTarget) requestInfo.target);
    }

    /**
     * Blocks the calling thread until the bitmap arrives, the timeout passes or the load fails;
     * Glide's future throws if it must wait on the main thread. Any exception, including a
     * timeout, becomes onLoadFailed then onLoadCanceled and a null return.
     */
    @Override
    public Bitmap get(ImageLoadConfig requestInfo) {
        if (isInvalid(requestInfo)) {
            return null;
        }
        RequestManager requestManager = getRequestManager(requestInfo);
        RequestBuilder<Bitmap> requestBuilder = (!TextUtils.isEmpty(requestInfo.url) ?
                requestManager.asBitmap().load(requestInfo.url) : requestManager.asBitmap().load(requestInfo.resourceId))
                .apply(buildOptions(requestInfo));

        // submit needs concrete values, so -1 becomes Integer.MIN_VALUE (Target.SIZE_ORIGINAL),
        // which requests the original size on that side.
        if (requestInfo.width == -1) {
            requestInfo.width = Integer.MIN_VALUE;
        }
        if (requestInfo.height == -1) {
            requestInfo.height = Integer.MIN_VALUE;
        }

        if (requestInfo.loadListener != null) {
            requestInfo.loadListener.onLoadStarted();
        }

        FutureTarget<Bitmap> target = requestBuilder.submit(requestInfo.width, requestInfo.height);
        // Recorded only when the caller left target empty, so release can cancel this future; a
        // target set beforehand is kept and this future is not stored.
        if (requestInfo.target == null) {
            requestInfo.target = target;
        }

        try {
            // A timeout of zero or less waits with no limit.
            Bitmap bitmap = requestInfo.timeout > 0 ? target.get(requestInfo.timeout, TimeUnit.MILLISECONDS) : target.get();
            if (requestInfo.loadListener != null) {
                requestInfo.loadListener.onResourceReady(bitmap);
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            if (requestInfo.loadListener != null) {
                requestInfo.loadListener.onLoadFailed(target);
                requestInfo.loadListener.onLoadCanceled();
            }
            return null;
        }
    }

    /**
     * Clears the view's request when targetView is set, then the stored target. A Future, as
     * stored by get, is first reported cleared to loadListener and cancelled without interrupting.
     * Any stored target must be a Glide Target for the final cast.
     */
    @Override
    public void release(ImageLoadConfig requestInfo) {
        RequestManager requestManager = getRequestManager(requestInfo);
        if (requestInfo.targetView != null) {
            requestManager.clear(requestInfo.targetView);
        }
        if (requestInfo.target != null) {
            if (requestInfo.target instanceof Future) {
                if (requestInfo.loadListener != null) {
                    requestInfo.loadListener.onLoadCleared();
                }
                ((Future) requestInfo.target).cancel(false);
            }
            requestManager.clear((Target) requestInfo.target);
        }
    }

    /**
     * Pauses every request of the chosen RequestManager, which is scoped to the fragment, context
     * or view, not only this config's load.
     */
    @Override
    public void touch(ImageLoadConfig requestInfo) {
        getRequestManager(requestInfo).pauseRequests();
    }

    /**
     * Resumes requests that touch paused on the same RequestManager.
     */
    @Override
    public void evict(ImageLoadConfig requestInfo) {
        getRequestManager(requestInfo).resumeRequests();
    }

    @NonNull
    private ListenerTarget<Drawable> createTarget(ImageLoadConfig requestInfo) {
        return new ListenerTarget<>(new DrawableImageViewTarget(requestInfo.targetView), requestInfo.loadListener);
    }

    /**
     * put checks that requestInfo.target is a Target before calling this.
     */
    @NonNull
    private ListenerTarget<Drawable> createWrappedTarget(ImageLoadConfig requestInfo) {
        return new ListenerTarget<>((Target) requestInfo.target, requestInfo.loadListener);
    }

    @NonNull
    private ListenerTarget createPreloadTarget(ImageLoadConfig requestInfo, RequestManager requestManager) {
        return new ListenerTarget<>(PreloadTarget.obtain(requestManager, requestInfo.width, requestInfo.height), requestInfo.loadListener);
    }

    /**
     * Fixed order: fragment, then context, then anchorView. With none set it throws, and put,
     * replace, get and release let the exception propagate.
     */
    private RequestManager getRequestManager(ImageLoadConfig requestInfo) {
        if (requestInfo.fragment != null) {
            return Glide.with(requestInfo.fragment);
        } else if (requestInfo.context != null) {
            return Glide.with(requestInfo.context);
        } else if (requestInfo.anchorView != null) {
            return Glide.with(requestInfo.anchorView);
        }

        throw new IllegalStateException("glide: context or fragment is null");
    }

    /**
     * For placeholder, error and fallback, the resource id wins over the drawable when both are
     * set. override applies only when neither side is -1, e.g. 200x100 is forced but -1x100 leaves
     * sizing to the target.
     */
    private RequestOptions buildOptions(ImageLoadConfig requestInfo) {
        RequestOptions requestOptions = new RequestOptions();

        if (requestInfo.placeholder != 0) {
            requestOptions = requestOptions.placeholder(requestInfo.placeholder);
        } else if (requestInfo.placeholderDrawable != null) {
            requestOptions = requestOptions.placeholder(requestInfo.placeholderDrawable);
        }

        if (requestInfo.errorDrawableRes != 0) {
            requestOptions = requestOptions.error(requestInfo.errorDrawableRes);
        } else if (requestInfo.errorDrawable != null) {
            requestOptions = requestOptions.error(requestInfo.errorDrawable);
        }

        if (requestInfo.fallbackRes != 0) {
            requestOptions = requestOptions.fallback(requestInfo.fallbackRes);
        } else if (requestInfo.fallbackDrawable != null) {
            requestOptions = requestOptions.fallback(requestInfo.fallbackDrawable);
        }

        if (requestInfo.width != -1 && requestInfo.height != -1) {
            requestOptions = requestOptions.override(requestInfo.width, requestInfo.height);
        }

        requestOptions = applyPriority(requestInfo, requestOptions);
        requestOptions = applyScaleType(requestInfo, requestOptions);

        applyTransformations(requestOptions, requestInfo);
        return requestOptions;
    }

    /**
     * Shape codes: 1 square crop, 2 circle crop, 3 rounded corners with radius and zero margin;
     * other values add no transformation. ImageRequestBuilder sets 2 and 3 through circleCrop and
     * roundedCorners.
     */
    private void applyTransformations(RequestOptions requestOptions, ImageLoadConfig requestInfo) {
        switch (requestInfo.shape) {
            case 2:
                requestOptions.circleCrop();
                break;
            case 3:
                // center crop has to run before the rounded corners are cut
                if (requestInfo.scaleType == ImageView.ScaleType.CENTER_CROP) {
                    requestOptions.transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransformation(requestInfo.radius, 0)});
                } else {
                    requestOptions.transform(new RoundedCornersTransformation(requestInfo.radius, 0));
                }
                break;
            case 1:
                requestOptions.transform(new CropSquareTransformation());
                break;
        }
    }

    /**
     * Only these three scale types map to Glide options; null or any other value adds none.
     */
    private RequestOptions applyScaleType(ImageLoadConfig requestInfo, RequestOptions requestOptions) {
        if (requestInfo.scaleType != null) {
            switch (requestInfo.scaleType) {
                case FIT_CENTER:
                    requestOptions = requestOptions.fitCenter();
                    break;
                case CENTER_CROP:
                    requestOptions = requestOptions.centerCrop();
                    break;
                case CENTER_INSIDE:
                    requestOptions = requestOptions.centerInside();
                    break;
                default:
            }
        }
        return requestOptions;
    }

    /**
     * Maps by enum name, e.g. HIGH becomes Priority.HIGH. Values other than the four listed fall
     * back to NORMAL, and a null priority leaves the options unchanged.
     */
    private RequestOptions applyPriority(ImageLoadConfig requestInfo, RequestOptions requestOptions) {
        if (requestInfo.priority != null) {
            Priority priority;
            switch (requestInfo.priority) {
                case LOW:
                case NORMAL:
                case HIGH:
                case IMMEDIATE:
                    priority = Priority.valueOf(requestInfo.priority.name());
                    break;
                default:
                    priority = Priority.NORMAL;
            }
            requestOptions = requestOptions.priority(priority);
        }
        return requestOptions;
    }
}

/*
 * Decorator for a Glide Target that also reports results to a LoadListener. Result callbacks
 * notify the listener first and then forward to the wrapped target, while lifecycle, sizing and
 * request calls are only forwarded. A null target or listener turns its part into a no-op, and
 * getRequest then returns null.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Wraps a target and reports load events to a {@link LoadListener} before forwarding them.
 */
public class ListenerTarget<R> implements Target<R> {

    Target<R> target;
    LoadListener listener;

    public ListenerTarget(Target<R> target, LoadListener listener) {
        this.target = target;
        this.listener = listener;
    }

    /**
     * Not reported to the listener; the engine calls loadListener.onLoadStarted itself before
     * starting the request.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {
        if (target != null) {
            target.onLoadStarted(drawable);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        if (listener != null) {
            listener.onLoadCanceled();
        }
        if (target != null) {
            target.onLoadFailed(drawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
        if (listener != null) {
            listener.onResourceReady(resource);
        }
        if (target != null) {
            target.onResourceReady(resource, transition);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        if (listener != null) {
            listener.onLoadCleared();
        }
        if (target != null) {
            target.onLoadCleared(drawable);
        }
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback callback) {
        if (target != null) {
            target.getSize(callback);
        }
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback callback) {
        if (target != null) {
            target.removeCallback(callback);
        }
    }

    @Override
    public void setRequest(@Nullable Request request) {
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target == null ? null : target.getRequest();
    }

    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }
}

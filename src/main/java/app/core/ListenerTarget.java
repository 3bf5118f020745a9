package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.akv;
import app.core.all;
import app.core.alm;
import app.core.alr;

/**
 * Wraps a target and reports load events to a {@link LoadListener} before forwarding them.
 */
public class ListenerTarget<R> implements alm<R> {

    alm<R> target;
    LoadListener listener;

    /**
     * Either argument may be null, and every callback checks the one it uses.
     */
    public ListenerTarget(alm<R> target, LoadListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void ˎ(@Nullable Drawable drawable) {
        if (target != null) {
            target.ˎ(drawable);
        }
    }

    @Override
    public void ˋ(@Nullable Drawable drawable) {
        // The listener always hears an event before the wrapped target does.
        if (listener != null) {
            listener.onLoadCanceled();
        }
        if (target != null) {
            target.ˋ(drawable);
        }
    }

    @Override
    public void ˊ(@NonNull R r, @Nullable alr<? super R> transition) {
        if (listener != null) {
            listener.onResourceReady(r);
        }
        if (target != null) {
            target.ˊ(r, transition);
        }
    }

    @Override
    public void ˊ(@Nullable Drawable drawable) {
        if (listener != null) {
            listener.onLoadCleared();
        }
        if (target != null) {
            target.ˊ(drawable);
        }
    }

    @Override
    public void ˊ(@NonNull all callback) {
        if (target != null) {
            target.ˊ(callback);
        }
    }

    @Override
    public void ˋ(@NonNull all callback) {
        if (target != null) {
            target.ˋ(callback);
        }
    }

    @Override
    public void ˊ(@Nullable akv request) {
        if (target != null) {
            target.ˊ(request);
        }
    }

    @Nullable
    @Override
    public akv ˊ() {
        // With no wrapped target, no request is stored or returned.
        return target == null ? null : target.ˊ();
    }

    @Override
    public void ᐝ() {
        if (target != null) {
            target.ᐝ();
        }
    }

    @Override
    public void ʻ() {
        if (target != null) {
            target.ʻ();
        }
    }

    @Override
    public void ʼ() {
        if (target != null) {
            target.ʼ();
        }
    }
}

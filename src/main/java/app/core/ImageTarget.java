package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives a loaded image instead of an ImageView (ImageRequestBuilder.intoTarget).
 */
public abstract class ImageTarget<R> {
    public abstract void onResourceReady(@NonNull R resource, @Nullable ImageTransition<? super R> transition);
}

package app.core;

/**
 * How an image arrives at an ImageTarget; the loader hands none (null) when it shows the image
 * straight away.
 */
public interface ImageTransition<R> {
}

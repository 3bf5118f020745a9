package app.core;

/**
 * Source of the video detail pages; the component declares a binding of it.
 */
public interface DetailRepository {
}

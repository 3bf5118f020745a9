package app.core;

/**
 * Source of the user's posts; the post publisher is built from it.
 */
public interface PostRepository {
}

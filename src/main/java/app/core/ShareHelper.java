package app.core;

/**
 * Shares cards from the lists and view holders, which receive it.
 */
public interface ShareHelper {
}

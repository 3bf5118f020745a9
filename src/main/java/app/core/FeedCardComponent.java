package app.core;

/**
 * The part of the activity component that serves the feed's card holders. Its injector names no
 * member of its own: the holders it serves are filled through their own injectors.
 */
public interface FeedCardComponent {
    interface Injector {
    }
}

package app.core;

/** Publishes videos for the publish coordinator; no caller uses a member yet. */
public interface PublishManager {
}

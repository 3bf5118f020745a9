package app.core;

/**
 * Preloads videos for the recommended video detail page.
 */
public interface VideoPreloader {
}

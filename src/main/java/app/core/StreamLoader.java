package app.core;

/**
 * Loads a media stream for the player pages.
 */
public interface StreamLoader {

  /**
   * Makes stream loaders; the component hands it to the player pages.
   */
  interface Factory {
  }
}

package app.core;

/**
 * App-level injection of playback objects. The player manager, the playback history and the
 * window playback service are named where the component is declared (AppComponent4 and
 * AppComponent); no other playback object finds the app component through the application
 * context.
 */
public final class PlaybackInjection {
  private PlaybackInjection() {
  }

  public interface Injector {
  }
}

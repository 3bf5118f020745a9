package app.core;

/**
 * App-level injection of the content actions that find the app component through the
 * application context: the guide's web action.
 */
public final class ContentInjection {
  private ContentInjection() {
  }

  public interface Injector extends ResWebAction.Injector {
  }
}

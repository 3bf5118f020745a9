package app.core;

/**
 * App-level injection of objects that find the app component through the application context and
 * cast it to their own injector: the A/B-test manager.
 */
public final class AppInjection {
  private AppInjection() {
  }

  public interface Injector extends AbTestManager.ExperimentComponent {
  }
}

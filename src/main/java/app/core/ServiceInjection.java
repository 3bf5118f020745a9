package app.core;

/**
 * App-level injection of the network services that find the app component through the
 * application context: the token-refresh interceptor.
 */
public final class ServiceInjection {
  private ServiceInjection() {
  }

  public interface Injector extends TokenRefreshInterceptor.Injector {
  }
}

/*
 * Stores the given BaseApi reference in a PlaylistControllerImpl's baseApi field.
 */
package app.core;

public final class DependencyInjector {
  public static void inject(PlaylistControllerImpl instance, BaseApi baseApi) {
    instance.baseApi = baseApi;
  }
}

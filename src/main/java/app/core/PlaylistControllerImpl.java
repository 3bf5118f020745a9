package app.core;

/**
 * The playlist controller, whose list source the user component sets.
 */
public class PlaylistControllerImpl {
  public BaseApi baseApi;
}

package app.core;

/**
 * Resource ids used by the app's helpers, as linked into R.
 */
public final class ResourceIds2 {
  public static final class DimenIds {
    public static final int default_round_corner = R.dimen.default_round_corner;
  }
}

package app.core;

/**
 * Resource ids used by the app's helpers, as linked into R.
 */
public final class ResourceIds2 {
  public static final class DimenIds {
    public static final int default_round_corner = R.dimen.default_round_corner;
  }

  public static final class LayoutIds {
    public static final int card_progress = R.layout.card_progress;
    public static final int card_load_failed = R.layout.card_load_failed;
  }
}

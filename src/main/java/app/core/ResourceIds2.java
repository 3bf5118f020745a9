/*
 * Groups resource ids by kind into nested holders, each field aliasing the entry of the same name
 * in R, so code can read them through this one class.
 */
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
    public static final int card_staggered_video = R.layout.card_staggered_video;
    public static final int view_content_update_tips = R.layout.view_content_update_tips;
  }

  public static final class ViewIds {
    public static final int message = R.id.message;
  }

  public static final class string {
    public static final int video_total = R.string.video_total;
  }

  public static final class drawable {
    public static final int speeddial_icon_placeholder = R.drawable.speeddial_icon_placeholder;
  }

  /**
   * A plural string id: it is read together with a count (getQuantityString), so the wording
   * follows the number.
   */
  public static final class PluralsIds {
    public static final int new_videos_for_you = R.plurals.new_videos_for_you;
  }
}

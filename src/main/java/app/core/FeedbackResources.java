package app.core;

/**
 * The feedback form's resource ids, grouped by kind.
 */
public final class FeedbackResources {
  private FeedbackResources() {
  }

  public static final class Drawable {
    public static final int ic_feedback_pic_add = R.drawable.ic_feedback_pic_add;
  }

  public static final class Dimension {
    public static final int image_slot_size = R.dimen.image_slot_size;
    public static final int image_slot_margin = R.dimen.image_slot_margin;
  }
}

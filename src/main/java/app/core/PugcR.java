package app.core;

/**
 * Resource ids of the publishing screens, as linked into R.
 */
public final class PugcR {
  public static final class style {
    public static final int PUGC_Dialog_NoTitle_NoFrame_WidthMajor =
        R.style.PUGC_Dialog_NoTitle_NoFrame_WidthMajor;
  }
}

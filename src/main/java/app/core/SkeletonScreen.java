package app.core;

/** A placeholder shown in place of a list's content while it loads. */
public interface SkeletonScreen {
    void hide();
}

package app.core;

/** A holder with work to run in the background while it is mostly visible. */
public interface BackgroundHolder {
    void startBackground();

    void stopBackground();
}

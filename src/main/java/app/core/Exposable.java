package app.core;

/**
 * A card view that is told when it shows on screen, so it can report its exposure once and time
 * how long it stays visible.
 */
public interface Exposable {
    /** The view has been visible for at least getExposureThresholdMs. */
    void onExposed();

    /** The view left the screen before the threshold was reached. */
    void onExposureCancelled();

    /** The visible part of the view changed while it stays exposed. */
    void onExposureUpdated();

    /** The view came on screen. */
    void onExposureStart();

    /** The view left the screen. */
    void onExposureEnd();

    /** How long the view must stay visible before onExposed is called. */
    long getExposureThresholdMs();

    boolean isExposed();

    void setExposed(boolean exposed);
}

package app.core;

/** A card holder told when its card is at least half visible and when it is not. */
public interface CardViewHolderCallbacks {
    boolean isExposureDisabled();

    /** How long, in ms, the card must stay visible before it counts as exposed. */
    long getExposureDelay();

    void onExposed();

    void onHidden();

    /** The card stayed visible for its exposure delay. */
    void onExposureCheck();
}

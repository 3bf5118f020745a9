package app.core;

/**
 * Field setter for SearchPresenter — injects AggregateDataSource dependency.
 */
public final class MediaFieldSetter {

    /**
     * Assigns the data source to the media field. Any earlier value is overwritten and null is not
     * checked.
     */
    public static void setMedia(
            SearchPresenter instance,
            AggregateDataSource media) {
        instance.media = media;
    }
}

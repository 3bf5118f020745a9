package app.core;

import javax.inject.Inject;

/** Presents a card's hash tags; injected into the playable cards. */
public class HashTagPresenter {
    @Inject
    public HashTagPresenter() {
    }
}

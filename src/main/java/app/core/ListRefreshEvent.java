package app.core;

/** Posted on the EventBus after a card intent opened a screen, so lists can refresh. */
public class ListRefreshEvent {
}

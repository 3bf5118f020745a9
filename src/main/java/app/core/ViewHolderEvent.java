package app.core;

/** The points in a card view holder's life that subscriptions can be bound to. */
public enum ViewHolderEvent {
    VIEW_ATTACHED,
    VIEW_DETACHED
}

/*
 * Stand-in for RxLifecycle's android FragmentEvent (com.trello:rxlifecycle-android), whose served
 * version lacks the androidx fragment and the visibility events the app uses.
 */
package com.trello.rxlifecycle.android;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH,
    VISIBLE_TO_USER,
    INVISIBLE_TO_USER
}

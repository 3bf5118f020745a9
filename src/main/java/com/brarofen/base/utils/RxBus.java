package com.brarofen.base.utils;

import java.util.Arrays;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: events are numbered by what and carry two ints and two objects.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /** Delivers the events on the main thread. */
    public static final Observable.Transformer<Event, Event> OBSERVE_ON_MAIN_THREAD =
            observable -> observable.observeOn(AndroidSchedulers.mainThread());

    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Event event) {
        bus.onNext(event);
    }

    public void send(int what) {
        send(new Event(what));
    }

    /** The events whose what is one of whats. */
    public Observable<Event> filter(int... whats) {
        return bus.filter(event -> {
            for (int what : whats) {
                if (event.what == what) {
                    return true;
                }
            }
            return false;
        });
    }

    public static class Event {
        public final int what;
        public final int arg1;
        public final int arg2;
        public final Object obj1;
        public final Object obj2;

        public Event(int what) {
            this(what, 0, 0, null, null);
        }

        public Event(int what, int arg1) {
            this(what, arg1, 0, null, null);
        }

        public Event(int what, Object obj1) {
            this(what, 0, 0, obj1, null);
        }

        public Event(int what, int arg1, int arg2, Object obj1, Object obj2) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj1 = obj1;
            this.obj2 = obj2;
        }

        @Override
        public String toString() {
            return "Event{what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj1=" + obj1
                    + ", obj2=" + obj2 + "}";
        }
    }
}

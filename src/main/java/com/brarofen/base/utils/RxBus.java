package com.brarofen.base.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: events sent here reach every subscriber that filters on their id.
 */
public class RxBus {

  public static final Observable.Transformer<Event, Event> OBSERVE_ON_MAIN_THREAD =
      observable -> observable.observeOn(AndroidSchedulers.mainThread());

  private static final RxBus INSTANCE = new RxBus();

  private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.create());

  public static RxBus getInstance() {
    return INSTANCE;
  }

  public void send(Event event) {
    bus.onNext(event);
  }

  public Observable<Event> filter(int what) {
    return bus.filter(event -> event.what == what);
  }

  public static class Event {
    public final int what;
    public final int arg1;

    public Event(int what, int arg1) {
      this.what = what;
      this.arg1 = arg1;
    }
  }
}

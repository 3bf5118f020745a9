package com.brarofen.base.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app-wide event bus. An {@link Event} carries an int code ({@code what}) and optional int and
 * object arguments; subscribers pick the codes they want with {@link #filter(int...)}.
 */
public final class RxBus {

  /** Moves delivery of bus events to the main thread. */
  public static final Observable.Transformer<Event, Event> OBSERVE_ON_MAIN_THREAD =
      new Observable.Transformer<Event, Event>() {
        @Override
        public Observable<Event> call(Observable<Event> observable) {
          return observable.observeOn(AndroidSchedulers.mainThread());
        }
      };

  private static final RxBus INSTANCE = new RxBus();

  private final Subject<Event, Event> subject =
      new SerializedSubject<>(PublishSubject.<Event>create());

  private RxBus() {}

  public static RxBus getInstance() {
    return INSTANCE;
  }

  public void send(Event event) {
    subject.onNext(event);
  }

  public void send(int what) {
    send(new Event(what));
  }

  public void send(int what, Object obj1) {
    send(new Event(what, obj1));
  }

  public void send(int what, Object obj1, Object obj2) {
    send(new Event(what, 0, obj1, obj2));
  }

  public void send(int what, int arg1, Object obj1, Object obj2) {
    send(new Event(what, arg1, obj1, obj2));
  }

  /** Events whose code is one of {@code whats}. */
  public Observable<Event> filter(final int... whats) {
    return subject.filter(new Func1<Event, Boolean>() {
      @Override
      public Boolean call(Event event) {
        for (int what : whats) {
          if (event.what == what) {
            return true;
          }
        }
        return false;
      }
    });
  }

  /** One bus message, in the shape of {@link android.os.Message}. */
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

    public Event(int what, int arg1, Object obj1, Object obj2) {
      this(what, arg1, 0, obj1, obj2);
    }

    public Event(int what, int arg1, int arg2, Object obj1) {
      this(what, arg1, arg2, obj1, null);
    }

    private Event(int what, int arg1, int arg2, Object obj1, Object obj2) {
      this.what = what;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.obj1 = obj1;
      this.obj2 = obj2;
    }
  }
}

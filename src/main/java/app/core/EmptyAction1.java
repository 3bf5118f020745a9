package app.core;

import rx.functions.Action1;

/** An Action1 that ignores its value, for subscriptions made only for their side effects. */
public final class EmptyAction1<T> implements Action1<T> {

  private static final EmptyAction1<Object> INSTANCE = new EmptyAction1<>();

  private EmptyAction1() {}

  @SuppressWarnings("unchecked")
  public static <T> EmptyAction1<T> instance() {
    return (EmptyAction1<T>) INSTANCE;
  }

  @Override
  public void call(T value) {
  }
}

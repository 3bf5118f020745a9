package app.core;

import rx.Subscriber;

/**
 * A subscriber that wants only some of the results (or none): every callback does nothing unless a subclass
 * overrides it, so an error does not crash the stream.
 */
public class ResultSubscriber<T> extends Subscriber<T> {
  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
  }

  @Override
  public void onNext(T t) {
  }
}

package app.core;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

public final class CollectionUtils2 {

  private CollectionUtils2() {}

  public static <T, R> List<R> map(Collection<T> items, Func1<? super T, ? extends R> mapper) {
    List<R> result = new ArrayList<>(items.size());
    for (T item : items) {
      result.add(mapper.call(item));
    }
    return result;
  }

  @Nullable
  public static <T> T firstOrNull(@Nullable List<T> items) {
    return items == null || items.isEmpty() ? null : items.get(0);
  }
}

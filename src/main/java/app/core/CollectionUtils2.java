package app.core;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/** List helpers that tolerate null and empty lists. */
public final class CollectionUtils2 {

  private CollectionUtils2() {}

  /** The first item, or null for a null or empty list. */
  public static <T> T firstOrNull(List<T> list) {
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  /** Each item passed through {@code mapper}, in order; an empty list for null. */
  public static <T, R> List<R> map(List<T> list, Func1<? super T, ? extends R> mapper) {
    List<R> result = new ArrayList<>();
    if (list != null) {
      for (T item : list) {
        result.add(mapper.call(item));
      }
    }
    return result;
  }
}

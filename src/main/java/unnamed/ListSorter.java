/*
 * An RxJava Function that sorts the given list in place with the stored comparator and returns
 * that same list object, not a copy.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import io.reactivex.functions.Function;

/**
 * list 排序
 */
public final class ListSorter<T> implements Function<List<T>, List<T>> {
  final Comparator<? super T> comparator;

  public ListSorter(Comparator<? super T> comparator) {
    this.comparator = comparator;
  }

  @Override
  public List<T> apply(List<T> list) throws Exception {
    Collections.sort(list, comparator);
    return list;
  }
}

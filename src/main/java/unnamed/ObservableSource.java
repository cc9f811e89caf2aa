/*
 * Adapts an Upstream of T into an Observable of Result<T>. Each subscription subscribes to the
 * shared source anew and passes the downstream observer wrapped in a fresh Wrapper.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.Experimental;

import retrofit2.adapter.rxjava2.Result;

/**
 * Wraps another {@link Upstream} source, subscribing to it with a
 * {@link Wrapper} around each downstream observer.
 *
 * @param <T> the payload type.
 */
@Experimental
public final class ObservableSource<T> extends Observable<Result<T>> {

  public final Upstream<T> source;

  /**
   * Creates an {@link ObservableSource} with the given {@code source}.
   */
  public ObservableSource(final Upstream<T> source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(
      final Observer<? super Result<T>> observer) {
    source.subscribe(new Wrapper<>(observer));
  }
}

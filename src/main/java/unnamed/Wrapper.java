/*
 * The observer an ObservableSource subscribes to its Upstream with: each response goes downstream
 * as a Result, and an error goes downstream as a Result error followed by completion, so the
 * Result stream itself does not fail.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public final class Wrapper<T> implements Observer<Response<T>> {
  private final Observer<? super Result<T>> observer;

  public Wrapper(Observer<? super Result<T>> observer) {
    this.observer = observer;
  }

  @Override
  public void onSubscribe(Disposable disposable) {
    observer.onSubscribe(disposable);
  }

  @Override
  public void onNext(Response<T> response) {
    observer.onNext(Result.response(response));
  }

  @Override
  public void onError(Throwable throwable) {
    observer.onNext(Result.<T>error(throwable));
    observer.onComplete();
  }

  @Override
  public void onComplete() {
    observer.onComplete();
  }
}

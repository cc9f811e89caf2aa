/*
 * Checks that ObservableSource, built from a subscribe function for Retrofit responses, emits each
 * Response as a successful Result. It also checks that an upstream error becomes a single Result
 * holding that error, followed by normal completion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class ObservableSourceTest {

  @Test
  public void responsesBecomeResults() {
    Observable<Response<String>> responses = Observable.just(Response.success("live"));
    // The method reference hands the upstream observable's subscribe method over as the source.
    TestObserver<Result<String>> results = new ObservableSource<String>(responses::subscribe).test();
    results.assertComplete().assertValueCount(1);
    Result<String> result = results.values().get(0);
    assertFalse(result.isError());
    assertEquals("live", result.response().body());
  }

  @Test
  public void errorBecomesResultError() {
    IOException failure = new IOException("offline");
    Observable<Response<String>> responses = Observable.error(failure);
    TestObserver<Result<String>> results = new ObservableSource<String>(responses::subscribe).test();
    // Together, assertNoErrors and assertComplete show that the IOException never reaches the
    // observer as onError; it arrives as a value instead.
    results.assertNoErrors().assertComplete().assertValueCount(1);
    assertTrue(results.values().get(0).isError());
    assertSame(failure, results.values().get(0).error());
  }
}

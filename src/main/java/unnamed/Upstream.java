/*
 * The source an ObservableSource adapts: a stream of Retrofit responses. Any Observable of
 * responses is one through its subscribe method, e.g. {@code observable::subscribe}.
 */
package unnamed;

import retrofit2.Response;

public interface Upstream<T> extends io.reactivex.ObservableSource<Response<T>> {
}

/*
 * The caller's side of an ApiRequestTask: the request's form body and headers, and the answer.
 * onResponse runs on the worker thread, so it may parse and store; the other callbacks run on
 * the main thread.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;

import okhttp3.RequestBody;

public interface ApiCallback {
    void onStart();

    /** The request body; null sends a GET. */
    RequestBody buildRequest();

    /** Extra request headers, or null. */
    HashMap<String, String> getHeaders();

    void onStreamReceived(InputStream inputStream);

    void onResponse(String response);

    void onSuccess();

    /** errorCode is ApiRequestTask.ERROR_NETWORK or ApiRequestTask.ERROR_HTTP. */
    void onError(String error, int errorCode);
}

/*
 * What an ApiRequestTask reports, on the main thread: onStart before the call, then onResponse
 * with the body and onSuccess, or onError with a message and a code (0 when no answer came, else
 * the HTTP status). The callback also gives the request's parameters and extra headers.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;

public interface ApiCallback {
    void onStart();

    void onSuccess();

    void onResponse(String response);

    void onStream(InputStream stream);

    void onError(String error, int code);

    HashMap<String, String> getHeaders();

    Request createRequest();
}

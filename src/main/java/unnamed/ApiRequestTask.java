/*
 * One request to a player_api server: onStart, then the request on a worker thread (a POST of the
 * callback's form body, or a GET when it has none), onResponse with the reply's text there, and
 * onSuccess or onError on the main thread.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequestTask {
    /** The request could not be made (a bad address, a missing credential), the server could not be reached or the reply was cut off. */
    public static final int ERROR_NETWORK = 0;
    /** The server answered with an error status. */
    public static final int ERROR_HTTP = 5;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final RequestBody body;
    private final ApiCallback callback;

    /** body null takes the callback's buildRequest(). */
    public ApiRequestTask(Context context, int requestCode, String url, RequestBody body, ApiCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public void execute() {
        new BackgroundTask<Void, Void>() {
            private String error;
            private int errorCode;

            @Override
            public void onPreExecute() {
                callback.onStart();
            }

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    Request.Builder request = new Request.Builder().url(url);
                    RequestBody requestBody = body != null ? body : callback.buildRequest();
                    if (requestBody != null) {
                        request.post(requestBody);
                    }
                    HashMap<String, String> headers = callback.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.header(header.getKey(), header.getValue());
                        }
                    }
                    try (Response response = CLIENT.newCall(request.build()).execute()) {
                        if (!response.isSuccessful()) {
                            error = "HTTP " + response.code();
                            errorCode = ERROR_HTTP;
                        } else {
                            callback.onResponse(response.body().string());
                        }
                    }
                } catch (IOException | IllegalArgumentException | NullPointerException e) {
                    error = String.valueOf(e.getMessage());
                    errorCode = ERROR_NETWORK;
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, errorCode);
                }
            }
        }.execute();
    }
}

/*
 * Sends one HTTP request to a URL with the parameters and headers its ApiCallback gives, off the
 * main thread, and reports the answer to the callback on the main thread.
 */
package unnamed;

import android.content.Context;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ApiRequestTask extends BackgroundTask<Void, Void> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final ApiCallback callback;
    private String body;
    private String error;
    private int code;

    public ApiRequestTask(Context context, int requestCode, String url, Object tag, ApiCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            Request request = callback.createRequest();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            HttpUrl parsed = HttpUrl.get(url);
            if (request != null && ApiRequest.REQUEST_POST.equals(request.method)) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : request.params.entrySet()) form.add(e.getKey(), e.getValue());
                builder.url(parsed).post(form.build());
            } else {
                HttpUrl.Builder query = parsed.newBuilder();
                if (request != null) {
                    for (Map.Entry<String, String> e : request.params.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(query.build());
            }
            HashMap<String, String> headers = callback.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            }
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                code = response.code();
                if (response.isSuccessful() && response.body() != null) {
                    body = response.body().string();
                } else {
                    error = "HTTP " + code;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            code = 0;
            error = String.valueOf(e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (body != null) {
            callback.onResponse(body);
            callback.onSuccess();
        } else {
            callback.onError(error, code);
        }
    }
}

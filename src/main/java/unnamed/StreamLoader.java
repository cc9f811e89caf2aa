/*
 * Loads a film's (get_vod_info) or a series' (get_series_info) details from the player_api server
 * of a connection and hands them to a MediaCallback on the main thread. The request is a form POST;
 * when it fails it is sent once more as a GET with the same parameters in the query.
 */
package unnamed;

import android.content.Context;

import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.MediaInfoModel;
import com.zalnotec.androidx.videoplayer.models.SeriesInfoModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps no fields: each load builds its own parameter map and callback object, so separate loads
 * share nothing but the caller's MediaCallback and SeriesInfoModel.
 */
public class StreamLoader {

    /** category and model are not needed for the request; the dashboards pass null and the row's item. */
    public void loadMovie(Context context, ConnectionInfoModel connection, MediaCallback callback, Object category,
                          String streamId, SeriesInfoModel seriesInfo, BaseModel model, String url) {
        // A null series info tells request to store no episodes; the film kind itself comes from
        // the vod_id key that params puts in.
        request(context, url, params(true, connection, streamId), false, callback, null);
    }

    public void loadSeries(Context context, ConnectionInfoModel connection, MediaCallback callback, Object category,
                           String seriesId, SeriesInfoModel seriesInfo, BaseModel model, String url) {
        // Written into the caller's object first, so the object later given to onSeriesInfoLoaded
        // carries the id; null skips this and the episode copy.
        if (seriesInfo != null) {
            seriesInfo.setSeries_id(seriesId);
        }
        request(context, url, params(false, connection, seriesId), false, callback, seriesInfo);
    }

    /**
     * Insertion order is kept, so form parts and query parameters go out as username, password,
     * action, id; a film with id 42 gives action=get_vod_info and vod_id=42.
     */
    private static LinkedHashMap<String, String> params(boolean isMovie, ConnectionInfoModel connection, String id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", FetchDataActivity.getUsername(isMovie, connection));
        params.put("password", FetchDataActivity.getPassword(isMovie, connection));
        params.put("action", isMovie ? "get_vod_info" : "get_series_info");
        params.put(isMovie ? "vod_id" : "series_id", id);
        return params;
    }

    private void request(Context context, String url, LinkedHashMap<String, String> params, boolean withGet,
                         MediaCallback callback, SeriesInfoModel seriesInfo) {
        // Only params(true, ...) puts vod_id, so the GET retry, which reuses the same map, keeps
        // the film or series kind.
        boolean isMovie = params.containsKey("vod_id");
        // GET puts the parameters in the URL and sends no body; POST sends the plain URL with the
        // form from buildRequest, and each mode passes its own request code.
        new ApiRequestTask(context, withGet ? 11011 : 11111, withGet ? UtilMethods.buildUrl(url, params) : url, null, new ApiCallback() {
            // Filled by onResponse and read by onSuccess; it stays null without an info object or
            // with invalid JSON, and each attempt has its own.
            private MediaInfoModel media;

            @Override
            public void onStart() {
                callback.onStreamStart();
            }

            @Override
            public RequestBody buildRequest() {
                if (withGet) {
                    return null;
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // String.valueOf turns a null credential into the text null instead of failing
                    // inside the builder.
                    body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
                return body.build();
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public void onStreamReceived(InputStream inputStream) {
                callback.onStream(inputStream);
            }

            @Override
            public void onResponse(String response) {
                // The raw text goes to the callback before parsing, so it arrives even when it is
                // not JSON.
                callback.onResponse(response);
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONObject info = reply.optJSONObject("info");
                    if (info != null) {
                        media = parseInfo(info, isMovie);
                    }
                    if (seriesInfo != null && reply.opt("episodes") != null) {
                        seriesInfo.setEpisodes(reply.get("episodes").toString());
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object leaves media null, and that null is what
                    // onSuccess hands on.
                    media = null;
                }
            }

            @Override
            public void onSuccess() {
                if (isMovie) {
                    callback.onMovieInfoLoaded(media);
                } else {
                    callback.onSeriesInfoLoaded(media, seriesInfo);
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                // Every failure is reported, flagged with whether it was the GET attempt; only a
                // POST failure starts the GET retry, so one load makes at most two requests.
                callback.onFailure(error, errorCode, withGet);
                if (!withGet) {
                    request(context, url, params, true, callback, seriesInfo);
                }
            }
        }).execute();
    }

    /** The details the dashboards show: name, poster, first backdrop, trailer and rating. */
    private static MediaInfoModel parseInfo(JSONObject info, boolean isMovie) {
        MediaInfoModel media = new MediaInfoModel();
        // Films prefer o_name when the key exists; a missing key gives null rather than empty
        // text.
        media.setName(info.optString(isMovie && info.has("o_name") ? "o_name" : "name", null));
        media.setPoster_image(info.optString(isMovie ? "movie_image" : "cover", null));
        JSONArray backdrops = info.optJSONArray("backdrop_path");
        if (backdrops != null && backdrops.length() > 0) {
            media.setBack_image(backdrops.optString(0, null));
        }
        String trailer = info.optString("youtube_trailer", "");
        media.setYoutube_id(trailer.isEmpty() ? null : trailer);
        try {
            // The rating is read as text and parsed: 7.5 stays 7.5, while empty text or a word
            // throws NumberFormatException and becomes 0.0.
            media.setRating(Double.valueOf(info.optString("rating", "0")));
        } catch (NumberFormatException e) {
            media.setRating(0.0);
        }
        return media;
    }
}

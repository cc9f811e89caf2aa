/*
 * Shows a film or series chosen elsewhere and lets the user play it. onCreate fills in the name
 * and poster and wires Play by the kind of model, then loadInfo asks the panel for details over
 * HTTP on a background task. Back on the main thread, that reply fills a film's plot and trailer
 * button, or keeps a series' episodes. For a series, Play is made visible only once that reply
 * holds episodes, and openSeasons hands the kept episodes on through MyApplication rather than
 * through the intent.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.SeriesInfoModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppHelper;
import unnamed.BackgroundTask;

/**
 * The detail of a film or series (extra "media_model"): its name, poster and plot. A film's plot
 * comes from the panel's get_vod_info and Play plays it; a trailer id in that info shows Trailer,
 * which opens TrailerActivity on it. A series' episodes come from the panel's
 * get_series_info, and Play opens their seasons list (CategoryListActivity "seasons"), which reads
 * them from MyApplication as the dashboards hand them on.
 */
public class MovieSeriesDetailActivity extends BaseActivity {

    /**
     * One client serves this screen's single info request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private ConnectionInfoModel connectionInfoModel;
    private BaseModel mediaModel;
    private TextView txtPlot;
    private View play;
    private View trailer;
    /**
     * Set only when the series reply carries an episodes object; openSeasons passes it on as is.
     */
    private SeriesInfoModel seriesInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_series_detail);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaModel = getIntent().getParcelableExtra("media_model");
        TextView txtName = findViewById(R.id.txt_name);
        txtPlot = findViewById(R.id.txt_plot);
        play = findViewById(R.id.txt_play);
        trailer = findViewById(R.id.txt_trailer);
        txtName.setText(CategoryListActivity.nameOf(mediaModel));
        // Any model that is not a VodModel is cast to SeriesModel, so media_model must be one of
        // the two or this line throws ClassCastException.
        String poster = mediaModel instanceof VodModel ? ((VodModel) mediaModel).getStream_icon() : ((SeriesModel) mediaModel).getStream_icon();
        Glide.with(this).load(poster).placeholder(R.drawable.testimgvod).error(R.drawable.testimgvod).into((ImageView) findViewById(R.id.iv_poster));
        if (mediaModel instanceof VodModel) {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(v -> playMovie());
        } else {
            // A series' plot comes from the model it was opened with, while a film's plot waits
            // for the panel's reply.
            txtPlot.setText(((SeriesModel) mediaModel).getPlot());
            play.setOnClickListener(v -> openSeasons());
        }
        loadInfo();
    }

    /** Asks the panel for the film's or series' info: the film's plot, the series' episodes. */
    private void loadInfo() {
        boolean isMovie = mediaModel instanceof VodModel;
        String id = isMovie ? ((VodModel) mediaModel).getStream_id() : ((SeriesModel) mediaModel).getSeries_id();
        HashMap<String, String> params = new HashMap<>();
        // The movie flag is passed to each FetchDataActivity helper, so films and series can get
        // their credentials and base URL separately.
        params.put("username", FetchDataActivity.getUsername(isMovie, connectionInfoModel));
        params.put("password", FetchDataActivity.getPassword(isMovie, connectionInfoModel));
        params.put("action", isMovie ? "get_vod_info" : "get_series_info");
        // The id key follows the kind: a film with stream id 42 sends action=get_vod_info and
        // vod_id=42, while a series sends get_series_info and series_id.
        params.put(isMovie ? "vod_id" : "series_id", id);
        String url = UtilMethods.buildUrl(FetchDataActivity.buildApiUrl(isMovie, connectionInfoModel), params);
        new BackgroundTask<Void, JSONObject>() {
            @Override
            public JSONObject doInBackground(Void... voids) {
                // Try-with-resources closes the response. Any failure, such as a network error, a
                // missing body or text that is not a JSON object, is logged and turned into null.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    return new JSONObject(response.body().string());
                } catch (Exception e) {
                    UtilMethods.log("MovieSeriesDetail", String.valueOf(e));
                    return null;
                }
            }

            @Override
            public void onPostExecute(JSONObject info) {
                // The task can finish after the user has left, so a null reply or a closing screen
                // leaves the views untouched.
                if (info == null || isFinishing()) return;
                if (isMovie) {
                    JSONObject movie = info.optJSONObject("info");
                    if (movie != null) txtPlot.setText(movie.optString("plot"));
                    // A missing info object and a missing trailer key both give an empty id, and
                    // then the Trailer button is left as it was.
                    String youtubeId = movie == null ? "" : movie.optString("youtube_trailer");
                    if (!youtubeId.isEmpty()) {
                        trailer.setVisibility(View.VISIBLE);
                        trailer.setOnClickListener(v -> startActivity(new Intent(MovieSeriesDetailActivity.this, TrailerActivity.class).putExtra("youtube_id", youtubeId)));
                    }
                } else if (info.optJSONObject("episodes") != null) {
                    // Only the episodes object and the requested series id are kept; the episodes
                    // go in as the raw JSON text the panel sent.
                    seriesInfo = new SeriesInfoModel();
                    seriesInfo.setSeries_id(id);
                    seriesInfo.setEpisodes(info.optJSONObject("episodes").toString());
                    play.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private void playMovie() {
        VodModel movie = (VodModel) mediaModel;
        // The film's URL uses its own container extension, and the player is the one stored in the
        // movie player preference.
        AppHelper.launchPlayer(this, MyApplication.getInstance().getPrefManager().getPlayerForMovie(),
                AppHelper.buildStreamUrl(this, connectionInfoModel, "movie", movie.getStream_id(), movie.getContainer_extension(), null, null), movie.getName());
    }

    private void openSeasons() {
        // CategoryListActivity's "seasons" mode reads this model from the application object, so
        // it is stored there before the intent starts.
        MyApplication.getInstance().setSeriesInfoModel(seriesInfo);
        Intent intent = new Intent(this, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", "seasons");
        startActivity(intent);
    }
}

package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppHelper;
import unnamed.BackgroundTask;

/**
 * The detail of a film or series (extra "media_model"): its name, poster and plot. A film's plot
 * comes from the panel's get_vod_info and Play plays it; a series' seasons come from the panel's
 * get_series_info, and choosing a season lists its episodes, which play when chosen.
 */
public class MovieSeriesDetailActivity extends BaseActivity {

    private final OkHttpClient client = new OkHttpClient();
    private ConnectionInfoModel connectionInfoModel;
    private BaseModel mediaModel;
    private TextView txtPlot;
    private ListView lvSeasons;
    /** The series' seasons (name and count) and the episodes of each, in the panel's order. */
    private final List<String> seasonNames = new ArrayList<>();
    private final List<JSONArray> seasonEpisodes = new ArrayList<>();
    /** The chosen season's episodes; null while the seasons show. */
    private JSONArray episodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_series_detail);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaModel = getIntent().getParcelableExtra("media_model");
        TextView txtName = findViewById(R.id.txt_name);
        txtPlot = findViewById(R.id.txt_plot);
        lvSeasons = findViewById(R.id.lv_seasons);
        txtName.setText(CategoryListActivity.nameOf(mediaModel));
        String poster = mediaModel instanceof VodModel ? ((VodModel) mediaModel).getStream_icon() : ((SeriesModel) mediaModel).getStream_icon();
        Glide.with(this).load(poster).placeholder(R.drawable.testimgvod).error(R.drawable.testimgvod).into((ImageView) findViewById(R.id.iv_poster));
        if (mediaModel instanceof VodModel) {
            View play = findViewById(R.id.txt_play);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(v -> playMovie());
        } else {
            txtPlot.setText(((SeriesModel) mediaModel).getPlot());
            lvSeasons.setOnItemClickListener((parent, view, position, id) -> {
                if (episodes == null) {
                    showEpisodes(seasonEpisodes.get(position));
                } else {
                    playEpisode(episodes.optJSONObject(position));
                }
            });
        }
        loadInfo();
    }

    /** Asks the panel for the film's or series' info and shows the plot or the seasons. */
    private void loadInfo() {
        boolean isMovie = mediaModel instanceof VodModel;
        HashMap<String, String> params = new HashMap<>();
        params.put("username", FetchDataActivity.getUsername(isMovie, connectionInfoModel));
        params.put("password", FetchDataActivity.getPassword(isMovie, connectionInfoModel));
        params.put("action", isMovie ? "get_vod_info" : "get_series_info");
        params.put(isMovie ? "vod_id" : "series_id", isMovie ? ((VodModel) mediaModel).getStream_id() : ((SeriesModel) mediaModel).getSeries_id());
        String url = UtilMethods.buildUrl(FetchDataActivity.buildApiUrl(isMovie, connectionInfoModel), params);
        new BackgroundTask<Void, JSONObject>() {
            @Override
            public JSONObject doInBackground(Void... voids) {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    return new JSONObject(response.body().string());
                } catch (Exception e) {
                    UtilMethods.log("MovieSeriesDetail", String.valueOf(e));
                    return null;
                }
            }

            @Override
            public void onPostExecute(JSONObject info) {
                if (info == null || isFinishing()) return;
                if (isMovie) {
                    JSONObject movie = info.optJSONObject("info");
                    if (movie != null) txtPlot.setText(movie.optString("plot"));
                } else {
                    showSeasons(info.optJSONObject("episodes"));
                }
            }
        }.execute();
    }

    private void showSeasons(JSONObject byNumber) {
        episodes = null;
        if (byNumber != null && seasonNames.isEmpty()) {
            for (Iterator<String> keys = byNumber.keys(); keys.hasNext(); ) {
                String number = keys.next();
                seasonNames.add(getString(R.string.str_item_count, "Season " + number, byNumber.optJSONArray(number).length()));
                seasonEpisodes.add(byNumber.optJSONArray(number));
            }
        }
        lvSeasons.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_text, R.id.txt_item, seasonNames));
    }

    private void showEpisodes(JSONArray list) {
        episodes = list;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject episode = list.optJSONObject(i);
            titles.add(episode.optString("episode_num") + ". " + episode.optString("title"));
        }
        lvSeasons.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_text, R.id.txt_item, titles));
    }

    private void playMovie() {
        VodModel movie = (VodModel) mediaModel;
        AppHelper.launchPlayer(this, MyApplication.getInstance().getPrefManager().getPlayerForMovie(),
                AppHelper.buildStreamUrl(this, connectionInfoModel, "movie", movie.getStream_id(), movie.getContainer_extension(), null, null));
    }

    private void playEpisode(JSONObject episode) {
        AppHelper.launchPlayer(this, MyApplication.getInstance().getPrefManager().getPlayerForSeries(),
                AppHelper.buildStreamUrl(this, connectionInfoModel, "series", episode.optString("id"), episode.optString("container_extension"), null, null));
    }

    @Override
    public void onBackPressed() {
        if (episodes != null) {
            showSeasons(null);
        } else {
            super.onBackPressed();
        }
    }
}

package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.SeriesInfoModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BackgroundTask;

/**
 * The categories of one kind of the connection's content (extra "media_type": "live", "24_7",
 * "epg", "catch_up", "movie" or "series") with their counts, read from the database; choosing one
 * lists its items. A channel opens the live TV screen on it (the full-screen player, which holds
 * the catch-up, for "catch_up"); a film or series opens its detail screen. For "seasons" the
 * seasons and episodes are those of the series info that MyApplication holds, and an episode plays.
 */
public class CategoryListActivity extends BaseActivity {

    private ConnectionInfoModel connectionInfoModel;
    private String mediaType;
    private TextView txtTitle;
    private TextView txtNoData;
    private ListView listView;
    private final List<Category> categories = new ArrayList<>();
    /** The chosen category's items (BaseModel rows, or an episode's JSONObject); null while the categories show. */
    private List<Object> items;
    private Category currentCategory;

    /** One category row: its id, its name and how many items it holds. */
    private static final class Category {
        final String id;
        final String name;
        final int count;

        Category(String id, String name, int count) {
            this.id = id;
            this.name = name;
            this.count = count;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        txtTitle = findViewById(R.id.txt_list_title);
        txtNoData = findViewById(R.id.text_no_data_found);
        listView = findViewById(R.id.lv_items);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (items == null) {
                openCategory(categories.get(position));
            } else {
                openItem(items.get(position));
            }
        });
        loadCategories();
    }

    private void loadCategories() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                if (connectionInfoModel != null) categories.addAll(readCategories(connectionInfoModel.getUid()));
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                if (!isFinishing()) showCategories();
            }
        }.execute();
    }

    private List<Category> readCategories(long uid) {
        AppDatabase db = AppDatabase.getInstance(this);
        List<Category> rows = new ArrayList<>();
        switch (String.valueOf(mediaType)) {
            case "seasons":
                JSONObject seasons = episodesBySeason();
                for (Iterator<String> keys = seasons.keys(); keys.hasNext(); ) {
                    String number = keys.next();
                    rows.add(new Category(number, "Season " + number, seasons.optJSONArray(number).length()));
                }
                break;
            case "movie":
                for (VodModel row : db.vodDao().getGroupedCategories(uid)) {
                    rows.add(new Category(row.getCategory_id(), row.getCategory_name(), row.getChannel_count_per_group()));
                }
                break;
            case "series":
                for (SeriesModel row : db.seriesDao().getCategorySummaries(uid)) {
                    rows.add(new Category(row.getCategory_id(), row.getCategory_name(), row.getChannel_count_per_group()));
                }
                break;
            case "24_7":
                for (LiveChannelModel row : db.liveChannelDao().get24CategoriesByTypeAndLock(uid, "live", false)) {
                    rows.add(new Category(row.getCategory_id(), row.getCategory_name(), row.getChannel_count_per_group()));
                }
                break;
            case "epg":
            case "catch_up":
                // Only the channels with a guide (epg) or an archive (catch-up) count.
                for (LiveChannelModel row : db.getCategories(uid, true, "live")) {
                    int count = readItems(uid, new Category(row.getCategory_id(), row.getCategory_name(), 0)).size();
                    if (count > 0) rows.add(new Category(row.getCategory_id(), row.getCategory_name(), count));
                }
                break;
            default:
                for (LiveChannelModel row : db.getCategories(uid, true, "live")) {
                    rows.add(new Category(row.getCategory_id(), row.getCategory_name(), row.getChannel_count_per_group()));
                }
                break;
        }
        return rows;
    }

    private List<Object> readItems(long uid, Category category) {
        AppDatabase db = AppDatabase.getInstance(this);
        List<Object> list = new ArrayList<>();
        switch (String.valueOf(mediaType)) {
            case "seasons":
                JSONArray episodes = episodesBySeason().optJSONArray(category.id);
                for (int i = 0; i < episodes.length(); i++) list.add(episodes.optJSONObject(i));
                break;
            case "movie":
                list.addAll(db.vodDao().getVodsByCategoryId(uid, category.id));
                break;
            case "series":
                list.addAll(db.seriesDao().getSeriesByCategoryId(uid, category.id));
                break;
            case "epg":
                list.addAll(db.getEpgChannelsByCategory(uid, category.name));
                break;
            case "catch_up":
                for (LiveChannelWithEpgModel channel : db.getChannelsByCategory(uid, category.name)) {
                    if ("1".equals(channel.getLiveTVModel().getTv_archive())) list.add(channel);
                }
                break;
            default:
                list.addAll(db.getChannelsByCategory(uid, category.name));
                break;
        }
        return list;
    }

    private void showCategories() {
        items = null;
        currentCategory = null;
        txtTitle.setText(typeLabel());
        List<String> labels = new ArrayList<>();
        for (Category category : categories) {
            labels.add(getString(R.string.str_item_count, category.name, category.count));
        }
        showRows(labels);
    }

    private void openCategory(Category category) {
        new BackgroundTask<Void, List<Object>>() {
            @Override
            public List<Object> doInBackground(Void... voids) {
                return readItems(connectionInfoModel.getUid(), category);
            }

            @Override
            public void onPostExecute(List<Object> result) {
                if (isFinishing()) return;
                items = result;
                currentCategory = category;
                txtTitle.setText(category.name);
                List<String> labels = new ArrayList<>();
                for (Object item : result) {
                    labels.add(item instanceof JSONObject ? ((JSONObject) item).optString("episode_num") + ". " + ((JSONObject) item).optString("title")
                            : nameOf((BaseModel) item));
                }
                showRows(labels);
            }
        }.execute();
    }

    private void showRows(List<String> labels) {
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_text, R.id.txt_item, labels));
        txtNoData.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The series info's episodes: season number to that season's episodes. */
    private static JSONObject episodesBySeason() {
        SeriesInfoModel info = MyApplication.getInstance().getSeriesInfoModel();
        try {
            return new JSONObject(info == null || info.getEpisodes() == null ? "{}" : info.getEpisodes());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void openItem(Object item) {
        if (item instanceof JSONObject) {
            JSONObject episode = (JSONObject) item;
            AppHelper.launchPlayer(this, MyApplication.getInstance().getPrefManager().getPlayerForSeries(),
                    AppHelper.buildStreamUrl(this, connectionInfoModel, "series", episode.optString("id"), episode.optString("container_extension"), null, null), episode.optString("title"));
        } else if (item instanceof LiveChannelWithEpgModel) {
            Intent intent = new Intent(this, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("media_type", "catch_up".equals(mediaType) ? LiveTVActivity.MEDIA_FULLSCREEN : "live");
            intent.putExtra("currentPlayingChannel", (LiveChannelWithEpgModel) item);
            intent.putExtra("currentlySelectedGroupName", currentCategory.name);
            intent.putExtra("isFromEpg", "epg".equals(mediaType));
            startActivity(intent);
        } else {
            AppHelper.openMediaItem(this, connectionInfoModel, (BaseModel) item, mediaType, null, false);
        }
    }

    static String nameOf(BaseModel item) {
        if (item instanceof LiveChannelWithEpgModel) return ((LiveChannelWithEpgModel) item).getLiveTVModel().getName();
        if (item instanceof LiveChannel247WithEpgModel) return ((LiveChannel247WithEpgModel) item).getLiveTVModel().getName();
        if (item instanceof VodModel) return ((VodModel) item).getName();
        if (item instanceof SeriesModel) return ((SeriesModel) item).getName();
        return String.valueOf(item);
    }

    private String typeLabel() {
        switch (String.valueOf(mediaType)) {
            case "movie":
                return getString(R.string.str_dashboard_movie);
            case "series":
            case "seasons":
                return getString(R.string.str_dashboard_series);
            case "24_7":
                return getString(R.string.str_dashboard_247);
            case "epg":
                return getString(R.string.str_dashboard_epg);
            case "catch_up":
                return getString(R.string.str_dashboard_catch_up);
            default:
                return getString(R.string.str_dashboard_live_tv);
        }
    }

    @Override
    public void onBackPressed() {
        if (items != null) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }
}

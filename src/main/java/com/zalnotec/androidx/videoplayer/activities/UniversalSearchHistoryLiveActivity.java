/*
 * Loads the list on a background task and draws it with show, which also replaces the items field
 * that the click listener reads by position, so rows and items stay in step. In search mode every
 * text change starts a new load, and late answers are dropped. The other two modes load once in
 * onCreate with a null query. A click sends live and 24/7 channels to LiveTVActivity and any other
 * item to AppHelper.openMediaItem.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BackgroundTask;

/**
 * Live channels, films and series of the connection across all categories, by the extra
 * "media_type": "universal_search" those whose name holds the typed text, "universal_history" the
 * active profile's watch history, "universal_favourite" its favourites. A channel opens the live
 * TV screen on it, a film or series its detail screen.
 */
public class UniversalSearchHistoryLiveActivity extends BaseActivity {

    private ConnectionInfoModel connectionInfoModel;
    private String mediaType;
    private EditText etSearch;
    private TextView txtNoData;
    private ListView listView;
    /**
     * Starts empty so a click before the first load finds nothing to open; show replaces the whole
     * list and never edits it in place.
     */
    private List<BaseModel> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        etSearch = findViewById(R.id.et_search);
        txtNoData = findViewById(R.id.text_no_data_found);
        listView = findViewById(R.id.lv_items);
        // items is read when the click happens, not when the listener is made, so the click gets
        // the list that show set last.
        listView.setOnItemClickListener((parent, view, position, id) -> openItem(items.get(position)));
        TextView txtTitle = findViewById(R.id.txt_list_title);
        if ("universal_search".equals(mediaType)) {
            txtTitle.setText(R.string.str_search);
            etSearch.setVisibility(View.VISIBLE);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming makes text of only spaces count as empty, so load clears the list
                    // without a database read; typing " ab " searches for "ab".
                    load(s.toString().trim());
                }
            });
            etSearch.requestFocus();
        } else {
            txtTitle.setText("universal_history".equals(mediaType) ? R.string.str_dashboard_recents : R.string.str_dashboard_favourites);
            load(null);
        }
    }

    /** Reads the list of the screen's kind (for search, the matches of query) and shows it. */
    private void load(String query) {
        // An empty query clears the list at once, with no background task. A null query means the
        // history or favourites mode, so it skips this branch.
        if (query != null && query.isEmpty()) {
            show(new ArrayList<>());
            return;
        }
        new BackgroundTask<Void, List<BaseModel>>() {
            @Override
            public List<BaseModel> doInBackground(Void... voids) {
                AppDatabase db = AppDatabase.getInstance(UniversalSearchHistoryLiveActivity.this);
                long uid = connectionInfoModel.getUid();
                List<BaseModel> found = new ArrayList<>();
                if (query != null) {
                    // The text is wrapped in % signs, so "ab" becomes "%ab%" before it goes to the
                    // search DAO.
                    found.addAll(db.searchDao().search(uid, "%" + query + "%"));
                } else if ("universal_history".equals(mediaType)) {
                    // A history row whose item is no longer in the playlist finds nothing.
                    for (BaseModel item : db.historyDao().getHistoryItems(uid)) {
                        if (item != null) found.add(item);
                    }
                } else {
                    found.addAll(db.getFavourites(uid));
                }
                return found;
            }

            @Override
            public void onPostExecute(List<BaseModel> found) {
                // A search answered after the text changed again is dropped.
                if (isFinishing() || (query != null && !query.equals(etSearch.getText().toString().trim()))) return;
                show(found);
            }
        }.execute();
    }

    private void show(List<BaseModel> found) {
        // items must be set before the new adapter so that positions in the new rows match the new
        // items.
        items = found;
        List<String> labels = new ArrayList<>();
        for (BaseModel item : found) labels.add(CategoryListActivity.nameOf(item));
        // A new adapter is built on every load, so the row labels always come from the found list
        // just stored.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_text, R.id.txt_item, labels));
        txtNoData.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openItem(BaseModel item) {
        // Both destinations are told whether the item came from search, so they can act on it.
        boolean fromSearch = "universal_search".equals(mediaType);
        if (item instanceof LiveChannelWithEpgModel || item instanceof LiveChannel247WithEpgModel) {
            Intent intent = new Intent(this, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("media_type", "live");
            intent.putExtra("isFromSearch", fromSearch);
            // Only a regular channel is passed as the channel to play. A 24/7 channel passes just
            // its group name.
            if (item instanceof LiveChannelWithEpgModel) {
                intent.putExtra("currentPlayingChannel", item);
                intent.putExtra("currentlySelectedGroupName", ((LiveChannelWithEpgModel) item).getLiveTVModel().getCategory_name());
            } else {
                intent.putExtra("currentlySelectedGroupName", ((LiveChannel247WithEpgModel) item).getLiveTVModel().getCategory_name());
            }
            startActivity(intent);
        } else {
            // The screen's own mode string is passed here, not the item's media kind.
            AppHelper.openMediaItem(this, connectionInfoModel, item, mediaType, null, fromSearch);
        }
    }
}

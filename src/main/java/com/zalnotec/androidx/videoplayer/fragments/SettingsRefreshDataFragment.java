/*
 * Shows the settings page that re-fetches playlist content by launching FetchDataActivity in
 * refresh mode. onCreate caches the host SettingsFragmentActivity and the request tag, and
 * onCreateView copies the host's connection info and decides whether the 24/7 button is shown.
 * Each single-type button starts the fetch screen directly with one media type. Refresh-all passes
 * through a BackgroundTask and starts with "live", handing the remaining types over as a pending
 * list. The static is247Enabled flag is shared by the view setup and that task, so onCreateView
 * must run before any click.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.views.SplashSubBtnTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;

import unnamed.BackgroundTask;

public class SettingsRefreshDataFragment extends Fragment implements View.OnClickListener {
    public static final String LOG_TAG = "SettingsRefreshDataFra";
    public static final String REQ_TAG_KEY = "req_tag";
    /**
     * Static, so every instance shares it; it is overwritten on each onCreateView from the current
     * connection, and refreshAllData reads whatever value was stored last.
     */
    public static boolean is247Enabled = false;
    /**
     * Null until onCreateView copies it from the host activity; it is then forwarded unchanged as
     * the "connectionInfoModel" extra.
     */
    public ConnectionInfoModel connectionInfo;
    public String requestTag;
    /**
     * Dismissed and cancelled in onDestroy only when it is non-null.
     */
    public Dialog progressDialog;
    public SettingsFragmentActivity activity;
    public SplashSubBtnTextView clearLiveTv247Button;
    public SplashSubBtnTextView liveTvButton;
    public SplashSubBtnTextView clearMovieButton;
    public SplashSubBtnTextView clearSeriesButton;
    public SplashSubBtnTextView clearTvGuideButton;
    public SplashSubBtnTextView clearAllButton;

    public SettingsRefreshDataFragment() {
        // Required empty public constructor
    }

    /**
     * The tag is stored under REQ_TAG_KEY and read back in onCreate; going through arguments lets
     * it survive the fragment being recreated by the system.
     */
    public static SettingsRefreshDataFragment newInstance(String param1) {
        SettingsRefreshDataFragment fragment = new SettingsRefreshDataFragment();
        Bundle args = new Bundle();
        args.putString(REQ_TAG_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    // Gives the anonymous refresh task access to the host activity.
    public static SettingsFragmentActivity getHostActivity(SettingsRefreshDataFragment fragment) {
        // Reads the field directly, so this returns null if called before onCreate has run.
        return fragment.activity;
    }

    @Override
    public void onClick(View view) {
        // Refresh-all goes through the background task, while every other button launches the
        // fetch screen at once. The TV guide button sends the same "live" type as the live TV
        // button, so both open an identical fetch.
        switch (view.getId()) {
            case R.id.text_clearall:
                refreshAllData();
                break;
            case R.id.text_clearlivetv:
                startFetchActivity("live");
                return;
            case R.id.text_clearlivetv247:
                startFetchActivity("24_7");
                return;
            case R.id.text_clearmovie:
                startFetchActivity("movie");
                return;
            case R.id.text_clearseries:
                startFetchActivity("series");
                return;
            case R.id.text_cleartvguide:
                startFetchActivity("live");
                return;
            default:
                break;
        }
    }

    /**
     * Depends on both activity and connectionInfo having been set by onCreate and onCreateView.
     * The extra keys are plain string literals, so renaming one here breaks its match with the
     * receiving side.
     */
    private void startFetchActivity(String mediaType) {
        Intent intent = new Intent(activity, FetchDataActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("fromMain", true);
        intent.putExtra("media_type", mediaType);
        intent.putExtra("isfromsetting", true);
        intent.putExtra("isrefresh", true);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        activity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString(REQ_TAG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refresh_data, container, false);
        // The host must have filled its connectionInfo before this view is created, or null is
        // passed to isLive247Enabled and to every launched intent.
        connectionInfo = activity.connectionInfo;
        is247Enabled = FetchDataActivity.isLive247Enabled(connectionInfo);
        bindViews(rootView);
        initData();
        return rootView;
    }

    private void bindViews(View rootView) {
        clearLiveTv247Button = rootView.findViewById(R.id.text_clearlivetv247);
        liveTvButton = rootView.findViewById(R.id.text_clearlivetv);
        clearMovieButton = rootView.findViewById(R.id.text_clearmovie);
        clearSeriesButton = rootView.findViewById(R.id.text_clearseries);
        clearTvGuideButton = rootView.findViewById(R.id.text_cleartvguide);
        clearAllButton = rootView.findViewById(R.id.text_clearall);
        // Every button uses the same size dimension; the cast to int drops any fractional pixel.
        clearAllButton.setupButton(activity.getString(R.string.refresh_all), Gravity.CENTER, R.drawable.ic_refresh_white_svg, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        clearTvGuideButton.setupButton(activity.getString(R.string.refresh_epg), Gravity.CENTER, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        clearSeriesButton.setupButton(activity.getString(R.string.refresh_show), Gravity.CENTER, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        clearMovieButton.setupButton(activity.getString(R.string.refresh_movie), Gravity.CENTER, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        liveTvButton.setupButton(activity.getString(R.string.refresh_live_data), Gravity.CENTER, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        clearLiveTv247Button.setupButton(activity.getString(R.string.refresh_live_data247), Gravity.CENTER, R.drawable.ic_247_video_white_24dp, (int) activity.getResources().getDimension(R.dimen.splash_sub_btn_size));
        liveTvButton.setOnClickListener(this);
        clearMovieButton.setOnClickListener(this);
        clearSeriesButton.setOnClickListener(this);
        clearTvGuideButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        clearLiveTv247Button.setOnClickListener(this);
        // GONE rather than INVISIBLE, so a hidden 24/7 button also gives up its layout space.
        if (is247Enabled) {
            clearLiveTv247Button.setVisibility(View.VISIBLE);
        } else {
            clearLiveTv247Button.setVisibility(View.GONE);
        }
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against dismiss or cancel throwing during teardown, for example if the dialog's
        // window is already gone.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void refreshAllData() {
        // The background step does nothing, so all the work happens in onPostExecute, once the
        // task completes. The host activity is looked up at that moment instead of being captured
        // when the task is created.
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void itemsModel) {
                super.onPostExecute(itemsModel);
                // "live" is sent as media_type below, and this list holds the types still to fetch
                // afterwards. With 24/7 enabled it is [movie, series, 24_7]; without it, it is
                // [movie, series].
                ArrayList<String> LIST_STRINGS = new ArrayList<>();
                LIST_STRINGS.add("movie");
                LIST_STRINGS.add("series");
                if (is247Enabled) {
                    LIST_STRINGS.add("24_7");
                }
                Intent intent = new Intent(getHostActivity(SettingsRefreshDataFragment.this), FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", getHostActivity(SettingsRefreshDataFragment.this).connectionInfo);
                intent.putExtra("isfromsetting", true);
                intent.putExtra("fromMain", true);
                intent.putExtra("media_type", "live");
                intent.putExtra("isrefresh", true);
                intent.putStringArrayListExtra("pending_refresh_all_media_types", LIST_STRINGS);
                getHostActivity(SettingsRefreshDataFragment.this).startActivity(intent);
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }
        }.execute();
    }
}

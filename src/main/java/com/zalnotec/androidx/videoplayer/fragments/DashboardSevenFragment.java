/*
 * Drives a dashboard screen: a grid of tiles and icon buttons that open other screens, a header
 * with the account name and expiry date, an optional news ticker, and a small preview player that
 * plays a live channel on a TextureView. onCreateView inflates and wires the views. bindData then
 * fills them from remote config, preferences and the connection, and loadChannels reads the
 * channel list in the background. Each onResume picks a channel from the database off the main
 * thread and hands its URL to playStream. A playback error increments retryCount and reloads, so
 * retryCount also serves as the channel index. The static accessors give the anonymous tasks and
 * listeners access to the fragment's fields.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.AnnouncementActivity;
import com.zalnotec.androidx.videoplayer.activities.CategoryListActivity;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.activities.RemainderListActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.activities.UniversalSearchHistoryLiveActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ColorModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.MarqueeView;
import com.zalnotec.androidx.videoplayer.views.SevenDashboardTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.AppHelper;
import unnamed.FocusScaleListener;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;

/**
 * Registered as the click listener of every tile and button in initViews, so all navigation goes
 * through the single onClick switch keyed by view id.
 */
public class DashboardSevenFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public LinearLayout accountLayout, playlistLayout;
    public TextView accountNameText, expireDateText;
    /**
     * Copied from the ARG_PARAM1 argument in onCreate; it stays null when the fragment was created
     * without arguments.
     */
    public String firstParam;
    public String secondParam;
    /**
     * The channel chosen by loadCurrentChannel. It keeps its previous value when the fallback
     * lookup at index 0 finds nothing, is cleared when a lookup at a higher index finds nothing,
     * and onClick reads it when the preview is tapped.
     */
    public LiveChannelWithEpgModel currentChannel;
    public FrameLayout playerContainer;
    public TextureView textureView;
    private Surface videoSurface;
    /**
     * Created once in initViews and reused for every stream through reset(); released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public ImageView radioButton;
    /**
     * The background task in loadChannels replaces this list rather than filling it, so the
     * initial empty list only matters until that task finishes.
     */
    public List<LiveChannelModel> channelList = new ArrayList<>();
    /**
     * Set false when a channel load starts, and true only once the prepared stream has actually
     * started.
     */
    public boolean channelReady = false;
    public ProgressBar progressBar;
    public ConnectionInfoModel connectionInfo;
    /**
     * True between onPause and onResume. onPrepared checks it so a stream that finishes preparing
     * while the screen is hidden is not started.
     */
    public boolean paused = false;
    /**
     * Counts playback errors. It is also the index passed to loadCurrentChannel, both from the
     * error listener and from onResume.
     */
    public int retryCount = 0;
    /**
     * Result of loadChannels: true only when the database returned a non-empty list.
     */
    public boolean hasChannels = false;
    /**
     * Cast from getActivity() in onCreate, so the fragment must be hosted by DashBoardActivity or
     * the cast throws ClassCastException.
     */
    public DashBoardActivity activity;
    public TextView tickerTitleText;
    public MarqueeView tickerText;
    public RelativeLayout tickerLayout;
    public ImageView logoutButton;
    public ImageView switchAccountButton;
    public ImageView lockAppListButton;
    public ImageView appListButton;
    public ImageView searchIcon;
    public ImageView settingButton;
    public ImageView reminderButton;
    public ImageView refreshButton;
    public ImageView wifiButton;
    public ImageView appLogo;
    /**
     * Parsed again from the preferences JSON each time showTicker runs.
     */
    public ModelNotifications notifications;
    public TextView noContentText;
    public ImageView notificationIcon;
    /**
     * Dashboard tiles: initViews labels each one with setItem, and each sends its clicks to
     * onClick.
     */
    public SevenDashboardTextView liveTvView;
    public SevenDashboardTextView moviesView;
    public SevenDashboardTextView seriesView;
    public SevenDashboardTextView epgView;
    public SevenDashboardTextView recentView;
    public SevenDashboardTextView favouriteView;
    public SevenDashboardTextView settingsView;
    public SevenDashboardTextView catchUpView;
    public SevenDashboardTextView recordingView;
    public SevenDashboardTextView multiScreenView;
    public SevenDashboardTextView searchView;
    /**
     * Set by logout so that playback errors after logging out no longer trigger another channel
     * load.
     */
    public boolean stopRetry = false;
    /**
     * Filled in bindData from MyApplication. playStream and onClick read it, so they depend on
     * bindData having run first.
     */
    public RemoteConfigModel remoteConfig;
    public static final String TAG = "DashboardFourFragment";

    /**
     * Fragment factory. The arguments go into a Bundle so they survive the system recreating the
     * fragment, and onCreate reads them back.
     */
    public static DashboardSevenFragment newInstance(String param1, String param2) {
        DashboardSevenFragment fragment = new DashboardSevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (DashBoardActivity) getActivity();
        // A snapshot of the static DashBoardActivity.connectionInfoModel at creation time;
        // bindData reads the static again for the account name.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Reads all live channels from the database on a worker thread. Back on the main thread, it
     * shows the radio button when there is at least one channel. The button is only ever made
     * visible here; with no channels it keeps whatever visibility the layout gives it.
     */
    private void loadChannels() {
        @SuppressLint("StaticFieldLeak") BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0) {
                // Runs off the main thread, so only the list field is written here; view changes
                // wait for onPostExecute.
                DashboardSevenFragment.setChannelList(DashboardSevenFragment.this,
                        AppDatabase.getInstance(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this)).getRadioChannels());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null result and an empty result are both treated as having no channels.
                if (DashboardSevenFragment.getChannelList(DashboardSevenFragment.this) != null) {
                    if (!DashboardSevenFragment.getChannelList(DashboardSevenFragment.this).isEmpty()) {
                        hasChannels = true;
                        DashboardSevenFragment.getRadioButton(DashboardSevenFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        hasChannels = false;

                    }
                } else {
                    hasChannels = false;

                }

            }
        };
        task.execute();
    }

    /**
     * Binds every view, installs focus-zoom and click listeners, labels the tiles, and prepares
     * the MediaPlayer and its TextureView. It must run before bindData, which writes into these
     * views.
     */
    private void initViews(View layout) {
        liveTvView = layout.findViewById(R.id.ll_livetv);
        moviesView = layout.findViewById(R.id.ll_movies);
        seriesView = layout.findViewById(R.id.ll_series);
        epgView = layout.findViewById(R.id.ll_epg);
        recentView = layout.findViewById(R.id.ll_recent);
        favouriteView = layout.findViewById(R.id.ll_favourite);
        settingsView = layout.findViewById(R.id.ll_settings);
        catchUpView = layout.findViewById(R.id.ll_catch_up);
        recordingView = layout.findViewById(R.id.ll_recording);
        multiScreenView = layout.findViewById(R.id.ll_multi_screen);
        searchView = layout.findViewById(R.id.ll_search);


        accountLayout = layout.findViewById(R.id.ll_account);
        playlistLayout = layout.findViewById(R.id.llplaylist);
        accountNameText = layout.findViewById(R.id.tv_account_name);
        expireDateText = layout.findViewById(R.id.tv_expire_date);
        tickerLayout = layout.findViewById(R.id.rl_tickerinfo);
        lockAppListButton = layout.findViewById(R.id.iv_lock_app_list);
        appListButton = layout.findViewById(R.id.iv_app_list);
        switchAccountButton = layout.findViewById(R.id.iv_switch_account);
        logoutButton = layout.findViewById(R.id.iv_logout);
        searchIcon = layout.findViewById(R.id.iv_search);
        settingButton = layout.findViewById(R.id.iv_setting);
        refreshButton = layout.findViewById(R.id.iv_refresh);
        wifiButton = layout.findViewById(R.id.iv_wifi);
        tickerTitleText = layout.findViewById(R.id.txt_tickertitle);
        tickerText = layout.findViewById(R.id.txttickertext);

        appLogo = layout.findViewById(R.id.app_logo);
        playerContainer = layout.findViewById(R.id.fl_player);
        textureView = layout.findViewById(R.id.texture_view);
        noContentText = layout.findViewById(R.id.txt_no_content);
        // Hidden until playStream finds no URL to play.
        noContentText.setVisibility(View.GONE);
        reminderButton = layout.findViewById(R.id.iv_reminder_list);
        // Each icon button gets a FocusScaleListener with factor 1.7f; the tiles get no focus
        // listener here.
        reminderButton.setOnFocusChangeListener(new FocusScaleListener(reminderButton, 1.7f));
        reminderButton.setOnClickListener(this);
        progressBar = layout.findViewById(R.id.progressBar_player);
        notificationIcon = layout.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);

        // The notification icon appears only on devices that are not TVs.
        if (!AppHelper.isTvDevice(activity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        // The player exists before any surface. onSurfaceTextureAvailable attaches it once the
        // TextureView is ready, so a stream can start before the video surface exists.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (DashboardSevenFragment.getMediaPlayer(DashboardSevenFragment.this) != null) {
                    // Wraps the SurfaceTexture in a Surface so the MediaPlayer renders video
                    // frames into this view.
                    Surface surface2 = new Surface(surface);
                    videoSurface = surface2;
                    DashboardSevenFragment.getMediaPlayer(DashboardSevenFragment.this).setSurface(surface2);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        radioButton = layout.findViewById(R.id.iv_radio);
        radioButton.setOnFocusChangeListener(new FocusScaleListener(radioButton, 1.7f));


        // Each tile gets its label, centered gravity, an icon, and an icon size read from a
        // dimension resource and truncated to whole pixels.
        liveTvView.setDashboardItem(activity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        moviesView.setDashboardItem(activity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        seriesView.setDashboardItem(activity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        epgView.setDashboardItem(activity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recentView.setDashboardItem(activity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        favouriteView.setDashboardItem(activity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        settingsView.setDashboardItem(activity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        catchUpView.setDashboardItem(activity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recordingView.setDashboardItem(activity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        multiScreenView.setDashboardItem(activity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        searchView.setDashboardItem(activity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        appListButton.setOnFocusChangeListener(new FocusScaleListener(appListButton, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingButton.setOnFocusChangeListener(new FocusScaleListener(settingButton, 1.7f));
        wifiButton.setOnFocusChangeListener(new FocusScaleListener(wifiButton, 1.7f));
        refreshButton.setOnFocusChangeListener(new FocusScaleListener(refreshButton, 1.7f));
        logoutButton.setOnFocusChangeListener(new FocusScaleListener(logoutButton, 1.7f));
        switchAccountButton.setOnFocusChangeListener(new FocusScaleListener(switchAccountButton, 1.7f));
        lockAppListButton.setOnFocusChangeListener(new FocusScaleListener(lockAppListButton, 1.7f));


        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);

        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);


        switchAccountButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        appListButton.setOnClickListener(this);
        lockAppListButton.setOnClickListener(this);
        playerContainer.setOnClickListener(this);
        radioButton.setOnClickListener(this);

        // Starts with focus on the live TV tile, so remote-control navigation has a starting
        // point.
        liveTvView.requestFocus();


    }

    /**
     * Picks the channel for the preview and resolves its stream URL on a worker thread, then plays
     * it on the main thread. index is used when no saved current channel exists or when it is above
     * 0; it selects a position inside the first live category. Example: with no saved channel and a
     * first category of three channels, index 0 plays the first channel. After one playback error
     * retryCount is 1, so the second channel plays. Index 3 or more clears currentChannel, so the
     * no-content state is shown.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCurrentChannel(final int index) {
        @SuppressLint("StaticFieldLeak") BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {
            // Stays null when no channel or no live model is found; playStream turns null into the
            // no-content message.
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner and clears channelReady before any database work, so the
                // preview looks busy while loading.
                DashboardSevenFragment.getProgressBar(DashboardSevenFragment.this).setVisibility(View.VISIBLE);
                channelReady = false;
            }

            @Override
            public Void doInBackground(Void... arg0) {
                // Live categories for the current account uid; only the first one is used, as a
                // fallback source.
                List<LiveChannelModel> groupAdapterList = AppDatabase.getInstance(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this))
                        .getCategories(DashboardSevenFragment.getConnectionInfo(DashboardSevenFragment.this).getUid(), true, "live");
                LiveChannelWithEpgModel channel = AppDatabase.getInstance(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this))
                        .getLastPlayedChannel(DashboardSevenFragment.getConnectionInfo(DashboardSevenFragment.this).getUid());
                // A saved current channel wins for index 0. When there is none, or on a retry, the
                // code falls back to the first category.
                if (channel == null || index > 0) {
                    if (index > 0) {
                        DashboardSevenFragment.setCurrentChannel(DashboardSevenFragment.this, null);
                    }
                    if (groupAdapterList != null && !groupAdapterList.isEmpty()) {
                        List<LiveChannelWithEpgModel> groupList = AppDatabase.getInstance(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this))
                                .getChannelsByCategory(DashboardSevenFragment.getConnectionInfo(DashboardSevenFragment.this).getUid(), groupAdapterList.get(0).getCategory_name());
                        UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(groupList));
                        // Guards the index: with two channels, index 2 is skipped rather than
                        // throwing.
                        if (groupList != null && groupList.size() > index) {
                            DashboardSevenFragment.setCurrentChannel(DashboardSevenFragment.this, groupList.get(index));
                        }
                    }

                } else {
                    DashboardSevenFragment.setCurrentChannel(DashboardSevenFragment.this, channel);
                }

                if (DashboardSevenFragment.getCurrentChannel(DashboardSevenFragment.this) != null) {
                    LiveChannelModel liveTVModel = DashboardSevenFragment.getCurrentChannel(DashboardSevenFragment.this).getLiveTVModel();
                    if (liveTVModel != null) {
                        // A stream id that already contains "http" is treated as a full URL.
                        // Otherwise a live URL with the "ts" extension is built from the
                        // connection and the model's links.
                        if (liveTVModel.getStream_id().contains("http")) {
                            streamUrl = liveTVModel.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this),
                                    DashboardSevenFragment.getConnectionInfo(DashboardSevenFragment.this),
                                    "live", liveTVModel.getStream_id(), "ts",
                                    liveTVModel.getLinkTS(), liveTVModel.getLinkM3u8());

                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Always called, even when streamUrl is null, so playStream decides between
                // playing and showing the no-content state.
                playStream(streamUrl);
            }
        };
        task.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        @SuppressLint("StaticFieldLeak") BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            public String expiryText;

            @Override
            public Void doInBackground(Void... arg0) {
                userInfo = AppDatabase.getInstance(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this))
                        .getXstreamUserInfo(DashboardSevenFragment.getConnectionInfo(DashboardSevenFragment.this).getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // The stored expiry is in seconds, so it is multiplied by 1000 before
                        // formatting; for example "1000" becomes 1000000 milliseconds. A missing
                        // or empty value is shown as unlimited.
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = DashboardSevenFragment.getActivity2(DashboardSevenFragment.this).getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    if (!TextUtils.isEmpty(expiryText)) {
                        DashboardSevenFragment.getExpireDateText(DashboardSevenFragment.this).setText(expiryText);
                    } else {
                        DashboardSevenFragment.getExpireDateText(DashboardSevenFragment.this)
                                .setText(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this).getString(R.string.str_unlimited));
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Static accessors like this one let the anonymous task and listener classes reach the
     * fragment's fields.
     */
    public static ProgressBar getProgressBar(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.progressBar;
    }

    /**
     * Delegates to UtilMethods with a media type string; onClick passes "live", "movie" or
     * "series".
     */
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String media_type) {
        UtilMethods.openStreamList(activity, connectionInfo, media_type);
    }

    @SuppressLint("StaticFieldLeak")
    private void logout() {

        // stopRetry is set before logging out, so a pending playback error no longer reloads a
        // channel.
        stopRetry = true;
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }

    /**
     * When a companion app matching StringConstants.RECORDING_PLUGIN_PACKAGE is available, sends it the
     * recording request; otherwise opens the built-in recording screen. The request carries the
     * remote config and a ColorModel of this app's theme colors as JSON in a bundle, plus this
     * package name and the selected storage path.
     */
    private void openRecordingList() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareINtent = new ArrayList<Intent>();
            PackageManager pm = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            // Asks for every activity that accepts ACTION_SEND with any MIME type. Only those
            // whose package name contains the filter string get an explicit intent.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                String packageLable = StringConstants.RECORDING_PLUGIN_PACKAGE;
                if (packageName.contains(packageLable)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Gson turns the config and the colors into strings, because the bundle is
                    // delivered to another app's activity.
                    Gson gson = new Gson();
                    String data = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();

                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(activity.getResources().getColor(R.color.focused_color));

                    String data2 = gson.toJson(colorModel);

                    bundle.putString("colorModelforrecording", data2);
                    bundle.putString("remoteConfigModelforrecording", data);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image",StringConstants.SELECTED_BACKGROUND_IMAGE);
                    intent.putExtra("showrecordinglist",bundle);

                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetShareINtent.add(intent);
                }
            }
            // If no package matched, nothing is launched.
            if (targetShareINtent.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matching intent becomes the chooser's main target and the rest are
                // offered as extra choices. With two matches, one is passed directly and one
                // through EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(targetShareINtent.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareINtent.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            // Without a companion app, SettingsFragmentActivity is opened with the recording
            // request name and tag.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is logged to Analytics before dispatching on the view id. Each case opens a
        // screen, shows a dialog, or changes account state.
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {

            case R.id.fl_player:
                // Opens full-screen live TV with the channel shown in the preview and its category
                // name; does nothing until loadCurrentChannel has set currentChannel.
                if (currentChannel == null) {
                    break;
                }
                Intent intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                break;

            case R.id.ivNotification:
                Intent i = new Intent(activity, AnnouncementActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i);
                break;
            case R.id.ll_recording:
                openRecordingList();
                break;
            case R.id.iv_refresh:
                // Refresh, app list, lock app list, account and VPN all reuse
                // SettingsFragmentActivity, told apart by the req_name and req_tag extras.
                Intent intentRefresh = new Intent(activity, SettingsFragmentActivity.class);
                intentRefresh.putExtra("connectionInfoModel", connectionInfo);
                intentRefresh.putExtra("req_name", RequestNames.REFRESH_DATA);
                intentRefresh.putExtra("req_tag", 17);
                startActivity(intentRefresh);
                break;
            case R.id.iv_reminder_list:
                Intent intentPinList = new Intent(activity, RemainderListActivity.class);
                intentPinList.putExtra("connectionInfoModel", connectionInfo);
                intentPinList.putExtra("media_type", "catch_up");
                startActivity(intentPinList);
                break;
            case R.id.ll_vpn:

                // For users without a subscription, when a rewarded ad is loaded and in-app
                // subscription is enabled, the rewarded-ad dialog is shown and the method returns
                // without opening the VPN screen.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                    return;
                }


                // Otherwise the VPN screen opens only if remote config enables it; if not, a
                // no-permission toast is shown.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent i4 = new Intent(activity, SettingsFragmentActivity.class);
                    i4.putExtra("connectionInfoModel", connectionInfo);
                    i4.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    i4.putExtra("req_tag", 19);
                    startActivity(i4);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                Intent intentAppList = new Intent(activity, SettingsFragmentActivity.class);
                intentAppList.putExtra("connectionInfoModel", connectionInfo);
                intentAppList.putExtra("req_name", RequestNames.APP_LIST);
                intentAppList.putExtra("req_tag", 22);
                startActivity(intentAppList);
                break;
            case R.id.ll_upgrade_to_premium:
                Intent intent1 = new Intent(activity, SettingsFragmentActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent1.putExtra("req_tag", 20);
                startActivity(intent1);
                break;
            case R.id.iv_lock_app_list:
                Intent intentLockAppList = new Intent(activity, SettingsFragmentActivity.class);
                intentLockAppList.putExtra("connectionInfoModel", connectionInfo);
                intentLockAppList.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intentLockAppList.putExtra("req_tag", 23);
                startActivity(intentLockAppList);
                break;
            case R.id.ll_account:
                Intent intent3 = new Intent(activity, SettingsFragmentActivity.class);
                intent3.putExtra("connectionInfoModel", connectionInfo);
                intent3.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent3.putExtra("req_tag", 1);
                startActivity(intent3);
                break;
            case R.id.iv_switch_account:
                // The session flag is cleared before the account switch, as in the playlist logout
                // path.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                Intent intent2 = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent2.putExtra("connectionInfoModel", connectionInfo);
                intent2.putExtra("media_type", "universal_search");
                startActivity(intent2);
                break;
            case R.id.ll_recent:
                Intent intent5 = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent5.putExtra("connectionInfoModel", connectionInfo);
                intent5.putExtra("media_type", "universal_history");
                startActivity(intent5);
                break;
            case R.id.ll_favourite:
                Intent intent6 = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent6.putExtra("connectionInfoModel", connectionInfo);
                intent6.putExtra("media_type", "universal_favourite");
                startActivity(intent6);
                break;
            case R.id.iv_setting:
                // Asks for confirmation before leaving the app for system settings.
                DialogUtils.showConfirmDialog(
                        activity,
                        activity.getResources().getString(R.string.str_system_setting_warning),
                        new DialogListeners.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                try {
                                    // Devices with the Android TV settings package get its main
                                    // settings activity explicitly; others use the generic
                                    // settings action. Any failure, such as no activity resolving,
                                    // is caught and reported with a toast.
                                    if (UtilMethods.isPackageInstalled(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this), "com.android.tv.settings")) {
                                        // TV-specific Settings
                                        Intent intent = new Intent();
                                        // FLAG_ACTIVITY_NEW_TASK starts settings in its own task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                        startActivity(intent);
                                    } else {
                                        // Mobile/Tablet Settings
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(DashboardSevenFragment.getActivity2(DashboardSevenFragment.this), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.llplaylist:
                // The prompt wording depends on isLogoutMode, but confirming always clears the
                // session flag and calls logout; AppHelper decides what that does.
                DialogUtils.showConfirmDialog(activity,
                        UtilMethods.isXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?",
                        new DialogListeners.LogoutDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                SessionState.isSessionActive = false;
                                logout();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        }
                );


                break;
            case R.id.iv_logout:
                // The logout icon asks with AppHelper's message and calls logout only on confirm.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            case R.id.ll_epg:
                Intent intent8 = new Intent(activity, CategoryListActivity.class);
                intent8.putExtra("connectionInfoModel", connectionInfo);
                intent8.putExtra("media_type", "epg");
                startActivity(intent8);
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when remote config allows it; otherwise a no-permission
                // toast is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent9 = new Intent(activity, CategoryListActivity.class);
                    intent9.putExtra("connectionInfoModel", connectionInfo);
                    intent9.putExtra("media_type", "catch_up");
                    startActivity(intent9);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_multi_screen:
                Intent intent10 = new Intent(activity, MultiScreenActivity.class);
                intent10.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent10);
                break;
            case R.id.ll_settings:
                // UtilMethods decides from the remote config which settings screen opens.
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);

                break;
            case R.id.iv_radio:
                // The radio button opens LiveTVActivity in radio mode, independent of the preview
                // channel.
                Intent radioIntent = new Intent(activity, LiveTVActivity.class);
                radioIntent.putExtra("connectionInfoModel", connectionInfo);
                radioIntent.putExtra("media_type", "radio_streams");
                startActivity(radioIntent);
                break;
        }
    }


    /**
     * Fills views from remote config, preferences and the connection, then shows the ticker. It
     * needs initViews first, and it sets remoteConfig, which later playback and clicks read.
     */
    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String name = MyApplication.getInstance().getPrefManager().getAppType();
        // First choice between switch-account and logout buttons, based on the stored app name.
        // When remote config is present, the checks below override it.
        if (name != null && name.equalsIgnoreCase("Purple IPTV")) {
            switchAccountButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        } else {
            switchAccountButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
        }

        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {

            if (remoteConfig.getRemind_me()) {
                reminderButton.setVisibility(View.VISIBLE);
            } else {
                reminderButton.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowWIFI()) {
                wifiButton.setVisibility(View.VISIBLE);
            } else {
                wifiButton.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingButton.setVisibility(View.VISIBLE);
            } else {
                settingButton.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {

            }

            if (remoteConfig.isPrivate_menu()) {
                lockAppListButton.setVisibility(View.VISIBLE);
            } else {
                lockAppListButton.setVisibility(View.GONE);
            }

            // Logout mode shows logout and hides switch account. AccessChecker can then force
            // switch account back, so the last matching rule wins.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountButton.setVisibility(View.GONE);
                logoutButton.setVisibility(View.VISIBLE);
            } else {
                switchAccountButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.GONE);
            }

            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.GONE);
            }

        }

        // A valid connection carries login JSON that includes the expiry; otherwise loadExpiryDate
        // reads it from the database. A null connection leaves the label untouched.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    // Any parse error, including a non-numeric expiry, lands in the catch and
                    // shows "N/A".
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry in seconds is multiplied by 1000 to get milliseconds,
                            // then formatted as day, short month and year.
                            String formattedDate = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(formattedDate);
                            new StringBuilder().append("bindData: exp date: ").append(formattedDate);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                loadExpiryDate();
            }

        }
        showTicker();
    }

    public static TextView getExpireDateText(DashboardSevenFragment dashboardSevenFragment) {
        return dashboardSevenFragment.expireDateText;
    }

    /**
     * Shows the ticker only when the saved notifications JSON parses to a model and remote config
     * enables the dashboard ticker; otherwise hides the ticker row.
     */
    private void showTicker() {

        // Gson returns null for a null or empty string, so a missing notification JSON hides the
        // ticker.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // The marquee is started after both texts are set.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays url in the preview. When url is null or empty, it instead shows the no-content message
     * and disables the preview tap.
     */
    private void playStream(String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.GONE);
            playerContainer.setOnClickListener(this);
            try {
                // reset returns the reused player to its idle state so a new data source can be
                // set.
                mediaPlayer.reset();
                Map<String, String> headers = new HashMap<>();
                // Sends one request header whose name and value come from remote config.
                if (remoteConfig != null) {
                    headers.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
                }
                mediaPlayer.setDataSource(activity, Uri.parse(url), headers);
                // prepareAsync does not block; the listeners below react when preparation ends,
                // fails, or reports info.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // If onPause has happened, the prepared player is not started and the
                        // spinner stays visible; the next onResume reloads anyway.
                        if (!DashboardSevenFragment.isPaused(DashboardSevenFragment.this)) {
                            DashboardSevenFragment.getProgressBar(DashboardSevenFragment.this).setVisibility(View.GONE);
                            DashboardSevenFragment.getMediaPlayer(DashboardSevenFragment.this).start();
                            channelReady = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        UtilMethods.logDebug("groupList123_error", String.valueOf(what));
                        // Each error increments retryCount, and the reload uses it as the fallback
                        // channel index, so repeated errors walk through the first category.
                        retryCount++;
                        if (!stopRetry) {
                            DashboardSevenFragment.retryPlayback(DashboardSevenFragment.this, retryCount);
                        }
                        // Returning true marks the error as handled, so the completion listener is
                        // not invoked for it.
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        UtilMethods.logDebug("groupList123_onInfo", String.valueOf(what));
                        // Info codes 701 and 702 show and hide the spinner; other codes are only
                        // logged.
                        if (what == 701) {
                            DashboardSevenFragment.getProgressBar(DashboardSevenFragment.this).setVisibility(View.VISIBLE);
                        } else if (what == 702) {
                            DashboardSevenFragment.getProgressBar(DashboardSevenFragment.this).setVisibility(View.GONE);
                        }
                        // Returning false reports the info as not handled.
                        return false;
                    }
                });

            } catch (Exception e) {
                // Setup failures, for example from setDataSource, are printed and the no-content
                // text replaces the spinner.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Removing the click listener stops a tap on the empty preview from opening
            // full-screen live TV.
            playerContainer.setOnClickListener(null);
        }
    }


    public static boolean isPaused(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.paused;
    }

    public static MediaPlayer getMediaPlayer(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.mediaPlayer;
    }

    public static void setCurrentChannel(DashboardSevenFragment dashboardFourthFragment, LiveChannelWithEpgModel channel) {
        dashboardFourthFragment.currentChannel = channel;
    }

    public static ConnectionInfoModel getConnectionInfo(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.connectionInfo;
    }

    /**
     * Returns the raw list type; loadChannels only tests it for null and emptiness.
     */
    public static List getChannelList(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.channelList;
    }

    public static void setChannelReady(DashboardSevenFragment dashboardFourthFragment, boolean b) {
        dashboardFourthFragment.channelReady = b;
    }

    public static ImageView getRadioButton(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.radioButton;
    }

    /**
     * Called from the background thread in loadChannels with the database result.
     */
    public static void setChannelList(DashboardSevenFragment dashboardFourthFragment, List liveChannelList) {
        dashboardFourthFragment.channelList = liveChannelList;
    }

    public static void setRetryCount(DashboardSevenFragment dashboardFourthFragment, int i) {
        dashboardFourthFragment.retryCount = i;
    }

    /**
     * Called by the error listener; the count it passes is used as the fallback channel index.
     */
    public static void retryPlayback(DashboardSevenFragment dashboardFourthFragment, int i) {
        dashboardFourthFragment.loadCurrentChannel(i);
    }

    public static void callLogout(DashboardSevenFragment dashboardFourthFragment) {
        dashboardFourthFragment.logout();
    }

    public static void startPlayback(DashboardSevenFragment dashboardFourthFragment, String str) {
        dashboardFourthFragment.playStream(str);
    }

    /**
     * Inflates the layout and runs setup in a fixed order: views, data binding, then the channel
     * list. Playback waits for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_dashboard_seven, container, false);
        // Records the screen name and layout name for analytics.
        Analytics.trackScreen("Dashboard 7 layout", activity);
        Analytics.getInstance().trackLayout("7 layout");
        initViews(layout);
        bindData();
        loadChannels();

        return layout;
    }

    public static int getRetryCount(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.retryCount;
    }

    public static LiveChannelWithEpgModel getCurrentChannel(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.currentChannel;
    }

    /**
     * Returns the activity captured in onCreate rather than calling getActivity(), so background
     * tasks get the same DashBoardActivity reference.
     */
    public static DashBoardActivity getActivity2(DashboardSevenFragment dashboardFourthFragment) {
        return dashboardFourthFragment.activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the fragment is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The paused flag is set first, so a stream that finishes preparing later does not start;
        // then the current stream is paused.
        paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        try {
            // Each resume reloads the preview channel with the current retryCount as index, so
            // returning to the screen restarts playback. Any exception thrown while starting the
            // load is ignored.
            loadCurrentChannel(retryCount);
        } catch (Exception e) {

        }

    }
}

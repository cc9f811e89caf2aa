/*
 * Builds a television-style home screen: it finds the tiles and icons, shows the account name,
 * expiry date and news ticker, sets which icons are visible from the remote config, and sends
 * every click through onClick to another activity, a dialog or a helper. AppDatabase reads run on
 * background threads, and their results are applied to views in onPostExecute on the UI thread.
 * The shortcut row works in two steps: loadAddedApps feeds updateAppRow, while showAppListDialog,
 * loadAppsIntoGrid and playChannelAt let the user add or remove launcher apps and then reload the
 * row. A MediaPlayer plays a preview on a TextureView: loadChannel finds a stream URL and passes
 * it to startPlayback, and each playback error raises errorCount, which becomes the index of the
 * next channel to try. onCreate must run before onCreateView, because every later method uses the
 * dashboardActivity it sets.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveHorizontalGridView;
import com.zalnotec.androidx.videoplayer.views.MarqueeView;
import com.zalnotec.androidx.videoplayer.views.SevenDashboardTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.AppListAdapter;
import unnamed.BackgroundTask;
import unnamed.ChannelListAdapter2;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.FocusScaleListener;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;

@SuppressWarnings("ALL")
public class DashboardnineFragment extends Fragment implements View.OnClickListener {
    /**
     * Parsed from the stored notifications JSON in showTicker; when it is null, the ticker stays
     * hidden.
     */
    public ModelNotifications notifications;
    /**
     * Created in bindViews (releasing any earlier one), reset for each stream in startPlayback,
     * paused in onPause and released in onDestroy. After release the field is still non-null.
     */
    public MediaPlayer player;
    /**
     * Set true only in onPrepared when the fragment is not paused, and cleared in loadChannel
     * before the next stream is looked up.
     */
    public boolean isPlaying = false;
    /**
     * Set by onPause and cleared by onResume; onPrepared checks it, so a stream that finishes
     * preparing while the fragment is paused is not started.
     */
    public boolean isPaused = false;
    /**
     * Only ever incremented, once per playback error, and passed to loadChannel as the channel
     * index. The count of errors therefore also selects the channel.
     */
    public int errorCount = 0;
    /**
     * Bundle key under which newInstance stores its first argument; onCreate reads it back into
     * argParam1.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "DashboardnineFragment";
    /**
     * Taken from DashBoardActivity's static field each time the view is created; its uid is the
     * key for every database query in this class.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Tiles that are configured in bindViews with a label and icon; each one sends its clicks to
     * this fragment's onClick.
     */
    public SevenDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, recentView, favouriteView, settingsView, catchUpView, recordingView, multiScreenView, searchView, addAppsView;
    public ImageView radioIcon;
    public ImageView notificationIcon;
    public ImageView appListIcon, switchAccountIcon, logoutIcon, searchIcon, settingsIcon, refreshIcon, wifiIcon, reminderIcon, lockAppListIcon;
    public TextView tickerTitleText, accountNameText;
    public SevenDashboardTextView refreshDataView;
    public SevenDashboardTextView appListView;
    public TextView expireDateText;
    public View notFoundView;
    public ImageView appLogo;
    public LinearLayout accountLayout, playlistLayout;
    public MarqueeView tickerText;
    public ProgressBar progressBar;
    public RelativeLayout tickerLayout;
    public String argParam1;
    /**
     * Shortcut apps read from the database. Background tasks replace the list rather than editing
     * it, and updateAppRow reverses it in place before binding it.
     */
    public List<ExternalAppModel> addedApps;
    public String argParam2;
    /**
     * Assigned in bindData, which runs in onCreateView before any click can arrive, so onClick,
     * showTicker and startPlayback read it afterwards.
     */
    public RemoteConfigModel remoteConfig;
    public FrameLayout playerFrame;
    public TextureView textureView;
    private Surface previewSurface;
    /**
     * Host activity, cast in onCreate. It serves as the Context for resources, database access and
     * starting activities.
     */
    public DashBoardActivity dashboardActivity;
    public LiveHorizontalGridView appsGrid;
    public AppListAdapter appAdapter;
    public ChannelListAdapter2 channelAdapter;
    public VerticalGridView dialogAppsGrid;
    public Dialog appListDialog;
    /**
     * Stays -1 until an item in the shortcut row is selected. handleDpadLeft treats any value
     * below 1 as meaning focus is at the row's left edge.
     */
    public int selectedAppPosition = -1;
    /**
     * Set to "apps" once a child of the shortcut row is selected; handleDpadLeft acts only when it
     * holds that value.
     */
    public String focusedSection = null;
    /**
     * Every launcher app, each marked as added or not, shown in the app-picker dialog. The
     * positions that playChannelAt receives index into this list.
     */
    public List<ExternalAppModel> allApps;
    /**
     * Channel chosen by loadChannel; the player-frame click passes it and its category name to the
     * full-screen live activity.
     */
    public LiveChannelWithEpgModel currentChannel;
    public boolean hasChannels = false;
    /**
     * Filled from the database by loadChannelList; a non-empty result shows the radio icon.
     */
    public List<LiveChannelModel> channelList = new ArrayList<>();
    /**
     * Set once logout starts, so later playback errors no longer trigger loading another channel.
     */
    public boolean isLogoutPending = false;

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment; arguments
     * travel through newInstance instead.
     */
    public DashboardnineFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle, which survives fragment recreation, so onCreate
     * can read them back.
     */
    public static DashboardnineFragment newInstance(String param1, String param2) {
        DashboardnineFragment fragment = new DashboardnineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DashBoardActivity; any other host throws
        // ClassCastException here.
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the shared connection again each time the view is inflated, so a new view always
        // reflects the current account.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_dashboard_nine, container, false);
        Analytics.trackScreen("Dashboard 9 layout", dashboardActivity);
        Analytics.getInstance().trackLayout("9 layout");

        // bindViews must run first, because bindData and the loaders set text and visibility on
        // the views it finds. bindData also sets remoteConfig, which the click handlers read.
        bindViews(view);
        bindData();
        // Both loaders start asynchronous tasks, and their views update only later, when
        // onPostExecute runs.
        loadChannelList();
        loadAddedApps();
        return view;
    }

    /**
     * Finds every view, hooks up focus zoom and click handling, attaches the preview player to the
     * TextureView, and finally gives focus to the live TV tile.
     */
    private void bindViews(View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        vpnView = view.findViewById(R.id.ll_vpn);
        recentView = view.findViewById(R.id.ll_recent);
        favouriteView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);
        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);
        appListView = view.findViewById(R.id.ll_app_list);
        refreshDataView = view.findViewById(R.id.ll_refreshdata);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        appsGrid = view.findViewById(R.id.rv_apps);
        addAppsView = view.findViewById(R.id.ll_addapps1);
        notFoundView = view.findViewById(R.id.viewnotfound);
        // The "not found" view is shown and the shortcut row hidden (below) until updateAppRow
        // finds at least one added app.
        notFoundView.setVisibility(View.VISIBLE);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        // On a TV device the notification icon is hidden; on other devices it is shown.
        if (!AppHelper.isTvDevice(dashboardActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }
        appsGrid.setVisibility(View.GONE);

        // The player exists before the texture listener is registered, so the listener can attach
        // a surface as soon as the texture becomes available.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (player != null) {
                    // Wraps the texture in a Surface so the decoded video frames are drawn inside
                    // textureView.
                    previewSurface = new Surface(surfaceTexture);
                    player.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (previewSurface != null) {
                    previewSurface.release();
                    previewSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });


        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Every tile gets the same second argument and the same icon dimension, so all tiles share
        // one size; only the label and icon differ.
        liveTvView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataView.setDashboardItem(dashboardActivity.getString(R.string.str_refresh), 17, R.drawable.ic_refresh_fullwhite_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        addAppsView.setDashboardItem(dashboardActivity.getString(R.string.appsortcut), 17, R.drawable.ic_round_apps_24, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_favourites), 17, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recording), 17, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setDashboardItem(dashboardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // Header icons grow by a factor of 1.7 while they hold focus, which lets D-pad users see
        // where focus is.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));


        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshDataView.setOnClickListener(this);
        addAppsView.setOnClickListener(this);
        // Gives initial D-pad focus to the live TV tile, so a remote can be used straight away.
        liveTvView.requestFocus();


    }

    /**
     * Shows the ticker only when a notification has been stored and the remote config enables the
     * dashboard ticker. In every other case the ticker layout is hidden.
     */
    private void showTicker() {
        // Gson's fromJson returns null for null input, which lands in the else branch below and
        // hides the ticker.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Starts scrolling only after the message text has been set, so the marquee
                // scrolls the new text.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);

            }
        } else {
            tickerLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Fills in the logo, account name, expiry date and ticker, and sets icon visibility. The
     * switch-account and logout icons are set in several steps, and the last step that applies
     * wins.
     */
    private void bindData() {
        AppHelper.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String provider = MyApplication.getInstance().getPrefManager().getAppType();
        // The first guess at the switch/logout icons comes from the stored provider name. The
        // remote-config checks below override it whenever a config is present.
        if (provider != null && provider.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        Context context = dashboardActivity;
        ConnectionInfoModel connectionInfoModel = DashBoardActivity.connectionInfoModel;
        // Falls back to the "unknown" string when no connection has been selected yet.
        if (connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, connectionInfoModel);
        } else {
            accountNameText.setText(context.getString(R.string.unknown));
        }


        if (remoteConfig != null) {
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }


            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {

            }

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Logout mode shows logout and hides switch-account, replacing the provider-based
            // choice made above.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Access overrides logout mode. Example: isLogoutMode true but hasAccess also true
            // ends with switch-account visible and logout hidden.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {

            // Connections that need fetching keep their expiry in the stored login JSON. Other
            // connections read it from the database through loadExpiry.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                try {
                    ModelServerinfo info = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    String expireDate = "N/A";
                    if (info != null) {
                        if (info.getUserInfo() != null &&
                                info.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds, so it is multiplied by 1000 to get
                            // milliseconds. For example, "1700000000" becomes 1700000000000 before
                            // formatting.
                            expireDate = UtilMethods.formatDate(Long.parseLong(info.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                        }
                    }
                    expireDateText.setText(expireDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }


            } else {

                loadExpiry();
            }
        }
        showTicker();

    }

    /**
     * Reads the user info for the current connection's uid off the UI thread and writes the expiry
     * text in onPostExecute. When no user info is found, the text is left as it was.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiry() {


        new BackgroundTask<Void, Void>() {
            public String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);

                if (userInfo != null) {

                    // A missing or empty expiry date counts as unlimited; any other value is taken
                    // as epoch seconds and formatted as a date.
                    if (userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    } else {
                        try {
                            expiryText = UtilMethods.formatDate((Long.parseLong(userInfo.getExpiry_date()) * 1000), "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));

                    // If formatting produces an empty string, the unlimited label is shown instead
                    // of a blank field.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);

                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));

                    }


                }

            }

            @Override
            public Void doInBackground(Void... voids) {
                userInfo = AppDatabase.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }
        }.execute();


    }

    @SuppressLint("StaticFieldLeak")
    private void openStream(String stream_type) {
        // Delegates to UtilMethods with the current connection; the stream type is "live", "movie"
        // or "series", depending on the tile that was clicked.
        UtilMethods.openStreamList(dashboardActivity, connectionInfo, stream_type);
    }


    /**
     * When a package matching the filter is installed, it offers every matching ACTION_SEND
     * activity in a chooser and passes theme colours, the serialized remote config and the storage
     * path to it. Otherwise it opens the built-in recording screen in SettingsFragmentActivity.
     */
    private void openRecordingList() {

        if (AppHelper.isPluginInstalled(dashboardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();
            // Lists every activity that accepts ACTION_SEND of any MIME type; only those whose
            // package name contains the filter string are kept below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("*/*"), 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    // An explicit component plus setPackage sends each intent to that one
                    // activity, not to whatever handles the action.
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigval = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    ColorModel colorModel = new ColorModel();
                    // The receiving app gets the colours as resolved integers, so it can draw its
                    // recording list to match this app's theme.
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));
                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));
                    bundle.putString("remoteConfigModelforrecording", remoteConfigval);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS, so all matches are listed. With one match, the extra
                // array is empty.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);
        }

    }

    /**
     * Every click is logged to analytics first, then dispatched by view id. Most cases start an
     * activity and pass the current connection as "connectionInfoModel".
     */
    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);

        switch (v.getId()) {
            case R.id.ll_livetv:
                openStream("live");
                break;
            case R.id.ll_movies:
                openStream("movie");
                break;
            case R.id.ll_vpn:
                // An unsubscribed user with a loaded rewarded ad, active in-app subscription
                // status and an available unlock is offered the rewarded prompt. Otherwise VPN
                // opens only when the remote config turns it on; if not, a no-permission toast is
                // shown.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && null != dashboardActivity.rewardedAd && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent1 = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent1.putExtra("connectionInfoModel", connectionInfo);
                    intent1.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent1.putExtra("req_tag", 19);
                    startActivity(intent1);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_series:
                openStream("series");
                break;
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.ll_epg:
                Intent intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_account:
                Intent intentAccount = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intentAccount.putExtra("connectionInfoModel", connectionInfo);
                intentAccount.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intentAccount.putExtra("req_tag", 1);
                startActivity(intentAccount);
                break;

            case R.id.ll_favourite:
                Intent intentFav = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intentFav.putExtra("connectionInfoModel", connectionInfo);
                intentFav.putExtra("media_type", "universal_favourite");
                startActivity(intentFav);
                break;

            case R.id.ll_upgrade_to_premium:
                Intent intentPremium = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intentPremium.putExtra("connectionInfoModel", connectionInfo);
                intentPremium.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intentPremium.putExtra("req_tag", 20);
                startActivity(intentPremium);
                break;
            case R.id.ll_recent:
                Intent intent1History = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent1History.putExtra("connectionInfoModel", connectionInfo);
                intent1History.putExtra("media_type", "universal_history");
                startActivity(intent1History);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                Intent intent1search = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent1search.putExtra("connectionInfoModel", connectionInfo);
                intent1search.putExtra("media_type", "universal_search");
                startActivity(intent1search);
                break;
            case R.id.iv_setting:

                // System settings open only after the user confirms the warning; choosing negative
                // just closes the dialog.
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // Prefer the Android TV settings app when it is installed
                            if (UtilMethods.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                // Starts the TV settings activity in its own task, separate from
                                // this app's back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(dashboardActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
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
            case R.id.iv_refresh:
                Intent intentRefresh = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intentRefresh.putExtra("connectionInfoModel", connectionInfo);
                intentRefresh.putExtra("req_name", RequestNames.REFRESH_DATA);
                intentRefresh.putExtra("req_tag", 17);
                startActivity(intentRefresh);
                break;

            case R.id.iv_switch_account:
                // Clears the logged-in flag before handing off to the profile switch.
                SessionState.isSessionActive = false;

                AppHelper.switchAccount(dashboardActivity, connectionInfo, remoteConfig);


                break;

            case R.id.ll_catch_up:

                // Catch-up opens only when the remote config enables it; otherwise a no-permission
                // toast is shown.
                boolean isCatchUpPurchased = UtilMethods.isCatchUpEnabled(remoteConfig);
                if (isCatchUpPurchased) {
                    Intent intent1CatchUp = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent1CatchUp.putExtra("connectionInfoModel", connectionInfo);
                    intent1CatchUp.putExtra("media_type", "catch_up");
                    startActivity(intent1CatchUp);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_multi_screen:
                Intent intentMultiScreen = new Intent(dashboardActivity, MultiScreenActivity.class);
                intentMultiScreen.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intentMultiScreen);
                break;
            case R.id.iv_reminder_list:
                Intent intentRemainderList = new Intent(dashboardActivity, RemainderListActivity.class);
                intentRemainderList.putExtra("connectionInfoModel", connectionInfo);
                intentRemainderList.putExtra("media_type", "catch_up");
                startActivity(intentRemainderList);
                break;
            // Radio reuses the live TV activity with the "radio_streams" media type; the icon is
            // shown only when loadChannelList finds channels.
            case R.id.iv_radio:
                Intent liveTvIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                liveTvIntent.putExtra("connectionInfoModel", connectionInfo);
                liveTvIntent.putExtra("media_type", "radio_streams");
                startActivity(liveTvIntent);
                break;
            case R.id.ll_recording:
                openRecordingList();
                break;
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                Intent intent1 = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("req_name", RequestNames.APP_LIST);
                intent1.putExtra("req_tag", 22);
                startActivity(intent1);
                break;
            case R.id.iv_lock_app_list:
                Intent intentLock = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intentLock.putExtra("connectionInfoModel", connectionInfo);
                intentLock.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intentLock.putExtra("req_tag", 23);
                startActivity(intentLock);
                break;

            // Does the same as the refresh icon, but starts the activity from the host activity
            // instead of from the fragment.
            case R.id.ll_refreshdata:
                Intent intentRefreshdata = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intentRefreshdata.putExtra("req_name", RequestNames.REFRESH_DATA);
                intentRefreshdata.putExtra("req_tag", 17);
                intentRefreshdata.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(intentRefreshdata);

                break;
            case R.id.ivNotification:
                Intent intentAnnouncement = new Intent(dashboardActivity, AnnouncementActivity.class);
                intentAnnouncement.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intentAnnouncement);
                break;
            case R.id.iv_logout:


                // After the user confirms, the logged-in flag is cleared and logoutUser runs;
                // cancelling only closes the dialog.
                DialogUtils.showConfirmDialog(dashboardActivity, AppHelper.getLogoutMessage(dashboardActivity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        logoutUser();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.llplaylist:

                // The prompt text depends on logout mode, but a positive answer calls logoutUser
                // in both cases.
                DialogUtils.showConfirmDialog(dashboardActivity, UtilMethods.isXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogListeners.LogoutDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        SessionState.isSessionActive = false;
                        logoutUser();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        return;
                    }
                });


                break;
            case R.id.fl_player:
                if (currentChannel == null) {
                    break;
                }
                // Opens the preview channel full screen, passing the channel and its category name
                // so the live screen can start on it.
                Intent liveintent = new Intent(dashboardActivity, LiveTVActivity.class);
                liveintent.putExtra("media_type", "live_fullscreen");
                liveintent.putExtra("connectionInfoModel", connectionInfo);
                liveintent.putExtra("currentPlayingChannel", currentChannel);
                liveintent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(liveintent);
                break;
            case R.id.ll_addapps1:
                showAppListDialog();
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void logoutUser() {
        isLogoutPending = true;
        AppHelper.logoutUser(dashboardActivity, connectionInfo, remoteConfig);

    }

    /**
     * Hides the spinner and returns at once for a null URL. Otherwise it resets the player, sets
     * the URL with one request header from the remote config, and prepares asynchronously while
     * the spinner shows. Any exception is printed and the next channel is tried.
     */
    private void startPlayback(String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));

        if (url == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        try {
            // reset() puts the player back in its idle state, which setDataSource requires,
            // whatever state the previous stream left it in.
            player.reset();
            Map<String, String> headers = new HashMap<>();
            // The header name and value both come from the remote config; the map holds just that
            // one pair.
            if (remoteConfig != null) {
                headers.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
            }
            player.setDataSource(dashboardActivity, Uri.parse(url), headers);
            // prepareAsync returns at once; onPrepared below starts playback later, on the UI
            // thread.
            player.prepareAsync();

            progressBar.setVisibility(View.VISIBLE);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A stream that is prepared while the fragment is paused is not started, and
                    // its spinner stays visible.
                    if (!isPaused) {
                        progressBar.setVisibility(View.GONE);
                        player.start();
                        isPlaying = true;
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    UtilMethods.logDebug("groupList123_error", String.valueOf(what));
                    // Example: the first failure makes errorCount 1 and requests index 1, the
                    // second channel of the first category; the next failure requests index 2.
                    errorCount++;
                    // The error count doubles as the index of the next channel to try
                    if (!isLogoutPending) {
                        loadChannel(errorCount);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // an OnCompletionListener.
                    return true;

                }
            });

            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    UtilMethods.logDebug("groupList123_onInfo", String.valueOf(what));
                    // The spinner follows buffering: it is shown when buffering starts and hidden
                    // when it ends. Other info codes are only logged.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            errorCount++;
            if (!isLogoutPending) {
                loadChannel(errorCount);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set before pausing, so a prepare that finishes during the pause will not
        // start playback.
        isPaused = true;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pause flag and starts the preview again, errorCount choosing the channel.
        isPaused = false;
        loadChannel(errorCount);

    }


    /**
     * Shows the shortcut row when added apps exist and the "not found" view otherwise. The adapter
     * is built in a posted Runnable, after the grid has been made visible.
     */
    public final void updateAppRow() {

        if (addedApps != null && !addedApps.isEmpty()) {
            appsGrid.setVisibility(View.VISIBLE);
            notFoundView.setVisibility(View.GONE);
            // Posting defers setup until after the next layout pass, so getHeight and getWidth
            // give the grid's laid-out size to the adapter.
            appsGrid.post(new Runnable() {
                @Override
                public void run() {
                    appsGrid.setNumRows(1);
                    appsGrid.setLoop(false);
                    appsGrid.setPreserveFocusAfterLayout(true);
                    // Reverses the database order in place. Because onItemClick reads the same
                    // list, a clicked position matches the item shown there.
                    Collections.reverse(addedApps);

                    appAdapter = new AppListAdapter(dashboardActivity, addedApps, new AppListAdapter.AppListAdapterListener() {
                        @Override
                        public void onItemClick(AppListAdapter.AppListViewHolder v, int position) {
                            ExternalAppModel currentApp = addedApps.get(position);
                            // Launches the app's default launcher activity; packages without one
                            // return null and the click does nothing.
                            Intent launchIntent = dashboardActivity.getPackageManager().getLaunchIntentForPackage(currentApp.getPlayer_package_name());
                            if (launchIntent != null) {
                                dashboardActivity.startActivity(launchIntent);
                            }

                        }

                        @Override
                        public void onItemFocused(AppListAdapter.AppListViewHolder v, int position) {

                        }

                        @Override
                        public void onItemLongClick(AppListAdapter.AppListViewHolder v, int position) {

                        }
                    }, appsGrid.getHeight(), appsGrid.getWidth());

                    appsGrid.setAdapter(appAdapter);


                    // A one-element array lets the anonymous listener replace the selected view
                    // between calls, since captured locals must be effectively final.
                    final View[] selectedView = {null};

                    appsGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);

                            if (focusedSection != null) {
                                focusedSection = null;
                            }

                            focusedSection = "apps";
                            // Only one row item is marked selected at a time: the previous item is
                            // cleared before the new one is marked.
                            if (selectedView[0] != null) {
                                selectedView[0].setSelected(false);
                            }
                            selectedView[0] = ((AppListAdapter.AppListViewHolder) child).itemView;
                            selectedView[0].setSelected(true);
                            selectedAppPosition = position;


                        }
                    });
                    appAdapter.notifyDataSetChanged();
                }
            });


        } else {
            appsGrid.setVisibility(View.GONE);
            notFoundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the added apps from the database off the UI thread and then rebuilds the row with
     * updateAppRow; it runs on create and whenever the app dialog closes.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadAddedApps() {
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null) {
                    addedApps.clear();
                }
                addedApps = new ArrayList<>();
            }

            @Override
            public Void doInBackground(ExternalAppModel... externalAppModels) {

                // The database result replaces the field entirely, so the empty lists made above
                // and in onPreExecute are discarded.
                addedApps = AppDatabase.getInstance(dashboardActivity).getAddedAppList();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                updateAppRow();
            }
        }.execute();
    }

    /**
     * Reloads the added apps, builds the full launcher list with added flags, binds it to the
     * given dialog grid and scrolls to position. After a toggle the item the user touched
     * therefore stays in view.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadAppsIntoGrid(VerticalGridView appsGrid, int position) {
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null) {
                    addedApps.clear();
                }
                addedApps = new ArrayList<>();
            }

            @Override
            public Void doInBackground(ExternalAppModel... externalAppModels) {

                addedApps = AppDatabase.getInstance(dashboardActivity).getAddedAppList();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Runs after the added apps have been reloaded, so each app's added flag reflects
                // the database as it is now.
                allApps = loadInstalledApps();
                channelAdapter = new ChannelListAdapter2(dashboardActivity, allApps, new ChannelListAdapter2.ChannelListAdapterListener() {
                    @Override
                    public void onItemClick(ChannelListAdapter2.ChannelViewHolder v, int position) {
                        // A click in the picker toggles that app's shortcut through playChannelAt,
                        // which then reloads this grid.
                        playChannelAt(position);
                    }

                    @Override
                    public void onItemLongClick(ChannelListAdapter2.ChannelViewHolder v, int position) {

                    }
                }, position);

                // Tablets get a single column through the leanback grid; other devices get a
                // one-column GridLayoutManager.
                if (AppHelper.isTvDevice(dashboardActivity)) {
                    appsGrid.setNumColumns(1);
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(dashboardActivity, 1);
                    appsGrid.setLayoutManager(layoutManager);
                }


                appsGrid.setAdapter(channelAdapter);
                channelAdapter.notifyDataSetChanged();
                appsGrid.scrollToPosition(position);
            }
        }.execute();
    }

    /**
     * Consumes D-pad left only when the shortcut row holds focus on its first item (position 0, or
     * no selection yet) and moves focus to the add-apps tile.
     */
    public final boolean handleDpadLeft() {
        // Check if the current focus is in the app list section
        if (focusedSection != null && focusedSection.equals("apps")) {
            View currentFocus = dashboardActivity.getCurrentFocus();
            if (currentFocus != null && currentFocus.getId() == R.id.parent_app_list && selectedAppPosition < 1) {
                addAppsView.requestFocus();
                return true;
            }
        }
        return false; // Return false if the D-pad left button should not be intercepted
    }

    /**
     * Passes only ACTION_DOWN events for D-pad left to handleDpadLeft; every other key and action
     * returns false, leaving the event to normal handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return handleDpadLeft();
            }
        }
        return false; // Return false if the event should not be consumed
    }

    /**
     * Lists every launcher activity, sorted by display label, as an ExternalAppModel marked "true"
     * or "false" according to addedApps. A package with several launcher activities appears once
     * for each.
     */
    public final List<ExternalAppModel> loadInstalledApps() {
        allApps = new ArrayList<>();
        PackageManager pm = dashboardActivity.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
        Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(pm));
        for (int j = 0; j < availableActivities.size(); j++) {
            ResolveInfo a = availableActivities.get(j);

            UtilMethods.logDebug("field1234_", String.valueOf(a.activityInfo.packageName));
            ExternalAppModel model = new ExternalAppModel();
            model.setPlayer_name(a.loadLabel(pm).toString());
            model.setPlayer_package_name(a.activityInfo.packageName);
            // The flag is settled by the inner loop: non-matching entries write "false", and a
            // match writes "true" and breaks. Example: with added [A, B], package B ends "true"
            // and package C ends "false".
            if (addedApps != null && !addedApps.isEmpty()) {
                for (ExternalAppModel addedAppModel : addedApps) {
                    if (addedAppModel.getPlayer_package_name().equalsIgnoreCase(a.activityInfo.packageName)) {
                        model.setIsadded("true");
                        break;
                    } else {
                        model.setIsadded("false");
                    }
                }
            } else {
                model.setIsadded("false");
            }
            allApps.add(model);
        }
        return allApps;


    }

    /**
     * Opens a full-screen dialog listing all launcher apps. Both back and OK close it and call
     * loadAddedApps, so the dashboard row shows any changes made in the dialog.
     */
    public final void showAppListDialog() {

        appListDialog = new Dialog(dashboardActivity, R.style.ThemeDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                appListDialog.dismiss();
                loadAddedApps();
            }
        };
        appListDialog.setContentView(R.layout.dialog_app_list);

        TextView btn_ok = (TextView) appListDialog.findViewById(R.id.btn_ok);
        dialogAppsGrid = appListDialog.findViewById(R.id.rv_appsdialog);
        // Opens the list scrolled to the top; later reloads through playChannelAt keep the toggled
        // item's position.
        loadAppsIntoGrid(dialogAppsGrid, 0);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                appListDialog.dismiss();
                loadAddedApps();
            }
        });
        appListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        appListDialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    public final void playChannelAt(int position) {
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                loadAppsIntoGrid(dialogAppsGrid, position);
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Toggle the app's presence in the dashboard shortcut list
                ExternalAppModel model = allApps.get(position);
                // The added flag is stored as the text "true" or "false", so it is compared as a
                // string, ignoring case.
                if (model.getIsadded().equalsIgnoreCase("true")) {
                    for (ExternalAppModel addedModel : addedApps) {
                        // Every added entry with the same package, ignoring case, is removed, so
                        // duplicate entries for one app are all cleared.
                        if (addedModel.getPlayer_package_name().equalsIgnoreCase(model.getPlayer_package_name())) {
                            AppDatabase.getInstance(dashboardActivity).removeAddedApp(addedModel.getUid());
                        }

                    }
                } else {
                    AppDatabase.getInstance(dashboardActivity).insertAddedApp(model);

                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Loads all channels off the UI thread and shows the radio icon when any exist. This method
     * never hides the icon, so its other visibility comes from the layout.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelList() {
        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);

                if (channelList != null) {
                    if (!channelList.isEmpty()) {
                        hasChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);

                    } else {
                        hasChannels = false;

                    }
                } else {
                    hasChannels = false;

                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                channelList = AppDatabase.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannel(int index) {
        new BackgroundTask<Void, Void>() {
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                isPlaying = false;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                startPlayback(streamUrl);


            }

            @Override
            public Void doInBackground(Void... voids) {


                List<LiveChannelModel> liveCategoryIds = AppDatabase.getInstance(dashboardActivity)
                        .getCategories(connectionInfo.getUid(), true, "live");
                // A saved channel is used only for index 0; after an error, index picks from the
                // first category instead.
                LiveChannelWithEpgModel saved = index == 0 ? AppDatabase.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid()) : null;
                currentChannel = null;
                if (saved == null && liveCategoryIds != null && !liveCategoryIds.isEmpty()) {
                    List<LiveChannelWithEpgModel> liveChannelList = AppDatabase.getInstance(dashboardActivity)
                            .getChannelsByCategory(connectionInfo.getUid(), liveCategoryIds.get(0).getCategory_name());
                    UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelList));
                    // An index inside the list picks that channel. Example: with 3 channels, index
                    // 3 is out of range, so no channel is chosen and playback stops.
                    if (liveChannelList != null && liveChannelList.size() > index)
                        currentChannel = liveChannelList.get(index);
                } else if (saved != null) {
                    currentChannel = saved;

                }
                if (currentChannel != null) {
                    LiveChannelModel currentplayingChannel = currentChannel.getLiveTVModel();
                    if (currentplayingChannel != null) {

                        // A stream id that already contains "http" is used directly as the URL;
                        // any other id is turned into a .ts live URL from the connection through
                        // buildPlayUrl.
                        if (currentplayingChannel.getStream_id().contains("http")) {
                            streamUrl = currentplayingChannel.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(dashboardActivity, connectionInfo, "live", currentplayingChannel.getStream_id(), "ts", currentplayingChannel.getLinkTS(), currentplayingChannel.getLinkM3u8());
                        }
                    }
                }

                return null;
            }
        }.execute();
    }
}

/*
 * Drives a dashboard screen with a menu of navigation tiles and utility icons, account and expiry
 * details, an optional scrolling notice, and a small live preview that plays one channel through a
 * MediaPlayer drawn on a TextureView. onCreate caches the host activity and connection info.
 * onCreateView then wires the views, fills in data and starts a background load of live channels.
 * onClick routes each tile or icon to an activity, a settings page or a confirm dialog. onResume
 * starts the preview through loadChannel and playUrl. A player error raises retryCount and loads
 * again, while onPause, onDestroy and isLoggingOut hold back or end playback.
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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zalnotec.androidx.videoplayer.views.MastermindDashboardTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.FocusScaleListener;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;

/**
 * Dashboard Fragment that displays a grid of main menu items such as
 * Live TV, Settings, History, Favourites, and App Utilities.
 * <p>
 * It adapts dynamically based on remote configuration and provides quick access
 * to core modules like LiveTV, EPG, Movies, Series, etc.
 * </p>
 */

public class DashboardFiveFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance uses to store its two string arguments and that onCreate uses
     * to read them back.
     */
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM1 = "param1";
    public static final String TAG = "DashboardFiveFragment";

    // region - Layout References
    public MastermindDashboardTextView liveTvButton, moviesButton, seriesButton, vpnButton, epgButton,
            recentButton, favouriteButton, settingsButton, catchUpButton, recordingButton,
            multiScreenButton, searchButton, appListButton, accountButton, button247, remoteSupportButton;

    // Utility icons
    public ImageView radioIcon, appListIcon, lockAppListIcon, searchIcon, wifiIcon,
            switchAccountIcon, logoutIcon, reminderIcon, refreshIcon, settingIcon, notificationIcon;

    // Player UI
    public FrameLayout playerLayout;
    /**
     * Surface for the preview video; the SurfaceTextureListener set in bindViews attaches it to
     * mediaPlayer once the texture exists.
     */
    public TextureView textureView;
    /**
     * Shown while a stream is being resolved, prepared or buffering. Hidden when playback starts,
     * when buffering ends, or when no URL could be resolved.
     */
    public ProgressBar progressBar;
    /**
     * Hidden when views are bound; only playUrl makes it visible, when no stream URL was found.
     */
    public TextView noContentText;
    /**
     * Set in onPause and cleared in onResume. The prepared listener in playUrl checks it, so a
     * stream that finishes preparing while the fragment is paused is not started.
     */
    public boolean isPaused = false;
    /**
     * Channel index passed to loadChannel. Each player error adds one, and onResume reuses the
     * current value, so the preview goes on from the last failed position instead of starting
     * again at zero. The code in this class never sets it back.
     */
    public int retryCount = 0;

    // Account & Expiry UI
    public TextView tickerTitleText, expireDateText, accountNameText;
    // endregion

    // region - State & Data
    public String argument1, argument2;
    /**
     * Host activity, cached in onCreate by a cast. It is the Context for strings, resources, the
     * database and started intents, and it supplies the rewarded ad and the subscription model
     * that the VPN tile checks.
     */
    public DashBoardActivity dashboardActivity;
    public ImageView appLogo;

    /**
     * Copy of the static DashBoardActivity.connectionInfoModel, taken in onCreate. Most intents
     * and all database queries here use this copy, while the remote support and full-screen
     * intents read the static field directly.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Assigned from MyApplication in bindData. It then feeds the icon visibility rules, the
     * ticker, the VPN and catch-up checks, the recording intent and the request header of the
     * preview stream.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Parsed by bindTicker from the notification JSON kept in preferences; a null result hides the
     * ticker.
     */
    public ModelNotifications notifications;
    public RelativeLayout tickerLayout;

    public MarqueeView tickerText;

    public MediaPlayer mediaPlayer;
    /**
     * Cleared when a channel load begins and set only once the prepared player has been started.
     */
    public boolean videoReady = false;

    /**
     * Starts as an empty list, so anything reading it before loadChannelList finishes sees no
     * entries; the background step replaces it with the database result.
     */
    public List<LiveChannelModel> channelList = new ArrayList<>();

    /**
     * Channel shown in the preview. loadChannel sets it, and clicking the preview frame passes it
     * to the full-screen player together with its category name.
     */
    public LiveChannelWithEpgModel currentChannel;
    /**
     * Set true together with showing the radio icon when loadChannelList finds at least one
     * channel, and set false otherwise.
     */
    public boolean hasRadioStreams = false;
    /**
     * Set by performLogout. The player error listener checks it, so a failing stream does not
     * schedule another channel load while logout is running.
     */
    public boolean isLoggingOut = false;
    // endregion

    public DashboardFiveFragment() {
        // Default public constructor
    }

    /**
     * Factory method to create a new instance of this fragment,
     * using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment.
     */
    public static DashboardFiveFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than straight into fields because the
        // framework keeps fragment arguments when it re-creates the fragment.
        DashboardFiveFragment fragment = new DashboardFiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; everything below depends on this reference.
        dashboardActivity = (DashBoardActivity) getActivity();
        // Read before any view exists. bindData, onClick and the background tasks all use this
        // field, so they depend on the activity having set the static value before this fragment
        // is created.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_five, container, false);
        Analytics.trackScreen("Dashboard 5 layout", dashboardActivity);
        Analytics.getInstance().trackLayout("5 layout");
        // bindViews must run first: bindData writes into the views it looks up, and playUrl later
        // needs the MediaPlayer it creates.
        bindViews(view);
        bindData();

        // Runs in the background. Its result only toggles the radio icon and hasRadioStreams, so
        // the view is returned without waiting for it.
        loadChannelList();
        return view;
    }

    /**
     * Binds view references, sets up the dashboard items and their click and focus listeners.
     *
     * @param v Root view of the fragment layout.
     */
    private void bindViews(View v) {
        liveTvButton = v.findViewById(R.id.ll_livetv);
        moviesButton = v.findViewById(R.id.ll_movies);
        seriesButton = v.findViewById(R.id.ll_series);
        epgButton = v.findViewById(R.id.ll_epg);
        vpnButton = v.findViewById(R.id.ll_vpn);
        recentButton = v.findViewById(R.id.ll_recent);
        favouriteButton = v.findViewById(R.id.ll_favourite);
        settingsButton = v.findViewById(R.id.ll_settings);

        catchUpButton = v.findViewById(R.id.ll_catch_up);
        recordingButton = v.findViewById(R.id.ll_recording);
        multiScreenButton = v.findViewById(R.id.ll_multi_screen);
        searchButton = v.findViewById(R.id.ll_search);

        appListButton = v.findViewById(R.id.ll_app_list);
        accountButton = v.findViewById(R.id.ll_account);
        button247 = v.findViewById(R.id.ll_247);
        remoteSupportButton = v.findViewById(R.id.ll_remotesupport);
        radioIcon = v.findViewById(R.id.iv_radio);
        // Each focusable icon in this method gets its own FocusScaleListener, built from that view
        // and 1.7F.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7F));
        lockAppListIcon = v.findViewById(R.id.iv_lock_app_list);
        appListIcon = v.findViewById(R.id.iv_app_list);
        switchAccountIcon = v.findViewById(R.id.iv_switch_account);
        logoutIcon = v.findViewById(R.id.iv_logout);
        searchIcon = v.findViewById(R.id.iv_search);
        settingIcon = v.findViewById(R.id.iv_setting);
        refreshIcon = v.findViewById(R.id.iv_refresh);
        wifiIcon = v.findViewById(R.id.iv_wifi);
        accountNameText = v.findViewById(R.id.tv_account_name);
        expireDateText = v.findViewById(R.id.tv_expire_date);
        appLogo = v.findViewById(R.id.app_logo);
        noContentText = v.findViewById(R.id.txt_no_content);
        noContentText.setVisibility(View.GONE);

        tickerLayout = v.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = v.findViewById(R.id.txt_tickertitle);
        tickerText = v.findViewById(R.id.txttickertext);
        playerLayout = v.findViewById(R.id.fl_player);
        textureView = v.findViewById(R.id.texture_view);
        notificationIcon = v.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7F));
        notificationIcon.setOnClickListener(this);
        // Shown on devices that are not televisions and removed on televisions.
        if (!AppHelper.isTvDevice(dashboardActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        progressBar = v.findViewById(R.id.progressBar_player);
        // One player per view creation. playUrl resets and reuses it for every channel, and
        // onDestroy releases it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

                // Video frames appear in the TextureView only after a Surface wrapping this
                // texture is set on the player, whether the texture becomes available before or
                // after playback begins.
                if (mediaPlayer != null) {
                    surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Label and icon of each dashboard item
        liveTvButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // Recents, favourites and search pass 0 as the last argument where the other tiles pass a
        // dimension resource. Favourites and recording pass 15 where the rest pass 17.
        recentButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, 0);
        favouriteButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, 0);
        settingsButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        multiScreenButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setDashboardItem(dashboardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, 0);
        accountButton.setDashboardItem(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        button247.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_247), 17, R.drawable.ic_247_video_white_24dp, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        remoteSupportButton.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_remotesupport), 17, R.drawable.ic_share_screen_white_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        // Add focus scale
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7F));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7F));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7F));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7F));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7F));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7F));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7F));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7F));

        reminderIcon = v.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7F));
        // One shared onClick serves every clickable view and switches on the view id, so a new
        // tile needs both a listener here and a case there.
        reminderIcon.setOnClickListener(this);
        appListButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);

        // The preview frame opens the full-screen player; playUrl removes this listener when no
        // stream URL is found.
        playerLayout.setOnClickListener(this);
        button247.setOnClickListener(this);
        remoteSupportButton.setOnClickListener(this);

        radioIcon.setOnClickListener(this);
        // Gives the Live TV tile initial focus, so remote-control navigation starts there.
        liveTvButton.requestFocus();
    }

    /**
     * Populates dynamic data such as account name, expiry date, and ticker.
     * Fetches information from remote config or local database.
     */
    private void bindData() {
        AppHelper.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // Compares the stored app name, ignoring case, with one fixed name: that app shows the
        // switch-account icon and every other app shows logout. When remoteConfig is present, the
        // checks further down set both icons again.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        // Selecting the TextView lets a marquee ellipsize, if the layout uses one, scroll a long
        // account name.
        accountNameText.setSelected(true);

        // Each remote flag shows or hides one icon. When remoteConfig is null, the icons keep
        // their layout visibility and the app-name result above.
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
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowAppList()) {
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // These two blocks run in order, and the last write wins. A restricted user gets
            // logout unless AccessChecker.hasAccess is true, which always shows switch account.
            // For example, a restricted user who has access ends with switch account visible and
            // logout hidden.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {
            // The expiry date has two sources. Xtream-type connections carry it in the JSON stored
            // on the connection; others read it from the database in loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo data = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (data != null) {
                        if (data.getUserInfo() != null && data.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds; multiplying by 1000L gives the
                            // milliseconds formatDate is given, and the L keeps the product in
                            // long arithmetic. For example, 86400 becomes 86400000.
                            String expiryDate = UtilMethods.formatDate(Long.parseLong(data.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expiryDate);
                            new StringBuilder().append("bindData: exp date: ").append(expiryDate);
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
                expireDateText.setSelected(true);
            } else {
                loadExpiryDate();
            }

        }
        // Runs last because bindTicker reads remoteConfig, which was assigned earlier in this
        // method.
        bindTicker();
    }

    private void bindTicker() {
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, which takes the hidden branch below.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            // The ticker appears only when a notification exists and the remote dashboard-ticker
            // flag is on. The title and message come from the parsed notification, and
            // startScrolling starts the MarqueeView.
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);

                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Navigates to a selected category of content such as LiveTV, Movies, etc.
     *
     * @param stream_type Type of stream to display in the category screen.
     */
    private void openStreamList(final String stream_type) {
        // The stream type strings passed here are "live", "movie" and "series".
        UtilMethods.openStreamList(dashboardActivity, connectionInfo, stream_type);
    }

    /**
     * Handles dashboard click actions. Routes to appropriate activities or dialogs
     * based on which button/icon is clicked.
     *
     * @param v Clicked view.
     */
    @Override
    public void onClick(View v) {
        // Every click is sent to analytics before routing, including ids that no case below
        // handles.
        Analytics.getInstance().trackClick(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_livetv:
                // Live TV and 24/7 open the same "live" category list. They differ only in the
                // static RequestNames.isLiveTvOpened flag: false here, true in the 24/7 case.
                RequestNames.isLiveTvOpened = false;
                openStreamList("live");
                break;
            case R.id.ll_movies:
                openStreamList("movie");
                break;
            case R.id.ll_series:
                openStreamList("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // When the user is not subscribed, a loaded rewarded ad exists and in-app
                // subscription status is on, the tile offers a rewarded unlock instead of opening
                // VPN. Otherwise the VPN page opens only if remoteConfig is present and allows
                // VPN, and every other case shows a no-permission toast.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                } else {
                    if (remoteConfig != null) {
                        if (remoteConfig.isIs_vpn_on()) {
                            intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                            intent.putExtra("connectionInfoModel", connectionInfo);
                            // SettingsFragmentActivity is started with a req_name and a numeric
                            // req_tag, here VPN with 19. Each settings-type case below pairs its
                            // own request name with its own tag.
                            intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                            intent.putExtra("req_tag", 19);
                            startActivity(intent);
                        } else {
                            Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.ll_remotesupport:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestNames.REMOTE_SUPPORT);
                intent.putExtra("req_tag", 6);
                // Unlike most cases, this one reads the static connection info directly instead of
                // the copy cached in onCreate.
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                startActivity(intent);
                break;
            case R.id.ll_app_list:
            // The app-list tile and the app-list icon share this case and open the same page.
            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.ll_247:
                RequestNames.isLiveTvOpened = true;
                openStreamList("live");
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                // Marks the session inactive in the shared SessionState before handing off to
                // AppHelper.switchAccount.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashboardActivity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first. Only onConfirm clears the session flag and
                // calls performLogout; cancel just closes the dialog.
                DialogUtils.showConfirmDialog(dashboardActivity, AppHelper.getLogoutMessage(dashboardActivity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        performLogout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_favourite:
                // Favourites, search and recents all open UniversalSearchHistoryLiveActivity and
                // differ only in the media_type extra.
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // The radio icon opens the live TV screen with media_type radio_streams rather
                // than a category list.
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                // The reminder icon opens the reminder list with media_type set to catch_up.
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.ll_settings:
                // Which settings screen opens is decided inside UtilMethods from remoteConfig, not
                // here.
                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.ll_recording:
                openRecordingApps();
                break;
            case R.id.ll_catch_up:
                // Catch-up is gated by remoteConfig through UtilMethods.canAccessCatchUp. A denied
                // user gets a toast, and the break skips the intent.
                if (!UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // The system settings icon shows a warning first. On confirm it opens the TV
                // settings main screen when that package is installed, otherwise the generic
                // system settings; if either fails to start, a short toast appears.
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // Check if TV Settings is installed
                            if (UtilMethods.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                // NEW_TASK starts the external settings component in a task of its
                                // own.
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
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings directly, with no confirmation.
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
                break;
            case R.id.fl_player:
                if (currentChannel == null) {
                    break;
                }
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                intent.putExtra("currentPlayingChannel", currentChannel);
                // The full-screen player gets the preview channel and its category name, so it
                // opens on the channel already playing.
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(intent);
                break;
            case R.id.ivNotification:
                // Opens the announcement screen, reached through the notification icon that is
                // shown only on non-television devices.
                intent = new Intent(dashboardActivity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens a recording app if available on the device, otherwise the recording plugin settings.
     */

    private void openRecordingApps() {
        // If a package matching the recording hint is installed, send intents are built for its
        // activities. Otherwise the recording plugin page opens in settings.
        if (AppHelper.isPluginInstalled(dashboardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();
            // Queries every activity that handles ACTION_SEND for any MIME type, then keeps only
            // those whose package name contains the recording hint.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent targetedShare = new Intent();
                    // An explicit component plus setPackage pins each intent to exactly one
                    // matching activity.
                    targetedShare.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");

                    // Copies the app's theme colours into a ColorModel and serialises it and
                    // remoteConfig to JSON, so the receiving app gets plain strings in the Bundle.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));

                    Gson gson = new Gson();
                    String colorModelSet = gson.toJson(colorModel);
                    String remoteConfigModel = gson.toJson(remoteConfig);
                    Bundle b = new Bundle();
                    b.putString("remoteConfigModelforrecording", remoteConfigModel);
                    b.putString("reqtype", "showrecordinglist");
                    b.putString("colorModelforrecording", colorModelSet);
                    b.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    // The Bundle goes under the key showrecordinglist. This package's name, the
                    // OTG flag and the storage path from preferences are added as top-level
                    // extras.
                    targetedShare.putExtra("showrecordinglist", b);
                    targetedShare.putExtra("pkgname", dashboardActivity.getPackageName());
                    targetedShare.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetedShare.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    targetedShare.setPackage(packageName);

                    targetedShareIntents.add(targetedShare);
                }
            }

            // The package check can pass while no send activity matches; in that case nothing is
            // started and only a console line is printed.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // With three matching activities, the first is removed and becomes the chooser's
                // main target. The remaining two go in through EXTRA_INITIAL_INTENTS, so the
                // chooser lists all three.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            // No recording package is present, so the RECORDING settings page opens with reqfor
            // set to "Recording Plugin".
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor", "Recording Plugin");
            dashboardActivity.startActivity(intent);
        }
    }

    /**
     * Performs Logout
     */

    @SuppressLint("StaticFieldLeak")
    private void performLogout() {
        // Set before processLogout, so a player error during logout no longer triggers
        // loadChannel.
        isLoggingOut = true;
        AppHelper.logoutUser(dashboardActivity, connectionInfo, remoteConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the native player created in bindViews; a released MediaPlayer must not be
            // used again.
            mediaPlayer.release();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before pausing, so a prepare that completes later will not start
        // playback.
        isPaused = true;
        if (mediaPlayer != null && videoReady) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // Every resume, including the first one after onCreateView, runs the whole channel
            // load again with retryCount as the index. Exceptions are swallowed, so a preview
            // failure cannot interrupt resuming.
            loadChannel(retryCount);
        } catch (Exception e) {

        }
    }

    /**
     * Loads and plays the assigned live TV channel in the dashboard preview.(Last Seen Live Channel)
     *
     * @param position selects which channel from the list to play
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannel(final int position) {
        // Database reads run in doInBackground; UI changes happen only in onPreExecute and
        // onPostExecute, which hand the result to playUrl.
        new BackgroundTask<Void, Void>() {
            String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner and clears videoReady before the database work starts.
                progressBar.setVisibility(View.VISIBLE);
                videoReady = false;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // streamUrl is still null if no channel or model was resolved; playUrl then shows
                // the no-content text.
                playUrl(streamUrl);
            }

            @Override
            public Void doInBackground(Void... voids) {
                List<LiveChannelModel> liveChannels = AppDatabase.getInstance(dashboardActivity).getCategories(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastCurrentPlayingChannel = AppDatabase.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // A last-played channel stored for this connection is used while position is 0.
                // Otherwise the code takes the first live channel's category and picks the entry
                // at position. For example, position 2 in a five-entry list picks the third; with
                // two entries the size check fails and currentChannel is left null.
                if (lastCurrentPlayingChannel == null || position > 0) {
                    currentChannel = null;
                    if (liveChannels != null && !liveChannels.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelsWithEpg = AppDatabase.getInstance(dashboardActivity).getChannelsByCategory(connectionInfo.getUid(), liveChannels.get(0).getCategory_name());
                        UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelsWithEpg));
                        if (liveChannelsWithEpg != null) {
                            if (liveChannelsWithEpg.size() > position) {
                                currentChannel = liveChannelsWithEpg.get(position);
                            }
                        }
                    }
                } else {
                    currentChannel = lastCurrentPlayingChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel liveTVModel = currentChannel.getLiveTVModel();
                    if (liveTVModel != null) {
                        // A stream id containing "http" is used as the full URL. Other ids are
                        // built by AppHelper.buildStreamUrl from the connection, type live, the
                        // id, extension ts and the channel's TS and M3U8 links.
                        if (liveTVModel.getStream_id().contains("http")) {
                            streamUrl = liveTVModel.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(dashboardActivity, connectionInfo, "live", liveTVModel.getStream_id(), "ts", liveTVModel.getLinkTS(), liveTVModel.getLinkM3u8());
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Fetches the channel list from the local database and updates the internal channel list.
     * Shows the radio icon when the list is not empty.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelList() {
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The radio icon is only ever made visible here, never hidden, so with an empty or
                // null list it keeps its layout visibility.
                if (channelList != null) {
                    if (!channelList.isEmpty()) {
                        hasRadioStreams = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioStreams = false;
                    }
                } else {
                    hasRadioStreams = false;
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Unlike the query in loadChannel, this one takes no connection uid.
                channelList = AppDatabase.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }
        }.execute();
    }

    /**
     * Plays the given stream URL in the media player preview.
     * Playback starts once prepared unless the fragment is paused; on error the next channel is tried.
     *
     * @param url The stream URL to play.
     */
    private void playUrl(final String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));

        // For a null or empty URL, the no-content text appears, the spinner hides, and the preview
        // click listener is removed, so the full-screen case cannot run without a channel.
        if (url == null || url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerLayout.setOnClickListener(null);
        } else {
            noContentText.setVisibility(View.GONE);
            playerLayout.setOnClickListener(this);
            try {
                // reset returns the player to its idle state from whatever state an earlier stream
                // or error left it in; setDataSource is only allowed from the idle state.
                mediaPlayer.reset();

                Map<String, String> headers = new HashMap<>();
                // The single request header is the key and value pair taken from remoteConfig,
                // sent with the stream request.
                if (remoteConfig != null) {
                    headers.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
                }

                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url), headers);
                // prepareAsync returns at once; the listeners registered below receive the
                // outcome.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        // If the fragment paused during preparation, the player stays prepared but
                        // not started, and the spinner stays; onResume later loads the channel
                        // again from scratch.
                        if (!isPaused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            videoReady = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        UtilMethods.logDebug("groupList123_error", String.valueOf(i));
                        // Advances to the next index and reloads unless logout has begun; for
                        // example, a failure at index 0 leads to loadChannel(1). Returning true
                        // marks the error as handled, so MediaPlayer does not also call a
                        // completion listener.
                        retryCount++;
                        if (!isLoggingOut) {
                            loadChannel(retryCount);
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        UtilMethods.logDebug("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end toggle the spinner during playback; every other
                        // info code only gets logged.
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
                noContentText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches account expiry info from the local database and updates the UI.
     * Used for showing account validity on the dashboard.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            XstreamUserInfoModel userInfo;
            String expiryText;

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no stored user info, the expiry text is left untouched. An info row with a
                // null or empty expiry shows the unlimited string.
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Converts seconds to milliseconds as bindData does; Long.parseLong
                        // already makes the product a long.
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    // Falls back to the unlimited string if formatDate returns empty text.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                    expireDateText.setSelected(true);
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // The user info row is looked up by the uid of the cached connection.
                userInfo = AppDatabase.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }
        }.execute();
    }


}

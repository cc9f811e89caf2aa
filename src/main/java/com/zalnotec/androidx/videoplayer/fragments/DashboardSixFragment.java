/*
 * Builds a TV-style dashboard screen that routes each tile or icon click to another screen, and
 * plays a muted-looking preview of a live channel in a TextureView. onCreateView runs bindViews
 * first, then bindData, then loadChannelList; bindData relies on the views and the MediaPlayer
 * that bindViews creates. bindData shows or hides icons from the remote config, fills the account
 * name, expiry date and ticker, and ends by starting loadCurrentChannel. That task picks a channel
 * on a background thread, and its onPostExecute hands the stream address to playStream. Player
 * errors bump retryCount and load again, while onPause, onResume and onDestroy pause, reload and
 * release the shared MediaPlayer.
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
 * One onClick serves every view that bindViews registers with setOnClickListener(this), and it
 * dispatches on the view id. Most fields are public so the anonymous BackgroundTask and
 * MediaPlayer callbacks below can reach them, either directly or through the small accessors at
 * the end of the class.
 */
public class DashboardSixFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate: param1 holds the
     * ConnectionInfoModel and param2 a plain string.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "DashboardSixFragment";

    /**
     * Dashboard tiles, all of type MastermindDashboardTextView. Each one gets its label, icon and
     * sizes from setup() in bindViews, and its click from this fragment.
     */
    public MastermindDashboardTextView liveTvButton, moviesButton, seriesButton, epgButton, vpnButton, recentButton, favouriteButton, appListButton, accountButton;
    public MastermindDashboardTextView settingsButton, catchUpButton, recordingButton, multiScreenButton, searchButton, refreshDataButton;
    public TextView noContentText;
    /**
     * Small header icons. Each gets a FocusScaleListener for D-pad focus, and their visibility is
     * mostly decided in bindData from the remote config.
     */
    public ImageView radioIcon, appListIcon, lockAppListIcon, switchAccountIcon, logoutIcon, searchIcon, settingIcon, refreshIcon, wifiIcon;
    public TextView accountNameText,
            expireDateText;
    public ImageView appLogo, reminderIcon;
    /**
     * Parsed from the notifications JSON stored in preferences by setupTicker. It stays null when
     * nothing is stored, and the ticker is then hidden.
     */
    public ModelNotifications notifications;
    public RelativeLayout tickerLayout;
    public TextView tickerTitleText;
    public MarqueeView tickerMarquee;
    /**
     * playerFrame is the clickable preview area that opens full-screen live TV. textureView
     * supplies the Surface the MediaPlayer draws to, and playerProgress is shown while the stream
     * prepares or buffers.
     */
    public FrameLayout playerFrame;
    public TextureView textureView;
    /**
     * Created once in bindViews and reused for every preview load through reset(). It is released
     * in onDestroy, but the field is not cleared there.
     */
    public MediaPlayer mediaPlayer;
    public ProgressBar playerProgress;
    /**
     * Set to false when a load starts and to true only once onPrepared has started playback.
     */
    public boolean isPlaying = false;
    /**
     * Connection read from the fragment arguments, used for database uids and most outgoing
     * intents. A few places use the static DashBoardActivity.connectionInfoModel instead, so the
     * two may differ.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindData from MyApplication.getRemoteConfig(). Code that reads it, such as
     * onClick and playStream, runs only after bindData.
     */
    public RemoteConfigModel remoteConfig;
    public DashBoardActivity activity;
    public String param2Value;
    /**
     * The channel chosen for the preview by loadCurrentChannel. It is read by the fl_player click
     * to open full screen, and it keeps its old value when a reload finds no new channel.
     */
    public LiveChannelWithEpgModel currentChannel;
    /**
     * Replaced by loadChannelList with the radio channels from the database. Emptiness here
     * decides whether the radio icon is shown.
     */
    public List<LiveChannelModel> channelList = new ArrayList<>();

    public ImageView notificationIcon;
    /**
     * While true, onPrepared leaves the player unstarted, so a stream that finishes preparing
     * after onPause does not start playing in the background.
     */
    public boolean isPaused = false; // Tracks the pause state
    /**
     * Doubles as the index into the first live category's channel list when no last-played channel
     * exists. Each player error adds one, so the next load tries the next channel in that
     * category.
     */
    public int retryCount = 0; // Track retry attempts
    private String failedStreamPath;
    /**
     * Set by loadChannelList after the radio query; true only when at least one radio channel was
     * returned.
     */
    public boolean hasChannels = false;
    /**
     * Set by logout() before handing off to AppHelper.logout. The error listener checks it so a
     * failing stream does not start a new load during logout.
     */
    public boolean isLoggingOut = false; // Flag to track logout process

    public DashboardSixFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the connection and the extra string into the argument bundle, so both survive the
     * fragment being recreated by the framework. Callers should use this rather than the empty
     * constructor.
     */
    public static DashboardSixFragment newInstance(ConnectionInfoModel param1, String param2) {
        DashboardSixFragment fragment = new DashboardSixFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment must be hosted by DashBoardActivity; any other host throws
        // ClassCastException here. Later code uses activity for rewarded ads, inAppModel and
        // startActivity.
        activity = (DashBoardActivity) getActivity();
        // With no arguments, connectionInfo stays null. getUid() calls in the background tasks
        // then throw inside their try blocks, so no preview channel is chosen.
        if (getArguments() != null) {
            connectionInfo = getArguments().getParcelable(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackScreen("Dashboard 6 layout", activity);
        Analytics.getInstance().trackLayout("6 layout");
        // Order matters: bindViews must run before bindData, because bindData writes to the views
        // and ends by starting playback on the MediaPlayer that bindViews creates.
        View view = inflater.inflate(R.layout.fragment_dashboard_six, container, false);
        bindViews(view);
        bindData();
        loadChannelList();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to analytics before the switch, including ids that match no
        // case.
        Analytics.getInstance().trackClick(view,this);

        switch (view.getId()) {
            case R.id.ivNotification:
                // Most navigation cases below follow one pattern. They build an explicit Intent to
                // a screen and always attach connectionInfo under "connectionInfoModel", plus a
                // media_type or req_name/req_tag pair that tells the target what to show.
                Intent i = new Intent(activity, AnnouncementActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i);
                break;
            case R.id.ll_livetv:
                {
                    openCategory("live");
                }
                break;
            case R.id.ll_movies:
                {
                    openCategory("movie");
                }
                break;
            case R.id.ll_series:
                {
                    openCategory("series");
                }
                break;
            case R.id.ll_vpn:
                {
                    // Gate for users without a subscription. If the host has a rewarded ad object,
                    // the in-app status allows it, and the ad is loaded, an unlock dialog is shown
                    // and the click ends here. In every other case it falls through to the normal
                    // VPN check below.
                    if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                        if (activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status()) {
                            if (AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                                AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                                return;
                            }
                        }
                    }
                    // The VPN settings page opens only when the remote config switches VPN on.
                    // Otherwise a long toast reports no permission.
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent a = new Intent(activity, SettingsFragmentActivity.class);
                        a.putExtra("connectionInfoModel", connectionInfo);
                        a.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        a.putExtra("req_tag", 19);
                        startActivity(a);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_epg:
                {
                    Intent a = new Intent(activity, CategoryListActivity.class);
                    a.putExtra("connectionInfoModel", connectionInfo);
                    a.putExtra("media_type", "epg");
                    startActivity(a);
                }
                break;
            case R.id.ll_recent:
                {
                    Intent a = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                    a.putExtra("connectionInfoModel", connectionInfo);
                    a.putExtra("media_type", "universal_history");
                    startActivity(a);
                }
                break;
            case R.id.ll_favourite:
                {
                    Intent a = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                    a.putExtra("connectionInfoModel", connectionInfo);
                    a.putExtra("media_type", "universal_favourite");
                    startActivity(a);
                }
                break;
            case R.id.ll_settings:
                // Settings navigation is left to UtilMethods.openSettings, which receives the
                // remote config along with the host and connection.
                UtilMethods.openSettingsScreen(remoteConfig, activity,connectionInfo);
                break;
            case R.id.ll_catch_up:
                {
                    // Catch-up opens the category list in catch_up mode only when
                    // UtilMethods.isCatchUpAllowed approves the current remote config; otherwise
                    // the same no-permission toast as VPN appears.
                    if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                        Intent a = new Intent(activity, CategoryListActivity.class);
                        a.putExtra("connectionInfoModel", connectionInfo);
                        a.putExtra("media_type", "catch_up");
                        startActivity(a);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_recording:
                // Recording goes through shareRecording, which either launches the recording
                // plugin or opens the page for getting it.
                shareRecording();
                break;
            case R.id.ll_multi_screen:
                {
                    Intent a = new Intent(activity, MultiScreenActivity.class);
                    a.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(a);
                }
                break;
            // The app-list tile and the app-list header icon share one case, so both open the same
            // settings page. The same pairing is used for refresh and search below.
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                Intent a = new Intent(activity, SettingsFragmentActivity.class);
                a.putExtra("connectionInfoModel", connectionInfo);
                a.putExtra("req_name", RequestNames.APP_LIST);
                a.putExtra("req_tag", 22);
                startActivity(a);
                break;
            case R.id.iv_lock_app_list:
                Intent lockAppList = new Intent(activity, SettingsFragmentActivity.class);
                lockAppList.putExtra("connectionInfoModel", connectionInfo);
                lockAppList.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                lockAppList.putExtra("req_tag", 23);
                startActivity(lockAppList);
                break;
            case R.id.iv_setting:
                // Leaving the app for system settings is confirmed first. Only onPositive
                // navigates, and both buttons dismiss the dialog.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // When the TV settings package is installed, its main settings
                            // activity is started by explicit component with
                            // FLAG_ACTIVITY_NEW_TASK. Otherwise the generic
                            // Settings.ACTION_SETTINGS screen is used. Any exception from either
                            // launch, such as no matching activity, becomes a short toast instead
                            // of a crash.
                            if (UtilMethods.isPackageInstalled(activity, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.iv_wifi:
                // Opens the platform Wi-Fi settings directly, with no confirmation and no
                // connection extra.
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
                break;
            case R.id.iv_reminder_list:
                Intent reminderList = new Intent(activity, RemainderListActivity.class);
                reminderList.putExtra("connectionInfoModel", connectionInfo);
                // The reminder list is sent media_type "catch_up", the same value the catch-up
                // category list receives.
                reminderList.putExtra("media_type", "catch_up");
                startActivity(reminderList);
                break;
            case R.id.iv_refresh:
            case R.id.ll_refresh_data:
                Intent refreshList = new Intent(activity, SettingsFragmentActivity.class);
                refreshList.putExtra("connectionInfoModel", connectionInfo);
                refreshList.putExtra("req_name", RequestNames.REFRESH_DATA);
                refreshList.putExtra("req_tag", 17);
                startActivity(refreshList);
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                Intent search = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                search.putExtra("connectionInfoModel", connectionInfo);
                search.putExtra("media_type", "universal_search");
                startActivity(search);
                break;
            case R.id.ll_account:
                Intent acc = new Intent(activity, SettingsFragmentActivity.class);
                acc.putExtra("connectionInfoModel", connectionInfo);
                acc.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                acc.putExtra("req_tag", 1);
                startActivity(acc);
                break;
            case R.id.ll_upgrade_to_premium:
                Intent premium = new Intent(activity, SettingsFragmentActivity.class);
                premium.putExtra("connectionInfoModel", connectionInfo);
                premium.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                premium.putExtra("req_tag", 20);
                startActivity(premium);
                break;
            case R.id.iv_logout:
                // Logout needs confirmation. On yes, SessionState.isSessionActive is cleared first, then
                // logout() sets isLoggingOut so player errors stop triggering reloads before
                // AppHelper.logout runs.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_switch_account:
                // Switching account skips the confirmation, but clears SessionState.isSessionActive just as
                // logout does before AppHelper.switchAccount takes over.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_radio:
                Intent radio = new Intent(activity, LiveTVActivity.class);
                radio.putExtra("connectionInfoModel", connectionInfo);
                // Radio opens LiveTVActivity in radio_streams mode. The icon is only made visible
                // once loadChannelList has found radio channels.
                radio.putExtra("media_type", "radio_streams");
                startActivity(radio);
                break;
            case R.id.fl_player:
                // Full screen continues the preview channel. It sends the channel and its category
                // name so LiveTVActivity can select the matching group. This case does nothing
                // until a channel is chosen, and playStream removes the frame's click listener
                // when there is no address.
                if (currentChannel == null) {
                    break;
                }
                Intent liveTVFull = new Intent(activity, LiveTVActivity.class);
                liveTVFull.putExtra("media_type", "live_fullscreen");
                liveTVFull.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                liveTVFull.putExtra("currentPlayingChannel", currentChannel);
                liveTVFull.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(liveTVFull);
                break;
        }
    }

    private void bindData() {

        // The logo comes from the "app_logo" image through AppHelper.loadImage, with
        // R.drawable.logo_wide as the fallback drawable.
        AppHelper.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();

        String mAppName = MyApplication.getInstance()
                .getPrefManager().getAppType();

        // First guess at logout versus switch-account, based only on the stored app name. The
        // later remote-config, forced-switch and sub-profile checks can each overwrite it, and the
        // last one to apply wins.
        if (mAppName != null && mAppName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // remoteConfig is read here before the null check below, so bindData expects MyApplication
        // to supply a config.
        if (remoteConfig.getRemind_me()) {
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            reminderIcon.setVisibility(View.GONE);
        }

        // The account name comes from the static DashBoardActivity.connectionInfoModel rather than
        // this fragment's connectionInfo, and shows the unknown string when that is null.
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText,DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {
            // Wifi
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            // Settings
            if (remoteConfig.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }
            // App list
            if (remoteConfig.isShowAppList()) {
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }
            // Lock app list
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            // Logout & switch account
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // A forced switch wins over the logout setting and always leaves only the
            // switch-account icon visible.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Expiry date
        if (connectionInfo != null) {
            // Code-login connections carry server info as JSON in getCodelogindata, so the expiry
            // is read right here on the main thread. Other connections go to loadExpiryDate, which
            // reads the database in the background.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is taken as seconds and multiplied by 1000 into the
                            // milliseconds formatDate expects. For example "1000" becomes 1000000
                            // ms. A non-numeric value throws NumberFormatException, which the
                            // catch below turns into "N/A".
                            String expiryDate = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expiryDate);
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

        // Show switch account if its a profile
        if (AppHelper.isSubProfileEnabled(activity.remoteConfigModel)) {
            if (connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            }
        }
        // Selecting the account text lets a marquee-style TextView scroll a long name, which is
        // the usual reason setSelected(true) is called on a label.
        accountNameText.setSelected(true);
        setupTicker();
        // Preview playback starts at index retryCount, which is 0 on a fresh fragment. onResume
        // also calls loadCurrentChannel after this, so a first display starts two loads, and each
        // later one resets the player.
        loadCurrentChannel(retryCount);
    }

    private void setupTicker() {
        Gson gson = new Gson();
        // A missing or empty JSON string makes Gson return null, which takes the hidden-ticker
        // branch. The ticker is shown only when a notification parsed and the remote config's
        // dashbord_ticker flag is on.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerMarquee.setText(notifications.getMsg());
                // The marquee is started explicitly after its text is set; the title and message
                // come straight from the parsed notification.
                tickerMarquee.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(final String category) {
        // Category navigation for live, movie and series goes through
        // UtilMethods.openMediaCategory with the category string passed as given.
        UtilMethods.openStreamList(activity, connectionInfo, category);
    }

    @SuppressLint("StaticFieldLeak")
    private void logout() {
        // Must be set before AppHelper.logout so that an error callback arriving during logout
        // sees it and skips reloadChannel.
        isLoggingOut = true; // Set logout flag
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }

    private void bindViews(View v) {
        liveTvButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_livetv);
        moviesButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_movies);
        seriesButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_series);
        epgButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_epg);
        vpnButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_vpn);
        recentButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_recent);
        favouriteButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_favourite);
        settingsButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_settings);
        catchUpButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_catch_up);
        recordingButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_recording);
        multiScreenButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_multi_screen);
        searchButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_search);
        appListButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_app_list);
        accountButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_account);
        refreshDataButton = (MastermindDashboardTextView) v.findViewById(R.id.ll_refresh_data);
        noContentText = (TextView) v.findViewById(R.id.txt_no_content);
        // The no-content message starts hidden; playStream shows it only when no stream address
        // could be built.
        noContentText.setVisibility(View.GONE);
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
        reminderIcon = v.findViewById(R.id.iv_reminder_list);
        // The reminder and notification icons get their focus scaling and click listener here,
        // while the other icons are wired in the block near the end of this method.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        tickerLayout = v.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = v.findViewById(R.id.txt_tickertitle);
        tickerMarquee = v.findViewById(R.id.txttickertext);
        playerFrame = v.findViewById(R.id.fl_player);
        textureView = v.findViewById(R.id.texture_view);
        playerProgress = v.findViewById(R.id.progressBar_player);
        notificationIcon = v.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        // The notification icon is shown unless UtilMethods.isNotificationHidden reports it hidden
        // for this host.
        if(!(AppHelper.isTvDevice(activity))){
            notificationIcon.setVisibility(View.VISIBLE);
        }
        else  {
            notificationIcon.setVisibility(View.GONE);

        }

        // One player per view creation. It must exist before bindData runs, because bindData ends
        // by starting a load whose playStream reuses it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface s;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (getMediaPlayer() != null) {
                    s = new Surface(surface);
                    getMediaPlayer().setSurface(s); // Set the Surface on the MediaPlayer
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself. The Surface
                // given to the player is released here.
                if (s != null) {
                    s.release();
                    s = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Each tile gets its label, a numeric value, an icon drawable, and an image size read from
        // dimension resources. The three main tiles pass 0 for the size.
        liveTvButton.setDashboardItem(activity.getString(R.string.str_dashboard_live_tv), 15, R.drawable.new_ic_tv, 0);
        moviesButton.setDashboardItem(activity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, 0);
        seriesButton.setDashboardItem(activity.getString(R.string.str_dashboard_series), 15, R.drawable.new_ic_series, 0);
        vpnButton.setDashboardItem(activity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListButton.setDashboardItem(activity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgButton.setDashboardItem(activity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setDashboardItem(activity.getString(R.string.str_dashboard_recents), 15, R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        favouriteButton.setDashboardItem(activity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
       settingsButton.setDashboardItem(activity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpButton.setDashboardItem(activity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setDashboardItem(activity.getString(R.string.str_dashboard_recording), 17, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setDashboardItem(activity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setDashboardItem(activity.getString(R.string.str_search), 15, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        accountButton.setDashboardItem(activity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataButton.setDashboardItem(activity.getString(R.string.settings_refresh_data), 15, R.drawable.ic_refresh_white_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        radioIcon = v.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);

        // Header icons grow to 1.7 times their size while focused, through FocusScaleListener, so
        // D-pad users can see which one is selected.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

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
        refreshDataButton.setOnClickListener(this);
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
        // Clicking the preview opens full-screen live TV. playStream removes this listener again
        // when there is nothing to play.
        playerFrame.setOnClickListener(this);

        // Starts D-pad focus on the Live TV tile so a remote has a defined starting point.
        liveTvButton.requestFocus();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadCurrentChannel(final int ix) {
        // Channel selection and URL building run in doInBackground because they query AppDatabase.
        // onPreExecute and onPostExecute touch views and the player, so they are the callback
        // steps that update the UI.
        new BackgroundTask<Void, Void>() {
            // Written by doInBackground and read by onPostExecute. It stays null when no channel
            // or address is found, and playStream then shows the no-content message.
            String path;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The progress bar is shown and the playing flag cleared before the query, so the
                // UI shows loading even while a previous stream is still on screen.
                getPlayerProgress().setVisibility(View.VISIBLE);
                setPlaying(false); // Reset playing state
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                playUrl(path != null && path.equals(failedStreamPath) ? null : path);
            }

            @Override
            public Void doInBackground(Void... params) {
                try {
                    // chList is only used to find the first live channel's category name; the
                    // preview then comes from that category's channels with EPG.
                    List<LiveChannelModel> chList = AppDatabase.getInstance(getHostActivity()).getCategories(getConnectionInfo().getUid(), true, "live");
                    LiveChannelWithEpgModel ch = AppDatabase.getInstance(getHostActivity()).getLastPlayedChannel(getConnectionInfo().getUid());

                    // The last-played channel always wins and ix is ignored. Only without one is
                    // the channel at index ix of the first live category chosen. For example, with
                    // three channels and no last-played one, ix 0, 1 and 2 pick the first, second
                    // and third. At ix 3 the size check fails and currentChannel keeps its
                    // previous value.
                    if (ch == null) {
                        if (chList != null && !chList.isEmpty()) {
                            List<LiveChannelWithEpgModel> liveChannelList = AppDatabase.getInstance(getHostActivity()).getChannelsByCategory(getConnectionInfo().getUid(), chList.get(0).getCategory_name());
                            UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelList));
                            if (liveChannelList != null && liveChannelList.size() > ix) {
                                setCurrentChannel(liveChannelList.get(ix));
                            }
                        }
                    } else {
                        setCurrentChannel(ch);
                    }

                    if (getCurrentChannel() != null) {
                        LiveChannelModel currentChannelData = getCurrentChannel().getLiveTVModel();
                        if (currentChannelData != null) {
                            // A stream id that already contains "http" is used as the full
                            // address. Any other id is turned into a live "ts" URL by
                            // AppHelper.buildStreamUrl from the connection and the channel's ts
                            // and m3u8 links.
                            if (currentChannelData.getStream_id().contains("http")) {
                                path = currentChannelData.getStream_id();
                            } else {
                                path = AppHelper.buildStreamUrl(getHostActivity(), getConnectionInfo(), "live", currentChannelData.getStream_id(), "ts", currentChannelData.getLinkTS(), currentChannelData.getLinkM3u8());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            String expiryText;
            XstreamUserInfoModel userInfo;

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                XstreamUserInfoModel info = userInfo;
                if (info != null) {
                    // A null or empty expiry date means no limit and shows str_unlimited. A
                    // numeric string is seconds multiplied into milliseconds, as in bindData, and
                    // a non-numeric value shows "N/A".
                    if (info.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = getHostActivity().getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    // formatDate returning an empty string also falls back to str_unlimited, so
                    // the label never ends up blank from this path.
                    if (!TextUtils.isEmpty(expiryText)) {
                        getExpireDateText().setText(expiryText);
                    } else {
                        getExpireDateText().setText(getHostActivity().getString(R.string.str_unlimited));
                    }
                }
            }

            @Override
            public Void doInBackground(Void... params) {
                try {
                    // Reads the stored user info for this connection's uid; a failure leaves
                    // userInfo null.
                    userInfo = AppDatabase.getInstance(getHostActivity()).getXstreamUserInfo(getConnectionInfo().getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannelList() {
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The radio icon is only ever made visible here. When there are no radio channels,
                // its visibility stays as the layout set it, and hasChannels is false.
                if (getChannelList() != null) {
                    if (!getChannelList().isEmpty()) {
                        hasChannels = true;
                        getRadioIcon().setVisibility(View.VISIBLE);
                    } else {
                        hasChannels = false;
                    }
                } else {
                    hasChannels = false;
                }
            }

            @Override
            public Void doInBackground(Void... params) {
                // The radio query is not wrapped in a try block, unlike the other two background
                // tasks.
                setChannelList(AppDatabase.getInstance(getHostActivity()).getRadioChannels());
                return null;
            }
        }.execute();
    }

    private void playUrl(String url) {
        // Thin pass-through kept as the single entry point from loadCurrentChannel's onPostExecute
        // into playback.
        playStream(url);
    }

    private void playStream(final String uri) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(uri));
        // Playback is attempted only for a non-empty address and an existing player. Every other
        // case takes the else branch, which shows the no-content message and disables the
        // full-screen click.
        if (uri != null && !uri.equalsIgnoreCase("") && mediaPlayer != null) {
            noContentText.setVisibility(View.GONE);
            playerFrame.setOnClickListener(this);
            try {
                // reset() returns the shared player to its idle state, so a new data source can be
                // set even if a previous stream is preparing or playing.
                mediaPlayer.reset();
                Map<String, String> customHeaders = new HashMap<>();
                // Exactly one HTTP header is sent with the stream, with its name and value taken
                // from the remote config's online header pair.
                if (remoteConfig != null) {
                    customHeaders.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
                }
                mediaPlayer.setDataSource(activity, Uri.parse(uri), customHeaders);
                // Preparation is asynchronous, so this returns at once and the listeners below
                // report the outcome. They are set on every call, replacing the ones from the
                // previous load.
                mediaPlayer.prepareAsync();
                playerProgress.setVisibility(View.VISIBLE);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // A stream that finishes preparing while paused is left prepared but not
                        // started. The progress bar stays visible until onResume starts a fresh
                        // load.
                        if (!isPaused()) {
                            getPlayerProgress().setVisibility(View.GONE);
                            getMediaPlayer().start();
                            setPlaying(true);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        UtilMethods.logDebug("groupList123_error", String.valueOf(what));
                        // Every error adds one to retryCount before reloading, so the next load
                        // moves to the next channel in the first live category. For example, a
                        // failure on index 0 reloads at index 1. A last-played channel is reloaded
                        // as it is.
                        failedStreamPath = uri;
                        setRetryCount(getRetryCount() + 1); // Increment retry count
                        if (!isLoggingOut) { // Only retry if not logging out
                            reloadChannel(getRetryCount());
                        } // Call next channel
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call an OnCompletionListener.
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        UtilMethods.logDebug("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end toggle the progress bar. Other info codes are
                        // only logged, and returning false leaves them to default handling.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            getPlayerProgress().setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            getPlayerProgress().setVisibility(View.GONE);
                        }
                        return false;
                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
                playerProgress.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            noContentText.setVisibility(View.VISIBLE);
            playerProgress.setVisibility(View.GONE);

            // Removing the listener stops the fl_player click from opening full screen without a
            // channel to pass.
            playerFrame.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void shareRecording() {
        // When the recording plugin is missing, the else branch opens the settings page for it
        // instead.
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Lists every activity that accepts an ACTION_SEND of any type, to find the one
            // belonging to the plugin package.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                // A package name matches when it contains the plugin package string. Each match
                // gets an explicit intent aimed at that exact activity.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent pluginIntent = new Intent();
                    pluginIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    pluginIntent.setAction(Intent.ACTION_SEND);
                    pluginIntent.setType("*/*");

                    // The current theme colours are copied from resources into a ColorModel so the
                    // plugin can style its recording list to match this app.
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

                    Gson gson = new Gson();
                    // The remote config and colours cross process boundaries as JSON strings
                    // inside a nested Bundle stored under "showrecordinglist". The plugin receives
                    // the storage choice, the package name and the recording path as top-level
                    // extras.
                    String remoteConfigModelRecording = gson.toJson(remoteConfig);
                    String colorModelRef = gson.toJson(colorModel);

                    Bundle args = new Bundle();
                    args.putString("colorModelforrecording", colorModelRef);
                    args.putString("remoteConfigModelforrecording", remoteConfigModelRecording);
                    args.putString("reqtype", "showrecordinglist");
                    args.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    pluginIntent.putExtra("showrecordinglist", args);
                    pluginIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    pluginIntent.putExtra("pkgname", activity.getPackageName());
                    pluginIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    pluginIntent.setPackage(packageName);
                    targetedShareIntents.add(pluginIntent);
                }
            }
            // This check runs after the loop, once every resolved activity is examined. When
            // the list holds an intent, its first entry becomes the chooser target and the
            // remaining entries become extra initial choices.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            // Without the plugin, the settings page is opened with the recording-plugin request
            // name and a "Recording Plugin" label, so that screen can offer it.
            Intent a = new Intent(activity, SettingsFragmentActivity.class);
            a.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            a.putExtra("req_tag", 12);
            a.putExtra("reqfor", "Recording Plugin");
            a.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(a);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ImageView getRadioIcon() {
        return radioIcon;
    }

    public DashBoardActivity getHostActivity() {
        return activity;
    }

    /**
     * Raw List types let loadChannelList store whatever list getRadioChannels returns without a
     * cast.
     */
    public List getChannelList() {
        return channelList;
    }

    public void setChannelList(List list) {
        channelList = list;
    }

    ConnectionInfoModel getConnectionInfo() {
        return connectionInfo;
    }

    TextView getExpireDateText() {
        return expireDateText;
    }

    public void setCurrentChannel(LiveChannelWithEpgModel ch) {
        currentChannel = ch;
    }

    /**
     * Read by the background task right after setCurrentChannel. On the first load with no channel
     * found, it stays null and no address is built.
     */
    LiveChannelWithEpgModel getCurrentChannel() {
        // Returns null if no channel is set
        return currentChannel;
    }

    ProgressBar getPlayerProgress() {
        return playerProgress;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Reloads by index. The index only matters when the database has no last-played channel, as
     * loadCurrentChannel shows.
     */
    private void reloadChannel(int ix) {
        // Loads the channel at the given index of the first live category
        loadCurrentChannel(ix);
    }

    private boolean isPaused() {
        return isPaused;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before pausing so an onPrepared still pending sees it and does not start
        // playback.
        isPaused = true;
        if (getMediaPlayer() != null) {
            getMediaPlayer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before the reload lets the new stream start once prepared. The load
        // reuses the current retryCount, so after earlier errors it resumes at the same index, not
        // at 0.
        isPaused = false;
        failedStreamPath = null;
        try {
            loadCurrentChannel(getRetryCount());
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources. After this the field still refers to a released
        // player, so no load should reach playStream once the fragment is destroyed.
        if (getMediaPlayer() != null) {
            getMediaPlayer().release();
        }
    }
}

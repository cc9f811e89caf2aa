/*
 * Builds a dashboard of tile and icon buttons inside DashBoardActivity and shows a small live-TV
 * preview player. Each click goes to another screen, a system settings page, a confirmation dialog
 * or a share chooser. onCreate captures the host activity. onCreateView reads the shared
 * connection info, binds views and listeners, fills in account, expiry, visibility and ticker data
 * from remote config and preferences, and starts a background channel query. onResume resolves a
 * channel on a background task, builds its stream URL and passes it to playStream, which puts a
 * fresh VLCPlayer in the player container. onPause and onStop stop that player and onDestroy
 * releases it.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.fof.android.vlcplayer.VLCPlayer;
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
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.FocusScaleListener;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;

/**
 * Every clickable dashboard view registers this fragment as its listener, so all navigation passes
 * through the single onClick switch on the view id.
 */
public class DashboardEightFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "DashboardEightFrag";
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public SevenDashboardTextView liveTvView, moviesView, seriesView, catchUpView, epgView,
            vpnView, favouritesView, recentView, settingsView, recordingView, multiScreenView, searchView;
    public SevenDashboardTextView appListView, refreshDataView;
    public ImageView appListIcon, refreshIcon, switchAccountIcon, logoutIcon, searchIcon, settingsIcon;
    public ImageView wifiIcon, lockAppListIcon, radioIcon;
    public ImageView appLogo;
    public ImageView notificationIcon, reminderIcon;
    public LinearLayout playlistLayout, accountLayout;
    /**
     * Set in onCreate by casting getActivity(). Click handlers also read members of it such as
     * rewardAdView and subscriptionModel, so this fragment only works when hosted by a
     * DashBoardActivity; any other host makes the cast throw.
     */
    public DashBoardActivity hostActivity;
    public TextView tickerTitleText, accountNameText,expireDateText;
    public MarqueeView tickerText;
    public TextView noContentText;
    public RelativeLayout tickerLayout;

    // Player Views
    public FrameLayout playerContainer;
    public FrameLayout textureView;
    public ProgressBar playerProgress;
    /**
     * Replaced by a new instance on every startPlayer call, so the lifecycle methods only ever
     * stop or release the most recently created player.
     */
    public VLCPlayer vlcPlayer;

    public boolean isLoading = false;
    /**
     * Set to true in onPause and back to false in onResume.
     */
    public boolean isPaused = false;

    /**
     * Written on a background thread by loadChannelAt and read by the player-container click,
     * which passes it and its category name to the full-screen activity. It stays null until some
     * channel has been resolved.
     */
    public LiveChannelWithEpgModel currentChannel;
    /**
     * Passed to loadChannelAt on every resume. Nothing in this class changes it, so the first
     * entry of the chosen category is used unless other code sets it.
     */
    public int channelIndex = 0;
    /**
     * Set by loadChannelList once the channel query returns: true only for a non-null, non-empty
     * list.
     */
    public boolean hasChannels = false;

    /**
     * Filled in bindData from MyApplication. Click handlers, the ticker and the player header
     * logic read it afterwards.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel in onCreateView and then
     * forwarded as the "connectionInfoModel" extra by almost every navigation intent. onResume
     * only starts playback when it is non-null.
     */
    public ConnectionInfoModel connectionInfo;

    /**
     * Values stored from the arguments bundle in onCreate; no other code in this class reads them.
     */
    public String argParam1;
    public String argParam2;

    /**
     * Parsed from the notifications JSON in preferences by bindNotifications; supplies the ticker
     * title and message.
     */
    public ModelNotifications notifications;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any
     * parameters must travel in the arguments bundle set by newInstance.
     */
    public DashboardEightFragment() {}

    /**
     * Puts both values into the arguments bundle so they survive recreation; onCreate copies them
     * into argParam1 and argParam2.
     */
    public static DashboardEightFragment newInstance(String param1, String param2) {
        DashboardEightFragment fragment = new DashboardEightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to analytics before dispatch, so every handled and unhandled view
        // id is tracked.
        Analytics.getInstance().trackClick(view, this);

        switch (view.getId()) {
            // Most cases below follow one pattern: an explicit intent to a screen carrying
            // connectionInfo under "connectionInfoModel", with an optional media_type or
            // req_name/req_tag pair that tells the target screen what to show.
            case R.id.ivNotification: {
                Intent ga = new Intent(hostActivity, AnnouncementActivity.class);
                ga.putExtra("connectionInfoModel", connectionInfo);
                startActivity(ga);
                break;
            }

            case R.id.ll_multi_screen: {
                Intent mutliScreenActivity = new Intent(hostActivity, MultiScreenActivity.class);
                mutliScreenActivity.putExtra("connectionInfoModel", connectionInfo);
                startActivity(mutliScreenActivity);
                break;
            }

            case R.id.ll_settings: {
                // UtilMethods.openSettings chooses the settings screen from the remote config.
                UtilMethods.openSettingsScreen(remoteConfig, hostActivity, connectionInfo);
                break;
            }

            case R.id.ll_livetv: {
                // Live, movie and series tiles differ only in the stream type string passed to
                // UtilMethods.openCategoryList through openCategory.
                openCategory("live");
                break;
            }

            case R.id.ll_movies: {
                openCategory("movie");
                break;
            }

            case R.id.ll_series: {
                openCategory("series");
                break;
            }

            case R.id.ll_epg: {
                // EPG reuses the category list screen and selects the guide view with media_type
                // "epg" instead of going through openCategory.
                Intent liveIntent = new Intent(hostActivity, CategoryListActivity.class);
                liveIntent.putExtra("connectionInfoModel", connectionInfo);
                liveIntent.putExtra("media_type", "epg");
                startActivity(liveIntent);
                break;
            }

            case R.id.ll_vpn: {
                // A rewarded-ad unlock dialog appears only when the user is not subscribed, the
                // host holds a reward view, the in-app subscription status is on and the reward is
                // ready. Otherwise the VPN screen opens when the remote config enables VPN, and a
                // no-permission toast appears when it does not.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed()
                        && hostActivity.rewardedAd != null
                        && hostActivity.remoteConfigModel.getSub_in_app_status()
                        && AppHelper.isRewardedAdLoaded(hostActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(hostActivity,
                            hostActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            hostActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            hostActivity.rewardedAd);
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent vpnIntent = new Intent(hostActivity, SettingsFragmentActivity.class);
                        vpnIntent.putExtra("connectionInfoModel", connectionInfo);
                        // req_name picks the settings sub-screen, and req_tag is the numeric tag
                        // that goes with it. The same pairing appears in the other
                        // SettingsFragmentActivity cases.
                        vpnIntent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        vpnIntent.putExtra("req_tag", 19);
                        startActivity(vpnIntent);
                    } else {
                        Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

            case R.id.ll_recording: {
                // Recordings either go to an external app through a chooser or fall back to the
                // settings recordings screen, depending on what shareRecordings finds installed.
                shareRecordings();
                break;
            }

            case R.id.ll_recent: {
                // Recents, favourites and search all open the same activity; only the media_type
                // value decides which list it shows.
                Intent universalRecents = new Intent(hostActivity, UniversalSearchHistoryLiveActivity.class);
                universalRecents.putExtra("connectionInfoModel", connectionInfo);
                universalRecents.putExtra("media_type", "universal_history");
                startActivity(universalRecents);
                break;
            }

            case R.id.ll_favourite: {
                Intent universalFav = new Intent(hostActivity, UniversalSearchHistoryLiveActivity.class);
                universalFav.putExtra("connectionInfoModel", connectionInfo);
                universalFav.putExtra("media_type", "universal_favourite");
                startActivity(universalFav);
                break;
            }

            case R.id.ll_catch_up: {
                // Catch-up is gated by UtilMethods.canAccessCatchUp; when it is denied the same
                // no-permission toast as the VPN case is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent catchUp = new Intent(hostActivity, CategoryListActivity.class);
                    catchUp.putExtra("connectionInfoModel", connectionInfo);
                    catchUp.putExtra("media_type", "catch_up");
                    startActivity(catchUp);
                } else {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.ll_upgrade_to_premium: {
                Intent premiumIntent = new Intent(hostActivity, SettingsFragmentActivity.class);
                premiumIntent.putExtra("connectionInfoModel", connectionInfo);
                premiumIntent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                premiumIntent.putExtra("req_tag", 20);
                startActivity(premiumIntent);
                break;
            }

            // The search tile and the search icon share one handler, so both ids reach the
            // universal search view.
            case R.id.ll_search:
            case R.id.iv_search: {
                Intent search = new Intent(hostActivity, UniversalSearchHistoryLiveActivity.class);
                search.putExtra("connectionInfoModel", connectionInfo);
                search.putExtra("media_type", "universal_search");
                startActivity(search);
                break;
            }

            case R.id.iv_wifi: {
                // Opens the system Wi-Fi settings screen directly, with no confirmation.
                Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifi);
                break;
            }

            // The refresh icon and the refresh tile open the same request. This one starts through
            // the fragment and the next one through the host activity.
            case R.id.iv_refresh: {
                Intent setting = new Intent(hostActivity, SettingsFragmentActivity.class);
                setting.putExtra("connectionInfoModel", connectionInfo);
                setting.putExtra("req_name", RequestNames.REFRESH_DATA);
                setting.putExtra("req_tag", 17);
                startActivity(setting);
                break;
            }

            case R.id.ll_refreshdata: {
                Intent setting = new Intent(hostActivity, SettingsFragmentActivity.class);
                setting.putExtra("req_name", RequestNames.REFRESH_DATA);
                setting.putExtra("req_tag", 17);
                setting.putExtra("connectionInfoModel", connectionInfo);
                hostActivity.startActivity(setting);
                break;
            }

            case R.id.ll_account: {
                Intent account = new Intent(hostActivity, SettingsFragmentActivity.class);
                account.putExtra("connectionInfoModel", connectionInfo);
                account.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                account.putExtra("req_tag", 1);
                startActivity(account);
                break;
            }

            case R.id.iv_radio: {
                // Radio reuses the live TV activity with the "radio_streams" media type.
                Intent radio = new Intent(hostActivity, LiveTVActivity.class);
                radio.putExtra("connectionInfoModel", connectionInfo);
                radio.putExtra("media_type", "radio_streams");
                startActivity(radio);
                break;
            }

            case R.id.iv_reminder_list: {
                Intent remList = new Intent(hostActivity, RemainderListActivity.class);
                remList.putExtra("connectionInfoModel", connectionInfo);
                remList.putExtra("media_type", "catch_up");
                startActivity(remList);
                break;
            }

            // The app-list tile and icon share this handler; the lock icon below opens the locked
            // app list with its own request name and tag.
            case R.id.iv_app_list:
            case R.id.ll_app_list: {
                Intent appList = new Intent(hostActivity, SettingsFragmentActivity.class);
                appList.putExtra("connectionInfoModel", connectionInfo);
                appList.putExtra("req_name", RequestNames.APP_LIST);
                appList.putExtra("req_tag", 22);
                startActivity(appList);
                break;
            }

            case R.id.iv_lock_app_list: {
                Intent appList = new Intent(hostActivity, SettingsFragmentActivity.class);
                appList.putExtra("connectionInfoModel", connectionInfo);
                appList.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                appList.putExtra("req_tag", 23);
                startActivity(appList);
                break;
            }

            case R.id.iv_setting: {
                DashBoardActivity dashBoardActivity = hostActivity;
                // Leaving the app for system settings needs confirmation first. The positive path
                // dismisses the dialog and then tries the TV settings package explicitly.
                DialogUtils.showConfirmDialog(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.str_system_setting_warning),
                        new DialogListeners.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                try {
                                    // The TV settings activity is opened by explicit component
                                    // when that package is installed, and the generic
                                    // Settings.ACTION_SETTINGS screen is used otherwise.
                                    if (UtilMethods.isPackageInstalled(
                                            hostActivity,
                                            "com.android.tv.settings")) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(
                                                new ComponentName(
                                                        "com.android.tv.settings",
                                                        "com.android.tv.settings.MainSettings"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            }

            case R.id.iv_switch_account: {
                // The session flag is cleared before the account switch, so later code that checks
                // SessionState sees the session as ended.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(hostActivity, connectionInfo, remoteConfig);
                break;
            }

            case R.id.iv_logout: {
                DashBoardActivity dashBoardActivity = hostActivity;
                // The logout text comes from AppHelper, and logout only runs after a positive
                // answer. The session flag is cleared first, as in the switch-account case.
                DialogUtils.showConfirmDialog(dashBoardActivity, AppHelper.getLogoutMessage(dashBoardActivity),
                        new DialogListeners.DialogCallback() {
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
            }

            case R.id.llplaylist: {
                DialogUtils.showConfirmDialog(hostActivity,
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
                        });
                break;
            }
            case R.id.fl_player: {
                // Opens the full-screen live player with the preview's channel and its category
                // name. It reads currentChannel directly, and playStream removes this listener
                // when no stream URL was found.
                if (currentChannel == null) {
                    break;
                }
                Intent liveAc = new Intent(hostActivity, LiveTVActivity.class);
                liveAc.putExtra("media_type", "live_fullscreen");
                liveAc.putExtra("connectionInfoModel", connectionInfo);
                liveAc.putExtra("currentPlayingChannel", currentChannel);
                liveAc.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                hostActivity.startActivity(liveAc);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens before any view work, because onCreateView and its helpers use
        // hostActivity for strings, resources and the database.
        hostActivity = (DashBoardActivity) getActivity();

        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reports the screen and layout to analytics on every view creation, including recreation
        // after a configuration change.
        Analytics.trackScreen("Dashboard 8 layout", hostActivity);
        Analytics.getInstance().trackLayout("8 layout");

        // connectionInfo is read before binding because bindData uses it to choose how the expiry
        // date is loaded.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View root = inflater.inflate(R.layout.fragment_dashboard_eight, container, false);
        // bindViews must run before bindData, since bindData sets text and visibility on the views
        // it looks up.
        bindViews(root);
        bindData();
        // The channel query runs asynchronously; its result only affects hasChannels and the radio
        // icon after the view has already been returned.
        loadChannelList();
        return root;
    }

    @Override
    public void onDestroy() {
        // Releases the player's native resources; onPause and onStop only stop playback.
        super.onDestroy();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the preview silent while another screen is on top; onResume builds a
        // new player rather than restarting this one.
        isPaused = true;
        if (vlcPlayer != null) {
            vlcPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onCreateView, so the first preview playback starts
        // here and not during view creation.
        isPaused = false;
        try {
            if (connectionInfo != null) {
                // Any exception while starting the channel load is swallowed, so a failure leaves
                // the preview empty instead of crashing the dashboard.
                loadChannelAt(channelIndex);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops again on stop for cases where onPause did not leave the player stopped.
        if (vlcPlayer != null) {
            vlcPlayer.stop();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void logout() {
        // The flag is set before AppHelper.goToLogin navigates away.
        isLogingOut = true;
        AppHelper.logoutUser(hostActivity, connectionInfo, remoteConfig);
    }


    /**
     * Looks up every view, gives icons a 1.7x focus-scale effect for D-pad navigation, configures
     * the tiles and attaches this fragment as click listener.
     */
    private void bindViews(View root) {
        liveTvView = root.findViewById(R.id.ll_livetv);
        moviesView = root.findViewById(R.id.ll_movies);
        seriesView = root.findViewById(R.id.ll_series);
        epgView = root.findViewById(R.id.ll_epg);
        vpnView = root.findViewById(R.id.ll_vpn);
        recentView = root.findViewById(R.id.ll_recent);
        favouritesView = root.findViewById(R.id.ll_favourite);
        settingsView = root.findViewById(R.id.ll_settings);
        catchUpView = root.findViewById(R.id.ll_catch_up);
        recordingView = root.findViewById(R.id.ll_recording);
        multiScreenView = root.findViewById(R.id.ll_multi_screen);
        searchView = root.findViewById(R.id.ll_search);
        appListView = root.findViewById(R.id.ll_app_list);
        refreshDataView = root.findViewById(R.id.ll_refreshdata);
        accountLayout = root.findViewById(R.id.ll_account);
        playlistLayout = root.findViewById(R.id.llplaylist);
        tickerLayout = root.findViewById(R.id.rl_tickerinfo);

        lockAppListIcon = root.findViewById(R.id.iv_lock_app_list);
        appListIcon = root.findViewById(R.id.iv_app_list);
        switchAccountIcon = root.findViewById(R.id.iv_switch_account);
        logoutIcon = root.findViewById(R.id.iv_logout);
        searchIcon = root.findViewById(R.id.iv_search);
        settingsIcon = root.findViewById(R.id.iv_setting);
        refreshIcon = root.findViewById(R.id.iv_refresh);
        wifiIcon = root.findViewById(R.id.iv_wifi);

        accountNameText = root.findViewById(R.id.tv_account_name);
        tickerTitleText = root.findViewById(R.id.txt_tickertitle);
        noContentText = root.findViewById(R.id.txt_no_content);
        // Hidden until playStream finds no stream URL and shows it.
        noContentText.setVisibility(View.GONE);
        tickerText = root.findViewById(R.id.txttickertext);
        expireDateText =root.findViewById(R.id.tv_expire_date);

        appLogo = root.findViewById(R.id.app_logo);

        // Player Views
        playerContainer = root.findViewById(R.id.fl_player);
        textureView = root.findViewById(R.id.texture_view);
        playerProgress = root.findViewById(R.id.progressBar_player);


        reminderIcon = root.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        notificationIcon = root.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);

        // The notification icon is shown on phones and tablets and hidden when UtilMethods reports
        // a TV device.
        if (!AppHelper.isTvDevice(hostActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }


        // The radio icon gets a focus listener here, but only loadChannelList sets it visible, and
        // only after finding channels.
        radioIcon = root.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Every tile gets its label, centered gravity, icon and the same icon size, read as a
        // dimension and truncated to whole pixels.
        liveTvView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        moviesView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        seriesView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        vpnView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER, R.drawable.ic_settings_vpn_svg, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));

        appListView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER, R.drawable.ic_settings_app, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        refreshDataView.setDashboardItem(hostActivity.getString(R.string.str_refresh), Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));

        epgView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        recentView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        favouritesView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        settingsView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));

        catchUpView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        recordingView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        multiScreenView.setDashboardItem(hostActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        searchView.setDashboardItem(hostActivity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg, ((int) getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Each of these views routes to a matching case in onClick. A view without a case is still
        // tracked by analytics but does nothing.
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouritesView.setOnClickListener(this);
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
        playerContainer.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshDataView.setOnClickListener(this);

        // Initial focus goes to the Live TV tile so a remote control has a starting point.
        liveTvView.requestFocus();
    }

    /**
     * The visibility rules are applied in order and later rules override earlier ones, so the
     * account-switch versus logout choice depends on the last condition that matched.
     */
    private void bindData() {
        AppHelper.loadImage(hostActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String b2bName = MyApplication.getInstance().getPrefManager().getAppType();

        // A matching app name shows account switching instead of logout, but the remote-config
        // checks below can override this.
        if (b2bName != null && b2bName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        if (DashBoardActivity.connectionInfoModel != null) {
            // AppHelper builds the displayed account name; without shared connection info a
            // placeholder string is shown.
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(hostActivity.getString(R.string.unknown));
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
                appListView.setVisibility(View.VISIBLE);
            } else {
                appListView.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Single-profile configs get logout and others get account switching. AccessChecker
            // then forces account switching when access is allowed; for example, a single-profile
            // config with access allowed ends with switch visible and logout hidden.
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
            // For Xtream-code logins the expiry comes from the stored server JSON instead of the
            // database. Any parse failure, null user info or null expiry shows "N/A".
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is epoch seconds, multiplied by 1000 to get the
                            // milliseconds that formatDate takes. For example, "1700000000"
                            // becomes 1700000000000 and is printed as "dd MMM yyyy". A non-numeric
                            // value throws NumberFormatException and reaches the "N/A" catch.
                            String expDate = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expDate);
                            new StringBuilder().append("bindData: exp date: ").append(expDate);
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
                // Other login types look up the expiry asynchronously in the local database.
                loadExpiryDate();
            }
        }

        // Runs after remoteConfig is assigned above, because the ticker decision reads its
        // dashboard-ticker flag.
        bindNotifications();
    }

    /**
     * Replaced wholesale by the result of the background query in loadChannelList.
     */
    public List<LiveChannelModel> channelList = new ArrayList<>();
    public boolean isLogingOut = false;

    /**
     * Reads every channel from the database on a worker thread; the UI-thread callback sets
     * hasChannels and shows the radio icon only for a non-empty result. It never hides the icon.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelList() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                channelList = AppDatabase.getInstance(hostActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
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
        }.execute();
    }

    /**
     * Fetches the user info row for the connection's uid in the background. If no row exists, the
     * expiry text keeps whatever the layout gave it.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            XstreamUserInfoModel userInfo;
            String expireText;

            @Override
            public Void doInBackground(Void... voids) {
                userInfo = AppDatabase.getInstance(hostActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // A missing or empty expiry shows the "unlimited" string; otherwise the
                    // seconds value is converted to milliseconds and formatted as in bindData.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expireText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            expireText = "N/A";
                        }
                    } else {
                        expireText = hostActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expireText));
                    // If formatting yields an empty string, the "unlimited" string is used
                    // instead.
                    if (!TextUtils.isEmpty(expireText)) {
                        expireDateText.setText(expireText);
                    } else {
                        expireDateText.setText(hostActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * When the target package is installed, one explicit ACTION_SEND intent is built for each of
     * its matching activities. Each carries the remote config and theme colours as JSON, a request
     * type, the background image, the host package name, the OTG flag and the selected path.
     * Otherwise the settings recordings screen opens.
     */
    private void shareRecordings() {
        if (AppHelper.isPluginInstalled(hostActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> shareIntentList = new ArrayList<>();
            PackageManager packageManager = hostActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts ACTION_SEND for any MIME type. The contains() test
            // keeps any package whose name includes the target string, not just an exact match.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;

                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();

                    // The current theme colours are read from resources into a ColorModel and
                    // serialized under "colorModelforrecording", next to the remote config JSON.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(hostActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(hostActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(hostActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(hostActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(hostActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(hostActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(hostActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(hostActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(hostActivity.getResources().getColor(R.color.focused_color));
                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));

                    bundle.putString("remoteConfigModelforrecording", json);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", hostActivity.getPackageName());
                    // OTG selection and the saved path are read at click time, so the receiving
                    // app gets the current storage choice.
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    shareIntentList.add(intent);
                }
            }

            // With no matching activities nothing is launched; only a console message is printed.
            if (shareIntentList.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matching intent becomes the chooser's main target and the rest are
                // passed as EXTRA_INITIAL_INTENTS. For example, three matches give one main target
                // plus two initial intents.
                Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));
                hostActivity.startActivity(chooserIntent);
            }
        } else {
            Intent setting = new Intent(hostActivity, SettingsFragmentActivity.class);
            setting.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            setting.putExtra("req_tag", 12);
            setting.putExtra("connectionInfoModel", connectionInfo);
            hostActivity.startActivity(setting);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String stream_type) {
        // Forwards the stream type unchanged to UtilMethods, which picks and starts the category
        // screen.
        UtilMethods.openStreamList(hostActivity, connectionInfo, stream_type);
    }

    /**
     * The ticker is shown only when the stored JSON parses to a notification and the remote config
     * enables the dashboard ticker. Title and message are set before scrolling starts.
     */
    private void bindNotifications() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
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
     * A null or empty URL shows the no-content text, hides the spinner and removes the container's
     * click listener, so full screen cannot open without a stream. Exceptions from startPlayer are
     * printed and otherwise ignored.
     */
    public final void playStream(final String streamUrl) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(streamUrl));
        if (streamUrl != null && !streamUrl.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.GONE);
            playerContainer.setOnClickListener(this);
            try {
                // The config's online header value, when there is a config, is passed as the
                // user-agent argument, so startPlayer normally takes its User-Agent branch.
                startPlayer(streamUrl, remoteConfig != null ? remoteConfig.getOnlineHeaderValue() : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noContentText.setVisibility(View.VISIBLE);
            playerProgress.setVisibility(View.GONE);
            playerContainer.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadChannelAt(final int index) {

        new BackgroundTask<Void, Void>() {
            private String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner on the UI thread before the database work begins.
                playerProgress.setVisibility(View.VISIBLE);
                isLoading = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                List<LiveChannelModel> favChannelList = AppDatabase.getInstance(hostActivity).getCategories(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastWatchedChannel = AppDatabase.getInstance(hostActivity).getLastPlayedChannel(connectionInfo.getUid());
                if (lastWatchedChannel == null) {
                    if (favChannelList != null && !favChannelList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = AppDatabase.getInstance(hostActivity).getChannelsByCategory(connectionInfo.getUid(), favChannelList.get(0).getCategory_name());
                        UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        // When index is out of range, currentChannel is not overwritten and keeps
                        // any channel resolved earlier.
                        if (liveChannelList != null && liveChannelList.size() > index) {
                            currentChannel = liveChannelList.get(index);
                        }
                    }
                } else {
                    currentChannel = lastWatchedChannel;
                }

                if (currentChannel != null) {
                    LiveChannelModel model = currentChannel.getLiveTVModel();
                    if (model != null) {
                        // A stream_id containing "http" is already a full URL and is used as is.
                        // Otherwise AppHelper builds a live URL from the connection, the id, the
                        // "ts" extension and the model's TS and M3U8 links.
                        if (model.getStream_id().contains("http")) {
                            streamUrl = model.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(hostActivity, connectionInfo, "live", model.getStream_id(), "ts", model.getLinkTS(), model.getLinkM3u8());
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so playStream can touch views. A null streamUrl takes its
                // no-content path.
                if (isPaused) {
                    return;
                }
                playStream(streamUrl);
            }
        }.execute();
    }

    /**
     * Clears the container and creates, initializes and attaches a new VLCPlayer for live content,
     * then sets the source with request headers.
     */
    public final void startPlayer(String url, String ua) {
        playerContainer.removeAllViews();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
        vlcPlayer = new VLCPlayer(hostActivity);
        playerContainer.addView(vlcPlayer);

        vlcPlayer.initPlayer(vlcPlayer, null, false);
        vlcPlayer.setLiveContent(true);
        Map<String, String> headerHashMap = new HashMap<>();
        // A non-empty ua is sent as User-Agent. Otherwise the config's own header key and value
        // are used, but only when the value is non-null; with neither, the map stays empty.
        if (!TextUtils.isEmpty(ua)) {
            headerHashMap.put("User-Agent", ua);
        } else {
            if (remoteConfig != null && remoteConfig.getOnlineHeaderValue() != null) {
                headerHashMap.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
            }
        }
        // All playback callbacks are empty, so player events do not change the spinner or any
        // other dashboard UI.
        vlcPlayer.setSource(Uri.parse(url), headerHashMap, new VLCPlayer.VlcEventChangeListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onPlaying(Object... objects) {

            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onEndReached() {
            }

            @Override
            public void TotalTime(String time, long TotalTime) {
            }

            @Override
            public void RunningTime(String time, long runningTime) {
            }

            @Override
            public void onSwitchPlayer() {
            }

            @Override
            public void onVOut() {
            }

            @Override
            public void onExit() {
            }
        });
    }
}

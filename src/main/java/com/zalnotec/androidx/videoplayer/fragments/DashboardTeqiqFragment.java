/*
 * Builds a dashboard screen: a grid of menu tiles plus a row of small icons, an account name, a
 * subscription expiry date and an optional scrolling notice. onCreateView inflates the layout,
 * bindViews looks up every view and routes every click to onClick, and only then does bindData
 * fill text and visibility from the remote config, saved preferences and the current connection.
 * The expiry date comes either from JSON stored on the connection or, for other connections, from
 * a database read run in a BackgroundTask. onClick maps each view id to a screen launch, a
 * confirmation dialog, a system settings page or the recording plugin's share chooser.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.activities.RemainderListActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.activities.UniversalSearchHistoryLiveActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ColorModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.MarqueeView;
import com.zalnotec.androidx.videoplayer.views.TeqiqDashboardTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.List;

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

public class DashboardTeqiqFragment extends Fragment implements View.OnClickListener {
    /**
     * Simple class name, kept as a public tag for callers that log or look up this fragment.
     */
    public static final String TAG = DashboardTeqiqFragment.class.getSimpleName();
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    public String param1Value;
    public String param2Value;

    /**
     * Read from MyApplication in bindData; it stays null until then, and stays null if no config
     * has been loaded, in which case every check that uses it takes its null branch.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Host activity, cast once in onCreate and used for every context, string, resource and
     * startActivity call in this class.
     */
    public DashBoardActivity activity;
    /**
     * Connection snapshot taken in onCreate from the static
     * DashBoardActivity.connectionInfoModel and passed as an extra to almost every screen this
     * fragment opens.
     */
    public ConnectionInfoModel connectionInfoModel;
    public ImageView settingIcon, switchAccountIcon, logoutIcon, wifiIcon, refreshIcon, searchIcon, appListIcon, lockAppListIcon,
            notificationIcon, reminderListIcon;
    public ImageView appLogoIcon;
    public TextView tickerTitleView, accountNameView, expireDateView;
    public MarqueeView tickerText;
    public TeqiqDashboardTextView recordingButton, liveTvButton, moviesButton, seriesButton, epgButton, settingsButton, appListButton,
            catchUpButton, searchButton, multiScreenButton,wifiSettingButton,androidSettingButton;
    public RelativeLayout tickerLayout;
    /**
     * Notice parsed from preferences in bindTicker; null when nothing is stored.
     */
    public ModelNotifications notifications;

    public DashboardTeqiqFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both parameters in the arguments bundle, which the fragment manager
     * keeps when it recreates the fragment, so onCreate reads them from there and not from
     * constructor fields.
     */
    public static DashboardTeqiqFragment newInstance(String param1, String param2) {
        DashboardTeqiqFragment fragment = new DashboardTeqiqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DashBoardActivity; any other host throws a
        // ClassCastException here.
        activity = (DashBoardActivity) getActivity();
        // Taken once, so a later change to the static field does not reach this fragment until a
        // new instance is created.
        this.connectionInfoModel = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_teqiq, container, false);
        // Both analytics calls run on every view creation, so recreating the view counts the
        // screen again.
        Analytics.trackScreen("Dashboard TeqIQ layout", activity);
        Analytics.getInstance().trackLayout("TeqIQ layout");
        // bindViews must run before bindData, because bindData writes to the view fields that
        // bindViews assigns; swapping the two calls would throw a NullPointerException.
        bindViews(view);
        bindData();
        return view;
    }

    /**
     * Fills the views that depend on data, in a fixed order: logo, account buttons, account name,
     * optional icons, expiry date, then the ticker. Later visibility checks override earlier ones,
     * so the last rule that matches decides what is shown.
     */
    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", appLogoIcon, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String providerName = MyApplication.getInstance().getPrefManager().getAppType();
        // The first choice between switch-account and logout uses the stored provider name,
        // compared ignoring case; a null name falls to the logout-only branch.
        if (providerName != null && providerName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the static field rather than the snapshot in connectionInfoModel, so the name
        // reflects whatever connection is current at bind time.
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameView, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameView.setText(activity.getString(R.string.unknown));
        }
        // Without a remote config none of the following visibility rules run, and the icons keep
        // the visibility set in the layout or by the provider-name check above.
        if (remoteConfig != null) {
            if (remoteConfig.getRemind_me()) {
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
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
            // This overrides the provider-name choice above whenever a config exists; a
            // single-account config shows logout only, any other shows switch-account only.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Runs last, so when access is granted it forces switch-account on and logout off,
            // even after the single-account branch chose the opposite.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // A null connection leaves the expiry view as it is in the layout; otherwise valid
        // connections take the date from stored JSON, and all others read it from the database.
        if (connectionInfoModel != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                try {
                    // The connection's login data is JSON; a null or unparsable string gives null
                    // or throws, and both end in "N/A".
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds, so it is multiplied by 1000 to get
                            // the milliseconds formatDate takes; for example "86400" becomes
                            // 86400000 ms before it is formatted as day, short month name and
                            // four-digit year.
                            String expiryDate = UtilMethods.formatDate(
                                    Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000,
                                    "dd MMM yyyy");
                            expireDateView.setText(expiryDate);
                        } else {
                            expireDateView.setText("N/A");
                        }
                    } else {
                        expireDateView.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateView.setText("N/A");
                }
            } else {
                // Asynchronous, so the expiry view keeps its current text until the database read
                // returns.
                fetchExpiryDate();
            }
        }
        // The ticker is bound last and needs remoteConfig, which was assigned earlier in this
        // method.
        bindTicker();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new BackgroundTask<Void, Void>() {
            public String expiryDate;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {
                // userInfo is written here and read in onPostExecute, so this relies on the task
                // running doInBackground before onPostExecute.
                userInfo = AppDatabase.getInstance(activity).getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // When no user info row exists for the uid, nothing is written and the view keeps
                // its earlier text.
                if (userInfo != null) {
                    // A null or empty expiry string means no end date, so the "unlimited" text is
                    // shown instead of a formatted date.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Same conversion as in bindData: seconds times 1000 gives milliseconds,
                        // for example "60" becomes 60000.
                        try {
                            expiryDate = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            expiryDate = "N/A";
                        }
                    } else {
                        expiryDate = activity.getString(R.string.str_unlimited);
                    }

                    UtilMethods.logDebug("expire123_", String.valueOf(expiryDate));
                    // Guards against formatDate returning an empty string, which falls back to the
                    // "unlimited" text as well.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        expireDateView.setText(expiryDate);
                    } else {
                        expireDateView.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows the scrolling notice only when a notice is stored and the remote config enables the
     * dashboard ticker; otherwise the whole ticker row is hidden.
     */
    private void bindTicker() {
        // Gson returns null for null or empty input, so a missing preference leads to the
        // hidden-ticker branch rather than an exception.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleView.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling starts only after the message text has been set.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view, gives each tile its label, icon and icon size, adds focus scaling to
     * the small icons and registers this fragment as the click listener for all of them, so every
     * click goes through onClick.
     */
    private void bindViews(View view) {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        wifiSettingButton = view.findViewById(R.id.ll_wifi_setting);
        androidSettingButton = view.findViewById(R.id.ll_android_setting);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameView = view.findViewById(R.id.tv_account_name);
        expireDateView = view.findViewById(R.id.tv_expire_date);
        appLogoIcon = view.findViewById(R.id.app_logo);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        // Focus listeners scale an icon by a factor of 1.7, which enlarges the focused icon for
        // remote-control navigation.
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        reminderListIcon.setOnClickListener(this);

        // The icon size is read as a dimension in pixels and truncated to int by the cast, so for
        // example 30.6 px becomes 30.
        liveTvButton.setDashboardItem(activity.getString(R.string.str_teqiq_live_tv), 15, R.drawable.new_ic_tv, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        moviesButton.setDashboardItem(activity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        seriesButton.setDashboardItem(activity.getString(R.string.str_dashboard_tvshows), 15, R.drawable.new_ic_series, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        appListButton.setDashboardItem(activity.getString(R.string.str_teqiq_on_demand), 15, R.drawable.ic_settings_app, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        epgButton.setDashboardItem(activity.getString(R.string.str_teqiq_epg), 15, R.drawable.new_ic_epg, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        settingsButton.setDashboardItem(activity.getString(R.string.str_teqiq_app_setting), 15, R.drawable.new_ic_settings, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        catchUpButton.setDashboardItem(activity.getString(R.string.str_dashboard_catch_up), 15, R.drawable.new_ic_catch_up, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        recordingButton.setDashboardItem(activity.getString(R.string.str_teqiq_recording), 15, R.drawable.new_ic_recording, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        multiScreenButton.setDashboardItem(activity.getString(R.string.str_dashboard_multi_screen), 15, R.drawable.new_ic_multi_screen, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        searchButton.setDashboardItem(activity.getString(R.string.str_search), 15, R.drawable.ic_search_svg, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        wifiSettingButton.setDashboardItem(activity.getString(R.string.str_teqiq_wifi_setting), 15, R.drawable.ic_dash_wifi, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        androidSettingButton.setDashboardItem(activity.getString(R.string.str_teqiq_android_setting), 15, R.drawable.ic_dash_system, (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        // The notification icon is looked up after the tiles, but before its listeners are set, so
        // the order within this method only matters for the null view fields.
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        // The notification icon is shown on non-TV devices and hidden on TV devices.
        if (!AppHelper.isTvDevice(activity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        // Every click target listed here is handled by id in onClick; a view added here without a
        // matching case does nothing when clicked.
        appListButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        wifiSettingButton.setOnClickListener(this);
        androidSettingButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // Gives the live TV tile the initial focus, so remote navigation starts from it.
        liveTvButton.requestFocus();
    }

    /**
     * Records the click, then runs the action for the clicked view's id; ids without a case are
     * ignored after tracking.
     */
    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {
            // The three content tiles differ only in the stream type string passed to
            // openStreamList.
            case R.id.ll_livetv:
                openStreamList("live");
                break;

            case R.id.ll_movies:
                openStreamList("movie");
                break;

            case R.id.ll_series:
                openStreamList("series");
                break;
            case R.id.ll_epg:
                // The EPG and catch-up tiles both open the category list, told apart only by the
                // media_type extra.
                Intent intentEpg = new Intent(activity, CategoryListActivity.class);
                intentEpg.putExtra("connectionInfoModel", connectionInfoModel);
                intentEpg.putExtra("media_type", "epg");
                startActivity(intentEpg);
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when the remote config enables it; otherwise a no-permission
                // toast is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intenttvshows = new Intent(activity, CategoryListActivity.class);
                    intenttvshows.putExtra("connectionInfoModel", connectionInfoModel);
                    intenttvshows.putExtra("media_type", "catch_up");
                    startActivity(intenttvshows);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_account:
                Intent intent2 = new Intent(activity, SettingsFragmentActivity.class);
                intent2.putExtra("connectionInfoModel", connectionInfoModel);
                intent2.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent2.putExtra("req_tag", 1);
                startActivity(intent2);
                break;
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfoModel);
                break;
            case R.id.ll_recording:
                shareRecordingList();
                break;
            case R.id.ll_search:
            // The search tile and the search icon share one case and open the same universal
            // search screen.
            case R.id.iv_search:
                Intent intent_search_page = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent_search_page.putExtra("connectionInfoModel", connectionInfoModel);
                intent_search_page.putExtra("media_type", "universal_search");
                startActivity(intent_search_page);
                break;
            case R.id.ll_multi_screen:
                Intent intent_multi_screen = new Intent(activity, MultiScreenActivity.class);
                intent_multi_screen.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent_multi_screen);
                break;
            case R.id.ll_recent:
                Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_app_list:
                // Launches a fixed external package; if it is installed but has no launch intent,
                // the click does nothing, and if it is missing, a not-installed toast is shown.
                if (UtilMethods.isPackageInstalled(activity, "com.teqiq.teqiqondemand")) {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.teqiq.teqiqondemand");
                    if (launchIntent != null) {
                        activity.startActivity(launchIntent);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.str_error_app_not_installed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_vpn:
                // For unsubscribed users with in-app subscriptions turned on, a locked VPN view
                // shows the reward dialog and returns early, so the VPN screen below is not
                // opened.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                    if (activity.rewardedAd != null) {
                        if (activity.remoteConfigModel.getSub_in_app_status()) {
                            if (AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                                AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header),
                                        activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                                return;
                            }
                        }
                    }
                }

                // Reached only when the reward dialog did not return early; the VPN screen still
                // needs the VPN flag from the remote config.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent vpn = new Intent(activity, SettingsFragmentActivity.class);
                    vpn.putExtra("connectionInfoModel", connectionInfoModel);
                    vpn.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    vpn.putExtra("req_tag", 19);
                    startActivity(vpn);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ll_upgrade_to_premium:
                Intent upgrade_to_premium = new Intent(activity, SettingsFragmentActivity.class);
                upgrade_to_premium.putExtra("connectionInfoModel", connectionInfoModel);
                upgrade_to_premium.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                upgrade_to_premium.putExtra("req_tag", 20);
                startActivity(upgrade_to_premium);
                break;
            // Several icons open the same settings host and choose the page by the req_name and
            // req_tag extras, which the settings host must recognise as a pair.
            case R.id.iv_lock_app_list:
                Intent private_app_list = new Intent(activity, SettingsFragmentActivity.class);
                private_app_list.putExtra("connectionInfoModel", connectionInfoModel);
                private_app_list.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                private_app_list.putExtra("req_tag", 23);
                startActivity(private_app_list);
                break;
            case R.id.iv_refresh:
                Intent refresh = new Intent(activity, SettingsFragmentActivity.class);
                refresh.putExtra("connectionInfoModel", connectionInfoModel);
                refresh.putExtra("req_name", RequestNames.REFRESH_DATA);
                refresh.putExtra("req_tag", 17);
                startActivity(refresh);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first; only the positive button clears the login
                // flag and logs out, and negative just closes the dialog.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The flag is cleared before logout() runs, so any code that checks it
                        // during logout already sees the logged-out state.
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
                // Unlike logout, switching account has no confirmation dialog and clears the login
                // flag at once.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfoModel, remoteConfig);
                break;
            case R.id.iv_app_list:
                Intent applist = new Intent(activity, SettingsFragmentActivity.class);
                applist.putExtra("connectionInfoModel", connectionInfoModel);
                applist.putExtra("req_name", RequestNames.APP_LIST);
                applist.putExtra("req_tag", 22);
                startActivity(applist);
                break;
            case R.id.iv_reminder_list:
                Intent reminder_list = new Intent(activity, RemainderListActivity.class);
                reminder_list.putExtra("connectionInfoModel", connectionInfoModel);
                reminder_list.putExtra("media_type", "catch_up");
                startActivity(reminder_list);
                break;
            case R.id.ivNotification:
                Intent notification_list = new Intent(activity, AnnouncementActivity.class);
                notification_list.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(notification_list);
                break;
            case R.id.ll_wifi_setting:
            // The WiFi tile and the WiFi icon share one case and open the system WiFi settings
            // page directly.
            case R.id.iv_wifi:
                Intent wifi_intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifi_intent);
                break;
            case R.id.ll_android_setting:
            // The Android settings tile and the settings icon share one case, which shows a
            // warning dialog before leaving the app for system settings.
            case R.id.iv_setting:
                DialogUtils.showConfirmDialog(activity, this.activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // Prefers the TV settings app when it is installed and falls back to
                            // the generic system settings action otherwise.
                            if (UtilMethods.isPackageInstalled(getDashBoardActivity(), "com.android.tv.settings")) {
                                Intent setting = new Intent();
                                // The explicit component targets another app's activity, so it is
                                // started in a new task.
                                setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                setting.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(setting);
                            } else {
                                Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(settingIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getDashBoardActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(activity, connectionInfoModel, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void openStreamList(final String stream_type) {
        UtilMethods.openStreamList(activity, connectionInfoModel, stream_type);
    }

    /**
     * If the recording plugin is installed, sends explicit ACTION_SEND intents carrying the theme
     * colours and config to every matching plugin activity through a chooser; otherwise it opens
     * the settings page for the plugin.
     */
    private void shareRecordingList() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager packageManager = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard type lists every activity that accepts ACTION_SEND for any content, so
            // plugin activities are found whatever types they declare.
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resolveInfo = resInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                // Matches any package whose name contains the key as a substring, so one plugin
                // with several send activities, or several packages, can all be added.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    String name = resolveInfo.activityInfo.name;
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The colours are resolved from this app's resources and sent as JSON, so the
                    // plugin can draw its list in the same colours.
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
                    // Gson writes a null remoteConfig as the string "null", which the plugin
                    // receives in place of the config.
                    String _remoteConfigModel = gson.toJson(remoteConfig);
                    String _colorModel = gson.toJson(colorModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", _colorModel);
                    bundle.putString("remoteConfigModelforrecording", _remoteConfigModel);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    // All style and config values go inside one nested bundle under
                    // "showrecordinglist", while the path values and the package name are separate
                    // top-level extras.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }

            // When no activity matches, only a console message is printed and the click has no
            // visible effect.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matching intent becomes the chooser's main target and is removed from
                // the list, and the rest become initial intents; for example, three matches give
                // one main target and two extra entries.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            // The plugin is not installed, so the settings host opens its recording-plugin page,
            // chosen by req_name together with req_tag 12.
            Intent vpn = new Intent(activity, SettingsFragmentActivity.class);
            vpn.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            vpn.putExtra("req_tag", 12);
            vpn.putExtra("connectionInfoModel", connectionInfoModel);
            vpn.putExtra("reqfor", "Recording Plugin");
            activity.startActivity(vpn);
        }
    }

    /**
     * Gives the anonymous dialog callbacks in onClick a way to reach the host activity.
     */
    DashBoardActivity getDashBoardActivity() {
        return activity;
    }

}

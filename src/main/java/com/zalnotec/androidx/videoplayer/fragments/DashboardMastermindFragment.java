/*
 * Builds a TV-style dashboard screen inside DashBoardActivity. onCreateView inflates the layout,
 * and bindViews looks up every tile and icon and sends all their clicks to onClick. bindData then
 * sets visibility, account name and expiry from remote config, stored preferences and the static
 * connection model. Two BackgroundTask jobs read the database: one gets the stored user info for
 * the expiry date, and one gets radio channels to reveal the radio icon. onClick maps each view id
 * to another activity, a settings request, a confirmation dialog or a stream category, sharing
 * state through public fields and DashBoardActivity statics.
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
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.activities.RemainderListActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.activities.UniversalSearchHistoryLiveActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ColorModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.MarqueeView;
import com.zalnotec.androidx.videoplayer.views.MastermindDashboardTextView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RequestNames;
import unnamed.Analytics;
import unnamed.SessionState;
import unnamed.DialogUtils;
import unnamed.AppHelper;
import unnamed.DialogListeners;
import unnamed.FocusScaleListener;
import unnamed.BackgroundTask;
import unnamed.AccessChecker;
import unnamed.StringConstants;

/**
 * Implements View.OnClickListener so that one onClick method serves every clickable view
 * registered in bindViews, telling them apart by view id.
 */
public class DashboardMastermindFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DashboardMastermind";
    /**
     * Bundle keys under which newInstance stores its two strings; onCreate reads them back into
     * argument1 and argument2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Host activity captured in onCreate. Most methods read strings, resources, the rewarded ad
     * and subscription data from it, so it is null until onCreate has run.
     */
    public DashBoardActivity activity;
    /**
     * Copy of the static DashBoardActivity.connectionInfoModel taken in onCreate. bindData still
     * reads the static field directly for the account name and the switch-account check, so the
     * two can differ if the static field changes later.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Dashboard tiles. Each gets its label, text size, icon and icon size from a setup call in
     * bindViews.
     */
    public MastermindDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, favouritesView, recentView, settingsView,
            catchUpView, recordingView, multiScreenView, searchView, appListView, accountView;
    public ImageView appLogo, wifiIcon, refreshIcon, settingsIcon, searchIcon, appListIcon, lockAppListIcon, switchAccountIcon, reminderIcon,
            logoutIcon, radioIcon;
    /**
     * Strings stored by newInstance and read back in onCreate; they stay null when the fragment
     * has no arguments.
     */
    public String argument1, argument2;
    /**
     * Assigned from MyApplication.getRemoteConfig() in bindData. It stays null until then, and
     * bindData guards its own visibility block against a null value.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Written by checkRecordings after its database read: true only when the loaded list is
     * non-null and has entries.
     */
    public boolean hasRecordings = false;
    /**
     * Starts as an empty list and is replaced by the database result in checkRecordings, which may
     * be null.
     */
    public List<LiveChannelModel> recordingList=new ArrayList<>();
    public ImageView notificationIcon;
    public TextView accountNameText;
    public TextView expireDateText;
    /**
     * Parsed in updateTicker from the notification JSON kept in preferences; null when that JSON
     * parses to nothing.
     */
    public ModelNotifications notifications;
    /**
     * Ticker container and its title and scrolling text, all shown or hidden together by
     * updateTicker.
     */
    public RelativeLayout tickerLayout;
    public TextView tickerTitle;
    public MarqueeView tickerText;

    public DashboardMastermindFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments Bundle rather than in fields. The system restores
     * arguments when it recreates the fragment through the empty constructor.
     */
    public static DashboardMastermindFragment newInstance(String param1, String param2) {
        DashboardMastermindFragment fragment = new DashboardMastermindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a DashBoardActivity; everything
        // later assumes this host.
        activity = (DashBoardActivity) getActivity();
        // Taken once here, before onCreateView, so bindData and every click handler work with the
        // connection that was current at creation time.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Arguments are missing when the fragment was built with the plain constructor instead of
        // newInstance, leaving both argument fields null.
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_mastermind, container, false);

        Analytics.trackScreen("Dashboard Mastermind layout", activity);
        Analytics.getInstance().trackLayout("Mastermind layout");

        // bindViews must run before bindData, because bindData and updateTicker write into the
        // views it looks up. checkRecordings goes last and touches only radioIcon, after its
        // background read completes.
        bindViews(view);

        bindData();
        checkRecordings();

        return view;
    }

    /**
     * Shows the ticker only when the stored JSON yields a non-null model and
     * remoteConfig.getDashbord_ticker() is true; in every other case the whole ticker layout is
     * hidden. It dereferences remoteConfig, so it relies on bindData having assigned it first.
     */
    private void updateTicker() {
        Gson gson = new Gson();
        // Gson returns null for a null or empty JSON string, which leads to the outer hide branch
        // below.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling is started only after the message text has been set on the marquee
                // view.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves every view by id, gives each tile its label and icon, and registers focus and click
     * listeners. It ends by focusing the live TV tile, so directional navigation has a starting
     * point.
     */
    private void bindViews(View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        vpnView = view.findViewById(R.id.ll_vpn);
        recentView = view.findViewById(R.id.ll_recent);
        favouritesView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);
        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);
        appListView = view.findViewById(R.id.ll_app_list);
        accountView = view.findViewById(R.id.ll_account);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);

        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // Each icon gets its own FocusScaleListener built with that icon and the value 1.7f. The
        // same pairing is repeated for every top-bar icon below.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitle = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        // The notification icon's visibility depends only on UtilMethods.shouldHideNotification,
        // decided once when the views are bound.
        if (!AppHelper.isTvDevice(activity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        // Each setup call passes the label string, a text size (17, or 15 for favourites and
        // recording), an icon drawable, and an icon size read from a dimension resource and
        // truncated to int.
        liveTvView.setDashboardItem(activity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_50));
        moviesView.setDashboardItem(activity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesView.setDashboardItem(activity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnView.setDashboardItem(activity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListView.setDashboardItem(activity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgView.setDashboardItem(activity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setDashboardItem(activity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouritesView.setDashboardItem(activity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setDashboardItem(activity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setDashboardItem(activity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setDashboardItem(activity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setDashboardItem(activity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setDashboardItem(activity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        accountView.setDashboardItem(activity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));



        // Looked up here but not made visible. checkRecordings shows it once it finds stored radio
        // channels; otherwise it keeps its layout visibility.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);


        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Every tile and icon is routed to this fragment's onClick. A view missing from this list
        // would have no click behaviour even if onClick has a case for its id.
        appListView.setOnClickListener(this);
        accountView.setOnClickListener(this);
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
        // Requested after all listeners are attached, so the first focus change already triggers
        // the live TV tile's focus behaviour.
        liveTvView.requestFocus();
    }

    /**
     * Sets feature-icon visibility, the account name and the expiry text, then refreshes the
     * ticker. switchAccountIcon and logoutIcon are written several times in sequence, so the last
     * rule that applies wins: player type, then the logout flag, then the switch-account check,
     * then the sub-profile check.
     */
    private void bindData() {
        // Loads the logo through AppHelper under the "app_logo" key, with logo_wide as the
        // drawable fallback.
        AppHelper.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();
        String playerType = MyApplication.getInstance().getPrefManager().getAppType();
        // Compared case-insensitively to one fixed player-type string. A null or different player
        // type takes the else branch and shows the logout icon.
        if (playerType != null && playerType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // With no static connection model, the account name falls back to the localized unknown
        // string.
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        // Without remote config, the reminder, wifi, settings, app-list and lock icons keep their
        // layout visibility, and the player-type choice for the account icons stands.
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

            // Replaces the player-type choice above whenever remote config is present.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // This check can only turn switchAccountIcon on, never off, so it overrides a true
            // result from isLogoutEnabled.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Expiry comes from one of two sources. Non-code logins read stored user info
        // asynchronously; code logins parse the JSON saved on the connection. With a null
        // connectionInfo, expireDateText keeps its layout text.
        if (connectionInfo != null) {
            if (!FetchDataActivity.isCodeLogin(connectionInfo)) {
                fetchUserExpiry();
            } else {
                Gson gson = new Gson();
                ModelServerinfo modelServerinfo = null;
                try {
                    modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is read as seconds and multiplied by 1000L into
                            // milliseconds before formatting, e.g. "1700000000" becomes
                            // 1700000000000L. A non-numeric string throws NumberFormatException,
                            // which the catch below turns into N/A.
                            String expiryText = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expiryText);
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

            }
        }
        // Runs after every other account-icon rule. With sub-profiles enabled and a named
        // sub-profile, it shows switchAccountIcon and replaces the account name set earlier with
        // the sub-profile name.
        if (AppHelper.isSubProfileEnabled(activity.remoteConfigModel)) {
            if (connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            }
        }
        // Selecting the TextView is the usual way to let a marquee-ellipsized TextView scroll, if
        // its layout enables marquee.
        accountNameText.setSelected(true);
        // Called last, once remoteConfig is assigned, because updateTicker reads its ticker flag.
        updateTicker();

    }

    /**
     * Reads the stored user info for the connection's uid in doInBackground, then formats the
     * expiry in onPostExecute and writes it to expireDateText. If no user info is stored, the text
     * is left unchanged; a null or empty expiry shows the unlimited string.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchUserExpiry() {
        new BackgroundTask<Void, Void>() {
            // Set in doInBackground and read in onPostExecute. These fields carry the result
            // between the two methods because the task's result type is Void.
            XstreamUserInfoModel userInfo;

            private String expiryText;

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    // A null or empty expiry string is treated as no limit, so the unlimited
                    // string is shown instead of a date.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Uses the same seconds-to-milliseconds conversion and date pattern as the
                        // code-login path in bindData.
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = getDashboardActivity().getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", expiryText + "");
                    // The formatted text is checked again, so an empty result from formatDate
                    // still falls back to the unlimited string.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(getDashboardActivity().getString(R.string.str_unlimited));
                    }
                }
            }

            @Override
            public Void doInBackground(Void... params) {
                // getConnectionInfo() returns the snapshot from onCreate; bindData starts this
                // task only after checking that snapshot is non-null.
                userInfo = AppDatabase.getInstance(getDashboardActivity()).getXstreamUserInfo(getConnectionInfo().getUid());
                return null;
            }
        }.execute();
    }

    /**
     * Accessor used from the anonymous task and dialog classes; it returns the activity captured
     * in onCreate.
     */
    private DashBoardActivity getDashboardActivity() {
        return activity;
    }

    /**
     * Accessor for the connection snapshot, used by the background task in fetchUserExpiry.
     */
    private ConnectionInfoModel getConnectionInfo() {
        return connectionInfo;
    }

    @SuppressLint("StaticFieldLeak")
    private void openStreamCategory(String media_type) {
        UtilMethods.openStreamList(activity, connectionInfo, media_type);
    }

    // Opens the recording list in the recording plugin, or the plugin setup screen when it is not installed.
    private void shareRecordings() {
        // When the plugin package is not installed, the settings screen is opened with the
        // recording-plugin request instead, carrying the connection along.
        if(!AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)){
            Intent pluginIntent = new Intent(activity, SettingsFragmentActivity.class);
            pluginIntent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            pluginIntent.putExtra("req_tag", 12);
            pluginIntent.putExtra("connectionInfoModel", connectionInfo);
            pluginIntent.putExtra("reqfor", "Recording Plugin");
            activity.startActivity(pluginIntent);
        }else {

            List<Intent> targetShareIntents = new ArrayList<>();

            PackageManager pm = activity.getPackageManager();

            // Lists every activity that accepts ACTION_SEND for any MIME type, then keeps only
            // those whose package name contains the plugin package string. Using contains rather
            // than equals also matches longer package names that embed it.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    // Each match gets an explicit intent with its component and package set, so
                    // the chooser offers only plugin activities and not every share target.
                    Intent intent = new Intent();
                    ComponentName name = new ComponentName(packageName, resInfo.activityInfo.name);
                    intent.setComponent(name);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Current theme colours are read from resources into a ColorModel, so the
                    // plugin receives them as JSON.
                    ColorModel colordatamodel = new ColorModel();
                    colordatamodel.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    colordatamodel.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    colordatamodel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    colordatamodel.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    colordatamodel.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    colordatamodel.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    colordatamodel.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    colordatamodel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    colordatamodel.setFocused_color(activity.getResources().getColor(R.color.focused_color));

                    Gson gson1 = new Gson();
                    // The remote config JSON is stored under remoteConfigModelforrecording and the
                    // ColorModel JSON under colorModelforrecording. This follows the keys each
                    // value is put with below, not the local variable names.
                    String colormodeljson = gson1.toJson(remoteConfig);
                    String remoteconfig = gson1.toJson(colordatamodel);

                    Bundle extras1 = new Bundle();
                    extras1.putString("colorModelforrecording", remoteconfig);
                    extras1.putString("remoteConfigModelforrecording", colormodeljson);
                    extras1.putString("reqtype", "showrecordinglist");
                    extras1.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    // Plugin settings travel as one nested Bundle under "showrecordinglist". The
                    // OTG flag, this app's package name and the stored recording path are
                    // top-level extras.
                    intent.putExtra("showrecordinglist", extras1);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", activity.getPackageName());

                    intent.putExtra("path", MyApplication.getInstance().getPrefManager()
                            .getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            // An empty list here means the plugin is installed but exposes no matching ACTION_SEND
            // activity; nothing is launched and only a console line is printed.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent is removed and used as the chooser's main target, and the rest
                // go into EXTRA_INITIAL_INTENTS, so no target is listed twice. With one match the
                // list passed is empty.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                activity.startActivity(chooserIntent);
            }
        }



    }
    /**
     * Static accessor through which the anonymous task in checkRecordings reaches radioIcon.
     */
    public static ImageView getRadioIcon(DashboardMastermindFragment dashboardMastermindFragment) {
        return dashboardMastermindFragment.radioIcon;
    }

    /**
     * Logs the click first, then dispatches on view id. Ids sharing a case, such as the app-list
     * tile and icon or the search tile and icon, behave identically.
     */
    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_livetv:
                openStreamCategory("live");
                break;

            case R.id.ll_recording:
                shareRecordings();
                break;
            case R.id.ll_series:
                openStreamCategory("series");
                break;
            case R.id.ll_movies:
                openStreamCategory("movie");
                break;

            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // Branch order decides the outcome. A subscribed user with VPN on opens the VPN
                // screen. An unsubscribed user gets the rewarded-ad dialog if an ad is loaded and
                // in-app subscription status is true. Otherwise VPN on alone opens the screen, and
                // anything else shows a no-permission toast.
                if (remoteConfig != null && remoteConfig.isIs_subscribed() && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);
                break;

            case R.id.ll_catch_up:
                // Catch-up opens the category list only when UtilMethods.isCatchUpEnabled accepts
                // the remote config; otherwise a no-permission toast is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            // The session flag is cleared before the account switch, the same way the confirmed
            // logout does below.
            case R.id.iv_switch_account:
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo,remoteConfig);
                break;

            case R.id.iv_logout:
                // Logout waits for a confirmation dialog. Only the positive button clears the
                // session flag and calls refreshDashboard; the negative button just dismisses.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        refreshDashboard();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_refresh:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            case R.id.iv_setting:
                // After confirmation, it opens the TV settings app by explicit component when that
                // package is present, and the generic settings action otherwise. Any launch
                // failure is caught and reported with a short toast.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            if(UtilMethods.isPackageInstalled(getDashboardActivity(),"com.android.tv.settings")) {

                                Intent i = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK starts the settings component in its own
                                // task rather than on top of this app's stack.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(i);
                            }
                            else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getDashboardActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.ll_app_list:
            case R.id.iv_app_list:
                // The app-list tile and icon both open the settings screen with the APP_LIST
                // request and the connection snapshot.
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings directly, with no confirmation dialog, unlike
                // the settings icon.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.iv_reminder_list:
                // The reminder list receives the connection and a media_type of "catch_up".
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.ivNotification:
                intent = new Intent(activity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.iv_radio:
                // Radio opens LiveTVActivity with media_type "radio_streams", the same channel set
                // whose presence checkRecordings uses to show this icon.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;

        }

    }

    @SuppressLint("StaticFieldLeak")
    public void refreshDashboard() {
        AppHelper.logoutUser(activity, connectionInfo,remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void checkRecordings() {
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);

                if(recordingList!=null) {
                    if (recordingList.isEmpty()) {
                        hasRecordings = false;
                    }
                    else {
                        hasRecordings = true;

                           // Reaches radioIcon through the static accessor with the enclosing
                           // fragment instance, since this code runs inside the anonymous task.
                           getRadioIcon(DashboardMastermindFragment.this).setVisibility(View.VISIBLE);
                    }
                }
                else {
                    hasRecordings=false;
                }

            }

            @Override
            public Void doInBackground(Void... params) {
                // Replaces the initial empty list with the database result, which is why
                // onPostExecute checks for null before checking for emptiness.
                recordingList = AppDatabase.getInstance(getDashboardActivity()).getRadioChannels();
                return null;
            }
        }.execute();
    }


}

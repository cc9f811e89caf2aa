/*
 * Drives one dashboard screen: onCreateView inflates the layout, bindViews looks up every tile and
 * toolbar icon and sends all their clicks to this fragment's onClick, bindData shows or hides
 * controls from the remote config, the stored app type and the current connection and fills in the
 * account name, expiry date and ticker, and loadChannels checks whether any live channels are
 * stored so the radio icon can appear. onClick is one switch over view ids that starts another
 * activity with the current connection attached, opens a confirmation dialog, or hands off to
 * helpers for account switching, settings and logout. The fields dashboardActivity, connectionInfo
 * and remoteConfig are shared by every path and are filled in order (onCreate, then onCreateView,
 * then bindData), so methods reading them assume those steps have already run.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements View.OnClickListener itself so that a single onClick serves every clickable view; a
 * new tile or icon must be both registered in bindViews and given a case in onClick, or its clicks
 * fall into the empty default branch.
 */
public class DashboardThirteenFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the log tag for every Log.d call in this class.
     */
    public static final String TAG = "DashboardPurpleFragment";
    /**
     * Host activity, cast once in onCreate and then used as the Context for the database,
     * resources, intents and toasts; its own remoteConfig and connectionInfoModel fields are also
     * read directly. The cast throws ClassCastException if the fragment is attached to any other
     * activity.
     */
    public DashBoardActivity dashboardActivity;
    /**
     * Assigned from MyApplication.getRemoteConfig() at the start of bindData, so it is still null
     * until onCreateView has run; updateTicker and onClick both read it.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel each time the view is
     * created, and passed under the connectionInfoModel extra to nearly every activity started
     * from onClick.
     */
    public ConnectionInfoModel connectionInfo;
    public LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout,
            vpnLayout, recentLayout, favouriteLayout, settingsLayout, catchUpLayout,
            recordingLayout, upgradeLayout, multiScreenLayout, searchLayout;
    public ImageView appListIcon, switchAccountIcon, logoutIcon, searchIcon, settingIcon, refreshIcon,
            wifiIcon, notificationIcon, lockAppListIcon, reminderListIcon, radioIcon, appLogoIcon;
    public TextView expireDateText;
    public TextView accountNameText;
    public RelativeLayout tickerLayout;
    public TextView tickerTitleText;
    public MarqueeView tickerText;
    /**
     * Parsed from the stored notifications JSON in updateTicker; a null result hides the ticker
     * bar.
     */
    public ModelNotifications notifications;
    /**
     * Bundle keys written by newInstance and read back under the same names in onCreate.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public String firstArg;
    public String secondArg;
    /**
     * Replaced as a whole by loadChannels rather than appended to; it starts as an empty list, so
     * it is not null before the first load finishes.
     */
    public List<LiveChannelModel> channels = new ArrayList<>();
    /**
     * Written only by loadChannels' completion callback: true when at least one live channel is
     * stored, false for an empty or null result.
     */
    public boolean hasChannels = false;

    /**
     * Fetches all stored live channels through the database helper inside a BackgroundTask and, if
     * there is at least one, makes the radio icon visible. Nothing here ever hides the icon, so
     * when no channels exist it keeps whatever visibility the inflated layout gave it.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannels() {
        new BackgroundTask<Void, Void>() {

            // Reads the list that doInBackground stored in the shared channels field, since the
            // task itself carries no result.
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null list and an empty list are treated alike: both set hasChannels to false
                // and leave the radio icon untouched.
                if (channels != null) {
                    if (!channels.isEmpty()) {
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
                // Assigns the outer channels field instead of returning the list, which is why the
                // task's result type is Void.
                channels = AppDatabase.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }
        }.execute();
    }

    /**
     * Shows the ticker bar only when the saved notifications JSON parses to a non-null object and
     * the remote config's dashboard ticker flag is on; every other combination hides the bar. It
     * must run after remoteConfig has been assigned, because the flag is read from it.
     */
    private void updateTicker() {
        // Show Ticker
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            // The title and message are only set in this branch, so a hidden ticker keeps whatever
            // text it had before.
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
     * Arguments travel through newInstance's Bundle rather than constructor parameters because the
     * framework recreates fragments through this no-argument constructor.
     */
    public DashboardThirteenFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments Bundle so they survive recreation of the fragment;
     * onCreate reads them back under the same keys.
     */
    public static DashboardThirteenFragment newInstance(String param1, String param2) {
        DashboardThirteenFragment fragment = new DashboardThirteenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here so later methods can use the host activity without calling getActivity
        // again.
        dashboardActivity = (DashBoardActivity) getActivity();
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; firstArg and secondArg then stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so returning to this fragment logs the screen again.
        Analytics.trackScreen("Dashboard 13 layout", dashboardActivity);
        Analytics.getInstance().trackLayout("13 layout");
        // Taken before bindData, because the account name, the expiry lookup and most click
        // targets read connectionInfo.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_thirteen_dashboard, container, false);
        // Order matters: bindViews must assign every view field before bindData and loadChannels
        // touch them, and bindData must assign remoteConfig before updateTicker reads it.
        bindViews(view);
        bindData();
        loadChannels();
        return view;
    }

    /**
     * Looks up every view in the inflated layout, gives the icons a focus listener with a 1.7
     * scale factor, and registers this fragment as the click listener for all tiles and icons.
     * Most lookups are dereferenced right away, so the layout must contain each of these ids or
     * view creation fails.
     */
    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);

        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoIcon = view.findViewById(R.id.app_logo);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);


        notificationIcon = view.findViewById(R.id.ivNotification);
        // The notification icon gets its listeners here before the other icons, and is shown only
        // when the device is not detected as a TV.
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        if (!AppHelper.isTvDevice(dashboardActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);

        // All toolbar icons share the same 1.7 focus scale so focus feedback matches across the
        // toolbar; the large tiles get click listeners only, with no focus listener.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);

        settingsLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Gives the live TV tile initial focus so remote-control navigation starts there.
        liveTvLayout.requestFocus();
    }

    /**
     * Fills in configuration-dependent visibility and text. The switch-account and logout icons
     * are decided in up to three steps, each able to override the previous: the stored app type,
     * then the stream-mode check, then AccessChecker. When remoteConfig is non-null the
     * stream-mode branch always sets both icons, so the app-type choice is overwritten; for
     * example a matching app type with isXstreamOrM3u true and no access ends with logout visible
     * and switch-account hidden.
     */
    private void bindData() {
        AppHelper.loadImage(dashboardActivity, "app_logo", appLogoIcon, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appType = MyApplication.getInstance().getPrefManager().getAppType();

        // The app type is compared case-insensitively with one fixed name; a null app type takes
        // the else branch and shows logout.
        if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else{
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // The upgrade tile needs every condition at once: a matching app type, a non-null remote
        // config on the host activity, in-app subscription enabled and the user not subscribed.
        // This check reads the host activity's remoteConfig, not the field assigned above.
        if (appType != null && dashboardActivity.remoteConfigModel != null  && dashboardActivity.remoteConfigModel.getSub_in_app_status() && appType.equalsIgnoreCase("Purple IPTV") && !dashboardActivity.remoteConfigModel.isIs_subscribed()){
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }
        // Without a connection the account name falls back to the unknown string, and the whole
        // expiry block below is skipped, leaving expireDateText with its layout text.
        if (connectionInfo != null) {
            AppHelper.setAccountName(accountNameText, connectionInfo);
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {
            // A subscribed user hides the upgrade tile again even if the earlier check showed it;
            // unlike that check, this one ignores the app type.
            if (remoteConfig.isIs_subscribed()){
                upgradeLayout.setVisibility(View.GONE);
            }
            // Each toolbar icon below mirrors one remote-config flag, shown when true and hidden
            // when false; with a null remoteConfig none of these icons is changed.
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
                appListIcon.setVisibility(View.VISIBLE);
            } else {
                appListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.getRemind_me()) {
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }
            Log.d(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) "+ UtilMethods.isXstreamOrM3u(remoteConfig));
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Applied last, so a positive access check shows switch-account even when the
            // stream-mode check just chose logout. It reads the static defaultConnectionInfo, the
            // object connectionInfo was copied from in onCreateView.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        if (connectionInfo != null) {
            // For this kind of account the server info is stored as a JSON string on the
            // connection itself, so the expiry is parsed inline; other accounts look it up in the
            // database through loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo dataModel = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (dataModel != null){
                        // Both the user info and its expiry value must be present, otherwise N/A
                        // is shown. The value is parsed as a long and multiplied by 1000, so
                        // "1700000000" becomes 1700000000000 before being formatted with the dd
                        // MMM yyyy pattern.
                        if (dataModel.getUserInfo() != null && dataModel.getUserInfo().getExpDate() != null){
                            // Expiry date is stored as a Unix timestamp in seconds
                            String expdate = UtilMethods.formatDate(Long.parseLong(dataModel.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expdate);
                            Log.d(TAG, "bindData: exp date: "+ expdate);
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
        // Called last, once remoteConfig has been assigned above, because the ticker flag is read
        // from it.
        updateTicker();
    }

    /**
     * Lists every activity that accepts a generic ACTION_SEND of any MIME type and logs its
     * package and class name. It changes no state and is called just before shareRecordings, which
     * runs the same query.
     */
    private void checkPlugins() {

        PackageManager pm = dashboardActivity.getPackageManager();

        Intent tempIntent = new Intent(Intent.ACTION_SEND);
        tempIntent.setType("*/*");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(tempIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo x : resInfo) {
            Log.d(TAG, "checkplugin: activities:" + x.activityInfo.packageName + "");
            Log.d(TAG, "checkplugin: activityInfo:" + x.activityInfo.name + "");
        }

    }

    /**
     * Hands the stream type chosen in onClick (live, movie or series) and the current connection
     * to the shared helper that opens the matching list.
     */
    @SuppressLint("StaticFieldLeak")
    private void launchStreamList(final String stream_type) {
        UtilMethods.openStreamList(dashboardActivity, connectionInfo, stream_type);
    }

    /**
     * Loads the stored user info for the current connection's uid and writes either a formatted
     * expiry date or the unlimited string. If no user info row exists, the text view is left
     * unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            public String expiryDate;
            public XstreamUserInfoModel userInfo;

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // A null or empty expiry string means no limit. Otherwise the seconds value is
                    // scaled by 1000 before formatting, so "1700000000" is formatted as
                    // 1700000000000 milliseconds.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryDate = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            expiryDate = "N/A";
                        }
                    } else {
                        expiryDate = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryDate));
                    // If the formatted text comes back null or empty, the unlimited string is
                    // shown instead.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        expireDateText.setText(expiryDate);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Needs connectionInfo to be non-null; bindData only calls this method inside its
                // connectionInfo null check.
                userInfo = AppDatabase.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }
        }.execute();
    }


    /**
     * Opens the recording plugin when an app matching the plugin keyword is installed, otherwise
     * opens the settings screen with the recording-plugin request. With a plugin present, it
     * builds one explicit ACTION_SEND intent per matching activity, each carrying this app's theme
     * colours and remote config as JSON, and presents them through a chooser.
     */
    private void shareRecordings() {
        // The same keyword serves both the install check here and the package-name filter below.
        if (AppHelper.isPluginInstalled(dashboardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();

            Intent tempIntent = new Intent(Intent.ACTION_SEND);
            tempIntent.setType("*/*");

            List<ResolveInfo> resInfo = pm.queryIntentActivities(tempIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String pName = ri.activityInfo.packageName;
                Log.d(TAG, "Package Name:" + pName);
                // This is a substring match, so any package whose name contains the keyword
                // qualifies, and each matching activity becomes its own intent.
                if (pName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent sharingIntent = new Intent();
                    // Setting the component here and the package below makes each intent explicit
                    // to that one plugin activity.
                    sharingIntent.setComponent(new ComponentName(pName, ri.activityInfo.name));

                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("*/*");

                    // Theme colours handed to the recording plugin so it matches this app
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


                    // The plugin receives its configuration as JSON strings inside a nested Bundle
                    // stored under the showrecordinglist key, with the same request type repeated
                    // inside it as reqtype.
                    Gson gson = new Gson();
                    String colorforrecording = gson.toJson(colorModel);
                    String remoteConfigforrecording = gson.toJson(remoteConfig);
                    Bundle recordingBundle = new Bundle();
                    recordingBundle.putString("colorModelforrecording", colorforrecording);
                    recordingBundle.putString("remoteConfigModelforrecording", remoteConfigforrecording);
                    recordingBundle.putString("reqtype", "showrecordinglist");
                    recordingBundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);

                    sharingIntent.putExtra("showrecordinglist", recordingBundle);
                    sharingIntent.putExtra("pkgname", dashboardActivity.getPackageName());
                    sharingIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    sharingIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    sharingIntent.setPackage(pName);
                    targetShareIntents.add(sharingIntent);


                }
            }
            // The first intent becomes the chooser's main target and the rest go in as
            // EXTRA_INITIAL_INTENTS. remove(0) runs before toArray so the first match is not
            // listed twice, and with exactly one match the extra array is empty.
            if (!targetShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            } else {
                // When the keyword app is installed but none of its activities accepts this
                // ACTION_SEND, nothing opens and only this message is printed.
                System.out.println("Do not Have Intent");
            }
        } else {
            // The settings activity is opened with the recording-plugin request name, tag 12 and
            // the current connection.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);
        }
    }

    /**
     * Each click is tracked first and then dispatched on the view id. Most cases start an activity
     * with the current connection under the connectionInfoModel key; search, history and
     * favourites open the same activity and differ only in media_type. Ids without a case reach
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {
            // The search tile and the search icon share one case.
            case R.id.ll_search:
            case R.id.iv_search:
                // This variable is declared inside the first case but reused by later cases
                // (refresh, app list, lock list, reminders, radio, notifications), because all
                // switch cases share one scope; each of those cases assigns it before use.
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.iv_switch_account:
                // The session flag is cleared before handing off to the account switch, the same
                // way the logout confirmation clears it.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashboardActivity, connectionInfo, remoteConfig);
                break;

            // The three media tiles differ only in the stream type string passed to
            // launchStreamList.
            case R.id.ll_livetv:
                launchStreamList("live");
                break;

            case R.id.ll_movies:
                launchStreamList("movie");
                break;

            case R.id.ll_series:
                launchStreamList("series");
                break;

            case R.id.ll_epg:
                Intent intent1 = new Intent(dashboardActivity, CategoryListActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("media_type", "epg");
                startActivity(intent1);
                break;

            case R.id.ll_vpn:
                // Three outcomes, tried in order: an unsubscribed, reward-eligible user with
                // in-app subscription enabled gets the rewarded unlock dialog; otherwise the VPN
                // settings screen opens if the remote config enables VPN; otherwise a
                // no-permission toast appears. The subscription state comes from this fragment's
                // remoteConfig, while the in-app status comes from the host activity's copy.
                boolean isNotSubscribed = remoteConfig != null && !remoteConfig.isIs_subscribed();
                if (isNotSubscribed && dashboardActivity.rewardedAd != null &&
                        dashboardActivity.remoteConfigModel.getSub_in_app_status() &&
                        AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashboardActivity,
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashboardActivity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent2 = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent2.putExtra("connectionInfoModel", connectionInfo);
                    intent2.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent2.putExtra("req_tag", 19);
                    startActivity(intent2);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_recent:
                Intent intent2 = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent2.putExtra("connectionInfoModel", connectionInfo);
                intent2.putExtra("media_type", "universal_history");
                startActivity(intent2);
                break;

            case R.id.ll_favourite:
                Intent intent3 = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent3.putExtra("connectionInfoModel", connectionInfo);
                intent3.putExtra("media_type", "universal_favourite");
                startActivity(intent3);
                break;

            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfo);
                break;

            case R.id.ll_multi_screen:
                Intent intent4 = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent4.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent4);
                break;

            case R.id.ll_catch_up:
                // Catch-up access is decided by the remote config; without permission only a toast
                // is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent5 = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent5.putExtra("connectionInfoModel", connectionInfo);
                    intent5.putExtra("media_type", "catch_up");
                    startActivity(intent5);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_upgrade_to_premium:
                Intent intent6 = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent6.putExtra("connectionInfoModel", connectionInfo);
                intent6.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent6.putExtra("req_tag", 20);
                startActivity(intent6);
                break;

            // checkPlugins only logs, so the visible effect of this tile comes entirely from
            // shareRecordings.
            case R.id.ll_recording:
                checkPlugins();
                shareRecordings();
                break;

            case R.id.iv_setting:
                // System settings open only after the user confirms the warning dialog; both
                // callbacks dismiss it.
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_system_setting_warning),
                        new DialogListeners.DialogCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                try {
                                    // Prefer the Android TV settings app when it is installed
                                    if (UtilMethods.isPackageInstalled(dashboardActivity, "com.android.tv.settings")){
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
                // Opens the platform Wi-Fi settings directly, without the confirmation dialog used
                // for the system settings icon.
                Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(panelIntent);
                break;

            case R.id.iv_refresh:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            case R.id.iv_logout:
                // Logout needs confirmation; the session flag is cleared only on the positive
                // answer and before logout runs.
                DialogUtils.showConfirmDialog(dashboardActivity, AppHelper.getLogoutMessage(dashboardActivity), new DialogListeners.DialogCallback() {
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

            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            case R.id.iv_reminder_list:
                // Sends the same catch_up media_type that the catch-up tile uses.
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.iv_radio:
                // Usually reachable only after loadChannels found stored live channels and made
                // the radio icon visible.
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;

            case R.id.ivNotification:
                // The notification icon that triggers this case is visible only on devices not
                // detected as TVs.
                intent = new Intent(dashboardActivity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Delegates the whole logout to AppHelper with the connection and remote config this fragment
     * holds; remoteConfig is still null if this runs before bindData.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(dashboardActivity, connectionInfo, remoteConfig);
    }
}

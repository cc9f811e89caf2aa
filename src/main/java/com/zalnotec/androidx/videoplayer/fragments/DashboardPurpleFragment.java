/*
 * Builds the main dashboard screen of a streaming player: it inflates a layout of tiles and icon
 * buttons, sends every click through one switch that opens the matching activity or system screen,
 * and fills in the account name, the expiry date and a news ticker. onCreateView runs the setup in
 * a fixed order: bindViews wires the views, bindData reads the remote config and the current
 * connection to choose which icons show and how the expiry date is fetched, and loadLiveChannels
 * queries the database in the background to reveal the radio button. For player-API servers, a
 * login callback parses user_info, saves it to the database and then re-reads it through
 * loadExpiryDate. A failed first attempt gets one retry with the credentials in the query string,
 * guarded by hasRetried. The activity, connectionInfo and remoteConfig fields are shared by all
 * these paths.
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.FocusScaleListener;
import unnamed.PremiumUpgradeHelper;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;
import unnamed.ActionListener;
import unnamed.AppHelper;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import androidx.annotation.Nullable;

/**
 * Handles clicks for every dashboard view itself, and implements ActionListener so that
 * onAdsStatusChanged can re-check the premium tile while the screen stays open.
 */
public class DashboardPurpleFragment extends Fragment implements View.OnClickListener, ActionListener {

    /**
     * Bundle keys used by newInstance; onCreate copies the values into arg1 and arg2, and this
     * class does nothing else with them.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance of this fragment. bindData sets it to the
     * player-API URL before the first login request, and the login callback reads it when deciding
     * on a retry; an empty value blocks the retry.
     */
    public static String portalUrl = "";
    public String arg1;
    public String arg2;

    public DashBoardActivity activity;
    public ConnectionInfoModel connectionInfo;
    public RemoteConfigModel remoteConfig;
    public ModelNotifications notifications;
    /**
     * Becomes true only when the background query in loadLiveChannels returns at least one live
     * channel.
     */
    public boolean hasChannels = false;
    /**
     * One-shot guard for the credentialed retry in the login callback. It is set before the retry
     * request is sent and is never reset here, so each fragment instance retries at most once,
     * across both onSuccess and onError.
     */
    public boolean hasRetried = false;

    public ImageView ivRadio;
    public ImageView ivAppList, ivSearch, ivSetting, ivWifi, ivNotification, ivRefresh,ivAppLogo, ivSwitchAccount, ivLogout, ivLockAppList;
    public TextView tvAccountName, tvExpireDate, tvTickerTitle,labelSearch,labelEpg,labelLiveTv,labelVod,labelSeries,labelVpn,labelFavourite,labelHistory,labelCatchUp,labelSettings,labelRecording,labelMultiScreen;
    public RelativeLayout rlTicker;
    public MarqueeView tickerText;
    public ImageView ivReminderList;
   public LinearLayout llRecording;
    public LinearLayout llSearch, llLiveTv, llMovies, llSeries, llEpg, llVpn, llRecent, llFavourite, llCatchUp, llSettings, llMultiScreen,llUpgradePremium;
    public static final String TAG = "DashboardPurpleFragment";


    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment, so
     * arguments must go through newInstance and the Bundle rather than through constructor
     * parameters.
     */
    public DashboardPurpleFragment() {}

    /**
     * Arguments go into a Bundle so they survive when the framework recreates the fragment;
     * onCreate reads them back from the same keys.
     */
    public static DashboardPurpleFragment newInstance(String param1, String param2) {
        DashboardPurpleFragment fragment = new DashboardPurpleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashBoardActivity, because this cast throws for any other host. Later
        // code relies on this typed reference for purchaseInfo and subscriptionModel.
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            arg1 = getArguments().getString(ARG_PARAM1);
            arg2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the activity's static field each time the view is created, so a rebuilt view
        // picks up the current connection. It can be null, and bindData falls back to an "unknown"
        // account name in that case.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_purple_dashboard, container, false);
        Analytics.trackScreen("Dashboard " + "Purple layout", activity);
        Analytics.getInstance().trackLayout("Purple layout");
        // bindViews must run before bindData, because bindData sets visibility and text on the
        // views that bindViews looks up.
        bindViews(view);
        bindData();
        // Starts asynchronously, so the radio icon can appear a moment after the view is returned.
        loadLiveChannels();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void bindViews(View root) {
        llLiveTv = root.findViewById(R.id.ll_livetv);
        llMovies = root.findViewById(R.id.ll_movies);
        llSeries = root.findViewById(R.id.ll_series);
        llEpg = root.findViewById(R.id.ll_epg);
        llVpn = root.findViewById(R.id.ll_vpn);
        llRecent = root.findViewById(R.id.ll_recent);
        llFavourite = root.findViewById(R.id.ll_favourite);
        llSettings = root.findViewById(R.id.ll_settings);
        llCatchUp = root.findViewById(R.id.ll_catch_up);
        llRecording = root.findViewById(R.id.ll_recording);
        llUpgradePremium = root.findViewById(R.id.ll_upgrade_to_premium);
        llMultiScreen = root.findViewById(R.id.ll_multi_screen);
        llSearch = root.findViewById(R.id.ll_search);
        ivAppList = root.findViewById(R.id.iv_app_list);
        ivSwitchAccount = root.findViewById(R.id.iv_switch_account);
        ivLogout = root.findViewById(R.id.iv_logout);
        ivSearch = root.findViewById(R.id.iv_search);
        ivSetting = root.findViewById(R.id.iv_setting);
        ivRefresh = root.findViewById(R.id.iv_refresh);
        ivWifi = root.findViewById(R.id.iv_wifi);
        ivNotification = root.findViewById(R.id.ivNotification);
        tvAccountName = root.findViewById(R.id.tv_account_name);
        tvExpireDate = root.findViewById(R.id.tv_expire_date);
        ivAppLogo = root.findViewById(R.id.app_logo);

        rlTicker = root.findViewById(R.id.rl_tickerinfo);
        tvTickerTitle = root.findViewById(R.id.txt_tickertitle);
        tickerText = root.findViewById(R.id.txttickertext);
        ivLockAppList =(ImageView) root.findViewById(R.id.iv_lock_app_list);
        ivReminderList =(ImageView) root.findViewById(R.id.iv_reminder_list);
        ivRadio =(ImageView) root.findViewById(R.id.iv_radio);
        labelSearch = root.findViewById(R.id.txt_lable_search);
        labelEpg = root.findViewById(R.id.txt_lable_epg);
        labelLiveTv = root.findViewById(R.id.txt_lable_livetv);
        labelVod = root.findViewById(R.id.txt_lable_vod);
        labelSeries = root.findViewById(R.id.txt_lable_series);
        labelVpn = root.findViewById(R.id.txt_lable_vpn);
        labelFavourite = root.findViewById(R.id.txt_lable_fav);
        labelHistory = root.findViewById(R.id.txt_lable_his);
        labelCatchUp = root.findViewById(R.id.txt_lable_catchup);
        labelSettings = root.findViewById(R.id.txt_lable_setting);
        labelRecording = root.findViewById(R.id.txt_lable_recording);
        labelMultiScreen = root.findViewById(R.id.txt_lable_multiscreen);

        // A TextView's marquee only scrolls while the view is selected or focused. Marking every
        // label selected lets long titles scroll without each one holding focus.
        labelSearch.setSelected(true);
        labelEpg.setSelected(true);
        labelLiveTv.setSelected(true);
        labelVod.setSelected(true);
        labelSeries.setSelected(true);
        labelVpn.setSelected(true);
        labelFavourite.setSelected(true);
        labelHistory.setSelected(true);
        labelCatchUp.setSelected(true);
        labelSettings.setSelected(true);
        labelRecording.setSelected(true);
        labelMultiScreen.setSelected(true);
        // Every top-bar icon gets its own FocusScaleListener with the same factor, 1.7f, so
        // changing the effect means changing all eleven calls.
        ivAppList.setOnFocusChangeListener(new FocusScaleListener(ivAppList, 1.7f));
        ivSearch.setOnFocusChangeListener(new FocusScaleListener(ivSearch,1.7f));
        ivSetting.setOnFocusChangeListener(new FocusScaleListener(ivSetting,1.7f));
        ivWifi.setOnFocusChangeListener(new FocusScaleListener(ivWifi,1.7f));
        ivNotification.setOnFocusChangeListener(new FocusScaleListener(ivNotification, 1.7f));
        ivRefresh.setOnFocusChangeListener(new FocusScaleListener(ivRefresh, 1.7f));
        ivLogout.setOnFocusChangeListener(new FocusScaleListener(ivLogout, 1.7f));
        ivSwitchAccount.setOnFocusChangeListener(new FocusScaleListener(ivSwitchAccount, 1.7f));
        ivLockAppList.setOnFocusChangeListener(new FocusScaleListener(ivLockAppList, 1.7f));
        ivReminderList.setOnFocusChangeListener(new FocusScaleListener(ivReminderList, 1.7f));
        ivRadio.setOnFocusChangeListener(new FocusScaleListener(ivRadio, 1.7f));
        // Every clickable view is routed to this fragment's onClick. A new view needs both a
        // listener here and a matching case in the switch, or clicks on it do nothing.
        llSearch.setOnClickListener(this);

        llLiveTv.setOnClickListener(this);
        llMovies.setOnClickListener(this);
        llSeries.setOnClickListener(this);
        llEpg.setOnClickListener(this);
        llVpn.setOnClickListener(this);
        llFavourite.setOnClickListener(this);
        llCatchUp.setOnClickListener(this);

        llRecording.setOnClickListener(this);
        llMultiScreen.setOnClickListener(this);

        llSettings.setOnClickListener(this);
        llUpgradePremium.setOnClickListener(this);
        ivSwitchAccount.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        llRecent.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivAppList.setOnClickListener(this);
        ivLockAppList.setOnClickListener(this);
        ivReminderList.setOnClickListener(this);
        ivRadio.setOnClickListener(this);
        // Puts initial focus on the Live TV tile so D-pad navigation has a starting point.
        llLiveTv.requestFocus();
    }

    @SuppressLint("StaticFieldLeak")
    private void bindData() {
        // Loads the image stored under the "app_logo" key into the header, with logo_wide as the
        // fallback drawable.
        AppHelper.loadImage(activity, "app_logo", ivAppLogo, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();
        String appname = MyApplication.getInstance().getPrefManager().getAppType();

        // The app-name test decides the account buttons only when remoteConfig is null. Otherwise
        // the Xstream-mode branch below overrides it, and then checkAccess can override that in
        // turn.
        if (appname != null && appname.equalsIgnoreCase("Purple IPTV")) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
        } else {
            ivSwitchAccount.setVisibility(View.GONE);
            ivLogout.setVisibility(View.VISIBLE);
        }

        updateRemoveAdsVisibility();
        // Fills the account name from the connection when there is one; otherwise shows the
        // localized "unknown" string.
        if (connectionInfo != null) {
            AppHelper.setAccountName(tvAccountName, connectionInfo);
        } else {
            tvAccountName.setText(activity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {

            if (remoteConfig.isShowWIFI()) {
                ivWifi.setVisibility(View.VISIBLE);
            } else {
                ivWifi.setVisibility(View.GONE);
            }

            // The notification icon depends on the device type rather than on a config flag, but
            // it is only set when remoteConfig exists; otherwise the layout's default visibility
            // stays.
            if (!AppHelper.isTvDevice(activity)) {
                ivNotification.setVisibility(View.VISIBLE);
            } else {
                ivNotification.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                ivSetting.setVisibility(View.VISIBLE);
            } else {
                ivSetting.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {
                ivAppList.setVisibility(View.VISIBLE);
            } else {
                ivAppList.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()) {
                ivLockAppList.setVisibility(View.VISIBLE);
            } else {
                ivLockAppList.setVisibility(View.GONE);
            }

            if (remoteConfig.getRemind_me()) {
                ivReminderList.setVisibility(View.VISIBLE);
            } else {
                ivReminderList.setVisibility(View.GONE);
            }

            // Xstream mode shows logout and hides switch account; every other mode does the
            // reverse.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            } else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }

            // Has the last word on the account buttons. When checkAccess passes, switch account is
            // shown even in Xstream mode; for example, Xstream mode plus a passing check ends with
            // switch account visible and logout hidden.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {
            // Xstream connections already carry their login JSON, so the expiry date comes from
            // there with no network call. exp_date is in seconds and is multiplied by 1000 for
            // formatting; for example, "1700000000" becomes 1700000000000 ms before it is turned
            // into "dd MMM yyyy".
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            String expDate = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            tvExpireDate.setText(expDate);
                        } else {
                            tvExpireDate.setText("N/A");
                        }
                    } else {
                        tvExpireDate.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvExpireDate.setText("N/A");
                }

            } else {
                // Player-API servers get a live login request whose callback refreshes the stored
                // user info. Other servers only read the user record already in the database.
                if (UtilMethods.isPlayerApiSupported(remoteConfig)) {
                    String url = connectionInfo.getDomain_url();
                    if (url.contains("/player_api.php")) {
                        url.replace("/player_api.php", "");
                    } else {
                        // A domain that lacks the endpoint path gets "/player_api.php" appended
                        // before the request is sent.
                        url = url + "/player_api.php";
                    }
                    // Stored in the static field because the login callback rebuilds the retry URL
                    // from it instead of from a parameter.
                    portalUrl = url;
                    // Request code 11111 marks the first attempt, and the retry uses 11011. The
                    // callback is built fresh, so its errorMessage starts out null.
                    new ApiRequestTask(activity, 11111, portalUrl, null, createLoginCallback("", "")).execute();
                }
                else {
                    loadExpiryDate();
                }
            }
        }
        // Runs whether or not a connection exists, so the ticker reflects the stored notification
        // even for an unknown account.
        updateTicker();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // Reads the user record for connectionInfo's uid in doInBackground, off the main thread,
        // and sets the label in onPostExecute on the main thread; the task's fields carry the
        // result between the two. connectionInfo must be non-null. bindData checks this, and the
        // login callback only runs when a connection existed.
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            public String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                userInfo = AppDatabase.getInstance(activity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // A null, empty or case-insensitive "NULL" expiry counts as no expiry and
                    // shows the "unlimited" string. Otherwise the value is treated as epoch
                    // seconds and multiplied by 1000 before formatting.
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("") && !userInfo.getExpiry_date().equalsIgnoreCase("NULL")) {
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = activity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    if (!TextUtils.isEmpty(expiryText)) {
                        tvExpireDate.setText(expiryText);
                    }else{
                        tvExpireDate.setText(activity.getString(R.string.str_unlimited));
                    }
                } else {
                    // No stored record for this connection also shows "unlimited", the same as a
                    // record without an expiry.
                    tvExpireDate.setText(activity.getString(R.string.str_unlimited));
                }

            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Delegates all logout work to AppHelper with the current connection and config. The
        // logout dialog's confirm handler clears SessionState.isSessionActive before calling this.
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }

    public final void updateRemoveAdsVisibility() {
        // Shows the upgrade tile only while UtilMethods.isShowRemoveAds is true. It is called from
        // bindData and again whenever the ad status changes.
        llUpgradePremium.setVisibility(UtilMethods.isShowRemoveAds() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdsStatusChanged() {
        updateRemoveAdsVisibility();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Auto-track all clicks
        Analytics.getInstance().trackClick(view, this);

        // Switches on resource ids, which are not compile-time constants in every build setup;
        // hence the NonConstantResourceId suppression on this method.
        switch (view.getId()) {
            case R.id.ll_settings: {
                // Settings follow UtilMethods.openSettings, which receives the config and
                // connection so it can decide where to go.
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);
            }
            break;

            case R.id.ll_upgrade_to_premium: {
                PremiumUpgradeHelper.showUpgrade(requireActivity(), false);
            }
            break;

            case R.id.ll_multi_screen: {
                Intent intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
            }
            break;

            case R.id.iv_setting: {
                // Asks for confirmation before leaving the app for system settings. The dialog is
                // dismissed first in both callbacks.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();

                        try {
                            // Prefers the Android TV settings activity when its package is
                            // installed, and otherwise uses the generic ACTION_SETTINGS screen.
                            // Any launch failure is caught and shown as a short toast instead of
                            // crashing.
                            if (UtilMethods.isPackageInstalled(getDashboardActivity(DashboardPurpleFragment.this), "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent settings = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(settings);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getDashboardActivity(DashboardPurpleFragment.this), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });


            }
            break;

            case R.id.iv_wifi: {
                // Opens the system Wi-Fi settings directly, with no confirmation and no fallback.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
            break;

            case R.id.ivNotification: {

                // Opens the announcements screen with the current connection model.
                Intent intent = new Intent(activity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
            }
            break;

            case R.id.iv_refresh: {
                // SettingsFragmentActivity handles several screens, told apart by req_name and
                // req_tag. This file uses tag 17 for refresh, 22 for the app list, 23 for the
                // locked app list, 19 for VPN and 12 for the recording plugin, and each name and
                // tag pair must stay matched.
                Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
            }
            break;

            case R.id.iv_app_list: {
                Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
            }
            break;

            case R.id.iv_lock_app_list: {
                Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
            }
            break;

            case R.id.iv_reminder_list: {
                // Opens the reminder list with media_type "catch_up".
                Intent intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
            }
            break;

            case R.id.iv_radio: {
                Intent intent;
                // Radio reuses LiveTVActivity with media_type "radio_streams". Its button is only
                // made visible after loadLiveChannels finds channels.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
            }
            break;
            case R.id.iv_logout: {
                // Logout needs confirmation. The session flag is cleared only on confirm, and
                // cancel just closes the dialog.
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

            }
            break;

            // The search icon and the search tile fall through to the same target, the universal
            // search screen.
            case R.id.iv_search:
            case R.id.ll_search: {
                Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
            }
            break;

            case R.id.ll_recent: {
                // History, favourites and search all open the same activity and are told apart
                // only by the media_type extra.
                Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
            }
            break;

            case R.id.iv_switch_account: {
                // Switch account has no confirmation step. The session flag is cleared before
                // AppHelper takes over.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
            }
            break;

            case R.id.ll_favourite: {
                Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
            }
            break;

            case R.id.ll_livetv: {
                // Live TV, movies and series differ only in the type string passed to
                // openStreamList.
                openStreamList("live");
            }
            break;

            case R.id.ll_movies: {
                openStreamList("movie");
            }
            break;

            case R.id.ll_series: {
                openStreamList("series");
            }
            break;

            case R.id.ll_epg: {
                // The EPG uses the category list activity with media_type "epg", and catch-up uses
                // the same activity behind an access check.
                Intent intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
            }
            break;

            case R.id.ll_catch_up: {
                // Without catch-up access, the user sees a long "no permission" toast and nothing
                // opens.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
            }
            break;

            case R.id.ll_vpn: {
                // A user who is not subscribed, with in-app subscription status on and a rewarded
                // ad ready, sees the rewarded-unlock dialog. The break there leaves the whole
                // switch, so the VPN screen is skipped. In every other case control falls through
                // to the VPN check below.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                    if (activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status()) {
                        boolean reward = AppHelper.isRewardedAdLoaded(activity.rewardedAd);
                        if (reward) {
                            AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                            break; // the rewarded dialog is shown instead of the VPN settings
                        }
                    }
                }

                // The VPN screen opens only when the config's VPN flag is on; otherwise a "no
                // permission" toast is shown.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent;
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
            }
            break;

            case R.id.ll_recording: {

                // logPluginActivities runs first, then the recording share flow.
                logPluginActivities();
                shareToRecordingApp();
            }
            break;

        }
    }


    /**
     * Each call returns a new callback with its own errorMessage, accountStatus and isActive,
     * while hasRetried and portalUrl are shared through the fragment. createRequest supplies the
     * credentials, onResponse parses the reply and sets errorMessage, and onSuccess reads
     * errorMessage to choose between reloading the expiry date and retrying. onSuccess therefore
     * relies on onResponse having run before it.
     */
    public final ApiCallback createLoginCallback(final String portal_url, final String origurl) {
        return new ApiCallback() {
            // Stays null on success. onResponse sets it for an inactive account or an unreadable
            // reply.
            public String errorMessage = null;
            public String accountStatus = null;
            public boolean isActive = false;

            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess() {
                UtilMethods.logDebug("DashboardPurpleFragment" + "onSuccess", "onSuccess");
                UtilMethods.logDebug("DashboardPurpleFragment" + "json_error", String.valueOf(errorMessage));

                // No error means the database now holds fresh user info when the account was
                // active, so the expiry label is re-read from it.
                if (errorMessage == null) {
                    reloadExpiryDate(DashboardPurpleFragment.this);
                } else {
                    // After the one retry has been used, an error still reloads the label from
                    // whatever record is already stored.
                    if (hasRetried) {
                        reloadExpiryDate(DashboardPurpleFragment.this);
                    }

                    errorMessage = null;

                    // The first failure triggers one retry with username and password appended as
                    // query parameters to portalUrl. LinkedHashMap keeps username before password
                    // in the built URL. The retry uses request code 11011 and a fresh callback.
                    if (!hasRetried && DashboardPurpleFragment.portalUrl != null && !DashboardPurpleFragment.portalUrl.equalsIgnoreCase("")) {
                        hasRetried = true;
                        HashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", DashboardPurpleFragment.this.connectionInfo.getUsername());
                        params.put("password", DashboardPurpleFragment.this.connectionInfo.getPassword());
                        String finalUrl = UtilMethods.buildUrl(DashboardPurpleFragment.portalUrl, params);
                        new ApiRequestTask(activity, 11011, finalUrl, null, createApiCallback(DashboardPurpleFragment.this, "", "")).execute();
                    }
                }
            }

            @Override
            public void onStreamReceived(@Nullable InputStream stream) {}
            @Override
            public void onError(String error, int errorcode) {
                // Only error codes 5 and 0 lead to the credentialed retry. Any other code is
                // ignored, and the expiry label keeps its current text.
                if (errorcode == 5 || errorcode == 0) {
                    if (!hasRetried && portalUrl != null && !portalUrl.equalsIgnoreCase("")) {
                        hasRetried = true;
                        HashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", connectionInfo.getUsername());
                        params.put("password", connectionInfo.getPassword());
                        String finalUrl = UtilMethods.buildUrl(portalUrl, params);
                        new ApiRequestTask(activity, 11011, finalUrl, null, createApiCallback(DashboardPurpleFragment.this, "", "")).execute();
                    }
                }
            }

            @Override
            public RequestBody buildRequest() {
                // Passes the username and password from connectionInfo to the request builder, so
                // the first login carries the credentials in the request rather than in the URL.
                return new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("username", connectionInfo.getUsername())
                        .addFormDataPart("password", connectionInfo.getPassword())
                        .build();
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // No extra headers are sent with this request.
                return null;
            }
            @Override
            public void onResponse(String response) {
                // A null response leaves errorMessage null, so onSuccess treats it like a success
                // and reloads from the database.
                if (response != null) {
                    try {
                        JSONObject parentObject = new JSONObject(response);

                        // A reply without user_info, or user_info without status, is recorded as
                        // an unknown error, which leads onSuccess to try the retry.
                        if (parentObject.has("user_info")) {
                            JSONObject userInfoObject = parentObject.getJSONObject("user_info");
                            if (userInfoObject.has("status")) {
                                XstreamUserInfoModel userInfoModel = new XstreamUserInfoModel();

                                if (userInfoObject.has("username")) {
                                    userInfoModel.setUser_name(userInfoObject.getString("username"));
                                }

                                // status is taken only when it is a JSON string, and accountStatus
                                // feeds the Active check further down.
                                if (userInfoObject.has("status") && userInfoObject.get("status") instanceof String) {
                                    accountStatus = userInfoObject.getString("status");
                                    userInfoModel.setAccount_status(userInfoObject.getString("status"));
                                }

                                // exp_date is kept only when it is a JSON string, so a numeric or
                                // JSON null value leaves the expiry unset.
                                if (userInfoObject.has("exp_date") && userInfoObject.get("exp_date") instanceof String) {
                                    userInfoModel.setExpiry_date(userInfoObject.getString("exp_date"));
                                }

                                if (userInfoObject.has("is_trial")) {
                                    // Only the exact value "0" counts as not a trial; any other
                                    // value, such as "1", is stored as "Yes".
                                    String is_trial = userInfoObject.getString("is_trial");
                                    if (is_trial != null && is_trial.equalsIgnoreCase("0")) {
                                        userInfoModel.setIs_trial("No");
                                    } else {
                                        userInfoModel.setIs_trial("Yes");
                                    }
                                }

                                if (userInfoObject.has("active_cons")) {
                                    userInfoModel.setActive_connection(userInfoObject.getString("active_cons"));
                                }

                                if (userInfoObject.has("created_at")) {
                                    userInfoModel.setCreated_at(userInfoObject.getString("created_at"));
                                }

                                if (userInfoObject.has("max_connections")) {
                                    userInfoModel.setMax_connection(userInfoObject.getString("max_connections"));
                                }

                                // Collects every listed output format except rtmp, ignoring case;
                                // for example, [m3u8, ts, RTMP] gives [m3u8, ts].
                                if (userInfoObject.has("allowed_output_formats") && userInfoObject.get("allowed_output_formats") instanceof JSONArray) {
                                    List<String> allowed = new ArrayList<>();
                                    JSONArray outputFormatsArray = userInfoObject.getJSONArray("allowed_output_formats");
                                    for (int i = 0; i < outputFormatsArray.length(); i++) {
                                        String value = String.valueOf(outputFormatsArray.get(i));
                                        if (!value.equalsIgnoreCase("rtmp")) {
                                            allowed.add(value);
                                        }
                                    }
                                }

                                // Server details are copied as strings, and each field is
                                // optional.
                                if (parentObject.has("server_info")) {
                                    JSONObject loginServerInfoObj = parentObject.getJSONObject("server_info");

                                    if (loginServerInfoObj.has("timezone")) {
                                        userInfoModel.setTimezone(loginServerInfoObj.getString("timezone"));
                                    }
                                    if (loginServerInfoObj.has("url")) {
                                        userInfoModel.setUrl(loginServerInfoObj.getString("url"));
                                    }
                                    if (loginServerInfoObj.has("port")) {
                                        userInfoModel.setPort(loginServerInfoObj.getString("port"));
                                    }
                                    if (loginServerInfoObj.has("https_port")) {
                                        userInfoModel.setHttps_port(loginServerInfoObj.getString("https_port"));
                                    }
                                    if (loginServerInfoObj.has("server_protocol")) {
                                        userInfoModel.setServer_protocol(loginServerInfoObj.getString("server_protocol"));
                                    }
                                    if (loginServerInfoObj.has("rtmp_port")) {
                                        userInfoModel.setRtmp_port(loginServerInfoObj.getString("rtmp_port"));
                                    }
                                    if (loginServerInfoObj.has("timestamp_now")) {
                                        userInfoModel.setTimestamp_now(loginServerInfoObj.getString("timestamp_now"));
                                    }
                                    if (loginServerInfoObj.has("time_now")) {
                                        userInfoModel.setTime_now(loginServerInfoObj.getString("time_now"));
                                    }
                                }

                                // check active status
                                if (accountStatus.equalsIgnoreCase("Active")) {
                                    // An active account ties the record to this connection's uid
                                    // and saves it, then stores exp_date on the connection and
                                    // saves the connection too. The connection keeps raw seconds,
                                    // so "1700000000" is saved as 1700000000L, whereas the label
                                    // code multiplies by 1000 for display.
                                    isActive = true;
                                    userInfoModel.setConnection_id(connectionInfo.getUid());
                                    AppDatabase.getInstance(activity).saveUserInfo(userInfoModel);
                                    if (userInfoModel.getExpiry_date() != null && !userInfoModel.getExpiry_date().isEmpty()) {
                                        connectionInfo.setExpire_date(Long.parseLong(userInfoModel.getExpiry_date()));
                                    }
                                    AppDatabase.getInstance(activity).updateConnection(connectionInfo);
                                } else {
                                    isActive = false;
                                    // Any status other than Active, in any case, becomes an error.
                                    // Nothing is saved, and onSuccess will attempt the retry.
                                    errorMessage = activity.getString(R.string.str_error_account_no_longer_active);
                                }

                            } else {
                                // Failed
                                errorMessage = activity.getString(R.string.str_error_unknown);
                            }

                        } else {
                            // Failed
                            errorMessage = activity.getString(R.string.str_error_unknown);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is reported in the same way as a reply missing its
                        // fields.
                        errorMessage = activity.getString(R.string.str_error_unknown);
                    }
                }
            }
        };
    }
    /**
     * Static bridge that the anonymous callback uses to build the retry callback on the same
     * fragment, so the retry shares hasRetried and portalUrl.
     */
    public static ApiCallback createApiCallback(DashboardPurpleFragment fragment, String portal_url, String origurl) {
        return fragment.createLoginCallback(portal_url, origurl);
    }
    /**
     * Static bridge that lets the login callback re-run the database read of the expiry date on
     * this fragment.
     */
    public static void reloadExpiryDate(DashboardPurpleFragment fragment) {
        fragment.loadExpiryDate();
    }

    private void updateTicker() {
        // The ticker is shown only when the stored notification JSON parses to an object and the
        // config's dashboard-ticker flag is on; both the message title and body come from that
        // object.
        Gson gson = new Gson();
        // A null parse result hides the ticker through the outer else.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                rlTicker.setVisibility(View.VISIBLE);
                tvTickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                tickerText.startScrolling();
            } else {
                rlTicker.setVisibility(View.GONE);
            }
        } else {
            rlTicker.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannels() {
        // Loads all live channels off the main thread and decides in onPostExecute whether the
        // radio button appears. It only ever shows the button, never hides it, so a button hidden
        // in the layout stays hidden when the list is null or empty.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                liveChannels = AppDatabase.getInstance(getDashboardActivity(DashboardPurpleFragment.this)).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasChannels = true;
                        getIvRadio(DashboardPurpleFragment.this).setVisibility(View.VISIBLE);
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
     * Starts as an empty list and is replaced by the query result in loadLiveChannels.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();
    private void openStreamList(final String type) {
        // Delegates category opening to UtilMethods with the type string "live", "movie" or
        // "series".
        UtilMethods.openStreamList(activity, connectionInfo, type);
    }

    private void shareToRecordingApp() {
        // When the recording plugin is installed, this builds explicit share intents aimed at its
        // ACTION_SEND activities. Otherwise it opens the plugin request screen, with tag 12.
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> intents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");

            // MATCH_DEFAULT_ONLY limits the results to activities that declare the default
            // category, the ones a plain startActivity can reach.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo ri = resolveInfoList.get(i);
                String packageName = ri.activityInfo.packageName;
                // Matching uses contains, so several activities can qualify, and each gets its own
                // explicit intent.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    // Packs the app's current theme colors, along with the remote config, into
                    // JSON so the plugin can style its screens the same way.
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
                    String colorString = gson.toJson(colorModel);
                    String remoteString = gson.toJson(remoteConfig);
                    Bundle args = new Bundle();
                    args.putString("colorModelforrecording", colorString);
                    args.putString("remoteConfigModelforrecording", remoteString);
                    String reqType = "showrecordinglist";
                    args.putString("reqtype", reqType);
                    args.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    // The bundle is stored under the same key as its reqtype value,
                    // "showrecordinglist", alongside the caller package, the OTG flag and the
                    // recording path.
                    shareIntent.putExtra(reqType, args);
                    shareIntent.putExtra("pkgname", activity.getPackageName());
                    shareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    shareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    shareIntent.setPackage(packageName);
                    intents.add(shareIntent);
                }
            }

            // If no plugin activity matched, the result is only printed and nothing opens.
            if (intents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // Create a chooser and add the initial intents
                Intent chooser = Intent.createChooser(intents.remove(0), "Choose app to share");
                // The first intent becomes the chooser's target and the rest go in as initial
                // intents; for example, with three matches, one is the target and two are extras.
                // With a single match, the extra array is empty.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
                activity.startActivity(chooser);
            }
        } else {
            // Without the plugin installed, the settings activity opens with the recording
            // request, tag 12, and "Recording Plugin" as the reqfor label.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    private void logPluginActivities() {
        // Runs the same ACTION_SEND query as shareToRecordingApp, with the same default-category
        // filter.
        PackageManager pm = activity.getPackageManager();
        Intent sendInt = new Intent(Intent.ACTION_SEND);
        sendInt.setType("*/*");
        List<ResolveInfo> activities = pm.queryIntentActivities(
                sendInt, PackageManager.MATCH_DEFAULT_ONLY
        );
        for (ResolveInfo info : activities) {
            // the matching activities are only enumerated, not used
        }
    }

    // Getter for ivRadio
    public static ImageView getIvRadio(DashboardPurpleFragment fragment) {
        // Lets the live-channel task reach the radio button through the fragment.
        return fragment.ivRadio;
    }
    // Getter for activity
    public static DashBoardActivity getDashboardActivity(DashboardPurpleFragment fragment) {
        // Used by the settings dialog and the live-channel task. It returns null until onCreate
        // has assigned the field.
        return fragment.activity;
    }
    // Getter for connectionInfo
    public static ConnectionInfoModel getConnectionInfo(DashboardPurpleFragment fragment) {
        // Returns the fragment's current connection, which is replaced each time onCreateView
        // runs.
        return fragment.connectionInfo;
    }
    // Getter for liveChannels
    public static List getLiveChannels(DashboardPurpleFragment fragment) {
        // Returns the field itself rather than a copy, so callers share the same list that
        // loadLiveChannels replaces.
        return fragment.liveChannels;
    }

    // Setter for liveChannels
    public static void setLiveChannels(DashboardPurpleFragment fragment, List<LiveChannelModel> list) {
        // A list set here is overwritten by the next loadLiveChannels result.
        fragment.liveChannels = list;
    }

    // Getter for tvExpireDate
    public static TextView getTvExpireDate(DashboardPurpleFragment fragment) {
        // Gives outside code the expiry label that bindData and loadExpiryDate write to.
        return fragment.tvExpireDate;
    }



}

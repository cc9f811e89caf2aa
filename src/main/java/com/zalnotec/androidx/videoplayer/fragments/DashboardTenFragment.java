/*
 * Builds the dashboard screen shown inside DashBoardActivity and sends each tile or top-bar icon
 * to another screen or helper. onCreateView takes the connection from DashBoardActivity's static
 * field, inflates the layout and binds every view. bindData then sets which views are visible from
 * the remote config, the stored player name and the connection, fills in the account name and
 * expiry date, and finishes with the notification ticker. loadChannels checks the local database
 * in the background and reveals the radio icon when live channels exist. Every clickable view
 * reports to the single onClick switch, which opens activities with the current connection
 * attached, shows confirm dialogs, or calls AppHelper and UtilMethods.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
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
 * Registers itself as the click listener for every tile and icon in bindViews, so the switch in
 * onClick is the one place where taps are sent on.
 */
public class DashboardTenFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel each time the view is created,
     * so it holds whatever the activity had at that moment. It may be null: then the account name
     * shows the unknown string and no expiry date is loaded.
     */
    private ConnectionInfoModel connectionInfoModel;
    /**
     * Set by a cast in onCreate, so hosting this fragment in any other activity type throws
     * ClassCastException before any view is built.
     */
    private DashBoardActivity activity;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The framework recreates fragments through this no-argument constructor, so any input has to
     * travel in the arguments bundle rather than as constructor parameters.
     */
    public DashboardTenFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments bundle, which the framework keeps across recreation,
     * unlike constructor parameters.
     */
    public static DashboardTenFragment newInstance(String param1, String param2) {
        DashboardTenFragment fragment = new DashboardTenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tile and icon views, all assigned in bindViews before bindData or loadChannels touch them.
     */
    LinearLayout llLiveTv, llMovies, llSeries, llEpg, llVpn, llRecent, llFavourite, llSettings, llCatchUp, llRecording, llUpgradeToPremium, llMultiScreen, llSearch;
    ImageView ivAppList, ivSwitchAccount, ivLogout, ivSearch, ivSetting, ivRefresh, ivWifi;
    private TextView tvAccountName, tvExpireDate;
    private ImageView ivAppLogo, ivNotification;
    /**
     * Parsed from the stored notifications JSON in bindTicker; null when nothing usable is stored.
     */
    private ModelNotifications notifications;
    /**
     * Filled from MyApplication.getRemoteConfig in bindData. Some checks read
     * activity.remoteConfigModel instead, which is a separate field on the host activity, so the two
     * sources can disagree.
     */
    private RemoteConfigModel remoteConfig;

    /**
     * Ticker row; shown only when notifications parse to a non-null object and the dashboard
     * ticker flag is on.
     */
    private RelativeLayout rlTickerInfo;
    private TextView txtTickerTitle;
    private MarqueeView marqueeTicker;

    private ImageView ivLockAppList;
    private ImageView ivReminderList;
    /**
     * Only ever made visible, never hidden, by loadChannels once live channels are found.
     */
    private ImageView ivRadio;

    /**
     * Stores the host activity before any view exists, because the analytics call and every later
     * step use this field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reports the screen under a fixed label, both to trackScreen and to the shared Analytics
        // instance.
        Analytics.trackScreen("Dashboard 10 layout", activity);
        Analytics.getInstance().trackLayout("10 layout");

        connectionInfoModel = DashBoardActivity.connectionInfoModel;

        View view = inflater.inflate(R.layout.fragment_m3u_purple_dashboard, container, false);

        // The order matters: bindViews must assign the view fields before bindData changes their
        // visibility and before loadChannels' post-execute step touches ivRadio.
        bindViews(view);
        bindData();
        loadChannels();
        return view;
    }

    /**
     * Written by loadChannels. hasChannels becomes true only for a non-null, non-empty list.
     */
    List<LiveChannelModel> liveChannels = new ArrayList<>();
    boolean hasChannels = false;

    /**
     * Runs the live-channel query in doInBackground and keeps the result in liveChannels.
     * onPostExecute then decides whether the radio entry point should appear.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                liveChannels = AppDatabase.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Null and empty both count as no channels, and ivRadio is left as the layout set
                // it. A list of 3 channels sets hasChannels to true and shows ivRadio.
                if (liveChannels == null) {
                    hasChannels = false;
                } else if (liveChannels.isEmpty()) {
                    hasChannels = false;
                } else {
                    hasChannels = true;
                    ivRadio.setVisibility(View.VISIBLE);
                }

            }
        }.execute();
    }

    /**
     * Looks up every view, attaches focus scaling to the top-bar icons, points every clickable
     * view at this fragment, and gives the Live TV tile initial focus.
     */
    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
        llLiveTv = view.findViewById(R.id.ll_livetv);
        llMovies = view.findViewById(R.id.ll_movies);
        llSeries = view.findViewById(R.id.ll_series);
        llEpg = view.findViewById(R.id.ll_epg);
        llVpn = view.findViewById(R.id.ll_vpn);
        llRecent = view.findViewById(R.id.ll_recent);
        llFavourite = view.findViewById(R.id.ll_favourite);
        llSettings = view.findViewById(R.id.ll_settings);
        llCatchUp = view.findViewById(R.id.ll_catch_up);
        llRecording = view.findViewById(R.id.ll_recording);
        llUpgradeToPremium = view.findViewById(R.id.ll_upgrade_to_premium);
        llMultiScreen = view.findViewById(R.id.ll_multi_screen);
        llSearch = view.findViewById(R.id.ll_search);
        ivAppList = view.findViewById(R.id.iv_app_list);
        ivSwitchAccount = view.findViewById(R.id.iv_switch_account);
        ivLogout = view.findViewById(R.id.iv_logout);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        ivWifi = view.findViewById(R.id.iv_wifi);
        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvExpireDate = view.findViewById(R.id.tv_expire_date);
        ivAppLogo = view.findViewById(R.id.app_logo);

        rlTickerInfo = view.findViewById(R.id.rl_tickerinfo);
        txtTickerTitle = view.findViewById(R.id.txt_tickertitle);
        marqueeTicker = view.findViewById(R.id.txttickertext);

        ivLockAppList = view.findViewById(R.id.iv_lock_app_list);
        ivReminderList = view.findViewById(R.id.iv_reminder_list);
        ivRadio = view.findViewById(R.id.iv_radio);

        // Each top-bar icon gets a FocusScaleListener with factor 1.7f. The ll tiles get no focus
        // listener here.
        ivAppList.setOnFocusChangeListener(new FocusScaleListener(ivAppList, 1.7f));
        ivSearch.setOnFocusChangeListener(new FocusScaleListener(ivSearch, 1.7f));
        ivSetting.setOnFocusChangeListener(new FocusScaleListener(ivSetting, 1.7f));
        ivWifi.setOnFocusChangeListener(new FocusScaleListener(ivWifi, 1.7f));
        ivRefresh.setOnFocusChangeListener(new FocusScaleListener(ivRefresh, 1.7f));
        ivLogout.setOnFocusChangeListener(new FocusScaleListener(ivLogout, 1.7f));
        ivSwitchAccount.setOnFocusChangeListener(new FocusScaleListener(ivSwitchAccount, 1.7f));
        ivLockAppList.setOnFocusChangeListener(new FocusScaleListener(ivLockAppList, 1.7f));
        ivReminderList.setOnFocusChangeListener(new FocusScaleListener(ivReminderList, 1.7f));
        ivRadio.setOnFocusChangeListener(new FocusScaleListener(ivRadio, 1.7f));

        // The notification icon is looked up after the others, but it gets the same 1.7f scaling
        // and the same click routing.
        ivNotification = view.findViewById(R.id.ivNotification);
        ivNotification.setOnFocusChangeListener(new FocusScaleListener(ivNotification, 1.7f));
        ivNotification.setOnClickListener(this);
        // Shown on devices that UtilMethods.isTv does not treat as TV, and hidden on TV devices.
        if (!AppHelper.isTvDevice(activity)) {
            ivNotification.setVisibility(View.VISIBLE);
        } else {
            ivNotification.setVisibility(View.GONE);
        }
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
        llUpgradeToPremium.setOnClickListener(this);
        ivSwitchAccount.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        llRecent.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivAppList.setOnClickListener(this);
        ivLockAppList.setOnClickListener(this);
        ivReminderList.setOnClickListener(this);
        ivRadio.setOnClickListener(this);
        // Gives the Live TV tile initial focus, so D-pad navigation starts from it.
        llLiveTv.requestFocus();

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Reads all live channels in the background; the results are not used here.
                for (LiveChannelModel liveChannelModel : AppDatabase.getInstance(activity).getRadioChannels()) {

                }
                return "";
            }
        }.execute();

    }

    /**
     * Applies visibility rules in sequence, and later blocks overwrite earlier ones for
     * ivSwitchAccount, ivLogout and llUpgradeToPremium. Reordering these blocks changes which rule
     * wins.
     */
    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", ivAppLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // The player name stored in preferences; it may be null, and every check below guards
        // against that.
        String playerName = MyApplication.getInstance().getPrefManager().getAppType();

        // First rule for the account icons: a case-insensitive match on the fixed player name
        // shows switch-account and hides logout. Whenever remoteConfig is non-null, the rules
        // further down replace this choice.
        if (playerName != null && playerName.equalsIgnoreCase("Purple IPTV")) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
        } else {
            ivSwitchAccount.setVisibility(View.GONE);
            ivLogout.setVisibility(View.VISIBLE);
        }

        // The upgrade tile is visible only when all of these hold: playerName is non-null,
        // activity.remoteConfigModel exists with in-app subscription status on, it is not subscribed,
        // and the player name matches the fixed string. Every other combination hides the tile.
        if (playerName != null) {
            if (activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status()) {
                if (!activity.remoteConfigModel.isIs_subscribed()) {
                    if (playerName.equalsIgnoreCase("Purple IPTV")) {
                        llUpgradeToPremium.setVisibility(View.VISIBLE);
                    } else {
                        llUpgradeToPremium.setVisibility(View.GONE);
                    }
                } else {
                    llUpgradeToPremium.setVisibility(View.GONE);
                }
            } else {
                llUpgradeToPremium.setVisibility(View.GONE);
            }
        } else {
            llUpgradeToPremium.setVisibility(View.GONE);
        }

        // AppHelper fills in the account name from the connection; without a connection the label
        // falls back to the unknown string.
        if (connectionInfoModel != null) {
            AppHelper.setAccountName(tvAccountName, connectionInfoModel);
        } else {
            tvAccountName.setText(activity.getString(R.string.unknown));
        }

        // Each remote-config flag controls one icon directly. A subscribed config also hides the
        // upgrade tile, even if the earlier block showed it.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                llUpgradeToPremium.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                ivWifi.setVisibility(View.VISIBLE);
            } else {
                ivWifi.setVisibility(View.GONE);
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
            Log.d(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + UtilMethods.isXstreamOrM3u(remoteConfig));

            // This overrides the player-name rule: when isXstreamOrM3u is true, logout is shown
            // and switch-account hidden, and otherwise the reverse.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            } else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }

            // Has the final say: when AccessChecker passes, switch-account is forced visible and
            // logout hidden. For example, isXstreamOrM3u true and checkAccess true still ends with
            // switch-account shown.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }


        }
        // For Xstream connections the expiry date comes from the JSON stored on the connection.
        // Other connections read it asynchronously from the database through loadExpiryDate.
        if (connectionInfoModel != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                {

                    try {
                        Gson gson = new Gson();
                        ModelServerinfo modelServerInfo;
                        // Gson maps the stored login JSON onto ModelServerinfo. A null or empty
                        // string yields null, which takes the N/A branch below.
                        modelServerInfo = gson.fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                        if (modelServerInfo != null) {
                            if (modelServerInfo.getUserInfo() != null && modelServerInfo.getUserInfo().getExpDate() != null) {
                                {
                                    // expDate holds seconds, so it is multiplied by 1000 to get
                                    // the milliseconds formatDate expects. For example,
                                    // "1700000000" becomes 1700000000000L and is then formatted as
                                    // day, short month and year.
                                    String exp_date = UtilMethods.formatDate((Long.parseLong(modelServerInfo.getUserInfo().getExpDate()) * 1000L), "dd MMM yyyy");
                                    tvExpireDate.setText(exp_date);
                                    Log.d(TAG, "bindData: exp date: " + exp_date);
                                }
                            } else {
                                // Missing user info or a missing expiry value both show N/A.
                                tvExpireDate.setText("N/A");
                            }
                        } else {
                            tvExpireDate.setText("N/A");
                        }


                    } catch (Exception e) {
                        // Any failure, such as malformed JSON or a non-numeric expDate raising
                        // NumberFormatException, also falls back to N/A, so the label is never
                        // left unset on this path.
                        e.printStackTrace();
                        tvExpireDate.setText("N/A");
                    }
                }
            } else {
                loadExpiryDate();
            }
        }

        // Runs last, after remoteConfig has been assigned above, because the ticker check reads
        // it.
        bindTicker();

    }

    /**
     * Parses the stored notifications JSON and shows the title and scrolling message only when a
     * notification exists and the dashboard ticker flag is on; in every other case the ticker row
     * is hidden.
     */
    private void bindTicker() {

        Gson gson = new Gson();
        // Gson returns null for null or empty JSON, which sends control to the branch that hides
        // the ticker.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);

        if (notifications != null) {

            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                rlTickerInfo.setVisibility(View.VISIBLE);
                txtTickerTitle.setText(notifications.getTitle());
                marqueeTicker.setText(notifications.getMsg());
                // startScroll runs after the text is set, so the marquee starts with the current
                // message.
                marqueeTicker.startScrolling();
            } else {
                rlTickerInfo.setVisibility(View.GONE);
            }

        } else {
            rlTickerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Queries every activity that handles ACTION_SEND with any MIME type and only logs their
     * package and class names; it changes no state.
     */
    private void checkPlugin() {
        PackageManager pm = activity.getPackageManager();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        List<ResolveInfo> list = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {

            Log.d(TAG, "checkplugin: activities:" + resolveInfo.activityInfo.packageName);
            Log.d(TAG, "checkplugin: activityInfo:" + resolveInfo.activityInfo.name);

        }
    }

    /**
     * Passes the stream type ("live", "movie" or "series" from onClick) and the current connection
     * to UtilMethods.openStream.
     */
    @SuppressLint("StaticFieldLeak")
    private void openStreamType(final String stream_type) {
        UtilMethods.openStreamList(activity, connectionInfoModel, stream_type);
    }

    /**
     * Loads the stored user info for this connection's uid in the background and formats its
     * expiry date when the task finishes. When no record is found, the expiry label is left as it
     * was.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private XstreamUserInfoModel xstreamUserInfo;
            private String expireDate;
            @Override
            public Void doInBackground(Void... params) {
                // Reads connectionInfoModel.getUid(). This path runs only when bindData has found
                // a non-null connection that is not Xstream.
                xstreamUserInfo = AppDatabase.getInstance(activity).getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (xstreamUserInfo != null) {
                    // A null or blank expiry value is shown as the unlimited string. A numeric
                    // value in seconds is multiplied by 1000 to get milliseconds before
                    // formatting.
                    if (xstreamUserInfo != null && xstreamUserInfo.getExpiry_date() != null && !xstreamUserInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expireDate = UtilMethods.formatDate((Long.parseLong(xstreamUserInfo.getExpiry_date()) * 1000L), "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireDate = "N/A";
                        }
                    } else {
                        expireDate = activity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expireDate));
                    // If formatDate returns an empty string, the label falls back to the unlimited
                    // text instead of going blank.
                    if (!TextUtils.isEmpty(expireDate)) {
                        tvExpireDate.setText(expireDate);
                    } else {
                        tvExpireDate.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * When the recording package is installed, builds explicit ACTION_SEND intents aimed at
     * handlers whose package name contains that package constant and opens them through a chooser.
     * Otherwise it opens SettingsFragmentActivity with the recording-plugin request.
     */
    private void openRecordingPlugin() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {

            Intent targetShareIntent = null;
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("*/*");

            // Lists every ACTION_SEND handler for any MIME type; the contains check below picks
            // out the recording package among them.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0, resInfoSize = resInfo.size(); i < resInfoSize; i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;

                Log.d(TAG, "Package Name:" + packageName);

                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    targetShareIntent = new Intent();
                    targetShareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    targetShareIntent.setAction(Intent.ACTION_SEND);
                    targetShareIntent.setType("*/*");
                    // Resolves this app's theme colors into a ColorModel, serialized to JSON
                    // below, so the receiving package gets concrete color values rather than
                    // resource ids.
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
                    String colorModelforrecording = gson.toJson(colorModel);
                    String remoteConfigModelforrecording = gson.toJson(remoteConfig);

                    // The bundle carries the serialized colors and remote config, a request type
                    // and a background constant under fixed keys. It is attached as the
                    // "showrecordinglist" extra.
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelforrecording);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelforrecording);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);

                    targetShareIntent.putExtra("showrecordinglist", bundle);
                    targetShareIntent.putExtra("pkgname", activity.getPackageName());
                    // Also passes this app's package name, the OTG selection flag from
                    // DashBoardActivity and the stored path as top-level extras.
                    targetShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    targetShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetShareIntent);
                }
            }

            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // remove(0) takes the first targeted intent as the chooser's main target.
                // Whatever remains is offered through EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            // Fallback when the recording package is missing: the settings screen receives the
            // recording-plugin request name, the tag, a label and the connection.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            activity.startActivity(intent);
        }

    }

    /**
     * Tracks every tapped view, then dispatches on its id. ll_search and iv_search share one case
     * and open the same universal search screen.
     */
    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.ivNotification:
                intent = new Intent(activity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                openStreamType("live");
                break;
            case R.id.ll_movies:
                openStreamType("movie");
                break;
            case R.id.ll_series:
                openStreamType("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // Three outcomes for VPN. The rewarded-unlock dialog appears when the config is
                // not subscribed, the activity has a vpnLayout, in-app subscription is on and that
                // layout is enabled. Otherwise the VPN settings screen opens if the VPN flag is
                // on. Failing both, a no-permission toast is shown.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_catch_up:
                // Catch-up is gated by UtilMethods.canAccessCatchUp on the remote config; when it
                // refuses, a toast appears instead of the category list.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recording:
                // Logs the available share handlers first, then opens the recording plugin or its
                // settings fallback.
                checkPlugin();
                openRecordingPlugin();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                break;
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfoModel);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                // Clears the shared SessionState flag before handing off to AppHelper. The logout
                // confirm path clears it the same way.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfoModel, remoteConfig);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // Opens system settings only after the user confirms the warning. It prefers the
                // TV settings component when that package is installed and falls back to the
                // generic settings action otherwise.
                DialogUtils.showConfirmDialog(
                        activity,
                        activity.getResources().getString(R.string.str_system_setting_warning),
                        new DialogListeners.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                try {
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
                                    // Any failure here, such as a missing activity for the chosen
                                    // intent, shows a short toast instead of crashing.
                                    e.printStackTrace();
                                    Toast.makeText(
                                            activity,
                                            "Something went wrong",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                break;

            case R.id.iv_wifi:
                // Opens the platform Wi-Fi settings directly, with no confirm dialog and no
                // try/catch.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.iv_refresh:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            case R.id.iv_logout:
                // The confirm dialog shows the text from AppHelper.getUserLabel. Only onConfirm
                // logs out; cancel just dismisses the dialog.
                DialogUtils.showConfirmDialog(
                        activity,
                        AppHelper.getLogoutMessage(activity),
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
                        }
                );
                break;

            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                // The reminder list is opened with media_type "catch_up" and the current
                // connection.
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                // Opens the radio stream list. The icon that triggers this becomes visible only
                // after loadChannels has found live channels.
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
        }
    }


    /**
     * Hands the connection and remote config to AppHelper.logoutUser. It is reached from the
     * logout confirm dialog after the session flag is cleared.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(activity, connectionInfoModel, remoteConfig);
    }

}

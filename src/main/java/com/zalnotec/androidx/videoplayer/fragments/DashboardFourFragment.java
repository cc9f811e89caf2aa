/*
 * Builds a dashboard screen of tiles and icon buttons that each open another activity, shows the
 * account name, the expiry date and an optional notification ticker, and plays a live channel
 * preview in an embedded VLC player. onCreateView binds the views, fills them from remote config,
 * stored preferences and the connection model, and starts a background load of all channels whose
 * only visible effect is to reveal the radio icon. Every onResume runs loadChannelAt, which picks
 * a channel on a background thread and hands its URL to loadStream and playStream. onPause and
 * onStop stop the player, and onDestroy releases it. The static accessors at the end let the
 * anonymous background tasks read and write this fragment's fields.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zalnotec.androidx.videoplayer.views.MastermindDashboardTextView;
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
import unnamed.FocusScaleListener;
import unnamed.AppHelper;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.StringConstants;

public class DashboardFourFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public String mParam1;
    public String mParam2;
    public static final String TAG = "DashboardFourFragment";
    /**
     * Set in onCreate by casting getActivity(), so this fragment must be hosted by a
     * DashBoardActivity or onCreate throws ClassCastException; nearly every later step reads it.
     */
    public DashBoardActivity activity;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel in onCreate; when it is null,
     * bindData skips the expiry date entirely.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindData from MyApplication, so it is only usable after onCreateView; click
     * handlers, setupTicker and playStream all read it.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * isFetching changes only through setFetching; isPaused is set in onPause and cleared in
     * onResume.
     */
    public boolean isFetching=false,isPaused = false;

    public TextView  accountNameText, expireDateText, tickerTitle;
    public ProgressBar progressBar;

    public MarqueeView tickerText;
    public TextView noContentText;
    public FrameLayout textureView;
    public VLCPlayer vlcPlayer;
    /**
     * Index into the first live category's channel list used as the fallback in loadChannelAt;
     * nothing shown changes it, so onResume always passes its starting value of 0.
     */
    public int channelIndex = 0;
    /**
     * Replaced by the database result in loadChannels; only whether it is null or empty is ever
     * checked.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();
    public MastermindDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, recentView,
            favouritesView, settingsView, catchUpView, recordingView, appListView, multiScreenView, searchView, accountView;

    public ImageView appLogoImage, refreshImage, searchImage, wifiImage, settingImage,
            radioImage, logoutImage, switchAccountImage, lockAppListImage, appListImage, reminderImage,notificationImage;

    public ModelNotifications notifications;
    public RelativeLayout tickerLayout;
    public FrameLayout playerFrame;
    /**
     * Chosen by loadChannelAt and kept across resumes; the preview click passes it to the
     * fullscreen player.
     */
    public LiveChannelWithEpgModel currentChannel;
    /**
     * hasChannels is decided after loadChannels finishes; logoutRequested is set by logout just
     * before navigating away.
     */
    public boolean hasChannels = false, logoutRequested = false;

    /**
     * Stores both strings in the arguments bundle rather than in fields, because the framework
     * recreates fragments with the no-argument constructor and restores only the arguments.
     */
    public static DashboardFourFragment newInstance(String param1, String param2) {
        DashboardFourFragment fragment = new DashboardFourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because bindViews and bindData read this field to get
        // strings, resources and the device type.
        activity = (DashBoardActivity) getActivity();
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_dashboard_four, container, false);

        Analytics.trackScreen("Dashboard 4 layout", activity);
        Analytics.getInstance().trackLayout("4 layout");

        // bindViews has to run first: bindData sets visibility and text on the fields it fills,
        // and loadChannels later shows radioImage.
        bindViews(v);
        bindData();
        loadChannels();

        return v;
    }

    /**
     * Looks up every view, gives each dashboard tile its label, size value, icon and icon size,
     * adds a 1.7x focus scale to the icon buttons, and routes all clicks to onClick.
     */
    private void bindViews(View v) {
        liveTvView = v.findViewById(R.id.ll_livetv);
        moviesView = v.findViewById(R.id.ll_movies);
        seriesView = v.findViewById(R.id.ll_series);
        epgView = v.findViewById(R.id.ll_epg);
        vpnView = v.findViewById(R.id.ll_vpn);
        recentView = v.findViewById(R.id.ll_recent);
        favouritesView = v.findViewById(R.id.ll_favourite);
        settingsView = v.findViewById(R.id.ll_settings);
        catchUpView = v.findViewById(R.id.ll_catch_up);
        recordingView = v.findViewById(R.id.ll_recording);
        multiScreenView = v.findViewById(R.id.ll_multi_screen);
        searchView = v.findViewById(R.id.ll_search);
        appListView = v.findViewById(R.id.ll_app_list);
        accountView = v.findViewById(R.id.ll_account);
        tickerLayout = v.findViewById(R.id.rl_tickerinfo);

        lockAppListImage = v.findViewById(R.id.iv_lock_app_list);
        appListImage = v.findViewById(R.id.iv_app_list);
        switchAccountImage = v.findViewById(R.id.iv_switch_account);
        logoutImage = v.findViewById(R.id.iv_logout);
        searchImage = v.findViewById(R.id.iv_search);
        settingImage = v.findViewById(R.id.iv_setting);
        refreshImage = v.findViewById(R.id.iv_refresh);
        wifiImage = v.findViewById(R.id.iv_wifi);
        accountNameText = v.findViewById(R.id.tv_account_name);
        tickerTitle = v.findViewById(R.id.txt_tickertitle);
        noContentText = v.findViewById(R.id.txt_no_content);
        // Stays hidden until loadStream receives a null or empty URL.
        noContentText.setVisibility(View.GONE);

        tickerText = v.findViewById(R.id.txttickertext);
        expireDateText = v.findViewById(R.id.tv_expire_date);
        appLogoImage = v.findViewById(R.id.app_logo);

        notificationImage = v.findViewById(R.id.ivNotification);
        notificationImage.setOnFocusChangeListener(new FocusScaleListener(notificationImage, 1.7f));
        notificationImage.setOnClickListener(this);
        // The notification bell is shown only on devices that UtilMethods does not treat as TV
        // devices.
        if (!AppHelper.isTvDevice(activity)){
            notificationImage.setVisibility(View.VISIBLE);
        }else {
            notificationImage.setVisibility(View.GONE);
        }

        playerFrame = v.findViewById(R.id.fl_player);
        textureView = v.findViewById(R.id.texture_view);


        progressBar = v.findViewById(R.id.progressBar_player);
        radioImage = v.findViewById(R.id.iv_radio);
        radioImage.setOnFocusChangeListener(new FocusScaleListener(radioImage, 1.7f));



        // SET INFO

        liveTvView.setDashboardItem(
                activity.getString(R.string.str_dashboard_live_tv),
                17,
                R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        // Icon sizes are dimension resources converted to pixels by getDimension and truncated to
        // int; recents, favourites and search pass 0 instead.
        moviesView.setDashboardItem(
                activity.getString(R.string.str_dashboard_movie),
                17,
                R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        seriesView.setDashboardItem(
                activity.getString(R.string.str_dashboard_series),
                17,
                R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        vpnView.setDashboardItem(
                activity.getString(R.string.str_dashboard_vpn),
                17,
                R.drawable.ic_settings_vpn_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        appListView.setDashboardItem(
                activity.getString(R.string.str_dashboard_app_list),
                17,
                R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        epgView.setDashboardItem(
                activity.getString(R.string.str_dashboard_epg),
                17,
                R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        recentView.setDashboardItem(
                activity.getString(R.string.str_dashboard_recents),
                17,
                R.drawable.new_ic_history, 0
        );


        favouritesView.setDashboardItem(
                activity.getString(R.string.str_dashboard_favourites),
                15,
                R.drawable.new_ic_favourites, 0
        );

        settingsView.setDashboardItem(
                activity.getString(R.string.str_dashboard_settings),
                17,
                R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        catchUpView.setDashboardItem(
                activity.getString(R.string.str_dashboard_catch_up),
                17,
                R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );


        recordingView.setDashboardItem(
                activity.getString(R.string.str_dashboard_recording),
                15,
                R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20)
        );

        multiScreenView.setDashboardItem(
                activity.getString(R.string.str_dashboard_multi_screen),
                17,
                R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        searchView.setDashboardItem(
                activity.getString(R.string.str_search),
                17,
                R.drawable.ic_search_svg, 0
        );

        accountView.setDashboardItem(
                activity.getString(R.string.settings_acc),
                17,
                R.drawable.ic_dashboard_acc_info, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        // Looked up here, after the tiles, but its visibility is decided later in bindData by the
        // remind-me flag.
        reminderImage = v.findViewById(R.id.iv_reminder_list);
        reminderImage.setOnFocusChangeListener(new FocusScaleListener(reminderImage, 1.7f));
        reminderImage.setOnClickListener(this);
        appListImage.setOnFocusChangeListener(new FocusScaleListener(appListImage, 1.7f));
        searchImage.setOnFocusChangeListener(new FocusScaleListener(searchImage, 1.7f));
        settingImage.setOnFocusChangeListener(new FocusScaleListener(settingImage, 1.7f));
        wifiImage.setOnFocusChangeListener(new FocusScaleListener(wifiImage, 1.7f));
        refreshImage.setOnFocusChangeListener(new FocusScaleListener(refreshImage, 1.7f));
        logoutImage.setOnFocusChangeListener(new FocusScaleListener(logoutImage, 1.7f));
        switchAccountImage.setOnFocusChangeListener(new FocusScaleListener(switchAccountImage, 1.7f));
        lockAppListImage.setOnFocusChangeListener(new FocusScaleListener(lockAppListImage, 1.7f));



        // SET LISTENER

        appListView.setOnClickListener(this);
        // Every clickable view registers this fragment, so onClick dispatches on the view id.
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
        switchAccountImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        wifiImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        logoutImage.setOnClickListener(this);
        appListImage.setOnClickListener(this);
        lockAppListImage.setOnClickListener(this);
        // Tapping the preview opens the fullscreen player; loadStream removes this listener when
        // there is no URL to play.
        playerFrame.setOnClickListener(this);
        radioImage.setOnClickListener(this);

        // Gives initial D-pad focus to the live TV tile.
        liveTvView.requestFocus();
    }

    /**
     * Shows the ticker only when the stored notifications JSON parses to a non-null object and the
     * remote config's dashboard ticker flag is on; in every other case the ticker row is hidden.
     */
    private void setupTicker() {

        // setup info ticker
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        // Gson returns null for a null or empty JSON string, so a missing stored value lands in
        // the hidden branch.
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling starts only after the title and message are set, so the marquee runs
                // over the new text.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and icon visibility from preferences and remote config, then sets the
     * expiry date either directly from stored login data or by starting loadUserInfo, and finally
     * sets up the ticker.
     */
    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", appLogoImage, R.drawable.logo_wide);
        // Assigned here rather than in onCreate; setupTicker at the end of this method and the
        // click handlers depend on it.
        remoteConfig = MyApplication.getRemoteConfig();
        String brandName = MyApplication.getInstance().getPrefManager().getAppType();
        // First pass on the switch-account and logout icons, based on a case-insensitive brand
        // name match; the remote config checks below overwrite it whenever remoteConfig is
        // non-null.
        if (brandName != null && brandName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountImage.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.GONE);
        } else {
            switchAccountImage.setVisibility(View.GONE);
            logoutImage.setVisibility(View.VISIBLE);
        }
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else
            accountNameText.setText(activity.getString(R.string.unknown));

        if (remoteConfig != null) {
            if (remoteConfig.getRemind_me()) {
                reminderImage.setVisibility(View.VISIBLE);
            } else {
                reminderImage.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowWIFI()) {
                wifiImage.setVisibility(View.VISIBLE);
            } else {
                wifiImage.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()) {
                settingImage.setVisibility(View.VISIBLE);
            } else {
                settingImage.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowAppList()) {
                appListView.setVisibility(View.VISIBLE);
            } else {
                appListView.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()) {
                lockAppListImage.setVisibility(View.VISIBLE);
            } else {
                lockAppListImage.setVisibility(View.GONE);
            }
            // The local holds shouldHideSwitchAccount's result, and true means the logout icon is
            // shown and switch account is hidden, whatever the brand check chose.
            boolean showLogout = UtilMethods.isXstreamOrM3u(remoteConfig);
            if (showLogout) {
                switchAccountImage.setVisibility(View.GONE);
                logoutImage.setVisibility(View.VISIBLE);
            } else {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }

            // Applied last, so access wins over both earlier choices: if the brand matches and
            // shouldHideSwitchAccount returns true, logout is shown, but a true hasAccess switches
            // back to the switch-account icon.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }

        }

        // When FetchDataActivity rejects the connection, the expiry date is loaded asynchronously
        // from the database; otherwise it is parsed from the JSON login data stored on the
        // connection.
        if (connectionInfo != null) {
            if (!FetchDataActivity.isCodeLogin(connectionInfo)) {

                loadUserInfo();

            } else {
                try {
                    ModelServerinfo serverinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverinfo != null) {
                        if (serverinfo.getUserInfo() != null && serverinfo.getUserInfo().getExpDate() != null) {

                            // The expiry is stored in seconds and multiplied by 1000 to get
                            // milliseconds, so "86400" becomes 86400000 ms before formatting as
                            // "dd MMM yyyy".
                            String exp_date = UtilMethods.formatDate(Long.parseLong(serverinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(exp_date);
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

        // Runs last because it reads remoteConfig, which is assigned earlier in this method.
        setupTicker();

    }

    /**
     * Shared by the live TV, movie and series tiles, which pass "live", "movie" and "series".
     */
    private void openStreamType(String stream_type){
        UtilMethods.openStreamList(activity, connectionInfo, stream_type);
    }

    @SuppressLint("StaticFieldLeak")
    private void logout() {
        logoutRequested = true;
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }

    /**
     * When a package matching SHARE_PACKAGE_FILTER is enabled, builds one explicit ACTION_SEND
     * intent for each matching activity, carrying theme colours, remote config and storage
     * details, and offers them in a chooser; otherwise it opens the connection settings screen.
     */
    private void shareRecording() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> targetsIntent = new ArrayList<Intent>();
            final PackageManager pm = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Finds every activity that accepts a send of any type; the loop below keeps only
            // those whose package name contains the filter.
            final List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

            for (int i = 0; i < resInfo.size(); i++) {

                ResolveInfo resultInfo = resInfo.get(i);
                String packageName = resultInfo.activityInfo.packageName;

                // This is a substring test, so several activities, or several packages that share
                // the substring, each get their own intent.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent share = new Intent();
                    share.setComponent(new ComponentName(packageName, resultInfo.activityInfo.name));
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("*/*");

                    Gson gson = new Gson();
                    String remoteConfigModel = gson.toJson(remoteConfig);
                    Bundle b1 = new Bundle();

                    // Resolves the current theme's colour resources into a ColorModel and sends it
                    // as JSON, so the receiving app gets the values without needing this app's
                    // resource ids.
                    ColorModel color=new ColorModel();
                    color.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    color.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    color.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    color.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    color.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    color.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    color.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    color.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    color.setFocused_color(activity.getResources().getColor(R.color.focused_color));


                    b1.putString("colorModelforrecording", gson.toJson(color));


                    b1.putString("remoteConfigModelforrecording", remoteConfigModel);
                    b1.putString("reqtype", "showrecordinglist");

                    b1.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);

                    // Everything except the OTG flag, the package name and the storage path
                    // travels inside this one nested bundle under the "showrecordinglist" key.
                    share.putExtra("showrecordinglist", b1);

                    share.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    share.putExtra("pkgname", activity.getPackageName());
                    share.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());


                    share.setPackage(packageName);
                    targetsIntent.add(share);
                }
            }

            if (targetsIntent.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first target becomes the chooser's main intent and the rest go in
                // EXTRA_INITIAL_INTENTS; remove(0) keeps it from appearing twice, so three targets
                // give one main intent and two extras.
                Intent chooserIntent = Intent.createChooser(targetsIntent.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetsIntent.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {

            // Fallback when the filter package is not enabled: opens the recording plugin page with
            // request tag 12.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadUserInfo() {
        new BackgroundTask<Void, Void>() {
            public String expiryDate;
            public XstreamUserInfoModel userInfo;

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {

                    // A null or empty expiry is treated as unlimited rather than as unknown.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Same seconds-to-milliseconds conversion as in bindData.
                        try {
                            expiryDate = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryDate = "N/A";
                        }
                    } else {
                        expiryDate = getHostActivity(DashboardFourFragment.this).getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryDate));
                    // An empty formatted date also falls back to the unlimited text, so the field
                    // is never left blank here.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        getExpireDateView(DashboardFourFragment.this).setText(expiryDate);
                    } else {
                        getExpireDateView(DashboardFourFragment.this).setText(getHostActivity(DashboardFourFragment.this).getString(R.string.str_unlimited));
                    }
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // The database call runs in doInBackground, and its result reaches the post step
                // through the anonymous class's userInfo field.
                userInfo = AppDatabase.getInstance(getHostActivity(DashboardFourFragment.this)).getXstreamUserInfo(getConnectionInfo(DashboardFourFragment.this).getUid());
                return null;
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {
            // Sends the channel currently in the preview, together with its category name, so the
            // fullscreen player starts on the same channel.
            case R.id.fl_player:
                if (currentChannel == null) {
                    break;
                }
                Intent intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                intent.putExtra("currentPlayingChannel", currentChannel);
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Intent remainderList = new Intent(activity, RemainderListActivity.class);
                remainderList.putExtra("connectionInfoModel", connectionInfo);
                remainderList.putExtra("media_type", "catch_up");

                startActivity(remainderList);
                break;
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                Intent appIntent = new Intent(activity, SettingsFragmentActivity.class);
                appIntent.putExtra("connectionInfoModel", connectionInfo);
                appIntent.putExtra("req_name", RequestNames.APP_LIST);
                appIntent.putExtra("req_tag", 22);

                startActivity(appIntent);

                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            case R.id.ll_search:
            case R.id.iv_search:

                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // An unsubscribed user with billing available and in-app subscription status on
                // gets a rewarded unlock dialog; everyone else reaches VPN settings only when the
                // remote config VPN flag is on, and sees a no-permission toast otherwise.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(activity,activity.getString(R.string.str_rewarded_unlock_vpn_header),activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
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

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_recording:
                shareRecording();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_catch_up:

                // Catch-up opens only when UtilMethods allows it for this remote config; otherwise
                // a toast explains there is no permission.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_epg:

                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent.putExtra("req_tag", 1);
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
            case R.id.ll_settings:

                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);
                break;

            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            case R.id.iv_setting:
                // Asks for confirmation before leaving the app, then prefers the TV settings app's
                // main screen when that package is installed and falls back to the generic
                // settings action; any exception, such as no matching activity, becomes a short
                // toast.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            if (UtilMethods.isPackageInstalled(getHostActivity(DashboardFourFragment.this), "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                // Starts the settings screen as a new task because the component
                                // belongs to another app.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Toast.makeText(getHostActivity(DashboardFourFragment.this), "Something went wrong", Toast.LENGTH_SHORT).show();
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

            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The logged-in flag is cleared before logout navigates away, and only
                        // after the user confirms.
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
                // Unlike logout, switching accounts clears the flag and leaves at once without a
                // confirmation dialog.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
                break;
            case R.id.ivNotification:
                Intent announcementIntent = new Intent(activity, AnnouncementActivity.class);
                announcementIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(announcementIntent);
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null or empty list both leave hasChannels false and the radio icon at its
                // layout visibility.
                if (getLiveChannels(DashboardFourFragment.this) != null) {
                    if (!getLiveChannels(DashboardFourFragment.this).isEmpty()) {
                        hasChannels = true;
                        getRadioImage(DashboardFourFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        hasChannels = false;
                    }
                } else {
                    hasChannels = false;
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Replaces the fragment's channel list with the raw list returned by
                // getAllChannels.
                setLiveChannels(DashboardFourFragment.this, AppDatabase.getInstance(getHostActivity(DashboardFourFragment.this)).getRadioChannels());
                return null;
            }
        }.execute();
    }

    /**
     * Puts a new VLCPlayer into the preview frame for the given URL, marked as live content, with
     * one HTTP header: the user agent when one is given, otherwise the remote config's online
     * header key and value.
     */
    private void playStream(String streamUrl, String userAgent) {
        // Clears the frame so each call leaves only the newly created player view in it.
        playerFrame.removeAllViews();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }

        vlcPlayer = new VLCPlayer(activity);
        playerFrame.addView(vlcPlayer);
        vlcPlayer.initPlayer(vlcPlayer, null, false);
        vlcPlayer.setLiveContent(true);

        Map<String, String> httpHeaders = new HashMap<>();
        // A non-empty user agent takes priority, and the remote config header pair is used only
        // when it is empty and a header value exists.
        if (!TextUtils.isEmpty(userAgent)) {
            httpHeaders.put("User-Agent", userAgent);
        } else if (remoteConfig != null && remoteConfig.getOnlineHeaderValue() != null) {
            httpHeaders.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
        }

        // Every playback callback is empty, so this fragment does not track playback state or
        // errors.
        vlcPlayer.setSource(Uri.parse(streamUrl), httpHeaders, new VLCPlayer.VlcEventChangeListener() {
            @Override
            public void onSwitchPlayer() {

            }

            @Override
            public void onVOut() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onEndReached() {

            }

            @Override
            public void onPlaying(Object... args) {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onExit() {

            }

            @Override
            public void TotalTime(String totalTime, long totalInMilli) {
            }

            @Override
            public void RunningTime(String elapsedTime, long elapsedTimeInMilli) {
            }

        });
    }

    // Uses the stored current channel, or else the channel at the given index of the first live category.
    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(int newIndex) {
        // Each call starts a new task; onPreExecute shows the progress bar and clears the fetching
        // flag before the database work begins.
        new BackgroundTask<Void, Void>() {

            public String channelUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // loadStream hides the progress bar again when the resolved URL is empty.
                getProgressBar(DashboardFourFragment.this).setVisibility(View.VISIBLE);
                setFetching(DashboardFourFragment.this, false);
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                startStreamFrom(DashboardFourFragment.this, channelUrl);

            }

            @Override
            public Void doInBackground(Void... voids) {
                // Reads the live categories for this connection; the first one is used only when
                // no current channel is stored.
                List<LiveChannelModel> liveTVCategories = AppDatabase.getInstance(getHostActivity(DashboardFourFragment.this)).getCategories(getConnectionInfo(DashboardFourFragment.this).getUid(), true, "live");
                LiveChannelWithEpgModel channelModel = AppDatabase.getInstance(getHostActivity(DashboardFourFragment.this)).getLastPlayedChannel(getConnectionInfo(DashboardFourFragment.this).getUid());

                // A stored current channel always wins; otherwise the channel at newIndex in the
                // first category is used, and only if the list is longer than the index, so index
                // 0 needs at least one channel.
                if (channelModel == null) {
                    if (liveTVCategories != null && !liveTVCategories.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = AppDatabase.getInstance(getHostActivity(DashboardFourFragment.this)).getChannelsByCategory(getConnectionInfo(DashboardFourFragment.this).getUid(), liveTVCategories.get(0).getCategory_name());
                        UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        if (liveChannelList != null && liveChannelList.size() > newIndex) {
                            setCurrentChannel(DashboardFourFragment.this, liveChannelList.get(newIndex));
                        }
                    }

                } else {
                    setCurrentChannel(DashboardFourFragment.this, channelModel);
                }
                // If neither source gave a channel, the one chosen on an earlier resume is still
                // used.
                if (getCurrentChannel(DashboardFourFragment.this) != null) {
                    LiveChannelModel channelModel1 = getCurrentChannel(DashboardFourFragment.this).getLiveTVModel();
                    if (channelModel1 != null) {
                        // Stream ids that contain "http" are already full URLs; any other id is
                        // built into a "ts" live URL through AppHelper using the connection and
                        // the channel's TS and M3U8 links.
                        if (channelModel1.getStream_id().contains("http")) {
                            channelUrl = channelModel1.getStream_id();
                        } else {
                            channelUrl = AppHelper.buildStreamUrl(getHostActivity(DashboardFourFragment.this), getConnectionInfo(DashboardFourFragment.this), "live", channelModel1.getStream_id(), "ts", channelModel1.getLinkTS(), channelModel1.getLinkM3u8());
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * A null or empty URL shows the no-content text, hides the progress bar and removes the
     * preview click so the fullscreen player cannot open; any other URL is played.
     */
    private void loadStream(String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));
        if (url == null || url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);
            return;
        }
        noContentText.setVisibility(View.GONE);
        playerFrame.setOnClickListener(this);
        try {
            // The remote config's online header value, when there is a config, is passed as the
            // user agent, so when it is non-empty playStream sends it under "User-Agent";
            // exceptions from player setup are printed and ignored.
            playStream(url, remoteConfig != null ? remoteConfig.getOnlineHeaderValue() : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped here and not resumed later; onResume runs loadChannelAt again,
        // which builds a new player.
        isPaused = true;
        if (vlcPlayer != null) {
            vlcPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (vlcPlayer != null) {
            vlcPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last player is released when the fragment is destroyed; onPause and onStop only
        // stop playback.
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // Reloads the preview on every resume, and any exception while starting the task is
            // swallowed.
            loadChannelAt(channelIndex);
        } catch (Exception e) {

        }
    }

    /**
     * These static accessors give the anonymous background tasks and the dialog callbacks access
     * to this fragment's fields and private methods.
     */
    public static DashBoardActivity getHostActivity(DashboardFourFragment fragment) {
        return fragment.activity;
    }

    public static List getLiveChannels(DashboardFourFragment fragment) {
        return fragment.liveChannels;
    }

    public static void setCurrentChannel(DashboardFourFragment fragment, LiveChannelWithEpgModel currentChannel) {
        fragment.currentChannel = currentChannel;
    }

    public static void setLiveChannels(DashboardFourFragment fragment, List liveChannels) {
        fragment.liveChannels = liveChannels;
    }

    public static ConnectionInfoModel getConnectionInfo(DashboardFourFragment fragment) {
        return fragment.connectionInfo;
    }

    /**
     * Entry point to the private loadStream, called from loadChannelAt's post step with the
     * resolved URL, which may be null.
     */
    public static void startStreamFrom(DashboardFourFragment fragment, String urlStream) {
        fragment.loadStream(urlStream);
    }

    public static void setFetching(DashboardFourFragment fragment, boolean isFetching) {
        fragment.isFetching = isFetching;
    }

    public static LiveChannelWithEpgModel getCurrentChannel(DashboardFourFragment fragment) {
        return fragment.currentChannel;
    }

    public static ProgressBar getProgressBar(DashboardFourFragment fragment) {
        return fragment.progressBar;
    }

    public static ImageView getRadioImage(DashboardFourFragment fragment) {
        return fragment.radioImage;
    }

    /**
     * Lets code that holds only a reference to the fragment trigger the private logout, including
     * setting logoutRequested.
     */
    public static void logoutFragment(DashboardFourFragment fragment) {
        fragment.logout();
    }

    public static TextView getExpireDateView(DashboardFourFragment fragment) {
        return fragment.expireDateText;
    }
}

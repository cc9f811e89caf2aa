/*
 * Builds and drives one dashboard screen. onCreate caches the host DashBoardActivity and the two
 * fragment arguments. onCreateView then takes the shared connection info, inflates the layout and
 * runs bindViews before bindData, because bindData sets text and visibility on the views that
 * bindViews looks up. Header icons, the upgrade tile and the ticker follow the remote
 * configuration, and later checks override earlier ones. Every tile and icon goes through the
 * single onClick switch, which mostly launches other activities with the connection info as an
 * extra, while account expiry comes either from stored login JSON or from the database on a
 * background task.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.File;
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
 * Registers itself as the click listener for every tile and icon, so all navigation from this
 * screen is decided in onClick by view id.
 */
public class DashboardTwelveFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate into argument1 and argument2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "DashboardPurpleFragment";
    /**
     * Dashboard tiles are all assigned in bindViews and must not be touched before onCreateView
     * has run it.
     */
    public LinearLayout liveTvLayout, moviesLayout, seriesLayout, vpnLayout, favouriteLayout, settingsLayout,
            searchLayout, recentLayout, epgLayout, recordingLayout, multiScreenLayout, upgradeLayout, catchUpLayout;
    public String argument1;
    public String argument2;
    /**
     * Copied from DashBoardActivity.connectionInfoModel in onCreateView and sent as the
     * connectionInfoModel extra to nearly every launched screen. When it is null, the account
     * label shows the unknown string and no expiry is loaded.
     */
    public ConnectionInfoModel connectionInfo;
    public TextView accountNameText, expireDateText, playlistNameText;
    public ImageView searchIcon, settingsIcon, refreshIcon, wifiIcon,
            appListIcon, switchAccountIcon, logoutIcon, lockAppListIcon, reminderListIcon, radioIcon, appLogo;
    /**
     * Set in onCreate by casting getActivity(), so this fragment can only be hosted by
     * DashBoardActivity; any other host makes the cast throw ClassCastException.
     */
    public DashBoardActivity activity;
    /**
     * Assigned in bindData from MyApplication; bindTicker and several onClick branches read it
     * afterwards.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Replaced as a whole by loadLiveChannels on a worker thread; until that task finishes, other
     * code sees this initial empty list.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();
    /**
     * Set in the result callback of loadLiveChannels: true exactly when the loaded live channel
     * list is non-empty, false when it is empty or null.
     */
    public boolean hasRecordings = false;
    public TextView tickerTitleText;
    public MarqueeView tickerText;
    public RelativeLayout tickerLayout;
    public View clearCacheView;
    public LinearLayout clearCacheLayout;
    /**
     * Parsed from the stored notification JSON in bindTicker; null when nothing is stored.
     */
    public ModelNotifications notifications;
    public ImageView notificationIcon;

    /**
     * Fragment recreation needs a public no-argument constructor; newInstance is the way to attach
     * arguments.
     */
    public DashboardTwelveFragment() {
    }

    /**
     * Deletes a file or a whole directory tree depth-first and returns whether everything went. A
     * null path, or a path that is neither a file nor a directory (for example a missing one),
     * counts as success and returns true. For a directory holding a.txt and sub/b.txt, it removes
     * the children in the order File.list gives them, then sub, then the directory itself.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            // A directory with no children, or one whose listing returns null, goes straight to
            // deleting itself.
            if (children != null && children.length != 0) {
                String[] names = children;
                int count = children.length;

                for (int index = 0; index < count; ++index) {
                    String child = names[index];
                    // Stops at the first failed child and returns false, so the parent stays;
                    // children already deleted are not restored.
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }

            // Reached only after every child is gone, which matters because File.delete will not
            // remove a non-empty directory.
            return file.delete();
        } else {
            return file != null && file.isFile() ? file.delete() : true;
        }
    }

    /**
     * Shows the scrolling ticker only when a notification is stored and the remote config enables
     * the dashboard ticker; in every other case the whole ticker row is hidden.
     */
    private void bindTicker() {
        Gson gson = new Gson();
        String notificationJson = MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        // Gson returns null for a null input string, and that case takes the hidden branch below.
        notifications = gson.fromJson(notificationJson, ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg()); // Set the description text
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the recording plugin when AppHelper reports it enabled. Otherwise it sends the user to
     * SettingsFragmentActivity with the recording plugin request, tag 12 and the current
     * connection info.
     */
    private void showRecordingChooser() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {

            // Collects explicit send intents aimed at activities whose package name contains the
            // recording package constant.
            List<Intent> targetShareIntents = new ArrayList<>();

            PackageManager packageManager = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that handles a generic send of any MIME type; the plugin is
            // picked out of this list by package name.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                String packageName = info.activityInfo.packageName;
                new StringBuilder().append("Package Name:").append(packageName);
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent shareIntent1 = new Intent();
                    shareIntent1.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    shareIntent1.setAction(Intent.ACTION_SEND);
                    shareIntent1.setType("*/*");
                    // Packs the app's theme colour resources into a ColorModel, which is sent to
                    // the plugin as JSON together with the remote config JSON.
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
                    String colorModelJson = gson.toJson(colorModel);
                    String remoteConfigModelJson = gson.toJson(remoteConfig);
                    // All plugin options go into one Bundle stored under the showrecordinglist
                    // extra, with reqtype naming the request and the current background image
                    // constant attached.
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    shareIntent1.putExtra("showrecordinglist", bundle);
                    // Also sends the launching package name, whether the path toggle is on, and
                    // the recording path saved in preferences.
                    shareIntent1.putExtra("pkgname", activity.getPackageName());
                    shareIntent1.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    String path = MyApplication.getInstance().getPrefManager().getRecordingStoragePath();
                    shareIntent1.putExtra("path", path);
                    shareIntent1.setPackage(packageName);
                    targetShareIntents.add(shareIntent1);
                }
            }

            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first collected intent becomes the chooser's main target, and any
                // remaining ones are passed as EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            Intent startSetting = new Intent(activity, SettingsFragmentActivity.class);
            startSetting.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            startSetting.putExtra("req_tag", 12);
            startSetting.putExtra("reqfor", "Recording Plugin");
            startSetting.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(startSetting);
        }
    }

    /**
     * These static accessors let anonymous background tasks and dialog callbacks reach fragment
     * fields by passing DashboardTwelveFragment.this.
     */
    public static ImageView getRadioIcon(DashboardTwelveFragment fragment) {
        return fragment.radioIcon;
    }

    public static DashBoardActivity getHostActivity(DashboardTwelveFragment fragment) {
        return fragment.activity;
    }

    /**
     * Loads the stored user info for the current connection uid off the main thread. When it
     * completes, it writes the formatted expiry date, or the unlimited label, into the expiry text
     * and saves the same text under the expire123_ key. bindData uses it for connections that are
     * not Xstream accounts; if no row exists, nothing is shown or saved.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadAccountExpiry() {
        new BackgroundTask<Void, Void>() {
            public String expireText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {
                // Runs on the worker thread and dereferences the connection info, so the task may
                // only start when connectionInfo is non-null, which bindData ensures.
                userInfo = AppDatabase.getInstance(getHostActivity(DashboardTwelveFragment.this))
                        .getXstreamUserInfo(getConnectionInfo(DashboardTwelveFragment.this).getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (userInfo != null) {
                    // Accounts without an expiry date are shown as unlimited
                    if (userInfo != null &&
                            userInfo.getExpiry_date() != null &&
                            !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Expiry is stored in Unix seconds and multiplied by 1000 to get
                        // milliseconds before formatting: 1700000000 becomes 1700000000000 ms and
                        // prints as day, short month name and four-digit year. A non-numeric value
                        // shows "N/A".
                        try {
                            expireText = UtilMethods.formatDate(
                                    Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireText = "N/A";
                        }
                    } else {
                        expireText = getHostActivity(DashboardTwelveFragment.this)
                                .getString(R.string.str_unlimited);
                    }
                    // The text is saved through UtilMethods.saveString before the view is updated,
                    // so other screens can read the same value.
                    UtilMethods.logDebug("expire123_", String.valueOf(expireText));
                    // Falls back to the unlimited label if formatting produced an empty or null
                    // string.
                    if (!TextUtils.isEmpty(expireText)) {
                        getExpireDateText(DashboardTwelveFragment.this).setText(expireText);
                    } else {
                        getExpireDateText(DashboardTwelveFragment.this)
                                .setText(getHostActivity(DashboardTwelveFragment.this).getString(R.string.str_unlimited));
                    }
                }
            }

        }.execute();
    }

    /**
     * The raw List type lets the static getter and setter take any list; callers work on the
     * fragment's own list object.
     */
    public static List getLiveChannels(DashboardTwelveFragment fragment) {
        return fragment.liveChannels;
    }

    public static void setLiveChannels(DashboardTwelveFragment fragment, List list) {
        fragment.liveChannels = list;
    }

    /**
     * Looks up every view in the inflated layout, fixes the visibility of the catch-up tile, the
     * clear-cache row and the notification icon, adds focus scaling, and sets this fragment as the
     * click listener. At the end it gives the Live TV tile initial focus for remote or keyboard
     * navigation.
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
        // Catch-up is always hidden on this layout; its click listener is still set below, so it
        // only fires if something else makes the tile visible.
        catchUpLayout.setVisibility(View.GONE);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        clearCacheLayout = view.findViewById(R.id.ll_clear_cache);
        clearCacheView = view.findViewById(R.id.view_clearcache);
        // The clear-cache divider view is hidden while the clear-cache row itself is shown.
        clearCacheView.setVisibility(View.GONE);
        clearCacheLayout.setVisibility(View.VISIBLE);

        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        playlistNameText = view.findViewById(R.id.txt_plname);
        appLogo = view.findViewById(R.id.app_logo);

        // ticker
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);

        notificationIcon = view.findViewById(R.id.ivNotification);

        // focus effect
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);
        // The notification icon is shown only when UtilMethods.isTvDevice reports a non-TV device.
        if (!AppHelper.isTvDevice(activity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        searchLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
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
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Requested last, after all listeners exist, so the Live TV tile starts out focused.
        liveTvLayout.requestFocus();
    }

    /**
     * Applies remote config and connection info to the views found in bindViews: logo, upgrade
     * tile, account and profile labels, header icon visibility, expiry date and ticker. Each later
     * block can overwrite an earlier visibility choice, so the order of the blocks decides the
     * final state of the switch-account and logout icons.
     */
    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String app_name = MyApplication.getInstance().getPrefManager().getAppType();
        // Default state is logout visible and switch account hidden; the mode, access and
        // sub-profile checks below may flip it.
        switchAccountIcon.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.VISIBLE);
        // The upgrade tile appears only when in-app subscription is on, the stored app name
        // matches one specific name case-insensitively, and the user is not subscribed. This check
        // reads activity.remoteConfigModel, which is a separate field from the remoteConfig this
        // fragment assigned just above.
        if (app_name != null && activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status()
                && app_name.equalsIgnoreCase("Purple IPTV") && !activity.remoteConfigModel.isIs_subscribed()) {
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);

        }
        if (connectionInfo != null) {

            AppHelper.setAccountName(accountNameText, connectionInfo);

        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }
        // With a null remote config, the header icons keep their layout defaults and the mode and
        // access checks are skipped.
        if (remoteConfig != null) {

            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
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
            new StringBuilder().append("bindData: getmodexstreamorm3u(remoteConfigModel) ")
                    .append(UtilMethods.isXstreamOrM3u(remoteConfig));
            // Xstream mode shows logout; any other mode shows switch account instead.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // When AccessChecker grants access for the shared connection, switch account is shown
            // no matter what the mode check chose.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }


        }
        // The source of the expiry depends on the account type: Xstream accounts parse the stored
        // login JSON right here, and all others query the database asynchronously through
        // loadAccountExpiry.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                new StringBuilder().append("bindData: exp date:").append(connectionInfo.getExpire_date());

                try {
                    Gson gson = new Gson();
                    // When the login JSON has no user info or no expiry, the expiry text is
                    // cleared rather than left showing an old value.
                    ModelServerinfo userInfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (userInfo != null) {
                        if (userInfo.getUserInfo() != null && userInfo.getUserInfo().getExpDate() != null) {
                            // Uses the same seconds-to-milliseconds step as loadAccountExpiry: an
                            // exp_date of 1600000000 is formatted from 1600000000000 ms.
                            String expTime = UtilMethods.formatDate(Long.parseLong(userInfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expTime);
                            new StringBuilder().append("bindData: exp date: ").append(expTime);
                        } else {
                            expireDateText.setText("");
                        }
                    } else {
                        expireDateText.setText("");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("");
                }



            }
            else{

                loadAccountExpiry();
            }
        }
        // With sub-profiles enabled and a profile name present, the account label shows that name
        // and switch account is offered. Otherwise the playlist and account labels become
        // INVISIBLE, which hides them but keeps their layout space.
        if (AppHelper.isSubProfileEnabled(activity.remoteConfigModel)) {
            if (connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                playlistNameText.setVisibility(View.VISIBLE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            } else {
                playlistNameText.setVisibility(View.INVISIBLE);
                accountNameText.setVisibility(View.INVISIBLE);
            }
        } else {
            playlistNameText.setVisibility(View.INVISIBLE);
            accountNameText.setVisibility(View.INVISIBLE);
        }

        // Ticker binding comes last because it depends on the remoteConfig assigned earlier in
        // this method.
        bindTicker();

    }

    /**
     * Queries the activities that accept a generic send of any type and goes through each one's
     * package and class name.
     */
    private void checkPlugins() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : activities) {
            new StringBuilder().append("checkplugin: activities:").append(info.activityInfo.packageName);
            new StringBuilder().append("checkplugin: activityInfo:").append(info.activityInfo.name);
        }
    }

    /**
     * Hands tile navigation to UtilMethods.openStreamList with the stream type chosen in onClick:
     * live, movie, series or 24_7.
     */
    @SuppressLint("StaticFieldLeak")
    private void openStreamList(final String stream_type) {
        UtilMethods.openStreamList(activity, connectionInfo, stream_type);
    }

    /**
     * Reads the live channel list from the database off the main thread. When the list is
     * non-empty the radio icon is made visible; otherwise the icon keeps whatever visibility it
     * already had.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // The field is assigned on the worker thread, and onPostExecute reads it only
                // after the task has completed.
                liveChannels = AppDatabase.getInstance(getHostActivity(DashboardTwelveFragment.this)).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasRecordings = true;
                        getRadioIcon(DashboardTwelveFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        hasRecordings = false;
                    }
                } else {
                    hasRecordings = false;
                }
            }

        }.execute();
    }

    /**
     * Deletes the whole cache directory, including the directory itself, then shows a success
     * toast or a generic error toast. Any exception is printed and swallowed, so the caller gets
     * no result back.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (deleteRecursively(dir)) {
                Toast.makeText(context, context.getResources().getString(R.string.clear_catch_clear_catch_success), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.str_error_unknown), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ConnectionInfoModel getConnectionInfo(DashboardTwelveFragment fragment) {
        return fragment.connectionInfo;
    }

    public static TextView getExpireDateText(DashboardTwelveFragment fragment) {
        return fragment.expireDateText;
    }

    /**
     * Stores both strings in the argument bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static DashboardTwelveFragment newInstance(String param1, String param2) {
        DashboardTwelveFragment fragment = new DashboardTwelveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Logs every click to analytics first, then dispatches by view id. Different ids can lead to
     * the same screen: the search icon and the search tile both open the 24_7 stream list. An id
     * with no case does nothing beyond the analytics call.
     */
    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackClick(view, this);
        Intent i;
        switch (view.getId()) {
            case R.id.ivNotification:
                i = new Intent(activity, AnnouncementActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i);
                break;
            case R.id.iv_app_list:
                i = new Intent(activity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestNames.APP_LIST);
                // req_name together with a numeric req_tag tells SettingsFragmentActivity which
                // request to handle. Each request here has its own tag: 22 for the app list, 23
                // for the locked app list, 17 for refresh, 19 for VPN, 20 for upgrade and 12 for
                // the recording plugin.
                i.putExtra("req_tag", 22);
                startActivity(i);
                break;
            case R.id.iv_lock_app_list:
                i = new Intent(activity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                i.putExtra("req_tag", 23);
                startActivity(i);

                break;
            case R.id.iv_reminder_list:
                i = new Intent(activity, RemainderListActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "catch_up");
                startActivity(i);
                break;
            case R.id.iv_switch_account:
                // The login flag is cleared before the account switch starts.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_search:
                openStreamList("24_7");
                break;
            case R.id.iv_logout:
                // Logout needs confirmation in a dialog. After a positive answer, the flag is
                // cleared and logout runs one second later through a Handler bound to the calling
                // thread's looper.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                SessionState.isSessionActive = false;
                                logout();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });



                break;
            case R.id.iv_setting:
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                        dialog.dismiss();
                        try {
                            // On devices that have the TV settings package, its main screen is
                            // opened explicitly; elsewhere the generic system settings action is
                            // used. Any launch failure is caught and shown as a toast.
                            boolean isSettingPackageAvailable = UtilMethods.isPackageInstalled(getHostActivity(DashboardTwelveFragment.this), "com.android.tv.settings");
                            if (isSettingPackageAvailable) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                                intent.setComponent(cn);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getHostActivity(DashboardTwelveFragment.this), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                i = new Intent(activity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestNames.REFRESH_DATA);
                i.putExtra("req_tag", 17);
                startActivity(i);
                break;
            case R.id.ll_livetv:
                openStreamList("live");
                break;

            case R.id.ll_upgrade_to_premium:
                i = new Intent(activity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                i.putExtra("req_tag", 20);
                startActivity(i);
                break;
            case R.id.ll_vpn:
                // An unsubscribed user, with in-app subscription on and the host's EPG layout
                // enabled, gets a rewarded-unlock dialog instead of the VPN page, and the break
                // ends the case there.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(this.activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                    break;

                }
                // Otherwise the VPN page opens only when the remote config turns VPN on; when it
                // is off or the config is missing, a no-permission toast is shown.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    i = new Intent(activity, SettingsFragmentActivity.class);
                    i.putExtra("connectionInfoModel", connectionInfo);
                    i.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    i.putExtra("req_tag", 19);
                    startActivity(i);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_movies:
                openStreamList("movie");
                break;
            case R.id.ll_series:
                openStreamList("series");
                break;
            case R.id.ll_epg:
                i = new Intent(activity, CategoryListActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "epg");
                startActivity(i);
                break;
            case R.id.ll_search:
                openStreamList("24_7");
                break;
            case R.id.ll_recent:
                i = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "universal_history");
                startActivity(i);
                break;
            case R.id.ll_favourite:
                i = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "universal_favourite");
                startActivity(i);
                break;
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);
                break;
            case R.id.ll_recording:
                // checkPlugins runs first, then the plugin chooser or the settings fallback.
                checkPlugins();
                showRecordingChooser();
                break;
            case R.id.ll_catch_up:
                // UtilMethods.canAccessCatchUp decides access; users without it get the
                // no-permission toast instead of the category list.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    i = new Intent(activity, CategoryListActivity.class);
                    i.putExtra("connectionInfoModel", connectionInfo);
                    i.putExtra("media_type", "catch_up");
                    startActivity(i);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_multi_screen:
                i = new Intent(activity, MultiScreenActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i);
                break;
            case R.id.iv_radio:
                i = new Intent(activity, LiveTVActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "radio_streams");
                startActivity(i);
                break;

            case R.id.ll_clear_cache:
                // Clearing waits for the confirm dialog. requireContext throws
                // IllegalStateException if the fragment has detached by the time the user
                // confirms.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data), new DialogListeners.LogoutDialogListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        clearCache(requireContext());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later callback uses this cached activity, so it must be set here before
        // onCreateView runs.
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Screen and layout analytics are recorded each time the view is created, so a recreated
        // view is counted again.
        Analytics.trackScreen("Dashboard 12 layout", activity);
        Analytics.getInstance().trackLayout("12 layout");
        // Must be assigned before bindData, which reads it for the account label, the expiry
        // lookup and the sub-profile name.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view1 = inflater.inflate(R.layout.fragment_twelve_dashboard, container, false);
        // bindViews must run first so that bindData finds every view field assigned.
        bindViews(view1);
        bindData();

        return view1;
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }

}

/*
 * Builds a TV-style dashboard of menu tiles and header icons, and plays a live channel preview in
 * an embedded TextureView through a MediaPlayer. onCreateView binds the views, then
 * updateDashboardUi sets icon visibility from the remote config and fills in the expiry date and
 * ticker, then loadChannelList checks the database for channels. Each onResume calls
 * loadLiveChannel, which picks a channel and builds its URL on a background thread, then hands the
 * URL to playStream on the main thread. A playback error raises retryCount and loads the channel
 * at the next position. One onClick routes every tile and icon to another activity, a dialog or
 * the logout flow, and the methods share mediaPlayer, connectionInfo, remoteConfig, currentChannel
 * and the isPaused and isLoggingOut flags.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
 * Serves as the single click listener for every bound view. The host must be a DashBoardActivity,
 * because onCreate casts getActivity() to that type.
 */
public class DashboardElevenFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DashboardElevenFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back. The values end up only in
     * param1 and param2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public TextureView textureView;
    private Surface previewSurface;
    public FrameLayout playerLayout;
    public MarqueeView tickerText;
    public SevenDashboardTextView seriesView;
    public SevenDashboardTextView channel247View;
    public SevenDashboardTextView favouriteView;
    public SevenDashboardTextView multiScreenView;
    public TextView tickerTitleText;
    public TextView expireDateText;
    /**
     * Set to false in the pre-execute step of loadLiveChannel, and set to true in onPrepared once
     * playback actually starts.
     */
    public boolean isPlaying = false;
    public LinearLayout playlistLayout;
    public LinearLayout accountLayout;
    public SevenDashboardTextView moviesView;
    public SevenDashboardTextView liveTvView;
    public SevenDashboardTextView epgView;
    public SevenDashboardTextView vpnView;
    public SevenDashboardTextView recentView;
    public SevenDashboardTextView settingsView;
    public SevenDashboardTextView catchUpView;
    public SevenDashboardTextView recordingView;
    public SevenDashboardTextView searchView;
    public SevenDashboardTextView appListView;
    public ImageView wifiIcon;
    public ImageView refreshIcon;
    public ImageView switchAccountIcon;
    public ImageView logoutIcon;
    public ImageView searchIcon;
    public SevenDashboardTextView refreshDataView;
    public ImageView appLogo;
    public ImageView settingIcon;
    public ImageView lockAppListIcon;
    public ImageView appListIcon;
    public ImageView radioIcon;
    public ImageView notificationIcon;
    public ProgressBar progressBar;
    /**
     * Refreshed from MyApplication in updateDashboardUi. playStream, onClick and the logout paths
     * read it later, so they depend on onCreateView having run that method first.
     */
    public RemoteConfigModel remoteConfig;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel in onCreateView. loadLiveChannel and
     * loadExpiryDate dereference its uid, and they are reached only when this field is non-null.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Set in onPause and cleared in onResume. onPrepared checks it, so a stream that finishes
     * preparing while the fragment is paused is not started.
     */
    public boolean isPaused = false;
    public String param1, param2;
    /**
     * Created once in bindViews, reset and reused for every stream in playStream, and released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Written on the background thread by loadLiveChannel and read on the main thread by the
     * player tile click. It keeps its previous value when a new lookup finds no channel.
     */
    public LiveChannelWithEpgModel currentChannel;
    public DashBoardActivity dashboardActivity;
    /**
     * Position within the first live category to try next. It starts at 0, grows by one on each
     * playback error and is never reset here, so every onResume starts at the last position tried.
     */
    public int retryCount = 0;
    public ImageView reminderIcon;
    public RelativeLayout tickerLayout;
    public TextView accountNameText;
    public TextView noContentText;
    public ModelNotifications notifications;
    /**
     * Set by loadChannelList: true only when the database returned a non-empty list.
     */
    public boolean hasChannels = false;
    /**
     * Set by doLogout so that the playback error listener stops loading further channels while
     * logout runs.
     */
    public boolean isLoggingOut = false;
    public List<LiveChannelModel> channelList = new ArrayList<>();

    /**
     * Applies remote config and connection data to the header views. The rules for the
     * switch-account and logout icons run in sequence, and each later one overwrites the earlier
     * ones. First comes the app-name check, then isLogoutEnabled, then AccessChecker, which can
     * force the switch icon back on. For example, with logout enabled but access allowed, the
     * switch icon ends up visible and the logout icon gone.
     */
    private void updateDashboardUi() {
        AppHelper.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // A case-insensitive match on the stored app name selects the switch-account icon, and any
        // other name or null selects logout. This is the final state only when remoteConfig is
        // null, since the block below rewrites both icons.
        if (appName != null && appName.equalsIgnoreCase("Example TV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the static connection info from the activity rather than this fragment's copy.
        // When it is null, the account label falls back to the unknown string.
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        if (remoteConfig != null) {
            // Each header icon's visibility follows one remote-config flag, so a feature that is
            // turned off hides the icon completely (GONE) rather than leaving a gap.
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI())
                wifiIcon.setVisibility(View.VISIBLE);
            else
                wifiIcon.setVisibility(View.GONE);
            if (remoteConfig.isShowSettings())
                settingIcon.setVisibility(View.VISIBLE);
            else
                settingIcon.setVisibility(View.GONE);
            if (remoteConfig.isShowAppList())
                appListView.setVisibility(View.VISIBLE);
            else
                appListView.setVisibility(View.GONE);
            if (remoteConfig.isPrivate_menu())
                lockAppListIcon.setVisibility(View.VISIBLE);
            else
                lockAppListIcon.setVisibility(View.GONE);
            // Logout enabled shows the logout icon and hides switch-account. Otherwise the reverse
            // applies, which overrides the app-name default set above.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Applied last, so when access is allowed the switch-account icon wins regardless of
            // the logout setting.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // The expiry date comes from one of two sources. Connections that pass isConnectionValid
        // carry JSON login data, which is parsed here synchronously. All others load the stored
        // user info from the database asynchronously through loadExpiryDate.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo mContents = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    // set expire date
                    if (mContents != null) {
                        if (mContents.getUserInfo() != null && mContents.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds, so it is multiplied by 1000 to get
                            // milliseconds before formatting as day, short month and year. For
                            // example, 3600 becomes 3600000.
                            String dateString = UtilMethods.formatDate(Long.parseLong(mContents.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(dateString);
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
        // Runs after remoteConfig has been refreshed above, because updateTicker reads the
        // dashboard ticker flag from it.
        updateTicker();
    }

    /**
     * If a package matching SHARE_PACKAGE_FILTER is installed, each activity that accepts
     * ACTION_SEND for any MIME type and whose package name contains the filter gets an explicit
     * intent. That intent carries theme colours, the serialized remote config, the package name
     * and the storage path, and the user is offered a chooser. Otherwise the recording screen of
     * SettingsFragmentActivity opens with the connection info.
     */
    private void shareRecordings() {
        if (AppHelper.isPluginInstalled(dashboardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> queryWrapperIntents = new ArrayList<>();
            final PackageManager packageManager2 = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // queryIntentActivities lists every activity that can receive a generic send; the
            // package-name check below narrows the list to matching apps.
            final List<ResolveInfo> activities1 = packageManager2.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < activities1.size(); i++) {
                final ResolveInfo app1 = activities1.get(i);
                String packageName = app1.activityInfo.packageName;
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    final Intent targetShareIntent = new Intent();
                    // The ComponentName pins the intent to that exact activity, and setPackage
                    // also restricts it to the same package.
                    final ComponentName componentName = new ComponentName(packageName, app1.activityInfo.name);
                    targetShareIntent.setComponent(componentName);
                    targetShareIntent.setAction(Intent.ACTION_SEND);
                    targetShareIntent.setType("*/*");
                    Gson gson = new Gson();
                    String jsonRemoteConfig = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    // Colour resources are resolved to int colour values and serialized with Gson
                    // under the colorModelforrecording key, alongside the remote config JSON.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color((int) dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList((int) dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color((int) dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color((int) dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList((int) dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color((int) dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg((int) dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected((int) dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color((int) dashboardActivity.getResources().getColor(R.color.focused_color));
                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));
                    bundle.putString("remoteConfigModelforrecording", jsonRemoteConfig);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    targetShareIntent.putExtra("showrecordinglist", bundle);
                    targetShareIntent.putExtra("pkgname", dashboardActivity.getPackageName());
                    targetShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    targetShareIntent.setPackage(packageName);
                    queryWrapperIntents.add(targetShareIntent);
                }
            }
            if (queryWrapperIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first collected intent becomes the chooser's main target and is removed
                // from the list. The remaining ones are passed as EXTRA_INITIAL_INTENTS so
                // they appear as extra choices.
                Intent chooserIntent = Intent.createChooser(queryWrapperIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, queryWrapperIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            // Fallback when no matching package is installed: the in-app recording screen,
            // selected by the request name and tag.
            Intent myIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            myIntent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            myIntent.putExtra("req_tag", 12);
            myIntent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(myIntent);
        }
    }

    /**
     * Reads all channels from the database off the main thread, then records on the main thread
     * whether any exist. The radio icon is made visible for a non-empty list but never hidden
     * here, so for an empty or null result it keeps its layout visibility.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelList() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Replaces channelList entirely. A null result from the database is handled in
                // onPostExecute rather than here.
                channelList = AppDatabase.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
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

    @SuppressLint("StaticFieldLeak")
    private void openStreamType(final String stream_type) {
        UtilMethods.openStreamList(dashboardActivity, connectionInfo, stream_type);
    }

    /**
     * Must run before any other method touches views, since every view field is assigned here. It
     * also creates the MediaPlayer and connects it to the TextureView, so the player exists before
     * onResume loads a channel.
     */
    private void bindViews(final View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        vpnView = view.findViewById(R.id.ll_vpn);
        recentView = view.findViewById(R.id.ll_recent);
        favouriteView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);
        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);
        appListView = view.findViewById(R.id.ll_app_list);
        refreshDataView = view.findViewById(R.id.ll_refreshdata);
        channel247View = view.findViewById(R.id.ll_24_7channel);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden at start; only playStream shows it, when no stream could be loaded.
        noContentText.setVisibility(View.GONE);
        tickerText = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        playerLayout = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);

        // The notification icon shows unless UtilMethods reports notifications as hidden for this
        // context.
        if (!AppHelper.isTvDevice(dashboardActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        // The player is created before the texture is ready. onSurfaceTextureAvailable wraps the
        // SurfaceTexture in a Surface and hands it to the player once the TextureView provides
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    Surface surface1 = new Surface(surface);
                    previewSurface = surface1;
                    mediaPlayer.setSurface(surface1);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (previewSurface != null) {
                    previewSurface.release();
                    previewSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Each tile gets a label, centered gravity, an icon and a size. getDimension returns
        // pixels as a float and the int cast truncates it, so 45.6 px becomes 45.
        channel247View.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_247), Gravity.CENTER, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        liveTvView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataView.setDashboardItem(dashboardActivity.getString(R.string.str_refresh), Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        epgView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recentView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        favouriteView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        settingsView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        catchUpView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        recordingView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        multiScreenView.setDashboardItem(dashboardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        searchView.setDashboardItem(dashboardActivity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // Every header icon gets a FocusScaleListener with factor 1.7, the same value used for the
        // notification, radio and reminder icons.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Bound here because updateDashboardUi, which runs right after bindViews, sets its
        // visibility from the remind-me flag.
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        // All tiles, icons and the player frame share this fragment's onClick, which tells them
        // apart by view id.
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        channel247View.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshDataView.setOnClickListener(this);
        // Puts initial focus on the live TV tile, so D-pad navigation starts there.
        liveTvView.requestFocus();
    }


    /**
     * Chooses a preview channel and plays it. At position 0 the background step prefers the single
     * channel-with-EPG that the database returns for the connection uid. When there is none, or at
     * any other position, it
     * takes the category of the first live channel and uses the channel at the given position
     * within that category. For example, position 2 in a five-channel category picks the third
     * channel, while position 5 leaves currentChannel unchanged. The resulting URL goes to
     * playStream on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannel(final int position) {
        new BackgroundTask<Void, Void>() {
            String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                isPlaying = false;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                playStream(streamUrl);
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Both queries are keyed by the connection uid, so connectionInfo must be
                // non-null. Both callers, onResume and the error listener, reach this only after
                // that has been checked.
                List<LiveChannelModel> liveChannels = AppDatabase.getInstance(dashboardActivity)
                        .getCategories(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel liveChannel = position == 0 ? AppDatabase.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid()) : null;
                LiveChannelWithEpgModel selected = null;
                if (liveChannel == null) {
                    if (liveChannels != null) {
                        if (!liveChannels.isEmpty()) {
                            List<LiveChannelWithEpgModel> groupList = AppDatabase.getInstance(dashboardActivity)
                                    .getChannelsByCategory(connectionInfo.getUid(),
                                            liveChannels.get(0).getCategory_name());
                            UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(groupList));
                            if (groupList != null && groupList.size() > position)
                                selected = currentChannel = groupList.get(position);
                        }
                    }
                } else {
                    selected = currentChannel = liveChannel;
                }

                if (selected != null) {
                    LiveChannelModel liveTV = selected.getLiveTVModel();
                    if (liveTV != null) {
                        // A stream id that already contains http is used as a full URL. Any other
                        // id is assembled by buildStreamUrl from the connection, the live type,
                        // the ts extension and the channel's TS and m3u8 links.
                        if (liveTV.getStream_id().contains("http")) {
                            streamUrl = liveTV.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(dashboardActivity, connectionInfo,
                                    "live", liveTV.getStream_id(),
                                    "ts",
                                    liveTV.getLinkTS(),
                                    liveTV.getLinkM3u8());
                        }
                    }
                }
                // streamUrl stays null when this lookup selects no channel or it has no live model.
                // That sends playStream into its no-content branch.
                return null;
            }
        }.execute();
    }

    /**
     * Loads the stored user info for the connection uid off the main thread, then writes the
     * expiry label on the main thread. When no user info is stored, the label is left as it was. A
     * null or empty expiry shows the unlimited string; otherwise the seconds are scaled to
     * milliseconds and formatted.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            XstreamUserInfoModel userInfo;
            String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                userInfo = AppDatabase.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    // Falls back to the unlimited string if the formatted text turns out empty.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * Parses the cached notification JSON with Gson. The ticker row shows only when a notification
     * object exists and remote config enables the dashboard ticker; otherwise the whole row is
     * hidden.
     */
    private void updateTicker() {
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling starts only after the title and message are set, so the marquee runs
                // on the current text.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays one URL on the shared MediaPlayer. It resets the player, sets the data source with one
     * header taken from remote config, and prepares asynchronously. The prepared, error and info
     * listeners are set again on every call, replacing those of the previous stream.
     */
    private void playStream(final String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.GONE);
            playerLayout.setOnClickListener(this);
            try {
                // reset returns the player to the idle state, so setDataSource is allowed again
                // even if a previous stream was playing or had failed.
                mediaPlayer.reset();
                Uri Uri = android.net.Uri.parse(url);
                Map<String, String> headers = new HashMap<>();
                // The header map has exactly one entry, whose key and value both come from remote
                // config.
                if (remoteConfig != null) {
                    headers.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
                }
                mediaPlayer.setDataSource(dashboardActivity, Uri, headers);
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // If the fragment paused during preparation, the player stays prepared but
                        // is not started and the spinner stays visible. The next onResume calls
                        // loadLiveChannel, which resets the player and prepares again.
                        if (!isPaused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        UtilMethods.logDebug("groupList123_error", String.valueOf(i));
                        // Each error moves on to the next position in the same category: a failure
                        // at 0 tries 1, then 2, and so on. Once retryCount reaches the category
                        // size, the lookup stops replacing currentChannel.
                        retryCount = retryCount + 1;
                        // try the next channel of the group unless a logout is in progress
                        if (!isLoggingOut) {
                            loadLiveChannel(retryCount);
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call an OnCompletionListener.
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        UtilMethods.logDebug("groupList123_onInfo", String.valueOf(what));
                        // Buffering start shows the spinner and buffering end hides it. Returning
                        // false means the info event is not consumed.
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
        } else {
            // With no URL, the no-content text appears, the spinner hides and the player frame
            // loses its click listener, so the full-screen case in onClick cannot be reached.
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerLayout.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void doLogout() {
        isLoggingOut = true;
        AppHelper.logoutUser(dashboardActivity, connectionInfo, remoteConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardElevenFragment.
     */

    public static DashboardElevenFragment newInstance(String param1, String param2) {
        DashboardElevenFragment fragment = new DashboardElevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackScreen("Dashboard 11 layout", dashboardActivity);
        Analytics.getInstance().trackLayout("11 layout");
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_eleven, container, false);
        bindViews(view);
        updateDashboardUi();
        loadChannelList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            if (connectionInfo != null)
                loadLiveChannel(retryCount);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {
            case R.id.ll_account:
                Intent setAccountIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                setAccountIntent.putExtra("connectionInfoModel", connectionInfo);
                setAccountIntent.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                setAccountIntent.putExtra("req_tag", 1);
                startActivity(setAccountIntent);
                break;
            case R.id.llplaylist:
                String message;
                // The prompt text follows the same isLogoutEnabled rule that decides the header
                // icons.
                if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                    message = "Are you sure want to Logout?";
                } else {
                    message = "Are you sure want to switch profile?";
                }
                DialogUtils.showConfirmDialog(dashboardActivity, message, new DialogListeners.LogoutDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The session flag is cleared before doLogout so the rest of the app sees
                        // the user as logged out from this point on.
                        SessionState.isSessionActive = false;
                        doLogout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                break;

            // Same target as the refresh icon below, but started through the activity instead of
            // the fragment.
            case R.id.ll_refreshdata:
                Intent refreshIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                refreshIntent.putExtra("req_name", RequestNames.REFRESH_DATA);
                refreshIntent.putExtra("req_tag", 17);
                refreshIntent.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(refreshIntent);
                break;
            case R.id.ll_livetv:
                openStreamType("live");
                break;
            case R.id.ll_24_7channel:
                openStreamType("24_7");
                break;
            case R.id.ll_movies:
                openStreamType("movie");
                break;
            case R.id.ll_series:
                openStreamType("series");
                break;
            case R.id.ll_epg:
                Intent catchupIntent = new Intent(dashboardActivity, CategoryListActivity.class);
                catchupIntent.putExtra("connectionInfoModel", connectionInfo);
                catchupIntent.putExtra("media_type", "epg");
                startActivity(catchupIntent);
                break;
            case R.id.ll_vpn:
                // Users who are not subscribed, when a rewarded ad exists and is loaded and in-app
                // subscription status is on, get the rewarded unlock dialog. Everyone else opens
                // the VPN screen when remote config enables VPN, or sees the no-permission toast.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null &&
                        dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashboardActivity,
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashboardActivity.rewardedAd);
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent myIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        myIntent.putExtra("connectionInfoModel", connectionInfo);
                        myIntent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        myIntent.putExtra("req_tag", 19);
                        startActivity(myIntent);
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_favourite:
                Intent liveIntentFavourite = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                liveIntentFavourite.putExtra("connectionInfoModel", connectionInfo);
                liveIntentFavourite.putExtra("media_type", "universal_favourite");
                startActivity(liveIntentFavourite);
                break;
            case R.id.ll_upgrade_to_premium:
                Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            // UtilMethods.openSettings chooses the settings destination from remote config and the
            // connection.
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.ll_multi_screen:
                Intent multiScreenIntent = new Intent(dashboardActivity, MultiScreenActivity.class);
                multiScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(multiScreenIntent);
                break;
            case R.id.ll_recent:
                Intent liveIntent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                liveIntent.putExtra("connectionInfoModel", connectionInfo);
                liveIntent.putExtra("media_type", "universal_history");
                startActivity(liveIntent);
                break;
            // Either a chooser for a matching external app or the in-app recording screen; see
            // shareRecordings.
            case R.id.ll_recording:
                shareRecordings();
                break;
            case R.id.ll_search:
            // The search tile and the search icon share one case and open the same universal
            // search screen.
            case R.id.iv_search:
                Intent liveIntentSearch = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                liveIntentSearch.putExtra("connectionInfoModel", connectionInfo);
                liveIntentSearch.putExtra("media_type", "universal_search");
                startActivity(liveIntentSearch);
                break;
            case R.id.iv_refresh:
                Intent intent1 = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent1.putExtra("req_tag", 17);
                startActivity(intent1);
                break;
            case R.id.ll_app_list:
            // The app-list tile and icon share one case and open the same request.
            case R.id.iv_app_list:
                Intent appTransferStartIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                appTransferStartIntent.putExtra("connectionInfoModel", connectionInfo);
                appTransferStartIntent.putExtra("req_name", RequestNames.APP_LIST);
                appTransferStartIntent.putExtra("req_tag", 22);
                startActivity(appTransferStartIntent);
                break;
            case R.id.iv_lock_app_list:
                Intent lockAppListIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                lockAppListIntent.putExtra("connectionInfoModel", connectionInfo);
                lockAppListIntent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                lockAppListIntent.putExtra("req_tag", 23);
                startActivity(lockAppListIntent);
                break;
            case R.id.iv_switch_account:
                // Switches account immediately without asking for confirmation, unlike the logout
                // paths, which show a dialog first.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashboardActivity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_logout:
                // Logout only proceeds after the user confirms. Both buttons dismiss the dialog
                // before doing anything else.
                DialogUtils.showConfirmDialog(dashboardActivity, AppHelper.getLogoutMessage(dashboardActivity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        doLogout();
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
            case R.id.iv_setting:
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources()
                        .getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // When the TV settings package is present, its main settings activity
                            // is opened explicitly in a new task; otherwise the generic system
                            // settings screen opens. A failure such as ActivityNotFoundException
                            // shows a short toast.
                            if (UtilMethods.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intentDefault = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intentDefault);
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
            case R.id.ll_catch_up:
                // Catch-up opens the category list only when UtilMethods grants access from remote
                // config; otherwise it shows the no-permission toast.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent catchIntent = new Intent(dashboardActivity, CategoryListActivity.class);
                    catchIntent.putExtra("connectionInfoModel", connectionInfo);
                    catchIntent.putExtra("media_type", "catch_up");
                    startActivity(catchIntent);
                } else {
                    Toast toast = Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.iv_radio:
                // Opens LiveTVActivity with the radio_streams media type. The icon becomes visible
                // only after loadChannelList finds channels.
                Intent radioIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                radioIntent.putExtra("connectionInfoModel", connectionInfo);
                radioIntent.putExtra("media_type", "radio_streams");
                startActivity(radioIntent);
                break;
            case R.id.fl_player:
                // Opens the preview in full screen, passing the channel currently playing and its
                // category name so the target can continue from it. This case is reachable only
                // while the player frame still has its click listener.
                if (currentChannel == null)
                    break;
                Intent fullScreenIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                fullScreenIntent.putExtra("media_type", "live_fullscreen");
                fullScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                fullScreenIntent.putExtra("currentPlayingChannel", currentChannel);
                fullScreenIntent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(fullScreenIntent);
                break;
            case R.id.iv_reminder_list:
                // Opens the reminder list, passing catch_up as the media type.
                Intent remindIntent = new Intent(dashboardActivity, RemainderListActivity.class);
                remindIntent.putExtra("connectionInfoModel", connectionInfo);
                remindIntent.putExtra("media_type", "catch_up");
                startActivity(remindIntent);
                break;
            case R.id.ivNotification:
                // Opens the announcements screen with the current connection.
                Intent announcementIntent = new Intent(dashboardActivity, AnnouncementActivity.class);
                announcementIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(announcementIntent);
                break;
            default:
                break;
        }
    }
}

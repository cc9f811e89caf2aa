/*
 * Runs one dashboard screen: it fills the header (logo, account name, expiry date, ticker) from
 * preferences, remote configuration and the local database, plays a live-channel preview through a
 * MediaPlayer drawing on a TextureView, and sends each tile or icon click to another screen.
 * onCreateView binds the views first, then the data, then starts the background channel count. The
 * preview runs from loadChannelAt to playStream, and each playback error calls loadChannelAt again
 * with a larger retryCount until logout sets isRefreshing. The MediaPlayer is created in bindViews
 * and released in onDestroyView. onPause pauses it and onResume starts a new channel load.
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

import androidx.annotation.NonNull;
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
 * Use the {@link DashboardSevenTeenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DashboardSevenTeenFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back into firstArg and secondArg.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "DashboardSevenTeenFrag";
    public ImageView wifiIcon, logoutIcon, searchIcon, switchAccountIcon, settingIcon, appListIcon, lockAppListIcon, radioIcon;
    public ImageView refreshIcon, reminderIcon;
    public TextView accountNameText, tickerTitleText, noContentText, expireDateText;
    public MarqueeView tickerView;
    /**
     * Created in bindViews and released in onDestroyView. playStream resets it before each new
     * stream, so this one instance plays every channel the preview tries.
     */
    public MediaPlayer mediaPlayer;
    private Surface previewSurface;
    public FrameLayout playerContainer;
    public TextureView textureView;
    public RelativeLayout tickerLayout;
    public ProgressBar progressBar;
    /**
     * Copied in onCreate from DashBoardActivity's static connectionInfoModel. Its uid keys every
     * database query here, and every screen opened from onClick receives it.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Cleared when a channel load begins and set only after onPrepared has actually started
     * playback.
     */
    public boolean isVideoPlaying = false;
    public SevenDashboardTextView liveTvItem, moviesItem, seriesItem, epgItem, recentItem, favouriteItem, settingsItem, catchUpItem, recordingItem, multiScreenItem, searchItem;
    public ModelNotifications notifications;
    public ImageView appLogo;
    public ImageView notificationIcon;
    /**
     * Set in onPause and cleared in onResume. onPrepared checks it, so a stream that finishes
     * preparing while the fragment is paused is not started.
     */
    public boolean isPaused = false;
    /**
     * Index into the first live group, used by loadChannelAt. Each playback error adds one, so the
     * next attempt takes the next channel. Nothing here resets it, so onResume continues from the
     * last index reached. Example: after channels 0 and 1 fail it is 2, and the third channel is
     * tried.
     */
    public int retryCount = 0;
    /**
     * Replaced by loadLiveChannels in its background step. Whether it is empty decides
     * hasLiveChannels and whether the radio icon is shown.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();
    public boolean hasLiveChannels = false;
    public LinearLayout accountItem, playlistItem;
    /**
     * Set by logout. Once it is true, the error listener stops starting new channel loads, so
     * failures during logout do not keep retrying.
     */
    public boolean isRefreshing = false;
    public String firstArg;
    public String secondArg;
    public DashBoardActivity activity;
    public RemoteConfigModel remoteConfig;
    /**
     * The channel chosen by the latest loadChannelAt run: either the last-played channel from the
     * database or an indexed one. A lookup that finds nothing leaves it null.
     * The player-container click hands this channel to the full-screen live screen.
     */
    public LiveChannelWithEpgModel currentChannel;

    public DashboardSevenTeenFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardSevenTeenFragment.
     */
    public static DashboardSevenTeenFragment newInstance(String param1, String param2) {
        // The system recreates fragments through the empty constructor, and the arguments Bundle
        // is restored with it, so parameters are passed this way rather than through a
        // constructor.
        DashboardSevenTeenFragment fragment = new DashboardSevenTeenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to DashBoardActivity, so this fragment must be attached to that
        // activity; any other host throws ClassCastException here.
        activity = (DashBoardActivity) getActivity();
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_seventeen, container, false);
        Analytics.trackScreen("Dashboard 17 layout", activity);
        Analytics.getInstance().trackLayout("17 layout");
        // Order matters: bindViews assigns every view field and creates the MediaPlayer, and
        // bindData then writes text and visibility into those views. loadLiveChannels runs last
        // and touches only the radio icon when its query finishes.
        bindViews(view);
        bindData();
        loadLiveChannels();
        return view;

    }


    @SuppressLint("StaticFieldLeak")
    private void openCategory(final String stream_type) {
        // Passes the stream type chosen in onClick ("live", "movie" or "series") together with the
        // current connection to the shared stream-list opener.
        UtilMethods.openStreamList(activity, connectionInfo, stream_type);
    }

    private void bindData() {
        AppHelper.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        // Taken from the application and may be null. The later toggles are skipped when it is
        // null, but bindNotifications reads it without a check.
        remoteConfig = MyApplication.getRemoteConfig();
        String appname = MyApplication.getInstance().getPrefManager().getAppType();
        // The comparison ignores case. A null app name takes the else branch and shows the logout
        // icon. The remote-config rules below can still override this pair.
        if (appname != null && appname.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the activity's static model directly. Without one, the account name falls back to
        // the unknown string.
        if (DashBoardActivity.connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, DashBoardActivity.connectionInfoModel);
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        // Without a remote config none of these toggles run, and the icons keep the visibility set
        // above or in the layout.
        if (remoteConfig != null) {
            if (this.remoteConfig.getRemind_me()) {
                this.reminderIcon.setVisibility(View.VISIBLE);
            } else {
                this.reminderIcon.setVisibility(View.GONE);
            }
            if (this.remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (this.remoteConfig.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }
            this.remoteConfig.isShowAppList();
            if (this.remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            // The later rules win over the app-name check above. Logout mode shows logout and
            // hides switch-account, and the full-access rule below runs last. Example: with logout
            // mode on and full access granted, switch-account ends visible and logout hidden.
            if (UtilMethods.isXstreamOrM3u(this.remoteConfig)) {
                this.switchAccountIcon.setVisibility(View.GONE);
                this.logoutIcon.setVisibility(View.VISIBLE);
            } else {
                this.switchAccountIcon.setVisibility(View.VISIBLE);
                this.logoutIcon.setVisibility(View.GONE);
            }

            // Applied last, so full access always ends with switch-account visible and logout
            // hidden, whatever the logout-mode result.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                this.switchAccountIcon.setVisibility(View.VISIBLE);
                this.logoutIcon.setVisibility(View.GONE);
            }
        }

        if (this.connectionInfo != null) {
            // Xtream accounts keep their expiry inside the stored code-login JSON, which is parsed
            // here. Other accounts read it from the database asynchronously in loadExpireDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo checkCode = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (checkCode != null) {
                        if (checkCode.getUserInfo() != null && checkCode.getUserInfo().getExpDate() != null) {
                            // The expiry is read as seconds and multiplied by 1000 into
                            // milliseconds for formatDate; for example "1700000000" becomes
                            // 1700000000000. A non-numeric value throws NumberFormatException,
                            // which the catch below handles.
                            String expDate = UtilMethods.formatDate(Long.parseLong(checkCode.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expDate);
                            StringBuilder sb11 = new StringBuilder();
                            sb11.append("bindData: exp date: ");
                            sb11.append(expDate);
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
                loadExpireDate();
            }
        }
        // Runs after remoteConfig is assigned above, because bindNotifications reads it.
        bindNotifications();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        // doInBackground runs the database query and stores the result in the userInfo field.
        // onPostExecute then formats that result and writes the expiry label.
        new BackgroundTask<Void, Void>() {
            String expireText;
            XstreamUserInfoModel userInfo;

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // With no stored user info the label keeps its current text. A missing or empty
                // expiry shows the unlimited string. A value is read as seconds, so "86400"
                // becomes 86400000 ms before formatting.
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expireText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireText = "N/A";
                        }
                    } else {
                        expireText = activity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expireText));
                    if (!TextUtils.isEmpty(expireText)) {
                        expireDateText.setText(expireText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }

            @Override
            public Void doInBackground(Void... params) {
                // The uid of the current connection selects the user-info row.
                userInfo = AppDatabase.getInstance(activity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

        }.execute();
    }

    private void bindNotifications() {
        // Parses the notification JSON saved in preferences. A null result hides the ticker.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            // The ticker shows only when a notification exists and remote config enables the
            // dashboard ticker. In that case the title and message are set and the marquee is
            // started.
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerView.setText(notifications.getMsg());
                tickerView.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }

        } else {
            tickerLayout.setVisibility(View.GONE);
        }

    }



    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(final int index) {
        new BackgroundTask<Void, Void>() {
            // Stays null when no channel, or no channel model, is found. playStream turns null
            // into the no-content message.
            String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner and clears isVideoPlaying before the query, so the UI shows a
                // load in progress until onPrepared runs.
                progressBar.setVisibility(View.VISIBLE);
                isVideoPlaying = false;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                playStream(streamUrl);
            }

            @Override
            public Void doInBackground(Void... params) {
                // Fetches the live groups for this connection. Only the first group's category
                // name is used below.
                List<LiveChannelModel> groupList = AppDatabase.getInstance(activity).getCategories(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastChannel = AppDatabase.getInstance(activity).getLastPlayedChannel(connectionInfo.getUid());
                if (lastChannel == null || index > 0) {
                    // No last played channel, or a retry: take the channel at the given index of the first group
                    currentChannel = null;
                    if (groupList != null && !groupList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = AppDatabase.getInstance(activity).getChannelsByCategory(connectionInfo.getUid(), groupList.get(0).getCategory_name());
                        UtilMethods.logDebug("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        if (liveChannelList != null) {
                            if (liveChannelList.size() > index) {
                                currentChannel = liveChannelList.get(index);
                            }
                        }
                    }

                } else {
                    currentChannel = lastChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel eachChannel = currentChannel.getLiveTVModel();
                    if (eachChannel != null) {
                        // A stream id that already contains "http" is used as the full URL.
                        // Anything else is treated as an id and built into a "ts" live URL from
                        // the connection and the channel's ts and m3u8 link fields.
                        if (eachChannel.getStream_id().contains("http")) {
                            streamUrl = eachChannel.getStream_id();
                        } else {
                            streamUrl = AppHelper.buildStreamUrl(activity, connectionInfo, "live", eachChannel.getStream_id(), "ts", eachChannel.getLinkTS(), eachChannel.getLinkM3u8());
                        }
                    }
                }
                return null;
            }

        }.execute();
    }

    private void playStream(String url) {
        UtilMethods.logDebug("groupList123_url", String.valueOf(url));
        // A null or empty url shows the no-content text, hides the spinner and removes the
        // container's click listener, so the full-screen shortcut does nothing without a channel.
        if (url != null && !url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.GONE);
            playerContainer.setOnClickListener(this);
            try {
                // reset puts the player back into its idle state, so setDataSource is accepted
                // whether the previous stream was prepared, playing or in error.
                mediaPlayer.reset();
                Map<String, String> headers = new HashMap<>();
                // Sends one request header whose key and value both come from remote config.
                if (remoteConfig != null) {
                    headers.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
                }
                mediaPlayer.setDataSource(activity, Uri.parse(url), headers);
                // Preparation is asynchronous. The listeners set next handle its outcome in later
                // callbacks.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Skipped while paused. A stream that becomes ready in the background
                        // stays unstarted, with the spinner still showing, until onResume loads a
                        // channel again.
                        if (!isPaused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isVideoPlaying = true;

                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        UtilMethods.logDebug("groupList123_error", String.valueOf(i));
                        // Try the next channel unless a logout is in progress
                        retryCount = retryCount + 1;
                        if (!isRefreshing) {
                            loadChannelAt(retryCount);
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        UtilMethods.logDebug("groupList123_onInfo", String.valueOf(i));
                        // Buffering start shows the spinner and buffering end hides it. Returning
                        // false only reports the event as unhandled.
                        if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }

                        return false;
                    }
                });
            } catch (Exception e) {
                // Exceptions from reset, setDataSource or prepareAsync are printed and the
                // no-content text replaces the spinner.
                e.printStackTrace();
                noContentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }


        } else {
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerContainer.setOnClickListener(null);
        }
    }

    /**
     * Must run before bindData and before any loadChannelAt, because both use the views and the
     * MediaPlayer created here.
     */
    private void bindViews(View view) {
        liveTvItem = view.findViewById(R.id.ll_livetv);
        moviesItem = view.findViewById(R.id.ll_movies);
        seriesItem = view.findViewById(R.id.ll_series);
        epgItem = view.findViewById(R.id.ll_epg);
        recentItem = view.findViewById(R.id.ll_recent);
        favouriteItem = view.findViewById(R.id.ll_favourite);
        settingsItem = view.findViewById(R.id.ll_settings);
        catchUpItem = view.findViewById(R.id.ll_catch_up);
        recordingItem = view.findViewById(R.id.ll_recording);
        multiScreenItem = view.findViewById(R.id.ll_multi_screen);
        searchItem = view.findViewById(R.id.ll_search);
        accountItem = view.findViewById(R.id.ll_account);
        playlistItem = view.findViewById(R.id.llplaylist);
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
        tickerView = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        playerContainer = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Starts hidden; playStream shows it when no stream URL was found.
        noContentText.setVisibility(View.GONE);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // Focusable icons are scaled by 1.7 on focus through FocusScaleListener and send their
        // clicks to onClick.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7F));
        reminderIcon.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar_player);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7F));
        notificationIcon.setOnClickListener(this);
        // Notification-icon visibility is decided once here by
        // UtilMethods.shouldHideNotifications.
        if (AppHelper.isTvDevice(activity)) {
            notificationIcon.setVisibility(View.GONE);
        } else {
            notificationIcon.setVisibility(View.VISIBLE);
        }


        // One player per view lifetime: created here and released in onDestroyView.
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int i, int i1) {
                // The video surface is attached only when the TextureView reports that its
                // SurfaceTexture is available, and only if the player exists.
                if (mediaPlayer != null) {
                    Surface surface1 = new Surface(surface);
                    previewSurface = surface1;
                    mediaPlayer.setSurface(surface1);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself when the
                // texture is destroyed; the Surface made from it is released here.
                if (previewSurface != null) {
                    previewSurface.release();
                    previewSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7F));
        // Each tile gets its label string, centred gravity, icon and the same icon size, read from
        // a dimension resource and truncated to int.
        liveTvItem.setDashboardItem(activity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER,
                R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesItem.setDashboardItem(activity.getString(R.string.str_dashboard_movie), Gravity.CENTER,
                R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesItem.setDashboardItem(activity.getString(R.string.str_dashboard_series), Gravity.CENTER,
                R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgItem.setDashboardItem(activity.getString(R.string.str_dashboard_epg), Gravity.CENTER,
                R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentItem.setDashboardItem(activity.getString(R.string.str_dashboard_recents), Gravity.CENTER,
                R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteItem.setDashboardItem(activity.getString(R.string.str_dashboard_favourites), Gravity.CENTER,
                R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsItem.setDashboardItem(activity.getString(R.string.str_dashboard_settings), Gravity.CENTER,
                R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpItem.setDashboardItem(activity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER,
                R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingItem.setDashboardItem(activity.getString(R.string.str_dashboard_recording), Gravity.CENTER,
                R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenItem.setDashboardItem(activity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER,
                R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchItem.setDashboardItem(activity.getString(R.string.str_search), Gravity.CENTER,
                R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7F));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7F));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7F));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7F));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7F));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7F));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7F));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7F));
        // Every click goes to onClick, which chooses the action by view id.
        accountItem.setOnClickListener(this);
        playlistItem.setOnClickListener(this);
        searchItem.setOnClickListener(this);
        liveTvItem.setOnClickListener(this);
        moviesItem.setOnClickListener(this);
        seriesItem.setOnClickListener(this);
        epgItem.setOnClickListener(this);
        favouriteItem.setOnClickListener(this);
        catchUpItem.setOnClickListener(this);
        recordingItem.setOnClickListener(this);
        multiScreenItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentItem.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerContainer.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // The Live TV tile takes initial focus, so D-pad navigation starts there.
        liveTvItem.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the player together with the view that created it. bindViews makes a new one if
        // the view is created again.
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set before pausing, so an onPrepared callback that arrives later does not
        // start playback.
        isPaused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // Also runs right after the view is created, so it starts the first preview load. It
            // passes retryCount, so after earlier errors the load continues from the last index
            // reached. Exceptions while scheduling the load are swallowed.
            loadChannelAt(retryCount);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Each click is tracked and then chosen by view id. Most cases open an activity with the
        // connection under "connectionInfoModel". SettingsFragmentActivity screens are chosen by
        // their req_name and req_tag extras.
        Analytics.getInstance().trackClick(v, this);
        switch (v.getId()) {
            case R.id.ivNotification:
                Intent intent4 = new Intent(activity, AnnouncementActivity.class);
                intent4.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent4);
                break;
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                Intent intent6 = new Intent(activity, SettingsFragmentActivity.class);
                intent6.putExtra("connectionInfoModel", connectionInfo);
                intent6.putExtra("req_name", RequestNames.APP_LIST);
                intent6.putExtra("req_tag", 22);
                startActivity(intent6);
                break;
            case R.id.iv_lock_app_list:
                Intent intent8 = new Intent(activity, SettingsFragmentActivity.class);
                intent8.putExtra("connectionInfoModel", connectionInfo);
                intent8.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent8.putExtra("req_tag", 23);
                startActivity(intent8);
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                Intent intent7 = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent7.putExtra("connectionInfoModel", connectionInfo);
                intent7.putExtra("media_type", "universal_search");
                startActivity(intent7);
                break;
            case R.id.ll_upgrade_to_premium:
                Intent intent9 = new Intent(activity, SettingsFragmentActivity.class);
                intent9.putExtra("connectionInfoModel", connectionInfo);
                intent9.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent9.putExtra("req_tag", 20);
                startActivity(intent9);
                break;
            case R.id.llplaylist:
                // The prompt text depends on logout mode. Confirming marks the session invalid and
                // then logs out.
                DialogUtils.showConfirmDialog(activity, UtilMethods.isXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?",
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
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            case R.id.ll_epg:
                Intent intent5 = new Intent(activity, CategoryListActivity.class);
                intent5.putExtra("connectionInfoModel", connectionInfo);
                intent5.putExtra("media_type", "epg");
                startActivity(intent5);
                break;
            case R.id.ll_settings:
                // The settings screen to open is chosen by the shared helper from remote config.
                UtilMethods.openSettingsScreen(remoteConfig, activity, connectionInfo);

                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when remote config grants access; otherwise a long toast
                // reports no permission.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent10 = new Intent(activity, CategoryListActivity.class);
                    intent10.putExtra("connectionInfoModel", connectionInfo);
                    intent10.putExtra("media_type", "catch_up");
                    startActivity(intent10);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ll_recording:
                showRecordings();
                break;
            case R.id.ll_favourite:
                Intent intentFav = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intentFav.putExtra("connectionInfoModel", connectionInfo);
                intentFav.putExtra("media_type", "universal_favourite");
                startActivity(intentFav);
                break;
            case R.id.ll_recent:
                Intent intent11 = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent11.putExtra("connectionInfoModel", connectionInfo);
                intent11.putExtra("media_type", "universal_history");
                startActivity(intent11);
                break;
            case R.id.ll_multi_screen:
                Intent intent2 = new Intent(activity, MultiScreenActivity.class);
                intent2.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent2);
                break;
            case R.id.iv_switch_account:
                // The session is marked invalid before the account switch starts.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(activity, connectionInfo, remoteConfig);
                break;
            case R.id.iv_logout:
                // Logout runs only after the confirmation dialog is accepted. Both buttons dismiss
                // the dialog.
                DialogUtils.showConfirmDialog(activity, AppHelper.getLogoutMessage(activity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        logout();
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
                // After the warning is accepted, the TV settings main screen is launched
                // explicitly when that package is installed, otherwise the generic system
                // settings. Any launch failure shows a short toast.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            if (UtilMethods.isPackageInstalled(activity, "com.android.tv.settings")) {
                                Intent intent112 = new Intent();
                                intent112.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                                intent112.setComponent(cn);
                                startActivity(intent112);
                            } else {
                                Intent intent1 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivity(intent1);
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
            case R.id.iv_refresh:
                Intent intent12 = new Intent(activity, SettingsFragmentActivity.class);
                intent12.putExtra("connectionInfoModel", connectionInfo);
                intent12.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent12.putExtra("req_tag", 17);
                startActivity(intent12);
                break;
            case R.id.iv_reminder_list:
                Intent intent1 = new Intent(activity, RemainderListActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("media_type", "catch_up");
                startActivity(intent1);
                break;
            case R.id.ll_account:
                Intent intent13 = new Intent(activity, SettingsFragmentActivity.class);
                intent13.putExtra("connectionInfoModel", connectionInfo);
                intent13.putExtra("req_name", RequestNames.ACCOUNT_INFO);
                intent13.putExtra("req_tag", 1);
                startActivity(intent13);
                break;
            case R.id.fl_player:
                // Opens full-screen live TV with the channel chosen by loadChannelAt and that
                // channel's category name as the selected group.
                if (currentChannel == null) {
                    break;
                }
                Intent intent14 = new Intent(activity, LiveTVActivity.class);
                intent14.putExtra("media_type", "live_fullscreen");
                intent14.putExtra("connectionInfoModel", connectionInfo);
                intent14.putExtra("currentPlayingChannel", currentChannel);
                intent14.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent14);
                break;
            case R.id.iv_radio:
                Intent intent15 = new Intent(activity, LiveTVActivity.class);
                intent15.putExtra("connectionInfoModel", connectionInfo);
                intent15.putExtra("media_type", "radio_streams");
                startActivity(intent15);
                break;
            case R.id.ll_vpn:
                RemoteConfigModel rcModel = remoteConfig;
                // An unsubscribed user with a loaded rewarded ad and in-app subscription enabled
                // sees the rewarded dialog when a reward is available, and the case ends there.
                // Otherwise the VPN screen opens only when remote config turns VPN on.
                if (!rcModel.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status()) {
                    boolean isRewardAvailable = AppHelper.isRewardedAdLoaded(activity.rewardedAd);
                    if (isRewardAvailable) {
                        AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                        break;
                    }
                }
                if (rcModel == null || !rcModel.isIs_vpn_on()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    break;
                } else {
                    Intent intent16 = new Intent(activity, SettingsFragmentActivity.class);
                    intent16.putExtra("connectionInfoModel", connectionInfo);
                    intent16.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent16.putExtra("req_tag", 19);
                    startActivity(intent16);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * If an app matching StringConstants.RECORDING_PLUGIN_PACKAGE is available, builds explicit ACTION_SEND
     * intents for each installed handler whose package name contains that keyword and offers them
     * through a chooser. Otherwise it opens the recordings screen in SettingsFragmentActivity.
     */
    private void showRecordings() {
        if (AppHelper.isPluginInstalled(activity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> shareIntentList = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts ACTION_SEND for any MIME type; the loop then keeps
            // only packages containing the keyword.
            List resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = (ResolveInfo) resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigJson = gson.toJson(remoteConfig);

                    Bundle b = new Bundle();
                    // The current theme colours and the remote config go as JSON strings into a
                    // bundle under the "showrecordinglist" extra. The request type, background
                    // image, this package name, the OTG flag and the selected storage path are
                    // sent alongside.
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
                    b.putString("colorModelforrecording", gson.toJson(colorModel));
                    b.putString("remoteConfigModelforrecording", remoteConfigJson);
                    b.putString("reqtype", "showrecordinglist");
                    b.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    intent.putExtra("showrecordinglist", b);
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    shareIntentList.add(intent);
                }
            }
            boolean isIntentListEmpty = shareIntentList.isEmpty();
            if (isIntentListEmpty) {
                System.out.println("Do not Have Intent");
            } else {
                // createChooser takes one target intent, so the first match is removed and
                // used as the target, and the rest go into EXTRA_INITIAL_INTENTS as extra
                // choices. With three matches, one is the target and two are extras.
                Intent chooserIntent = Intent.createChooser(shareIntentList.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }


        } else {
            Intent intent11 = new Intent(activity, SettingsFragmentActivity.class);
            intent11.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent11.putExtra("req_tag", 12);
            intent11.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent11);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannels() {
        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasLiveChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasLiveChannels = false;
                    }
                } else {
                    hasLiveChannels = false;
                }


            }

            @Override
            public Void doInBackground(Void... params) {
                liveChannels = AppDatabase.getInstance(activity).getRadioChannels();
                return null;
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void logout() {
        // isRefreshing is set before the logout starts, so playback errors raised during logout no
        // longer call loadChannelAt.
        isRefreshing = true;
        AppHelper.logoutUser(activity, connectionInfo, remoteConfig);
    }


}

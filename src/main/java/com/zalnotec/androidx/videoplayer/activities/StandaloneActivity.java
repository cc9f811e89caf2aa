/*
 * Shows one live channel full-screen. onCreate reads the connection and channel from the launching
 * Intent and binds the overlay views. Every resume then fills in the channel name, logo and
 * current and next EPG entries, and starts the stream in the VLCPlayer view. The info overlay
 * appears on resume, on a tap of dummyView, or on Enter and D-pad keys, and hideInfoTask hides it
 * again five seconds after the last interaction. Back first dismisses a visible overlay and only
 * otherwise releases the players and finishes. A BluePlayer is created ten seconds after each
 * resume through mainHandler, and onStop cancels that pending task, releases the BluePlayer and
 * stops the VLC view.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.BluePlayerView;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fof.android.vlcplayer.VLCPlayer;
import com.gms.ads.vsdk.BluePlayer;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.ListenerRegistry;
import unnamed.StorageUtils;

@UnstableApi
public class StandaloneActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "StandaloneActivity";
    /**
     * Read from the "connectionInfoModel" extra and passed to both stream-URL building and channel
     * reporting; stays null when the Intent lacks it.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Read from the "liveChannelWithEpgModel" extra; when null, the overlay shows no channel
     * details and no stream is started.
     */
    public LiveChannelWithEpgModel liveChannel;
    public Context context;
    public BluePlayer bluePlayer;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so that removeCallbacks in onResume and onStop cancel exactly
     * the post made earlier.
     */
    public Runnable initBluePlayerTask = this::initBluePlayer;
    public ExoPlayer exoPlayer;
    public PlayerView playerView;
    public BluePlayerView bluePlayerView;
    public OnBackPressedCallback backPressCallback;
    public View infoAreaView;
    public TextView aspectRatioView;
    public ImageView backButton;
    public View spaceLeftView;
    public View spaceRightView;
    public View dummyView;
    public VLCPlayer vlcPlayer;
    public View channelNameLayout;
    public View channelInfoLayout;
    public ImageView channelLogoView;
    public ImageView aspectButton;
    public ImageView reportButton;
    public TextView channelNumberView;
    public TextView channelNameView;
    public ProgressBar epgProgressBar;
    public View epgDetailsView;
    public TextView noEpgView;
    public LinearLayout epgDetailsLayout;
    public TextView currentEpgTimeView;
    public TextView currentEpgNameView;
    public TextView nextEpgTimeView;
    public TextView nextEpgNameView;
    /**
     * Built in bindViews with the time zone saved in preferences, so EPG start and end times
     * appear in that zone rather than the device's.
     */
    public SimpleDateFormat timeFormat;
    public boolean debugMode = false;
    public View spareView2;
    public View spareView;

    public View classicPlayerView;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, which hideInfoTask needs because it changes views.
     */
    public Handler hideHandler = new Handler();

    /**
     * Runs on every resume, so returning to the activity re-shows the overlay, refreshes the
     * channel details and starts the stream again. playerView is looked up first because
     * playLiveStream will not start playback while it is null, and releasePlayers may have cleared
     * it.
     */
    private void init() {
        playerView = findViewById(R.id.player_view);
        showChannelInfo(liveChannel);
        infoAreaView.setVisibility(View.VISIBLE);
        aspectButton.requestFocus();
        scheduleHideInfo();
        startLiveIfAvailable();
    }

    /**
     * Moving focus onto this overlay button restarts the five-second countdown, so the overlay
     * stays up while the user navigates it; the aspect and report buttons do the same.
     */
    public final void onBackFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            scheduleHideInfo();
        }
    }

    public final void onAspectFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            scheduleHideInfo();
        }
    }

    /**
     * A back press while the overlay is showing only hides it; the next press, with the overlay
     * gone, releases the players and leaves.
     */
    public void onBackPressedCompat() {
        if (infoAreaView.getVisibility() == View.VISIBLE) {
            infoAreaView.setVisibility(View.GONE);
            return;
        }

        releasePlayers();
        closeActivity();
    }

    /**
     * super.onBackPressed goes back through the OnBackPressedDispatcher, so the callback has to be
     * switched off first or that dispatch would call onBackPressedCompat again instead of
     * finishing.
     */
    public final void closeActivity() {
        if (backPressCallback != null) {
            backPressCallback.setEnabled(false);  // prevent loop
        }
        super.onBackPressed();  // call compat super
    }

    /**
     * Focus moves to dummyView after hiding so that a later tap lands on it, and its click handler
     * brings the overlay back.
     */
    public Runnable hideInfoTask = new Runnable() {
        @Override
        public void run() {
            if (infoAreaView != null) {
                infoAreaView.setVisibility(View.GONE);
            }
            dummyView.requestFocus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this activity as lifecycle owner, so the dispatcher delivers back events
        // to it only while the activity is started and drops it when the activity is destroyed.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedCompat();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // Must be set before bindViews, which builds the time format from it.
        context = this;
        UtilMethods.setupWindow(this);
        readIntentExtras();
        // The layout has to be inflated before bindViews, since every findViewById there would
        // otherwise return null.
        setContentView(R.layout.activity_standalone);
        Analytics.getInstance().logEvent("ACTIVITY ", "MultiScreenFullPlayer");
        UtilMethods.setupWindow(this);
        bindViews();
    }

    /**
     * Sets up the VLC view for a live stream with volume on and hands it the URL. The only request
     * header comes from the saved remote config, added under its configured key when a value
     * exists; otherwise the header map is empty. The User-Agent map built in playLiveStream does
     * not reach this method.
     */
    public final void initPlayer2(String streamUrl) {
        vlcPlayer.initPlayer(vlcPlayer, null, false);
        vlcPlayer.setLiveContent(true);
        vlcPlayer.enableVolume();
        RemoteConfigModel remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();


        Map<String, String> hashMap = new HashMap<String, String>();
        if (remoteConfig != null && remoteConfig.getOnlineHeaderValue() != null) {
            hashMap.put(remoteConfig.getOnlineHeaderKey(), remoteConfig.getOnlineHeaderValue());
        }
        vlcPlayer.setSource(Uri.parse(streamUrl), hashMap, null);
        new StringBuilder().append("initializeExoPlayer: -->").append(vlcPlayer.mMediaPlayer.getVolume());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Either field stays null when its extra is missing, and the later null checks on
        // liveChannel rely on that.
        if (intent != null) {
            connectionInfo = intent.getParcelableExtra("connectionInfoModel");
            liveChannel = (LiveChannelWithEpgModel) intent.getParcelableExtra("liveChannelWithEpgModel");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayers();

        if (vlcPlayer != null) {
            vlcPlayer.release();
        }

        // Drops a pending hide so it cannot run after the views are gone.
        hideHandler.removeCallbacks(hideInfoTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        new StringBuilder().append("onKeyDown: called keyCode:").append(keyCode);
        new StringBuilder().append("onKeyDown: called event:").append(event.getAction());

        // Enter and D-pad keys bring back the hidden info overlay
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_ENTER:
                    // fall through
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // fall through
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // fall through
                case KeyEvent.KEYCODE_DPAD_UP:
                    // fall through
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Shows the overlay and consumes the key only when the overlay was hidden.
                    // With the overlay already up this returns false without calling super,
                    // leaving the key unconsumed so focus can move between the overlay buttons.
                    return handleCenterClick();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one BluePlayer setup pending across repeated
        // resumes; it runs 10,000 ms after the latest resume.
        mainHandler.removeCallbacks(initBluePlayerTask);
        mainHandler.postDelayed(initBluePlayerTask, 10000);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the activity is registered only while started.
        ListenerRegistry.getInstance().register(this);
        Analytics.getInstance().startSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a BluePlayer setup that has not run yet, so it cannot fire while the activity is
        // stopped.
        mainHandler.removeCallbacks(initBluePlayerTask);
        if (bluePlayer != null) {
            bluePlayer.onRelease();
        }
        if (vlcPlayer != null) {
            // The VLC view is stopped here rather than released; onResume calls init again, which
            // prepares and starts it anew.
            vlcPlayer.stop();
        }
        ListenerRegistry.getInstance().unregister();
        Analytics.getInstance().logEvent("Full Multiscreen", "VLC");

    }

    @Override
    public void onClick(View view) {
        // A tap on the overlay hides it, and a tap on dummyView shows it again with focus on the
        // aspect button and a fresh hide countdown.
        switch (view.getId()) {

            case R.id.iv_back_go:
                releasePlayers();
                closeActivity();
                break;
            case R.id.rl_info_area:
                infoAreaView.setVisibility(View.GONE);
                break;
            case R.id.dummyviews:
                infoAreaView.setVisibility(View.VISIBLE);
                aspectButton.requestFocus();
                scheduleHideInfo();
                break;
            case R.id.iv_full_aspect:
                scheduleHideInfo();
                vlcPlayer.autochnageaspectratio();
                break;
            case R.id.iv_full_report:
                // if channel report menu conditions not set so dont allow
                if (UtilMethods.isReportEnabled(MyApplication.getRemoteConfig())) {
                    // With reporting enabled but no channel, nothing happens and the hide timer is
                    // not restarted.
                    if (liveChannel != null) {
                        new StorageUtils().reportChannel(liveChannel.getLiveTVModel(), connectionInfo, context);
                        scheduleHideInfo();
                    }
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Removing before posting keeps one pending hide, so each call restarts the 5000 ms countdown:
     * calls at 0 s and 3 s hide the overlay at 8 s, not at 5 s.
     */
    public final void scheduleHideInfo() {
        hideHandler.removeCallbacks(hideInfoTask);
        hideHandler.postDelayed(hideInfoTask, 5000);
    }

    /**
     * Must run after setContentView and before init, which uses infoAreaView, aspectButton and the
     * channel and EPG views bound here.
     */
    public final void bindViews() {
        infoAreaView = findViewById(R.id.rl_info_area);
        aspectRatioView = findViewById(R.id.txt_aspect_ratio);
        backButton = findViewById(R.id.iv_back_go);
        spaceLeftView = findViewById(R.id.space_left);
        spaceRightView = findViewById(R.id.space_right);
        channelNameLayout = findViewById(R.id.cl_channel_name);
        channelInfoLayout = findViewById(R.id.ll_full_channel_info);
        channelLogoView = findViewById(R.id.live_full_channel_logo);
        aspectButton = findViewById(R.id.iv_full_aspect);
        reportButton = findViewById(R.id.iv_full_report);
        channelNumberView = findViewById(R.id.live_full_channel_no);
        channelNameView = findViewById(R.id.live_classic_channel_name);
        epgProgressBar = findViewById(R.id.live_classic_epg_progress);
        epgDetailsView = findViewById(R.id.cl_epgdetails);
        noEpgView = findViewById(R.id.live_classic_no_epg);
        epgDetailsLayout = findViewById(R.id.ll_epg_details);
        currentEpgTimeView = findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameView = findViewById(R.id.live_classic_current_epg_name);
        nextEpgTimeView = findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameView = findViewById(R.id.live_classic_next_epg_name);

        infoAreaView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aspectButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        bluePlayerView = findViewById(R.id.bluePlayerView);
        timeFormat = AppHelper.createTimeFormat(context);
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));

        dummyView = findViewById(R.id.dummyviews);
        dummyView.setOnClickListener(this);

        vlcPlayer = findViewById(R.id.vlc_player);
        classicPlayerView = findViewById(R.id.clplayer);

        backButton.setOnFocusChangeListener((view, hasFocus) -> onBackFocusChange(view, hasFocus));

        aspectButton.setOnFocusChangeListener((view, hasFocus) -> onAspectFocusChange(view, hasFocus));
        reportButton.setOnFocusChangeListener((view, hasFocus) -> onReportFocusChange(view, hasFocus));

    }

    public final void onReportFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            scheduleHideInfo();
        }
    }

    /**
     * This class only ever sets the overlay to VISIBLE or GONE, so true means it was just shown
     * and false means it was already up.
     */
    public final boolean handleCenterClick() {
        UtilMethods.logDebug("center123_", "onCenterClick");
        UtilMethods.logDebug("center123_rl_info_area", String.valueOf(infoAreaView.getVisibility()));

        if (infoAreaView.getVisibility() == View.GONE) {
            infoAreaView.setVisibility(View.VISIBLE);
            aspectButton.requestFocus();
            scheduleHideInfo();
            return true;
        }
        return false;
    }

    /**
     * When an ExoPlayer exists, the PlayerView is paused and is dropped before the player is
     * stopped and released. Both fields end up null, so playLiveStream starts nothing until init
     * looks the view up again. The VLC view is released whenever present.
     */
    public final void releasePlayers() {
        if (exoPlayer != null) {
            if (playerView != null) {
                playerView.onPause();
                playerView = null;
            }
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
    }

    /**
     * Looks the view up again and keeps the created BluePlayer so onStop can release it; runs from
     * initBluePlayerTask ten seconds after a resume.
     */
    public final void initBluePlayer() {
        bluePlayerView = findViewById(R.id.bluePlayerView);
        bluePlayer = new BluePlayer(context, true, null, "sampleplayer", context.getResources().getString(R.string.app_name), AppHelper.getDeviceId(context), false, UtilMethods.getPlayerKey(context)).initPlayer(bluePlayerView);
    }

    public final void startLiveIfAvailable() {
        if (liveChannel != null) {
            playLiveStream();
        }
    }

    public void playLiveStream() {
        if (liveChannel != null) {

            LiveChannelModel liveTVModel = liveChannel.getLiveTVModel();

            String url;
            // A stream id containing "http" is taken as a complete URL. Any other id, such as
            // "12345", is turned into a live URL from the connection info, with the "ts" extension
            // and the channel's TS and M3U8 links.
            if (liveTVModel.getStream_id().contains("http")) {
                url = liveTVModel.getStream_id();
            } else {
                url = AppHelper.buildStreamUrl(context, connectionInfo, "live", liveTVModel.getStream_id(), "ts", liveTVModel.getLinkTS(), liveTVModel.getLinkM3u8());
            }

            MyApplication.getInstance().getPrefManager().prepareStorage();
            RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();


            Map<String, String> hashMap = new HashMap<String, String>();
            // The channel's own user agent, trimmed, takes precedence and the remote config header
            // value is the fallback; with neither, the map stays empty. This map is only logged.
            if (!TextUtils.isEmpty(liveTVModel.getUser_agent())) {
                hashMap.put("User-Agent", liveTVModel.getUser_agent().trim());
            } else if (remoteConfig != null && remoteConfig.getOnlineHeaderValue() != null) {
                hashMap.put("User-Agent", remoteConfig.getOnlineHeaderValue());
            }
            UtilMethods.logDebug("media123_play123_useragent", String.valueOf(hashMap));
            UtilMethods.logDebug("media123_play123_url", String.valueOf(url));
            // runOnUiThread runs the task at once when already on the main thread, which holds
            // when this comes from onResume, so playback starts synchronously there.
            if (url != null && playerView != null) {
                String finalUrl = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(StandaloneActivity.this, finalUrl);
                    }
                });
            }
        }
    }

    /**
     * Fills the overlay with the channel's name, number, logo and current and next programme; a
     * null channel leaves the views as they were.
     */
    public final void showChannelInfo(LiveChannelWithEpgModel channel) {
        if (channel != null) {
            LiveChannelModel liveTVModel1 = channel.getLiveTVModel();
            channelNameView.setText(liveTVModel1.getName());
            channelNameView.setSelected(true);
            // The cast drops any fractional part of the number before it is shown.
            channelNumberView.setText(String.valueOf((int) liveTVModel1.getNum()));

            // Using the TV icon as both placeholder and error image means a channel with a missing
            // or broken logo still shows an icon.
            BaseRequestOptions<RequestOptions> imgReqOptions = new RequestOptions();
            imgReqOptions.placeholder(R.drawable.ic_smart_tv_svg);
            imgReqOptions.error(R.drawable.ic_smart_tv_svg);

            Glide.with(context)
                    .load(liveTVModel1.getStream_icon())
                    .apply(imgReqOptions)
                    .into(channelLogoView);

            if (channel.getEpg_list() != null && channel.getEpg_list().size() > 0) {
                noEpgView.setVisibility(View.GONE);
                epgDetailsLayout.setVisibility(View.VISIBLE);

                boolean isDataAvailable = false;
                int count = 0;

                // Entries are taken in list order, not sorted. The first whose end time is after
                // now becomes the current programme and the second becomes the next, and later
                // ones are skipped. If only one entry qualifies, the next-programme views keep
                // whatever text they had.
                for (int i = 0; i < channel.getEpg_list().size(); i++) {
                    EPGModel epgModel = channel.getEpg_list().get(i);
                    if (epgModel.getEnd_time() > System.currentTimeMillis()) {
                        if (count == 0) {
                            count++;
                            currentEpgNameView.setText(epgModel.getProgramme_title());
                            currentEpgTimeView.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));

                            long start_time = epgModel.getStart_time();
                            long end_time = epgModel.getEnd_time();
                            long duration = end_time - start_time;
                            long currentTime = System.currentTimeMillis();
                            long pastDuration = currentTime - start_time;

                            // Both values are milliseconds cast to int. For a programme from 20:00
                            // to 20:30 viewed at 20:10, max is 1,800,000 and progress 600,000, a
                            // third of the bar. A programme that has not started yet gives
                            // negative progress, which ProgressBar clamps to 0.
                            epgProgressBar.setMax((int) duration);
                            epgProgressBar.setProgress((int) pastDuration);
                        } else if (count == 1) {
                            count++;
                            nextEpgNameView.setText(epgModel.getProgramme_title());
                            nextEpgTimeView.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));
                        }
                        isDataAvailable = true;
                    }
                }

                // Reached when every entry has already ended: the texts are cleared and the no-EPG
                // message replaces the details.
                if (!isDataAvailable) {
                    currentEpgNameView.setText("");
                    currentEpgTimeView.setText("");
                    nextEpgNameView.setText("");
                    nextEpgTimeView.setText("");
                    noEpgView.setVisibility(View.VISIBLE);
                    epgDetailsLayout.setVisibility(View.GONE);
                }
            } else {
                noEpgView.setVisibility(View.VISIBLE);
                epgDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static bridge called by the Runnable in playLiveStream. The first call makes the ExoPlayer,
     * with StandalonePlayerListener listening to it, and shows it in playerView; each call hands it the
     * stream and prepares it, and starts the VLC view on the same stream.
     */
    public static void startPlayback(StandaloneActivity activity, String streamUrl) {
        if (activity.exoPlayer == null) {
            activity.exoPlayer = new ExoPlayer.Builder(activity).build();
            activity.exoPlayer.addListener(new StandalonePlayerListener(activity));
            activity.playerView.setPlayer(activity.exoPlayer);
        }
        activity.exoPlayer.setMediaItem(MediaItem.fromUri(streamUrl));
        activity.exoPlayer.prepare();
        activity.initPlayer2(streamUrl);
    }

    /**
     * These static accessors let the listener in StandalonePlayerListener read the activity's player,
     * view and debug flag; the player and view accessors return null after releasePlayers.
     */
    public static ExoPlayer getExoPlayer(StandaloneActivity activity) {
        return activity.exoPlayer;
    }

    public static boolean isDebugMode(StandaloneActivity activity) {
        return activity.debugMode;
    }

    public static PlayerView getPlayerView(StandaloneActivity activity) {
        return activity.playerView;
    }

    public static View getDummyView(StandaloneActivity activity) {
        return activity.dummyView;
    }

    public static View getInfoAreaView(StandaloneActivity activity) {
        return activity.infoAreaView;
    }
}

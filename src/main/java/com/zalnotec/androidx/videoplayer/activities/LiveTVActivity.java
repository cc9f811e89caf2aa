package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import com.dorvobex.player.media.PurpleVideoView;
import com.dorvobex.rain.player.R;
import com.fof.android.vlcplayer.VLCPlayer;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.LiveClassicFragment;
import com.zalnotec.androidx.videoplayer.fragments.LiveFullScreenFragment;
import com.zalnotec.androidx.videoplayer.fragments.LiveRadioFragment;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.CastUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import standin.RewardedAdGate;
import unnamed.RequestNames;

/**
 * The live TV screen. It holds the connection, the categories (one channel stands for each), the
 * channels already read per category, the current channel and the players, and shows one of three
 * screens by the "media_type" extra: "live_fullscreen" the full-screen player, "radio_streams" the
 * radio list, anything else the classic list beside the player. Keys, back, cast and playback
 * events go to the screen shown.
 */
public class LiveTVActivity extends BaseActivity {
    public static final String MEDIA_FULLSCREEN = "live_fullscreen";
    public static final String MEDIA_RADIO = "radio_streams";

    /** Whether the full-screen player shows the channel info as it opens. */
    public static boolean showInfoOnStart;
    public static boolean isChannelInfoShowing;

    public ConnectionInfoModel connectionInfo;
    public BaseModel currentModel;
    /** The channel the screen was opened on, handed on when the player is switched. */
    public LiveChannelWithEpgModel currentPlayingChannel;
    public String currentCategory;
    public List<LiveChannelModel> channels;
    public Map<String, List<BaseModel>> channelCache = new HashMap<>();
    public ExoPlayer exoPlayer;
    public PurpleVideoView purpleVideoView;
    public VLCPlayer vlcPlayer;
    /** The ad player over the stream; no ads are served, so there is none. */
    public AdsPlayerVast adsPlayer;
    public CastUtils castUtils;
    public final AspectRatioHelper aspectRatioHelper = new AspectRatioHelper();
    public boolean isFromSearch, isFromEpg, isRadio, isLoading, autoPlay;
    /** The screen to return to from the full-screen player, by its media type. */
    public String lastFragment;
    public RemoteConfigModel userModel;
    /** The rewarded-unlock gate of casting; no rewarded ads are served, so there is none. */
    public RewardedAdGate rootLayout;
    public String sortKey;

    private String mediaType;
    private String playerType;
    private Fragment fragment;
    private PlayerView playerView;
    private boolean playerVisible = true;
    private final List<PeerListener> peerListeners = new ArrayList<>();

    /** Told the rates and peers of the peer-to-peer stream engine when one runs. */
    public interface PeerListener {
        void onDownloadSpeed(Object... args);

        void onUploadSpeed(Object... args);

        void onPeersUpdated(Object... args);
    }

    /** Cycles the picture through fit, fill and zoom. */
    public static class AspectRatioHelper {
        public static final int MODES = 3;
        private int mode;

        public int toggleAspectRatio() {
            mode = (mode + 1) % MODES;
            return mode;
        }
    }

    public static boolean isLiveChannelWithEpg(BaseModel model) {
        return model instanceof LiveChannelWithEpgModel;
    }

    private static LiveChannelModel channelOf(BaseModel model) {
        return isLiveChannelWithEpg(model) ? ((LiveChannelWithEpgModel) model).getLiveTVModel() : (LiveChannelModel) model;
    }

    /**
     * Reads the stored guide of a channel (off the main thread) into it: its programmes that have
     * not ended, by start time, so the first is the one on now.
     */
    public static void updateEpgsModel(LiveTVActivity activity, BaseModel model) {
        if (!isLiveChannelWithEpg(model)) return;
        LiveChannelWithEpgModel channel = (LiveChannelWithEpgModel) model;
        List<EPGModelDescription> guide = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (EPGModelDescription epg : AppDatabase.getInstance(activity).getEpgByChannel(channel.getLiveTVModel().getEpg_channel_id(), -1, -1)) {
            if (epg.getEnd_time() > now) guide.add(epg);
        }
        guide.sort((a, b) -> Long.compare(a.getStart_time(), b.getStart_time()));
        channel.setEpgDes_list(guide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        playerView = findViewById(R.id.live_player_view);
        vlcPlayer = findViewById(R.id.live_vlc_player);
        Intent intent = getIntent();
        connectionInfo = intent.getParcelableExtra("connectionInfoModel");
        currentPlayingChannel = intent.getParcelableExtra("currentPlayingChannel");
        currentModel = currentPlayingChannel;
        currentCategory = intent.getStringExtra("currentlySelectedGroupName");
        mediaType = intent.getStringExtra("media_type");
        lastFragment = intent.getStringExtra("LAST_FRAGMENT");
        isFromSearch = intent.getBooleanExtra("isFromSearch", false);
        isFromEpg = intent.getBooleanExtra("isFromEpg", false);
        isRadio = MEDIA_RADIO.equals(mediaType);
        playerType = intent.hasExtra("switchedPlayer") ? intent.getStringExtra("switchedPlayer")
                : MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
        userModel = MyApplication.getRemoteConfig();
        sortKey = String.valueOf(MyApplication.getInstance().getPrefManager().getCurrentlyLiveTvSort());
        loadCategories();
    }

    /** Reads the categories of the stream type, picks the current one, then shows the screen. */
    private void loadCategories() {
        isLoading = true;
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                channels = connectionInfo == null ? new ArrayList<>()
                        : AppDatabase.getInstance(LiveTVActivity.this).getCategories(connectionInfo.getUid(), true, isRadio ? MEDIA_RADIO : "live");
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                isLoading = false;
                if (isFinishing() || isDestroyed()) return;
                if (getCategoryIndex(currentCategory) == -1) {
                    currentCategory = null;
                    for (LiveChannelModel category : channels) {
                        if (!category.isArchive() && !category.isParental_control()) {
                            currentCategory = category.getCategory_name();
                            break;
                        }
                    }
                }
                showScreen(mediaType);
                if (currentModel != null) playModel(channelOf(currentModel));
            }
        }.execute();
    }

    private void showScreen(String type) {
        mediaType = type;
        if (MEDIA_FULLSCREEN.equals(type)) {
            fragment = LiveFullScreenFragment.newInstance(null, null);
        } else if (MEDIA_RADIO.equals(type)) {
            fragment = LiveRadioFragment.newInstance(null, null);
        } else {
            fragment = LiveClassicFragment.newInstance(null, null);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.live_fragment_container, fragment).commitNow();
    }

    public int getCurrentIndex() {
        return getCategoryIndex(currentCategory);
    }

    public int getCategoryIndex(String category) {
        if (channels == null || category == null) return -1;
        for (int i = 0; i < channels.size(); i++) {
            if (category.equals(channels.get(i).getCategory_name())) return i;
        }
        return -1;
    }

    /** Where the current channel stands in the list, by its stream id; -1 when it is not there. */
    public int indexOfChannel(List<BaseModel> list) {
        return currentModel == null ? -1 : indexOfChannel(list, channelOf(currentModel));
    }

    /** Where the channel stands in the list, by its stream id; -1 when it is not there. */
    public int indexOfChannel(List<BaseModel> list, LiveChannelModel channel) {
        if (list == null) return -1;
        String streamId = channel.getStream_id();
        for (int i = 0; i < list.size(); i++) {
            if (streamId != null && streamId.equals(channelOf(list.get(i)).getStream_id())) return i;
        }
        return -1;
    }

    public BaseModel getCurrentChannel() {
        return currentModel;
    }

    /** Makes the channel the current one and plays its live stream in the chosen player. */
    public void playModel(LiveChannelModel channel) {
        if (channel == null) return;
        if (currentModel == null || !channel.getStream_id().equals(channelOf(currentModel).getStream_id())) {
            currentModel = channel;
        }
        String url = channel.getStream_id().contains("http") ? channel.getStream_id()
                : AppHelper.buildStreamUrl(this, connectionInfo, "live", channel.getStream_id(), "ts", channel.getLinkTS(), channel.getLinkM3u8());
        if (url == null) return;
        if (castUtils != null && castUtils.isDeviceConnected()) {
            if (fragment instanceof LiveFullScreenFragment) ((LiveFullScreenFragment) fragment).playOnCast(url);
            else if (fragment instanceof LiveClassicFragment) ((LiveClassicFragment) fragment).playOnCast(url);
            else if (fragment instanceof LiveRadioFragment) ((LiveRadioFragment) fragment).castStream(url);
            return;
        }
        if (isVlcPlayer()) {
            vlcPlayer.setVisibility(View.VISIBLE);
            vlcPlayer.setSource(Uri.parse(url), null, null);
            vlcPlayer.setLiveContent(true);
            vlcPlayer.start();
        } else if (isPurplePlayer()) {
            if (purpleVideoView == null) {
                purpleVideoView = new PurpleVideoView(this);
                ((android.view.ViewGroup) playerView.getParent()).addView(purpleVideoView, 1);
            }
            purpleVideoView.setVideoPath(url);
            purpleVideoView.start();
        } else {
            if (exoPlayer == null) {
                exoPlayer = new ExoPlayer.Builder(this).build();
                playerView.setPlayer(exoPlayer);
            }
            exoPlayer.setMediaItem(MediaItem.fromUri(url));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            if (fragment instanceof LiveFullScreenFragment) ((LiveFullScreenFragment) fragment).onPlaybackStateChanged(3);
        }
    }

    /** The programme on now of the current channel, from the guide it carries; null without one. */
    public EPGModel getCurrentEpg() {
        if (!isLiveChannelWithEpg(currentModel) || ((LiveChannelWithEpgModel) currentModel).getEpg_list() == null) return null;
        long now = System.currentTimeMillis();
        for (EPGModel epg : ((LiveChannelWithEpgModel) currentModel).getEpg_list()) {
            if (epg.getStart_time() <= now && epg.getEnd_time() > now) return epg;
        }
        return null;
    }

    public boolean isChannelReady() {
        return getCurrentEpg() != null;
    }

    public boolean isVlcPlayer() {
        return RequestNames.PKG_SECONDARY.equals(playerType);
    }

    public boolean isPurplePlayer() {
        return RequestNames.PKG_TERTIARY.equals(playerType);
    }

    public boolean isExoPlayer() {
        return !isVlcPlayer() && !isPurplePlayer();
    }

    public boolean isVlcPlaying() {
        return isVlcPlayer() && vlcPlayer.isPlaying();
    }

    /** The player holds a stream of known length (a recording), so it can seek. */
    public boolean isPlayerReady() {
        if (isVlcPlayer()) return vlcPlayer.mMediaPlayer.getLength() > 0;
        if (isPurplePlayer()) return purpleVideoView != null && purpleVideoView.getDuration() > 0;
        return exoPlayer != null && exoPlayer.getDuration() > 0;
    }

    public boolean isPlayerVisible() {
        return playerVisible;
    }

    public void setPlayerVisible(boolean visible) {
        playerVisible = visible;
        playerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Whether the screen takes keys: not while it closes. */
    public boolean isReady() {
        return !isFinishing() && !isDestroyed();
    }

    /** No ads for premium users, while casting, or as the screen closes. */
    public boolean shouldSkipAds() {
        return MyApplication.getInstance().getPrefManager().isPurchasedSubscribed() || isFinishing()
                || (castUtils != null && castUtils.isDeviceConnected());
    }

    public void maybeShowAds(boolean show) {
        if (adsPlayer != null && !shouldSkipAds() && show) adsPlayer.resumeAds();
    }

    public void setOverlayVisible(boolean visible) {
        findViewById(R.id.live_overlay).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void addPeerListener(PeerListener listener) {
        peerListeners.add(listener);
    }

    public void showSettings() {
        startActivity(new Intent(this, SettingsFragmentActivity.class).putExtra("connectionInfoModel", connectionInfo)
                .putExtra("req_name", RequestNames.SETTINGS));
    }

    public float getGestureThreshold() {
        return ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /** Starts the current channel again from scratch. */
    public void resetPlayer() {
        if (isVlcPlayer()) vlcPlayer.release();
        if (currentModel != null) playModel(channelOf(currentModel));
    }

    public void setAspectRatio(int mode) {
        playerView.setResizeMode(mode);
    }

    public boolean isAutoAspectEnabled() {
        return isVlcPlayer();
    }

    /** The player the switch button moves to: default, then VLC, then the native one. */
    public String getSwitchedPlayer() {
        if (isExoPlayer()) return RequestNames.PKG_SECONDARY;
        return isVlcPlayer() ? RequestNames.PKG_TERTIARY : RequestNames.DEFAULT_PLAYER;
    }

    /** Casting took over: the stream here pauses. */
    public void updateCastUi() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
        if (isVlcPlayer()) vlcPlayer.pause();
        if (purpleVideoView != null) purpleVideoView.pause();
    }

    /** Casting ended: the stream here goes on. */
    public void resetCastState() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
        if (isVlcPlayer()) vlcPlayer.start();
        if (purpleVideoView != null) purpleVideoView.start();
    }

    /** 1 opens the full-screen player over the list; back returns to the list. */
    public void setPlayerMode(int mode) {
        if (mode == 1 && !MEDIA_FULLSCREEN.equals(mediaType)) {
            lastFragment = mediaType == null ? "live" : mediaType;
            showScreen(MEDIA_FULLSCREEN);
        } else if (mode != 1 && MEDIA_FULLSCREEN.equals(mediaType) && lastFragment != null) {
            String back = lastFragment;
            lastFragment = null;
            showScreen(back);
        }
    }

    public boolean isFullScreen() {
        return MEDIA_FULLSCREEN.equals(mediaType);
    }

    public void toggleFullScreen() {
        setPlayerMode(isFullScreen() ? 0 : 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (fragment instanceof LiveFullScreenFragment) {
            LiveFullScreenFragment full = (LiveFullScreenFragment) fragment;
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                full.showCatchUp();
                return true;
            }
            handled = !full.isOverlayShowing() && full.handleChannelKeyEvent(event.getKeyCode(), event);
        } else if (fragment instanceof LiveClassicFragment) {
            handled = ((LiveClassicFragment) fragment).handleKeyDown(event.getKeyCode(), event);
        } else if (fragment instanceof LiveRadioFragment) {
            handled = ((LiveRadioFragment) fragment).handleKeyEvent(event.getKeyCode(), event);
        }
        return handled || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (fragment instanceof LiveFullScreenFragment) {
            if (((LiveFullScreenFragment) fragment).handleBackPressed()) return;
            if (lastFragment != null) {
                setPlayerMode(0);
                return;
            }
        } else if (fragment instanceof LiveClassicFragment && ((LiveClassicFragment) fragment).closeSearch()) {
            return;
        } else if (fragment instanceof LiveRadioFragment && ((LiveRadioFragment) fragment).closeSearchIfOpen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) exoPlayer.release();
        if (vlcPlayer != null) vlcPlayer.release();
        if (purpleVideoView != null) purpleVideoView.stopPlayback();
    }
}

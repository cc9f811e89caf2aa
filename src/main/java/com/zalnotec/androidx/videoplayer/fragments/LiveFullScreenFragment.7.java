/*
 * Runs a full-screen live TV screen inside a LiveTVActivity. It loads a category's channels on a
 * background thread, picks the current channel, shows catch-up show lists, closes overlay panels
 * one layer at a time on back, and decides when VAST ads run over the live video. Most shared
 * state lives on the activity: titleText2 holds the current channel item, categoryText the current
 * category, and descriptionText a per-category channel cache, and the methods here read and write
 * those fields directly. Delayed hide tasks run on Handlers and are cancelled before new panel
 * state is set. Database queries run in doInBackground, and views are touched only in the pre and
 * post steps.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import java.util.ArrayList;
import java.util.List;
import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.AppModeUtils;
import unnamed.BackgroundTask;
import unnamed.CatchupShowAdapter;
import unnamed.ChildSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.ExperimentalApi;
import unnamed.LivePlayer;
import unnamed.SessionState;

/**
 * Full-screen live player fragment that handles view clicks and receives AdsPlayerVast log and
 * player-event callbacks; its fields are public and shared with the hosting activity and helper
 * calls.
 */
@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {

    public LiveTVActivity liveTvActivity;
    public TextView titleText;
    public AppCompatSeekBar seekBar;
    public TextView durationText;
    public TextView currentTimeText;
    public TextView categoryText;
    public View channelListOpenView;
    public RelativeLayout channelByNumberLayout;
    public RemoteConfigModel remoteConfig;
    public RelativeLayout channelListLayout;
    public View channelListToggle;
    public PlayerView playerView;
    public ConnectionInfoModel connectionInfo;
    public RelativeLayout catchUpLayout;
    public ImageView playPauseButton;
    public String currentGroupName;
    public View channelPanel;
    public LiveVerticalGridView catchUpChannelList;
    public AdsPlayerVast adsPlayer;
    public TextView captionText;
    /**
     * Last panel given focus; handleBackPressed resets it to channelPanel when the channel list
     * closes.
     */
    public View focusedView = null;
    /**
     * Index of the current channel in the list passed to setCurrentChannel; -1 is used when a
     * channel was found by number rather than picked from a list.
     */
    public int channelPosition = 0;
    public String castUrl = "";
    /**
     * Group remembered for a later reload; an empty or null value means nothing is pending, and
     * reloadPendingGroup loads it with flags (true, false).
     */
    public String pendingGroupName = "";
    /**
     * Second pending group, reloaded by reloadRetryGroup with flags (false, true); empty or null
     * is ignored.
     */
    public String pendingGroupName2 = "";
    /**
     * The no-argument Handler constructors bind these handlers to the looper of the thread that
     * creates the fragment.
     */
    public Handler hideHandler = new Handler();
    public final Handler progressHandler = new Handler();
    public final Handler leftCategoryHandler = new Handler();
    /**
     * Posted on progressHandler; selectDefaultCategory cancels it so a pending hide cannot fire
     * after a category change.
     */
    public final Runnable hideRunnable;
    /**
     * Posted on leftCategoryHandler and cancelled there in selectDefaultCategory.
     */
    public final Runnable hideOverlayTask;
    /**
     * Counts maybeShowAds calls that pass the shouldSkipAds check; ads run when it is 1 or a
     * multiple of 5.
     */
    public int adCounter;
    public boolean adPending;
    /**
     * Posted on hideHandler; back handling always cancels it first.
     */
    public Runnable backRunnable;

    /**
     * With a null or empty list the caption shows "No Shows Found." and takes focus, so D-pad
     * navigation still has a target. Otherwise clicking a row plays that show through showCatchup,
     * and selecting a row marks the info layout as the last shown view.
     */
    public final void showCatchupList(final ArrayList<CatchupShowModel> list) {
        if (list == null || list.size() <= 0) {
            catchUpChannelList.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            captionText.setText("No Shows Found.");
            captionText.requestFocus();
        } else {
            catchUpChannelList.setVisibility(View.VISIBLE);
            captionText.setVisibility(View.GONE);
            CatchupShowAdapter adapter = new CatchupShowAdapter(liveTvActivity, list, true, new CatchupShowAdapter.OnItemListener()
            {
                @Override
                public void onItemSelected(CatchupShowAdapter.ViewHolder holder, int position) {
                }

                @Override
                public void onItemClicked(CatchupShowAdapter.ViewHolder holder, int position) {
                    showCatchup(LiveFullScreenFragment.this, list.get(position));
                }
            });
            catchUpChannelList.setOnChildViewHolderSelectedListener(new ChildSelectedListener() {

                @Override
                public void onChildViewHolderSelected(
                        RecyclerView parent,
                        RecyclerView.ViewHolder child,
                        int position,
                        int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                    setLastShownView(fragment, getInfoLayout(fragment));
                }
            });
            // TV devices use the grid's single-column mode, while other devices get a plain
            // vertical LinearLayoutManager.
            if (AppHelper.isTvDevice(liveTvActivity)) {
                catchUpChannelList.setNumColumns(1);
            } else {
                catchUpChannelList.setLayoutManager(new LinearLayoutManager(liveTvActivity));
            }
            catchUpChannelList.setAdapter(adapter);
            // Selection and scroll reset to the first show each time a new list is shown.
            catchUpChannelList.setSelectedPosition(0);
            catchUpChannelList.scrollToPosition(0);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden controls also give up their layout space.
     */
    public final void setControlsVisible(boolean visible) {
        channelListOpenView.setVisibility(visible ? View.VISIBLE : View.GONE);
        channelListToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A parental-locked channel always goes through the unlock dialog. Cancelling refreshes the
     * progress display, and unlocking selects the channel's category. Unlocked or null channels
     * dispatch on direction: "left" calls performFocusedChannelClick, "right" calls
     * performFocusedChannelClickLeft, and any other value does nothing. clickDirection must be
     * non-null on that path because equals is called on it.
     */
    public final void handleDirectionalSelection(final String clickDirection, final LiveChannelModel channel) {
        if (channel != null && channel.isParental_control()) {
            DialogUtils.showParentalControlDialog(liveTvActivity,
                    new DialogListeners.ParentalCallback() {
                        @Override
                        public void onCancelled(Dialog dialog) {
                            refreshProgress(LiveFullScreenFragment.this);
                        }

                        @Override
                        public void onUnlocked(Dialog dialog) {
                            selectGroup(LiveFullScreenFragment.this, channel.getCategory_name(), false, false);
                        }
                    });
        } else {
            if (clickDirection.equals("left")) {
                performFocusedChannelClick();
            } else if (clickDirection.equals("right")) {
                performFocusedChannelClickLeft();
            }
        }
    }

    /**
     * Both pending hide tasks are cancelled before anything else. If a group is already chosen, it
     * is only copied to the activity and nothing is loaded. Otherwise the first channel that is
     * neither parental-locked nor an archive decides the category. Example: for [locked A, archive
     * B, C in "News"], "News" is loaded. If no channel qualifies, or the list is null, no group is
     * loaded.
     */
    public final void selectDefaultCategory() {
        leftCategoryHandler.removeCallbacks(hideOverlayTask);
        progressHandler.removeCallbacks(hideRunnable);

        if (currentGroupName != null) {
            liveTvActivity.categoryText = currentGroupName;
            return;
        }

        if (liveTvActivity.channelDescriptionText == null) return;

        for (LiveChannelModel channel : liveTvActivity.channelDescriptionText) {
            if (!channel.isParental_control() && !channel.isArchive()) {
                liveTvActivity.categoryText = channel.getCategory_name();
                loadGroup(channel.getCategory_name(), false, false);
                break;
            }
        }
    }

    public final void updateProgress(Long l) throws Exception {
        LivePlayer player = liveTvActivity.bufferingView;
        // The display updates only while the player wants to play and the activity reports active
        // playback, so a paused or stopped stream keeps its last position and icon.
        if (player != null && player.getPlayWhenReady() && liveTvActivity.isPlaybackActive()) {
            playPauseButton.setImageResource(com.dorvobex.rain.player.R.drawable.ic_pause);
            // The seek bar progress is the player position in milliseconds, narrowed to int.
            seekBar.setProgress((int) liveTvActivity.bufferingView.getCurrentPosition());
            currentTimeText.setText(VideoPlayerActivity.getFormattedTime(liveTvActivity.bufferingView.getCurrentPosition()));
        }
    }

    /**
     * List.get throws if position is out of range. The category comes from liveChannel, not from
     * the list item. When the item is a LiveChannelWithEpgModel wrapper, its inner
     * LiveChannelModel is unwrapped before being passed to setCurrentLiveChannel.
     */
    public final void setCurrentChannel(List channels, int position, LiveChannelModel liveChannel) {
        liveTvActivity.titleText2 = (BaseModel) channels.get(position);
        liveTvActivity.categoryText = liveChannel.getCategory_name();
        channelPosition = position;
        liveTvActivity.setCurrentLiveChannel(LiveTVActivity.isChannelWithEpg(liveTvActivity.titleText2) ? ((LiveChannelWithEpgModel) liveTvActivity.titleText2).getLiveTVModel() : (LiveChannelModel) liveTvActivity.titleText2);
    }

    /**
     * Runs in three steps: the EPG progress bar shows, the channels load off the main thread, and
     * then the list is applied and sorted on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadChannelsForCategory(final String category) {
        new BackgroundTask<Void, Void>() {
            public List<BaseModel> channels;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                getEpgProgressBar(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                getVolumeText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                getEpgProgressBar(fragment).setVisibility(View.GONE);
                // channels stays null when there is no connection info; the list is then left as
                // it was, but it is still sorted and pushed to updateChannels.
                if (channels != null) {
                    setChannelList(fragment, channels);
                }
                sortChannelList(fragment, MyApplication.getInstance().getPrefManager().getCurrentlyLiveTvSort(), getChannelList(fragment));
                // The first channel becomes current only if the activity has no current channel
                // yet, so an existing selection survives a category reload.
                if (getChannelList(fragment) != null && getChannelList(fragment).size() > 0 && getLiveTVActivity(fragment).titleText2 == null) {
                    getLiveTVActivity(fragment).titleText2 = (BaseModel) getChannelList(fragment).get(0);
                    getLiveTVActivity(fragment).setCurrentLiveChannel(LiveTVActivity.isChannelWithEpg(getLiveTVActivity(fragment).titleText2) ? ((LiveChannelWithEpgModel) getLiveTVActivity(fragment).titleText2).getLiveTVModel() : (LiveChannelModel) getLiveTVActivity(fragment).titleText2);
                }
                updateChannels(fragment, getChannelList(fragment));
            }

            @Override
            public Void doInBackground(Void... voids) {
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                if (getConnectionInfo(fragment) != null) {
                    // A cached category list in the activity's descriptionText map is used as is,
                    // with no database query.
                    if (getLiveTVActivity(fragment).descriptionText != null && getLiveTVActivity(fragment).descriptionText.containsKey(category)) {
                        channels = getLiveTVActivity(fragment).descriptionText.get(category);
                    } else {
                        channels = new ArrayList<>();
                        // Four database queries are possible: the EPG-channel-list preference
                        // picks plain or EPG channels, and the new-query flag picks between the
                        // current and Old DAO methods.
                        if (!MyApplication.getInstance().getPrefManager().isEpgChannelListEnabled()) {
                            if (UtilMethods.isNewDbQueryEnabled()) {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
                            } else {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getChannelsByCategoryOld(getConnectionInfo(fragment).getUid(), category));
                            }
                        } else {
                            if (UtilMethods.isNewDbQueryEnabled()) {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getEpgChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
                            } else {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getEpgChannelsByCategoryOld(getConnectionInfo(fragment).getUid(), category));
                            }
                        }
                    }
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Closes only the topmost visible overlay, checked in a fixed order: channel list, catch-up,
     * channel panel, number entry. It returns true so the caller consumes the key. Only when
     * nothing is open is the ad player released and false returned, letting the activity handle
     * back normally.
     */
    public boolean handleBackPressed() {
        hideHandler.removeCallbacks(backRunnable);
        if (channelListLayout != null && channelListLayout.getVisibility() == View.VISIBLE) {
            channelListLayout.setVisibility(View.GONE);
            // Closing the channel list restores the toggle controls and the channel panel, then
            // moves focus back into it.
            setControlsVisible(true);
            channelPanel.setVisibility(View.VISIBLE);
            focusedView = channelPanel;
            restoreChannelPanelFocus();
            return true;
        } else if (catchUpLayout != null && catchUpLayout.getVisibility() == View.VISIBLE) {
            catchUpLayout.setVisibility(View.GONE);
            return true;
        } else if (channelPanel != null && channelPanel.getVisibility() == View.VISIBLE) {
            // While an ad plays, back is consumed but the panel stays open.
            if (isAdPlaying()) {
                return true;
            }
            hideChannelInfo();
            return true;
        } else if (channelByNumberLayout != null && channelByNumberLayout.getVisibility() == View.VISIBLE) {
            channelByNumberLayout.setVisibility(View.GONE);
            return true;
        } else {
            if (adsPlayer != null) {
                adsPlayer.releaseAdPlayer();
            }
            return false;
        }
    }

    public final void reloadRetryGroup() {
        final String group = pendingGroupName2;
        if (group != null && !group.isEmpty()) {
            loadGroup(pendingGroupName2, false, true);
        }
    }

    /**
     * A shouldSkipAds return happens before the counter moves, so those calls are not counted. For
     * ten counted calls, ads can start on calls 1, 5 and 10. The session-wide adsDisabled check
     * comes after counting, so the counter still advances while ads are off.
     */
    public final void maybeShowAds() {
        if (liveTvActivity.shouldSkipAds()) {
            return;
        }
        adPending = false;
        adCounter++;
        // Ads are shown on the first call and on every fifth one after it
        if (adCounter == 1 || adCounter % 5 == 0) {
            if (SessionState.adsDisabled) {
                return;
            }
            // A missing WebView is only logged and does not stop the ad attempt.
            if (!AdsPlayerVast.settings.webViewEnabled()) {
                Analytics.getInstance().log("VIDEO_PLAYER_ADS", "LIVE webview not found");
            }
            // Ads also require an ad player, a non-premium user, ads allowed in preferences, and a
            // remote config whose app mode is not ad-free.
            if (adsPlayer != null && !MyApplication.getInstance().getPrefManager().isPurchasedSubscribed() && !MyApplication.getInstance().getPrefManager().isPurchasedSubscribed() && remoteConfig != null && !AppModeUtils.isAdFreeMode(remoteConfig.getApp_mode())) {
                // Connections using a device active code or a MAC key never get ads.
                if (connectionInfo.hasDeviceActiveCode() || connectionInfo.isMacKey()) {
                    return;
                }
                if (liveTvActivity.castUrl != null && liveTvActivity.castUrl.isHaBenPlaying()) {
                    return;
                }
                // Ads start muted, and the video surface is raised to the top of the z-order
                // before the ad runs.
                adsPlayer.muteAds(true);
                // getVideoSurfaceView returns a plain View, so the cast requires the PlayerView to
                // use a SurfaceView surface.
                if (this.playerView.getVideoSurfaceView() != null) {
                    ((SurfaceView) this.playerView.getVideoSurfaceView()).setZOrderOnTop(true);
                }
                new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // shouldSkipAds is checked again because the state can change during the
                        // 2000 ms delay.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).shouldSkipAds()) {
                            return;
                        }
                        adsPlayer.playHaNaBen(false, "true", "true", false, "info", "info", "lv", "hd", "fullscreen 1.0", UtilMethods.getDeviceInfo(getLiveTVActivity(LiveFullScreenFragment.this)));
                    }
                }, (long) 2000);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadChannelById(final long packageAlias) {
        new BackgroundTask<Void, Void>() {
            public LiveChannelWithEpgModel channel;

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                UtilMethods.log("channel_no123_", String.valueOf(channel));
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                if (channel != null) {
                    getTopBar(fragment).setVisibility(View.GONE);
                    getLiveTVActivity(fragment).titleText2 = channel;
                    // -1 marks a channel that did not come from an index in the current list.
                    setChannelPosition(fragment, -1);
                    showEpg(fragment, channel);
                    toggleControls(fragment, true);
                    getChannelPanel(fragment).setVisibility(View.VISIBLE);
                    setLastShownView(fragment, getChannelPanel(fragment));
                    postHide(fragment);
                    getLiveTVActivity(fragment).categoryText = channel.getLiveTVModel().getCategory_name();
                    changeGroup(fragment, getLiveTVActivity(fragment).categoryText, false, false, false);
                } else {
                    getBottomDivider(fragment).setVisibility(View.VISIBLE);
                    getNextProgramText(fragment).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UtilMethods.log("channel_no123_", String.valueOf(channel));
                            getTopBar(LiveFullScreenFragment.this).setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                channel = AppDatabase.getInstance(getLiveTVActivity(fragment)).getChannelByNumber(getConnectionInfo(fragment).getUid(), packageAlias);
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Ignores a null or empty pending group, so calling it with nothing pending is harmless.
     */
    public final void reloadPendingGroup() {
        final String group = pendingGroupName;
        if (group != null && !group.isEmpty()) {
            loadGroup(pendingGroupName, true, false);
        }
    }

    /**
     * A stream id containing "http" is used directly as the URL. Any other id is built into a live
     * URL from the connection, with the "ts" extension and the channel's TS and m3u8 links. If the
     * built URL is null, no player is opened.
     */
    public final void openChannelInPlayer(LiveChannelModel channel, String player) {
        String streamUrl;
        if (channel.getStream_id().contains("http")) {
            streamUrl = channel.getStream_id();
        } else {
            streamUrl = AppHelper.buildStreamUrl(liveTvActivity, connectionInfo, "live", channel.getStream_id(), "ts", channel.getLinkTS(),
                    channel.getLinkM3u8());
        }
        if (streamUrl != null) {
            AppHelper.openInPlayer(liveTvActivity, player, streamUrl);
        }
    }
}

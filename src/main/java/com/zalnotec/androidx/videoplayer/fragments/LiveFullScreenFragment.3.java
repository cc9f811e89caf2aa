/*
 * Looks up every view of the full-screen live TV layout, shows or hides controls by the hosting
 * LiveTVActivity's mode, and attaches click, focus, scroll, seek and single-tap listeners. Most
 * controls share the fragment's own onClick. Play/pause, rewind, forward, settings and seeking
 * have their own listeners. Those listeners read the activity's mode on each event and act on the
 * matching player: bufferingView for live TV, catchUpPlayer for catch-up, or aspectRatioText for
 * timeshift. Focus, scroll and seek events all pass the channel panel to setLastView and then call
 * postHide. liveTvActivity must be set before bindViews runs.
 */
package com.zalnotec.androidx.videoplayer.fragments;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;
import com.dorvobex.rain.player.R;
import java.util.Collections;
import unnamed.ExperimentalApi;
import unnamed.GestureHandler;
import unnamed.Nullable2;
import unnamed.SingleTapListener;

/**
 * Full-screen playback fragment that serves as the click listener for its own controls and as the
 * listener for AdsPlayerVast log and player events; all view fields are public and filled in
 * bindViews.
 */
@ExperimentalApi
public class LiveFullScreenFragment
        extends Fragment
        implements View.OnClickListener
                ,
        AdsPlayerVast.RecordLogs,
        AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Bound to the clAds container, next to playerView, which is bound to adPlayerView.
     */
    public View adsLayout;
    public ImageView channelLogoImage;
    public View channelPanel;
    public View channelListView;
    public View controlsView;
    public View bufferingView;
    public View channelListToggle;
    public View channelListOpenView;
    public View bottomControllerLayout;
    public View p2pView;
    public View bottomDivider;
    public TextView titleText;
    public TextView channelNameText;
    public TextView descriptionText;
    public TextView channelDescriptionText;
    public TextView titleText2;
    public TextView badgeText;
    public TextView durationText;
    public TextView epgText;
    public TextView captionText;
    public TextView channelNameLabel;
    public TextView credentialsView;

    public TextView channelNumberText;
    public TextView currentEpgTime;
    public TextView categoryText;

    public TextView bufferText;
    public TextView emptyText;
    public TextView channelCategoryNameText;
    public TextView channelByNumberText;
    public TextView channelNotFoundText;
    public TextView aspectRatioText;
    public TextView currentTimeText;
    public TextView currentEpgEndText;
    public TextView channelNameText2;
    public TextView nextEpgTime;
    public TextView catchUpChannelName;

    public RelativeLayout channelListLayout;
    public RelativeLayout channelTopLayout;
    public RelativeLayout channelByNumberLayout;
    public RelativeLayout catchUpLayout;
    public RelativeLayout adLayout;

    public ImageView leftCategoryButton;
    public ImageView rightCategoryButton;
    public ImageView favoriteButton;
    public ImageView castIcon;
    public ImageView aspectButton;
    public ImageView epgIcon;
    public ImageView settingsIcon;
    public ImageView recordingButton;
    public ImageView exoOptionsButton;
    public ImageView playPauseButton;
    public ImageView fastForwardButton;
    public ImageView muteIcon;
    public ImageView controlButton;

    /**
     * Two grids of the same type: channelGrid calls postHide on scroll, while catchUpChannelList
     * only gets looked up here.
     */
    public LiveVerticalGridView channelGrid;
    public LiveVerticalGridView catchUpChannelList;

    public ProgressBar loadingProgress;
    public ProgressBar bufferProgress;

    public WDate dateView;
    public WDigitalClock clockView;
    /**
     * Bound to the EPG progress bar; bindViews disables it and hooks seeking to the active player.
     */
    public AppCompatSeekBar seekBar;

    public PlayerView playerView;
    public LinearLayout controlsLayout;
    /**
     * Read directly in bindViews for the mode check and gesture threshold, so it must be non-null
     * before bindViews is called or binding fails with a NullPointerException.
     */
    public LiveTVActivity liveTvActivity;

    /**
     * Runs findViewById for every field, then attaches listeners; lookups come first because the
     * listeners and visibility calls dereference the fields, so a layout missing any listened-to
     * id throws here.
     */
    private void bindViews(View view) {
        channelListLayout = view.findViewById(R.id.ll_channel);
        channelPanel = view.findViewById(R.id.rl_info);
        badgeText = view.findViewById(R.id.textp2pupload);
        durationText = view.findViewById(R.id.textp2pdownload);
        epgText = view.findViewById(R.id.textp2pinfo);
        channelNameLabel = view.findViewById(R.id.textp2ppeers);
        channelTopLayout = view.findViewById(R.id.rl_channel_top);
        channelCategoryNameText = view.findViewById(R.id.text_channel_category_name);
        leftCategoryButton = view.findViewById(R.id.iv_left_category);
        rightCategoryButton = view.findViewById(R.id.iv_right_category);
        favoriteButton = view.findViewById(R.id.iv_full_fav);
        castIcon = view.findViewById(R.id.iv_full_lock);
        aspectButton = view.findViewById(R.id.iv_full_aspect);
        epgIcon = view.findViewById(R.id.iv_full_report);
        settingsIcon = view.findViewById(R.id.iv_switch_player);
        recordingButton = view.findViewById(R.id.iv_full_recording);
        exoOptionsButton = view.findViewById(R.id.iv_full_exo_options);
        playPauseButton = view.findViewById(R.id.btn_playPause_player_extra);
        fastForwardButton = view.findViewById(R.id.btn_fastForward_player_extra);
        muteIcon = view.findViewById(R.id.btn_rewind_player_extra);
        channelListToggle = view.findViewById(R.id.space_right);
        channelListOpenView = view.findViewById(R.id.space_left);
        channelGrid = view.findViewById(R.id.rvFullscreenChannel);
        // Any scroll movement of the channel grid, even one pixel, calls postHide, so browsing the
        // list keeps counting as activity; the scroll-state callback only defers to the
        // superclass.
        channelGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@Nullable2 RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@Nullable2 RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                postHide(LiveFullScreenFragment.this);
            }
        });
        loadingProgress = view.findViewById(R.id.channel_progressBar);
        emptyText = view.findViewById(R.id.live_classic_no_channel);
        dateView = view.findViewById(R.id.live_date);
        clockView = view.findViewById(R.id.live_clock);
        channelNameText2 = view.findViewById(R.id.live_classic_channel_name);
        aspectRatioText = view.findViewById(R.id.txt_aspect_ratio);
        currentTimeText = view.findViewById(R.id.txtCurrentEpgStartTime);
        currentEpgEndText = view.findViewById(R.id.txtCurrentEpgEndTime);
        channelNameText = view.findViewById(R.id.p2pindicator);
        p2pView = view.findViewById(R.id.view_p2p);
        bufferText = view.findViewById(R.id.text_downloadspeed);
        channelNumberText = view.findViewById(R.id.live_full_channel_no);
        channelLogoImage = view.findViewById(R.id.live_full_channel_logo);
        controlsLayout = view.findViewById(R.id.ll_epg_details);
        currentEpgTime = view.findViewById(R.id.live_classic_current_epg_time);
        credentialsView = view.findViewById(R.id.live_classic_current_epg_name);
        categoryText = view.findViewById(R.id.live_classic_current_epg_description);
        seekBar = view.findViewById(R.id.live_classic_epg_progress);
        // Clearing the touch listener and disabling the bar leaves it as a display of position;
        // the change listener below acts only on changes flagged as coming from the user.
        seekBar.setOnTouchListener(null);
        seekBar.setEnabled(false);
        channelListView = view.findViewById(R.id.player_view);
        controlsView = view.findViewById(R.id.llP2PInfo);
        bufferingView = view.findViewById(R.id.llCatchupController);
        bottomControllerLayout = view.findViewById(R.id.clBottomController);
        nextEpgTime = view.findViewById(R.id.live_classic_next_epg_time);
        descriptionText = view.findViewById(R.id.live_classic_next_epg_name);
        channelDescriptionText = view.findViewById(R.id.live_classic_sec_next_epg_time);
        titleText2 = view.findViewById(R.id.live_classic_sec_next_epg_name);
        titleText = view.findViewById(R.id.live_classic_no_epg);
        controlButton = view.findViewById(R.id.open_channel_list);
        channelByNumberLayout = view.findViewById(R.id.rl_channel_by_number);
        channelByNumberText = view.findViewById(R.id.tv_channel_by_number);
        bottomDivider = view.findViewById(R.id.view_channel_by_number);
        channelNotFoundText = view.findViewById(R.id.text_channel_by_number_not_found);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        adLayout = view.findViewById(R.id.rl_catch_up_channel_top);
        catchUpChannelName = view.findViewById(R.id.text_catch_up_channel_name);
        catchUpChannelList = view.findViewById(R.id.recycler_catch_up_channels);
        bufferProgress = view.findViewById(R.id.catch_up_channel_progressBar);
        captionText = view.findViewById(R.id.live_catch_up_no_channel);
        playerView = view.findViewById(R.id.adPlayerView);
        adsLayout = view.findViewById(R.id.clAds);
        // Checked once at bind time: the settings button next to it is shown only if the activity
        // is in live TV mode now, and a later mode switch does not change its visibility from
        // here.
        if (liveTvActivity.isLiveTv()) {
            exoOptionsButton.setVisibility(View.VISIBLE);
            exoOptionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resolves the activity through getLiveTVActivity at click time instead of
                    // capturing the field.
                    getLiveTVActivity(LiveFullScreenFragment.this).showSettings();
                }
            });
        } else {
            exoOptionsButton.setVisibility(View.GONE);
        }

        // These controls share the fragment's own onClick, which tells them apart by the view
        // passed in.
        leftCategoryButton.setOnClickListener(this);
        rightCategoryButton.setOnClickListener(this);
        channelCategoryNameText.setOnClickListener(this);
        channelListView.setOnClickListener(this);
        // Single taps on the player surface are handled like a click on it.
        new GestureHandler(new SingleTapListener(liveTvActivity) {
            @Override
            public void onSingleTap() {
                LiveFullScreenFragment.this.onClick(getChannelListView(LiveFullScreenFragment.this));
            }
        }, channelListView, channelListView, null, Collections.emptyList(), liveTvActivity.getGestureThreshold());
        controlButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        castIcon.setOnClickListener(this);
        aspectButton.setOnClickListener(this);
        epgIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        // Settings icon is forced visible in every mode, unlike the exo options button above.
        settingsIcon.setVisibility(View.VISIBLE);
        // Handles seeking through the same three-way mode check used by play/pause, so a new
        // playback mode needs a branch in both listeners.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates, such as progress refreshes, arrive with fromUser false and
                // are ignored, so moving the bar from code never seeks back into the player.
                if (fromUser) {
                    if (getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                        // Modes are tried in order live TV, catch-up, timeshift; the first that is
                        // true wins, and if none is true the change does nothing.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).isLiveTv()) {
                            if (getLiveTVActivity(LiveFullScreenFragment.this).bufferingView != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                // The progress value goes to the player unchanged, so the bar's
                                // range must use the same units as seekTo; for example, progress
                                // 30000 seeks bufferingView to 30000.
                                getLiveTVActivity(LiveFullScreenFragment.this).bufferingView.seekTo(progress);
                                // Removing before posting keeps one pending progress runnable: ten
                                // quick drag steps leave a single run 200 ms after the last step
                                // instead of ten.
                                getHandler(LiveFullScreenFragment.this).removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                getHandler(LiveFullScreenFragment.this).postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                // Marks the channel panel as the last view before postHide, the
                                // same pair every focus listener uses.
                                setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                postHide(LiveFullScreenFragment.this);
                            }
                        } else if (getLiveTVActivity(LiveFullScreenFragment.this).isCatchUp()) {
                            // Catch-up seeking needs catchUpPlayer to be non-null and the activity
                            // to report a ready player; otherwise the change is dropped without
                            // rescheduling anything.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer.seekTo(progress);
                                getHandler(LiveFullScreenFragment.this).removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                getHandler(LiveFullScreenFragment.this).postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                postHide(LiveFullScreenFragment.this);
                            }
                        } else if (getLiveTVActivity(LiveFullScreenFragment.this).isTimeshift()) {
                            // Timeshift seeks through aspectRatioText's mMediaPlayer with setTime
                            // rather than seekTo, so this player takes its own position call.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText.mMediaPlayer.setTime(progress);
                                getHandler(LiveFullScreenFragment.this).removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                getHandler(LiveFullScreenFragment.this).postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                postHide(LiveFullScreenFragment.this);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Toggles playback for whichever mode is active and swaps the icon on the view from
        // getChannelLogoView: ic_play after pausing, ic_pause after resuming.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                    if (getLiveTVActivity(LiveFullScreenFragment.this).isLiveTv()) {
                        if (getLiveTVActivity(LiveFullScreenFragment.this).bufferingView != null) {
                            // Live TV reads and sets play-when-ready rather than calling pause and
                            // start, so the toggle goes by the requested state, not by whether
                            // frames are playing.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).bufferingView.getPlayWhenReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).bufferingView.setPlayWhenReady(false);
                                // cancelRequests runs only on the pause side of each branch,
                                // before the icon swap.
                                cancelRequests(LiveFullScreenFragment.this);
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_play);
                                // Focus is requested after the icon change so focus stays on the
                                // toggled control.
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).bufferingView.setPlayWhenReady(true);
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_pause);
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                            }
                        }
                    } else if (getLiveTVActivity(LiveFullScreenFragment.this).isCatchUp()) {
                        if (getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer != null) {
                            // Catch-up and timeshift ask the player whether it is playing and call
                            // pause or start, unlike the live TV branch.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer.isPlaying()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer.pause();
                                cancelRequests(LiveFullScreenFragment.this);
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_play);
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).catchUpPlayer.start();
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_pause);
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                                // Resuming catch-up or timeshift also calls refreshSeekBar, which
                                // the live TV resume path does not.
                                refreshSeekBar(LiveFullScreenFragment.this);
                            }
                        }
                    } else if (getLiveTVActivity(LiveFullScreenFragment.this).isTimeshift()) {
                        // A null timeshift player, or a mode that matches no branch, makes the
                        // click do nothing, and the icon keeps its old state.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText != null) {
                            if (getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText.isPlaying()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText.pause();
                                cancelRequests(LiveFullScreenFragment.this);
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_play);
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).aspectRatioText.start();
                                getChannelLogoView(LiveFullScreenFragment.this).setImageResource(R.drawable.ic_pause);
                                getChannelLogoView(LiveFullScreenFragment.this).requestFocus();
                                refreshSeekBar(LiveFullScreenFragment.this);
                            }
                        }
                    }
                }
            }
        });
        // This field is bound to the btn_rewind_player_extra view, and its click calls
        // triggerRewind.
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerRewind(LiveFullScreenFragment.this);
            }
        });
        // Rewind, forward, play/pause and the seek bar share the same focus rule: gaining focus
        // records the channel panel and calls postHide, and losing focus does nothing.
        muteIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    postHide(LiveFullScreenFragment.this);
                }
            }
        });
        fastForwardButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    postHide(LiveFullScreenFragment.this);
                }
            }
        });
        playPauseButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    postHide(LiveFullScreenFragment.this);
                }
            }
        });
        // Forward clicks call triggerForward; unlike play/pause, they do no mode check here.
        fastForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerForward(LiveFullScreenFragment.this);
            }
        });
        // The bar gets focus handling even though it is disabled above, matching the other
        // playback controls.
        seekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setLastView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    postHide(LiveFullScreenFragment.this);
                }
            }
        });
    }

}

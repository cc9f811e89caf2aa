/*
 * Hosts the full-screen live TV screen: channel list, info panel, catch-up list and playback
 * controls that drive whichever player backend the owning LiveTVActivity reports as active.
 * Seeking, seek-bar setup and total-time labels each check the activity's isExoPlayer,
 * isPurplePlayer and isVlcPlayer in that order and act on the first that matches. A hide timer on
 * hideHandler restarts whenever the channel list is shown, and the back key either opens the list
 * or returns playback to the selected channel. Static helpers take the fragment as their first
 * argument and read or write its fields or call its private methods. liveTvActivity must be set
 * before any of the instance methods run, because none of them check it for null.
 */
package com.zalnotec.androidx.videoplayer.fragments;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.dorvobex.player.media.ConssKt;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.ChannelFilter;
import unnamed.FragmentEntryPoint;
import unnamed.SubscriptionHandle;

/**
 * Of the interfaces implemented, only the AdsPlayerVast preload callback is handled here, and all
 * it does is set adPending.
 */
@FragmentEntryPoint
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Bundle keys that newInstance uses to store its two strings in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public ConnectionInfoModel connectionInfo;
    public ChannelFilter channelFilter;
    public SubscriptionHandle disposable;
    public RelativeLayout catchUpLayout;
    public View channelListView;
    /**
     * Set to true by onAdPreLoaded; nothing here sets it back to false.
     */
    public boolean adPending;
    public AppSettings appSettings;
    /**
     * Starts empty rather than null, but setChannelList can replace it with any list, including
     * null, so readers check for null first.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    public RelativeLayout channelListLayout;
    public RelativeLayout channelByNumberLayout;
    public LinearLayout controlsLayout;
    public View channelPanel;
    public View overlayView;
    public SimpleDateFormat timeFormat;
    public AppCompatSeekBar seekBar;
    public LiveVerticalGridView channelGrid;
    public LiveTVActivity liveTvActivity;
    /**
     * selectedIndex is the channel that back navigation returns to; channelPosition is set
     * separately through setChannelPosition.
     */
    public int selectedIndex = 0, channelPosition = 0;
    public TextView categoryText, channelNameLabel, titleText2, nextEpgTime, channelNotFoundText, epgText, channelDescriptionText, currentEpgTime, currentEpgEndText;
    public View focusedView = null;
    public TextView durationText, credentialsView, titleText, emptyText, captionText, subtitleText, currentTimeText, badgeText, descriptionText;
    public ProgressBar bufferProgress;
    public View bottomDivider;
    public ImageView muteIcon, fastForwardButton, posterImage;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * backRunnable runs on that thread.
     */
    public Handler hideHandler = new Handler();
    /**
     * backRunnable is the task that scheduleHide posts with a delay; progressRunnable is only
     * handed out through getProgressRunnable.
     */
    public Runnable progressRunnable, backRunnable;
    public Handler backgroundHandler;
    public ProgressBar loadingProgress;

    /**
     * These static accessors return the field as it is at the moment of the call; none of them
     * check the fragment for null.
     */
    public static TextView getChannelNotFoundText(LiveFullScreenFragment fragment) {
        return fragment.channelNotFoundText;
    }

    public static LinearLayout getControlsLayout(LiveFullScreenFragment fragment) {
        return fragment.controlsLayout;
    }

    public static TextView getCredentialsView(LiveFullScreenFragment fragment) {
        return fragment.credentialsView;
    }

    public static TextView getSubtitleText(LiveFullScreenFragment fragment) {
        return fragment.subtitleText;
    }

    public static View getChannelListView(LiveFullScreenFragment fragment) {
        return fragment.channelListView;
    }

    public static TextView getEmptyText(LiveFullScreenFragment fragment) {
        return fragment.emptyText;
    }

    /**
     * Puts both strings into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2 before returning
     * the fragment; nothing shown here reads them back.
     */
    public static LiveFullScreenFragment newInstance(String param1, String param2) {
        LiveFullScreenFragment fragment = new LiveFullScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static int getChannelPosition(LiveFullScreenFragment fragment) {
        return fragment.channelPosition;
    }

    public static ConnectionInfoModel getConnectionInfo(LiveFullScreenFragment fragment) {
        return fragment.connectionInfo;
    }

    // Sort types: 1 = by channel number, 3 = by name A-Z, 4 = by name Z-A
    public static int compareChannels(int i, BaseModel channel1, BaseModel channel2) {
        // Only channel1 is tested to decide the model type, and channel2 is cast the same way, so
        // both must be the same kind of model. For example, with type 1 and channel numbers 5 and
        // 12 the result is -7, which puts 5 first; with type 4, Alpha against Beta gives
        // Beta.compareToIgnoreCase(Alpha), which is positive, so Beta comes first. Any other type
        // returns 0 for every pair.
        switch (i) {
            case 4:
                if (LiveTVActivity.isChannelWithEpg(channel1)) {
                    return ((LiveChannelWithEpgModel) channel2).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) channel1).getLiveTVModel().getName());
                }
                return ((LiveChannelModel) channel2).getName().compareToIgnoreCase(((LiveChannelModel) channel1).getName());
            case 1:
                long num1, num2;
                if (LiveTVActivity.isChannelWithEpg(channel1)) {
                    num1 = ((LiveChannelWithEpgModel) channel1).getLiveTVModel().getNum();
                    num2 = ((LiveChannelWithEpgModel) channel2).getLiveTVModel().getNum();
                } else {
                    num1 = ((LiveChannelModel) channel1).getNum();
                    num2 = ((LiveChannelModel) channel2).getNum();
                }
                return (int) (num1 - num2);
            case 3:
                if (LiveTVActivity.isChannelWithEpg(channel1)) {
                    return ((LiveChannelWithEpgModel) channel1).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) channel2).getLiveTVModel().getName());
                }
                return ((LiveChannelModel) channel1).getName().compareToIgnoreCase(((LiveChannelModel) channel2).getName());
            default:
                return 0;
        }
    }

    public static AppCompatSeekBar getSeekBar(LiveFullScreenFragment fragment) {
        return fragment.seekBar;
    }

    public static RelativeLayout getChannelListLayout(LiveFullScreenFragment fragment) {
        return fragment.channelListLayout;
    }

    public static LiveTVActivity getLiveTVActivity(LiveFullScreenFragment fragment) {
        return fragment.liveTvActivity;
    }

    public static AppSettings getAppSettings(LiveFullScreenFragment fragment) {
        return fragment.appSettings;
    }

    /**
     * Hands the list straight to setChannelAdapter without copying it or checking it.
     */
    public static void updateChannels(LiveFullScreenFragment fragment, List channels) {
        fragment.setChannelAdapter(channels);
    }

    public static ProgressBar getLoadingProgress(LiveFullScreenFragment fragment) {
        return fragment.loadingProgress;
    }

    public static ProgressBar getBufferProgress(LiveFullScreenFragment fragment) {
        return fragment.bufferProgress;
    }

    public static View getChannelPanel(LiveFullScreenFragment fragment) {
        return fragment.channelPanel;
    }

    public static RelativeLayout getCatchUpLayout(LiveFullScreenFragment fragment) {
        return fragment.catchUpLayout;
    }

    public static RelativeLayout getChannelByNumberLayout(LiveFullScreenFragment fragment) {
        return fragment.channelByNumberLayout;
    }

    public static TextView getBadgeText(LiveFullScreenFragment fragment) {
        return fragment.badgeText;
    }

    public static TextView getTitleText(LiveFullScreenFragment fragment) {
        return fragment.titleText;
    }

    public static TextView getTitleText2(LiveFullScreenFragment fragment) {
        return fragment.titleText2;
    }

    public static TextView getCategoryText(LiveFullScreenFragment fragment) {
        return fragment.categoryText;
    }

    public static TextView getChannelNameLabel(LiveFullScreenFragment fragment) {
        return fragment.channelNameLabel;
    }

    public static TextView getEpgText(LiveFullScreenFragment fragment) {
        return fragment.epgText;
    }

    public static TextView getCurrentEpgTime(LiveFullScreenFragment fragment) {
        return fragment.currentEpgTime;
    }

    public static TextView getDurationText(LiveFullScreenFragment fragment) {
        return fragment.durationText;
    }

    public static TextView getCaptionText(LiveFullScreenFragment fragment) {
        return fragment.captionText;
    }

    public static TextView getDescriptionText(LiveFullScreenFragment fragment) {
        return fragment.descriptionText;
    }

    public static SimpleDateFormat getTimeFormat(LiveFullScreenFragment fragment) {
        return fragment.timeFormat;
    }

    public static Handler getBackgroundHandler(LiveFullScreenFragment fragment) {
        return fragment.backgroundHandler;
    }

    public static Runnable getProgressRunnable(LiveFullScreenFragment fragment) {
        return fragment.progressRunnable;
    }

    public static int getSelectedIndex(LiveFullScreenFragment fragment) {
        return fragment.selectedIndex;
    }

    public static LiveVerticalGridView getChannelGrid(LiveFullScreenFragment fragment) {
        return fragment.channelGrid;
    }

    public static View getFocusedView(LiveFullScreenFragment fragment) {
        return fragment.focusedView;
    }

    public static void setFocusedView(LiveFullScreenFragment fragment, View view) {
        fragment.focusedView = view;
    }

    public static void setChannelList(LiveFullScreenFragment fragment, List list) {
        fragment.channelList = list;
    }

    public static void setChannelPosition(LiveFullScreenFragment fragment, int position) {
        fragment.channelPosition = position;
    }

    /**
     * Each of these helpers forwards to the private instance method of the same purpose, so code
     * holding only the fragment can drive it.
     */
    public static void setControlsVisible(LiveFullScreenFragment fragment, boolean visible) {
        fragment.setControlsVisible(visible);
    }

    public static void selectCategory(LiveFullScreenFragment fragment, String groupName, boolean isLeftRight, boolean isFromRefill) {
        fragment.selectCategory(groupName, isLeftRight, isFromRefill);
    }

    public static void filterChannels(LiveFullScreenFragment fragment, String groupName, boolean z, boolean isLeftRight, boolean z2) {
        fragment.filterChannels(groupName, z, isLeftRight, z2);
    }

    public static void sortChannels(LiveFullScreenFragment fragment, int sortType, List channels) {
        fragment.sortChannels(sortType, channels);
    }

    public static void selectChannelAt(LiveFullScreenFragment fragment, int position) {
        fragment.selectChannelAt(position);
    }

    public static void updateChannelInfo(LiveFullScreenFragment fragment) {
        fragment.updateChannelInfo();
    }

    public static void startProgressPolling(LiveFullScreenFragment fragment) {
        fragment.startProgressPolling();
    }

    public static void scheduleHide(LiveFullScreenFragment fragment) {
        fragment.scheduleHide();
    }

    public static void playCatchup(LiveFullScreenFragment fragment, CatchupShowModel model) {
        fragment.playCatchup(model);
    }

    public static void showCatchupShows(LiveFullScreenFragment fragment, ArrayList shows) {
        fragment.showCatchupShows(shows);
    }

    public static void showChannelDetails(LiveFullScreenFragment fragment, BaseModel model) {
        fragment.showChannelDetails(model);
    }

    public static String getStreamId(LiveFullScreenFragment fragment) {
        return fragment.getStreamId();
    }

    /**
     * Steps run in this order: select the activity's current group (not a left/right move and not
     * a refill), optionally show channel info, then build and apply an ALL channel filter. The
     * filter is replaced on every call.
     */
    private void initialize() {
        selectCategory(liveTvActivity.selectedGroupName, false, false);
        if (LiveTVActivity.showInfoOnStart) {
            showChannelInfo();
        }
        channelFilter = new ChannelFilter(ChannelFilter.FilterType.ALL);
        channelFilter.apply();
    }

    /**
     * Static entry points for the private ten-second seek methods below.
     */
    public static void triggerForward(LiveFullScreenFragment fragment) {
        fragment.fastForward();
    }

    public static void triggerRewind(LiveFullScreenFragment fragment) {
        fragment.fastRewind();
    }

    public static TextView getNextEpgTime(LiveFullScreenFragment fragment) {
        return fragment.nextEpgTime;
    }

    public static TextView getCurrentTimeText(LiveFullScreenFragment fragment) {
        return fragment.currentTimeText;
    }

    public static TextView getChannelDescriptionText(LiveFullScreenFragment fragment) {
        return fragment.channelDescriptionText;
    }

    public static void playChannel(LiveFullScreenFragment fragment, List channels, LiveChannelModel channel, int position, String packageName) {
        fragment.playChannel(channels, channel, position, packageName);
    }

    public static View getBottomDivider(LiveFullScreenFragment fragment) {
        return fragment.bottomDivider;
    }

    public static View getOverlayView(LiveFullScreenFragment fragment) {
        return fragment.overlayView;
    }

    public static ImageView getPosterImage(LiveFullScreenFragment fragment) {
        return fragment.posterImage;
    }

    /**
     * Forwards to disposeRequests, which does nothing when no subscription is held.
     */
    public static void cancelRequests(LiveFullScreenFragment fragment) {
        fragment.disposeRequests();
    }

    /**
     * Does nothing unless the activity reports canSeek and the active backend's player exists. The
     * ExoPlayer branch jumps 10,000 ms from the current position, for example from 65,000 to
     * 75,000; the other two backends use their own moveForward step. Focus moves to
     * fastForwardButton only when a seek was issued.
     */
    private void fastForward() {
        if (liveTvActivity.canSeek()) {
            if (liveTvActivity.isExoPlayer()) {
                if (liveTvActivity.exoPlayer != null) {
                    liveTvActivity.exoPlayer.seekTo(liveTvActivity.exoPlayer.getCurrentPosition() + 10_000L);
                    fastForwardButton.requestFocus();
                }
            } else if (liveTvActivity.isPurplePlayer()) {
                if (liveTvActivity.purpleVideoView != null) {
                    liveTvActivity.purpleVideoView.moveForward();
                    fastForwardButton.requestFocus();
                }
            } else if (liveTvActivity.isVlcPlayer()) {
                if (liveTvActivity.vlcPlayer != null) {
                    liveTvActivity.vlcPlayer.moveForward();
                    fastForwardButton.requestFocus();
                }
            }
        }
    }

    /**
     * Guards the same way as fastForward, but also skips the seek when the ExoPlayer or
     * purpleVideoView duration is 0, or when the VLC media player's current time is 0. The
     * ExoPlayer branch subtracts 10,000 ms, for example taking 65,000 to 55,000. Focus goes to
     * muteIcon after a seek.
     */
    private void fastRewind() {
        if (liveTvActivity.canSeek()) {
            if (liveTvActivity.isExoPlayer()) {
                if (liveTvActivity.exoPlayer != null && liveTvActivity.exoPlayer.getDuration() != 0) {
                    liveTvActivity.exoPlayer.seekTo(liveTvActivity.exoPlayer.getCurrentPosition() - 10_000L);
                    muteIcon.requestFocus();
                }
            } else if (liveTvActivity.isPurplePlayer()) {
                if (liveTvActivity.purpleVideoView != null && liveTvActivity.purpleVideoView.getDuration() != 0) {
                    liveTvActivity.purpleVideoView.moveBackward();
                    muteIcon.requestFocus();
                }
            } else if (liveTvActivity.isVlcPlayer()) {
                if (liveTvActivity.vlcPlayer != null &&
                        liveTvActivity.vlcPlayer.mMediaPlayer.getTime() != 0) {
                    liveTvActivity.vlcPlayer.moveBackward();
                    muteIcon.requestFocus();
                }
            }
        }
    }

    /**
     * Unwraps an EPG wrapper to its LiveChannelModel before reading the stream id. A null id
     * becomes an empty string, and any exception, such as a missing current channel or a cast that
     * fails, is printed and also yields an empty string, so callers never receive null.
     */
    private String getStreamId() {
        try {
            LiveChannelModel currentChannel = LiveTVActivity.isChannelWithEpg(liveTvActivity.currentChannel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentChannel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentChannel;
            String streamId = currentChannel.getStream_id();
            return streamId != null ? streamId : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when the back press is consumed. When the list, the info panel and the catch-up
     * layout are all GONE, it refills the adapter from a non-empty channelList, shows the list,
     * records it as focused and restarts the hide timer. Only channelListLayout is null-checked
     * there, so channelPanel and catchUpLayout must already exist.
     */
    private boolean handleBackPress() {
        if (channelListLayout != null && channelListLayout.getVisibility() == View.GONE && channelPanel.getVisibility() == View.GONE && catchUpLayout.getVisibility() == View.GONE) {
            UtilMethods.log("center123_", "iffff");
            if (channelList != null && !channelList.isEmpty()) {
                setChannelAdapter(channelList);
            }

            channelListLayout.setVisibility(View.VISIBLE);
            focusedView = channelListLayout;
            scheduleHide();
            return true;
        } else if (channelPanel != null && channelPanel.getVisibility() == View.VISIBLE) {
            try {
                if (channelList != null) {
                    int backChannelNumber = liveTvActivity.getCurrentChannelIndex(channelList);

                    // Return to the previously selected channel if another one is playing
                    if (backChannelNumber != selectedIndex && backChannelNumber != -1 && !channelList.isEmpty()) {
                        // Passes the list, the model at selectedIndex (unwrapped when it is an EPG
                        // wrapper) and that index, together with AppConstants.PACKAGE_NAME.
                        playChannel(channelList, LiveTVActivity.isChannelWithEpg(channelList.get(channelPosition)) ? ((LiveChannelWithEpgModel) channelList.get(selectedIndex)).getLiveTVModel()
                                : (LiveChannelModel) channelList.get(selectedIndex), selectedIndex, AppConstants.PACKAGE_NAME);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any exception during the lookup or replay is printed, and the press is reported
                // as not consumed.
                e.printStackTrace();
                return false;
            }
            UtilMethods.log("center123_", "elseeeiffff");
        }
        return false;
    }

    /**
     * The field is not cleared afterwards, so a later call disposes the same handle again.
     */
    private void disposeRequests() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Sets the seek-bar maximum to the media length in milliseconds, cast to int; for example, a
     * 90,000 ms stream gives a max of 90000. The end label is formatted with the helper that
     * matches each backend, and progress polling starts only when the active player exists.
     */
    private void setupSeekBar() {
        if (liveTvActivity.isExoPlayer()) {
            if (liveTvActivity.exoPlayer != null) {
                seekBar.setMax((int) liveTvActivity.exoPlayer.getDuration());
                currentEpgEndText.setText(VideoPlayerActivity.getFormattedTime(liveTvActivity.exoPlayer.getDuration()));
                startProgressPolling();
            }
        } else if (liveTvActivity.isPurplePlayer()) {
            if (liveTvActivity.purpleVideoView != null) {
                seekBar.setMax(liveTvActivity.purpleVideoView.getDuration());
                currentEpgEndText.setText(ConssKt.getFormattedTime(liveTvActivity.purpleVideoView.getDuration()));
                startProgressPolling();
            }
        } else if (liveTvActivity.isVlcPlayer()) {
            if (liveTvActivity.vlcPlayer != null) {
                seekBar.setMax((int) liveTvActivity.vlcPlayer.mMediaPlayer.getLength());
                currentEpgEndText.setText(com.fof.android.vlcplayer.utils.UtilMethods.convertMiliToTime((int) liveTvActivity.vlcPlayer.mMediaPlayer.getLength()));
                startProgressPolling();
            }
        }
    }

    /**
     * Unlike setupSeekBar, this reads the active backend's player without a null check, so it must
     * only be called once that player exists.
     */
    private void updateTotalTime() {
        if (liveTvActivity.isExoPlayer()) {
            currentEpgEndText.setText(VideoPlayerActivity.getFormattedTime(liveTvActivity.exoPlayer.getDuration()));
        } else if (liveTvActivity.isPurplePlayer()) {
            currentEpgEndText.setText(ConssKt.getFormattedTime(liveTvActivity.purpleVideoView.getDuration()));
        } else if (liveTvActivity.isVlcPlayer()) {
            currentEpgEndText.setText(com.fof.android.vlcplayer.utils.UtilMethods.convertMiliToTime(liveTvActivity.vlcPlayer.mMediaPlayer.getLength()));
        }
    }

    // Restarts the 15 second auto-hide timer
    private void scheduleHide() {
        // Removing the pending callback first keeps a single hide scheduled. For example, calls at
        // 0 s and 10 s hide the view at 25 s rather than at 15 s.
        hideHandler.removeCallbacks(backRunnable);
        hideHandler.postDelayed(backRunnable, 15_000L);
    }

    /**
     * False when no activity reference is held or when the activity reports it is not ready.
     */
    private boolean isActivityReady() {
        return liveTvActivity != null && liveTvActivity.isReady();
    }

    @Override
    public void onAdPreLoaded() {
        // Only records that an ad has been preloaded; the flag itself starts nothing.
        adPending = true;
    }
}

/*
 * Drives the live TV full-screen overlay: a channel grid, a channel info panel with playback
 * controls, EPG text and the launch of catch-up playback in a separate player screen. Most state
 * is read from or written to the owning LiveTVActivity (videoView, currentModel, selectedCategory,
 * connectionInfo, isRadio), so liveTvActivity must be set before any method runs. selectedIndex
 * and channelPosition track which entry of channelList is highlighted;
 * showChannelPanelOrSelectNext steps through them, and setChannelAdapter seeds them from the
 * channel currently playing. Grid callbacks route to static helpers that show EPG, play a channel
 * and restart the hide timer, while two Handler and Runnable pairs hide overlays after a delay.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.u1830u1837u1818;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.dorvobex.player.media.ConssKt;
import com.dorvobex.rain.player.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.ChannelListAdapter;
import unnamed.RequestNames;
import unnamed.ExperimentalApi;
import unnamed.AppHelper;
import unnamed.ParentalDialogHelper;
import unnamed.ChildSelectedListener;
import unnamed.StringHelper;

@ExperimentalApi
public class LiveFullScreenFragment extends u1830u1837u1818 implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Counts as an overlay in isOverlayShowing even before adsLayout is made visible.
     */
    public boolean adPending;

    public List<BaseModel> channelList = new ArrayList<>();
    public ChannelListAdapter channelAdapter;
    public ConnectionInfoModel connectionInfo;
    /**
     * Index into channelList of the channel whose info the panel shows;
     * showChannelPanelOrSelectNext wraps it back to 0 after the last entry.
     */
    public int selectedIndex = 0;
    /**
     * True while an ad is pending or adsLayout is visible; a null adsLayout counts as not visible,
     * so adPending alone decides then.
     */
    public boolean isOverlayShowing() {
        return (adsLayout != null && adsLayout.getVisibility() == View.VISIBLE) || adPending;
    }

    public TextView channelCategoryNameText, categoryText, channelNameText, emptyText, titleText2, descriptionText, currentEpgTime, nextEpgTime;
    public View p2pView;

    public ImageView playPauseButton;
    public ImageView controlButton;
    public View channelPanel;
    public ImageView leftCategoryButton;
    public ImageView rightCategoryButton;
    public View bufferingView;
    public LiveVerticalGridView channelGrid;
    public RelativeLayout channelListLayout, catchUpLayout;
    public LinearLayout controlsLayout;
    public ImageView settingsIcon;
    public View adsLayout;

    public LiveTVActivity liveTvActivity;
    public View focusedView = null;
    public SimpleDateFormat timeFormat;
    public AppCompatSeekBar seekBar;
    public TextView currentTimeText;
    public TextView titleText;
    /**
     * Mirrors selectedIndex after panel navigation, but setChannelAdapter sets it to -1 when the
     * playing channel is not in the new list.
     */
    public int channelPosition = 0;
    public TextView credentialsView;
    /**
     * First pair is re-posted for 15000 ms by setP2pIndicatorVisible; the second pair is re-posted
     * for 2000 ms by resetAutoHideTimer.
     */
    public Handler autoHideHandler;
    public Runnable autoHideRunnable;
    public Handler autoHideHandler2;
    public Runnable autoHideRunnable2;

    /**
     * The argument is ignored; progress is copied from videoView only while it is playing and the
     * player is visible, and the pause icon is shown because playback is active.
     */
    public final void updatePlaybackProgress(Long aLong) throws Exception {

        if (liveTvActivity.videoView != null && liveTvActivity.videoView.isPlaying() && liveTvActivity.isPlayerVisible()) {

            playPauseButton.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress(liveTvActivity.videoView.getCurrentPosition());
            currentTimeText.setText(ConssKt.getFormattedTime(liveTvActivity.videoView.getCurrentPosition()));
        }
    }
    /**
     * Builds a timeshift URL for the chosen show, stores its parts under catchplay12_ keys and
     * opens VideoPlayerActivity; a null model, a -1 timestamp or a null connectionInfo ends it
     * silently.
     */
    public final void playCatchup(CatchupShowModel catchupModel) {
        if (catchupModel != null) {

            // Long.parseLong throws NumberFormatException on null or non-numeric text, and nothing
            // here catches it.
            long startTimestamp = Long.parseLong(catchupModel.getStart_timestamp());
            long stopTimestamp = Long.parseLong(catchupModel.getStop_timestamp());

            if (startTimestamp != -1 && stopTimestamp != -1) {

                // Integer division turns the span into minutes, truncating: start 1000 and stop
                // 4600 give 3600 / 60 = 60, while a 90 unit span gives 1.
                long catchupDuration = (stopTimestamp - startTimestamp) / 60;

                String originalDateStr = catchupModel.getStart();
                String daformat = "yyyy-MM-dd HH:mm:ss";
                String newFormat = "yyyy-MM-dd:HH-mm";
                // Reformats the show start from "yyyy-MM-dd HH:mm:ss" to the "yyyy-MM-dd:HH-mm"
                // form that is placed in the start parameter of the URL.
                String formattedDate = UtilMethods.formatDate(originalDateStr, daformat, newFormat);

                UtilMethods.saveValue("catchplay12_duration", String.valueOf(catchupDuration));
                UtilMethods.saveValue("catchplay12_startTime", String.valueOf(formattedDate));
                String catchUpPlayLink;

                if (liveTvActivity.connectionInfo != null) {

                    // Xtream connections take the base URL from the JSON server info held in
                    // getCodelogindata and their credentials from the FetchDataActivity getters;
                    // other connections use the domain URL and the stored username and password,
                    // with the same query string.
                    if (FetchDataActivity.isXtreamConnection(liveTvActivity.connectionInfo)) {
                        Gson gsonssed = new Gson();
                        ModelServerinfo serverinfo = gsonssed.fromJson(liveTvActivity.connectionInfo.getCodelogindata(), ModelServerinfo.class);

                        catchUpPlayLink = serverinfo.getServerInfo().getLivetv().getUrl() // Base URL for live TV
                                + "/streaming/timeshift.php?" +
                                "username=" + FetchDataActivity.getUsernameFor(false, liveTvActivity.connectionInfo) +
                                "&password=" + FetchDataActivity.getPasswordFor(false, liveTvActivity.connectionInfo) +
                                "&stream=" + catchupModel.getStream_id() +
                                "&start=" + formattedDate +
                                "&duration=" + catchupDuration;
                    } else {
                        catchUpPlayLink = liveTvActivity.connectionInfo.getDomain_url() // Domain URL for live TV
                                + "/streaming/timeshift.php?" +
                                "username=" + liveTvActivity.connectionInfo.getUsername() +
                                "&password=" + liveTvActivity.connectionInfo.getPassword() +
                                "&stream=" + catchupModel.getStream_id() +
                                "&start=" + formattedDate +
                                "&duration=" + catchupDuration;
                    }

                    UtilMethods.saveValue("catchplay12_url", String.valueOf(catchUpPlayLink));

                    // The first test already matches every https link, so any link containing
                    // "http" is launched and anything else is dropped without feedback.
                    if (catchUpPlayLink.contains("http") || catchUpPlayLink.contains("https")) {
                        PlayerModel model = new PlayerModel();
                        model.setMedia_name(catchupModel.getProgramTitle());
                        model.setMedia_url(catchUpPlayLink);
                        model.setWhat(com.zalnotec.androidx.videoplayer.MyApplication.getInstance().getPrefManager().getPlayerForCatchup());

                        // The player receives the media model, "catchup" as its origin, the
                        // connection info serialized to JSON inside a nested bundle, and the
                        // stream id.
                        Intent videoIntent = new Intent(liveTvActivity, VideoPlayerActivity.class);
                        videoIntent.putExtra("player_model", model);
                        videoIntent.putExtra("whatfrom", "catchup");

                        Bundle bn = new Bundle();
                        bn.putString("connectionInfoModel1", new Gson().toJson(liveTvActivity.connectionInfo));
                        videoIntent.putExtra("bundledata", bn);
                        videoIntent.putExtra("Stream_ids", catchupModel.getStream_id());

                        liveTvActivity.startActivity(videoIntent);
                    }
                }
            }
        }
    }
    /**
     * Stops grid scrolling first so the focused view is settled, then, only when focus is on a
     * channel item or the empty placeholder, simulates a press on the right category button and
     * returns true to consume the key; otherwise false lets the caller handle it.
     */
    public final boolean performFocusedChannelClick() {
        channelGrid.stopScroll();
        if (liveTvActivity != null &&
                liveTvActivity.getCurrentFocus() != null &&
                (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item ||
                        liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
            rightCategoryButton.performClick();
            return true;
        } else {
            return false;
        }
    }


    /**
     * A null or empty list returns without saving the sort type; otherwise the preference is saved
     * before the in-place sort, and an exception thrown while sorting is only printed.
     */
    public final void sortChannels(final int sort_type, List<BaseModel> channelList) {
        if (channelList == null || channelList.size() <= 0)
            return;
        saveSortType(sort_type);
        try {
            Collections.sort(channelList, (o1, o2) -> compareChannels(sort_type, o1, o2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removing the pending callback first keeps a single queued runnable, so repeated calls
     * restart the 2 second countdown instead of stacking it.
     */
    public final void resetAutoHideTimer() {
        autoHideHandler2.removeCallbacks(autoHideRunnable2);
        autoHideHandler2.postDelayed(autoHideRunnable2, 2000);
    }

    /**
     * Parental-locked categories go through handleDirectionalSelection with an empty string;
     * others are recorded on the activity and loaded with both flags false.
     */
    public final void selectChannelCategory(LiveChannelModel model) {
        if (model.isParental_control()) {
            handleDirectionalSelection("", model);
        } else {
            liveTvActivity.selectedCategory = model.getCategory_name();
            loadGroup(model.getCategory_name(), false, false);
        }
    }
    /**
     * Acts only when both the channel list and catch-up layouts exist and are GONE, otherwise
     * returns false so the key goes elsewhere. A first press opens the info panel; while the panel
     * is open a press either moves focus inside the player controls or advances to the next
     * channel, cycling: with 3 channels, index 2 goes to 0 and index 0 goes to 1.
     */
    public final boolean showChannelPanelOrSelectNext() {
        if (channelListLayout != null && channelListLayout.getVisibility() == View.GONE && catchUpLayout != null && catchUpLayout.getVisibility() == View.GONE) {
            if (channelPanel.getVisibility() == View.GONE) {
                setControlsVisible(true);
                channelPanel.setVisibility(View.VISIBLE);
                if (liveTvActivity.isPlayerVisible() && bufferingView.getVisibility() == View.VISIBLE) {
                    playPauseButton.requestFocus();
                } else {
                    controlButton.requestFocus();
                }
                focusedView = channelPanel;
                scheduleHide();

                try {
                    // The assignment inside the condition sets channelPosition to selectedIndex
                    // even when that index is out of range and no info is shown.
                    if (!channelList.isEmpty() && (channelPosition = selectedIndex) < channelList.size()) {
                        showChannelInfo(channelList.get(selectedIndex));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            } else if (channelPanel.getVisibility() == View.VISIBLE) {
                if (liveTvActivity.isPlayerVisible()) {
                    // These focus moves return the requestFocus result at once, without advancing
                    // the channel or restarting the hide timer.
                    if (bufferingView.getVisibility() == View.VISIBLE && bufferingView.hasFocus()) {
                        return settingsIcon.requestFocus();
                    } else if (seekBar.hasFocus())
                        return playPauseButton.requestFocus();

                }
                focusedView = channelPanel;
                scheduleHide();

                if (channelList == null) return false;

                // With an empty list size - 1 is -1, so neither branch changes selectedIndex and
                // only the timer is reset.
                if (selectedIndex == channelList.size() - 1) {
                    channelPosition = 0;
                    liveTvActivity.maybeShowAds(false);
                    showChannelInfo(channelList.get(channelPosition));
                    selectedIndex = 0;
                } else if (!channelList.isEmpty()) {
                    selectedIndex++;
                    channelPosition = selectedIndex;
                    if (selectedIndex < channelList.size()) {
                        liveTvActivity.maybeShowAds(false);
                        showChannelInfo(channelList.get(channelPosition));
                    }
                }

                resetAutoHideTimer();
                return true;
            }
        }
        return false;
    }

    public final void saveSortType(int sort_type) {
        com.zalnotec.androidx.videoplayer.MyApplication.getInstance().getPrefManager().setCurrentlyLiveTvSort(sort_type);
    }


    /**
     * Shows ads and records the channel as recent before any parental check. The PIN prompt is
     * skipped when the chosen stream id equals the one already playing, unwrapping
     * LiveChannelWithEpgModel to reach its channel. ACTION_PLAY_ONE, TWO and THREE only make the
     * channel current via setCurrentChannel; any other action streams it with playChannelStream,
     * passing the action on.
     */
    public final void playChannel(List<BaseModel> currentList, LiveChannelModel channelModel, int selectedIndex, String what) {
        if (channelModel == null || currentList.isEmpty()) return;

        maybeShowAds();
        saveRecentChannel(channelModel);

        String parentCategoryName = channelCategoryNameText != null ? channelCategoryNameText.getText().toString() : null;
        boolean isSameChannel = liveTvActivity.currentModel != null &&
                TextUtils.equals(channelModel.getStream_id(), LiveTVActivity.isChannelWithEpg(liveTvActivity.currentModel)
                        ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel().getStream_id()
                        : ((LiveChannelModel) liveTvActivity.currentModel).getStream_id());

        boolean isParentalControlRequired = channelModel.isParental_control() && !isSameChannel;

        if (what.equals(RequestNames.ACTION_PLAY_ONE) ||
                what.equals(RequestNames.ACTION_PLAY_TWO) ||
                what.equals(RequestNames.ACTION_PLAY_THREE)) {

            ParentalDialogHelper.showParentalDialog(liveTvActivity, isParentalControlRequired, parentCategoryName, () ->
                    setCurrentChannel(currentList, selectedIndex, channelModel)
            );

        } else {
            ParentalDialogHelper.showParentalDialog(liveTvActivity, isParentalControlRequired, parentCategoryName, () ->
                    playChannelStream(channelModel, what)
            );
        }
    }
    /**
     * Reads the current programme from the activity and shows its start and end as "start - end"
     * through timeFormat, so timeFormat must be set first. A blank title shows titleText and hides
     * the controls; otherwise the controls show and credentialsView holds the title. Next-slot and
     * description text are always cleared.
     */
    public final void updateEpgInfo() {

        EPGModel epg = liveTvActivity.getCurrentEpg();

        currentEpgTime.setText(String.format(

                "%s - %s",
                timeFormat.format(epg.getStart_time()),
                timeFormat.format(epg.getEnd_time())

        ));

        if (StringHelper.isBlank(epg.getProgramme_title())) {
            titleText.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.GONE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            credentialsView.setText(epg.getProgramme_title());
        }

        nextEpgTime.setText("");
        descriptionText.setText("");

    }
    /**
     * Same as performFocusedChannelClick, but presses the left category button.
     */
    public final boolean performFocusedChannelClickLeft() {
        channelGrid.stopScroll();
        if (liveTvActivity != null &&
                liveTvActivity.getCurrentFocus() != null &&
                (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item ||
                        liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
            leftCategoryButton.performClick();
            return true;
        } else {
            return false;
        }
    }

    /**
     * INVISIBLE keeps the space of the channel name and indicator in the layout; showing the
     * indicator restarts a 15 second hide timer, while hiding it leaves any pending timer queued.
     */
    public void setP2pIndicatorVisible(boolean isVisible) {
        new StringBuilder().append("enabledisablep2pindicator: '").append(isVisible);
        channelNameText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        p2pView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (isVisible) {
            p2pView.setBackground(liveTvActivity.getResources().getDrawable(R.drawable.bg_p2p));
            autoHideHandler.removeCallbacks(autoHideRunnable);
            autoHideHandler.postDelayed(autoHideRunnable, 15000);
        }
    }

    /**
     * Binds the channel grid to a new list, or shows and focuses the empty text so remote focus
     * has a target when there are no channels. The one-element views array lets the selection
     * listener remember and unhighlight the previously selected item, since an anonymous class
     * cannot reassign a local.
     */
    public final void setChannelAdapter(final List<BaseModel> channels) {
        final View[] views = {null};
        if (channels != null && channels.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The header shows the selected category, or the radio label in radio mode, and is
            // also passed to the adapter as its group name below.
            channelCategoryNameText.setText(!liveTvActivity.isRadio ? liveTvActivity.selectedCategory : liveTvActivity.getResources().getString(R.string.radiochannels));

            channelAdapter = new ChannelListAdapter(liveTvActivity, channels, liveTvActivity.currentModel, true, new ChannelListAdapter.ChannelActionListener() {
                @Override
                public void onChannelLongPressed(int channelIndex) {

                }

                @Override
                public void onChannelFocused(int channelIndex) {

                }

                @Override
                public void onChannelClicked(int channelIndex) {
                    // Indexes past the end of channels are ignored, so a stale click after the
                    // list shrinks does nothing.
                    if (channels != null && channelIndex <= channels.size() - 1) {
                        LiveFullScreenFragment.showEpg(LiveFullScreenFragment.this, channels.get(channelIndex));
                    }
                }

                @Override
                public void onChannelPlayRequested(RecyclerView.ViewHolder viewHolder, LiveChannelModel model, int channelIndex, String what, boolean isExt) {
                    LiveFullScreenFragment.playChannelFromList(LiveFullScreenFragment.this, channels, model, channelIndex, what);

                }

                @Override
                public void onChannelSelected(RecyclerView.ViewHolder viewHolder, LiveChannelModel model, int channelIndex) {
                    // Selecting an item both plays it with ACTION_PLAY_ONE, which only makes it
                    // current, and shows its EPG.
                    LiveFullScreenFragment.playChannelFromList(LiveFullScreenFragment.this, channels, model, channelIndex, RequestNames.ACTION_PLAY_ONE);
                    LiveFullScreenFragment.showEpg(LiveFullScreenFragment.this, channels.get(channelIndex));
                }
            }, connectionInfo);

            // Tablets get a single non-looping column through the grid's own column setting; other
            // devices get a one-column GridLayoutManager.
            if (AppHelper.isTablet(liveTvActivity)) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                channelGrid.setLayoutManager(new GridLayoutManager(liveTvActivity, 1));
            }
            channelGrid.setPreserveFocusAfterLayout(true);
            channelAdapter.setGroupName(channelCategoryNameText != null ? channelCategoryNameText.getText().toString() : null);
            channelGrid.setAdapter(channelAdapter);
            // Highlights and scrolls to the channel that is already playing; -1 means it is not in
            // this list, so the selection is left as is.
            final int currentlyWatchingChannelPosition = liveTvActivity.findChannelIndex(channels);
            new StringBuilder().append("setChannelAdapter: called 0:").append(currentlyWatchingChannelPosition);
            if (currentlyWatchingChannelPosition != -1) {
                new StringBuilder().append("setChannelAdapter: called 1:").append(currentlyWatchingChannelPosition);
                channelGrid.setSelectedPosition(currentlyWatchingChannelPosition);
                channelGrid.scrollToPosition(currentlyWatchingChannelPosition);
                selectedIndex = currentlyWatchingChannelPosition;
            }

            channelGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    // Clears the highlight on the previously selected item, highlights the new
                    // one, updates the position and EPG for a valid index, then restarts the hide
                    // timer; any exception is only printed.
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    try {
                        if (views[0] != null) {
                            views[0].setSelected(false);
                        }
                        views[0] = ((ChannelListAdapter.ChannelViewHolder) child).itemLayout;
                        views[0].setSelected(true);
                        if (position != -1 && !channels.isEmpty()) {
                            LiveFullScreenFragment.setChannelPosition(LiveFullScreenFragment.this, position);
                            LiveFullScreenFragment.showEpg(LiveFullScreenFragment.this, channels.get(position));
                        }
                        LiveFullScreenFragment.postHide(LiveFullScreenFragment.this);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });

            channelGrid.requestFocus(); // Ensure it gains focus
            // Info comes from the activity's current model, not from the highlighted list entry,
            // and channelPosition may be -1 here.
            channelPosition = currentlyWatchingChannelPosition;
            showChannelInfo(liveTvActivity.currentModel);


        } else {
            channelGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setFocusable(true);
            emptyText.requestFocus();
        }
    }
}

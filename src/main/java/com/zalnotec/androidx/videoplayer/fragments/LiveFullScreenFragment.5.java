/*
 * Handles every tap on the full-screen live TV overlay: stepping to the previous or next category,
 * aspect ratio, player switching, reporting, recording, parental lock, favourites and opening or
 * closing the channel list. Category stepping reads the host LiveTVActivity's channels and current
 * index, wraps around at either end, and writes the chosen category back to the activity's
 * selectedGroupName. Per-channel actions work on the fragment's own channelList at
 * channelPosition, which must be non-null and not -1 before any action is taken. Most branches
 * then show channelPanel, record it in focusedView and call scheduleHide so the overlay hides
 * again on its own. The two category buttons are debounced through handlers, so a burst of presses
 * commits only the last choice.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.database.UserSessionManager;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.dorvobex.rain.player.R;
import java.util.ArrayList;
import java.util.List;
import unnamed.ChannelListAdapter;
import unnamed.RequestNames;
import unnamed.FavoriteEvent;
import unnamed.RefreshEvent;
import unnamed.ExperimentalApi;
import unnamed.StorageUtils;
import unnamed.AppHelper;
import unnamed.EventDispatcher;
import unnamed.PremiumUpgradeHelper;
import unnamed.SubscriptionHelper;
import unnamed.BackgroundTask;
import unnamed.ParamHint;

@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Host activity that owns the player, the channel list used for category stepping and the
     * selected group name; nearly every branch reads or writes it, so it must be set before any
     * click arrives.
     */
    public LiveTVActivity liveTvActivity;
    public TextView channelNameText;
    public ImageView aspectButton;
    public TextView channelNumberText;
    /**
     * Adapter behind channelGrid; the favourite branch calls updateItem on it so the row at
     * channelPosition redraws with the new flag.
     */
    public ChannelListAdapter channelAdapter;
    public TextView programTitleText;
    public ImageView rightCategoryButton;
    public View channelListOpenView;
    public TextView programTimeText;
    public RelativeLayout channelListLayout;
    public ImageView epgIcon;
    public View channelListToggle;
    public ImageView leftCategoryButton;
    /**
     * Connection details passed on to the restarted activity, the report call, the stream URL
     * builder and the parental control settings screen.
     */
    public ConnectionInfoModel connectionInfo;
    public RelativeLayout catchUpLayout;
    public TextView categoryText;
    public RelativeLayout adLayout;
    public LiveVerticalGridView channelGrid;
    public TextView descriptionText;
    public View channelPanel;
    /**
     * Holds whichever overlay was shown last: channelPanel, channelListLayout, or null once the
     * overlays are dismissed.
     */
    public View focusedView = null;
    /**
     * Channels shown in this fragment; an entry may be a plain LiveChannelModel or a
     * LiveChannelWithEpgModel that wraps one, so each read checks isLiveWithEpg before casting.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    /**
     * Index into channelList of the channel the per-channel buttons act on; -1 means none, and
     * every such branch checks it before calling get.
     */
    public int channelPosition = 0;
    /**
     * Debounce delay for category stepping: each press cancels the pending runnable and reposts
     * it, so three presses 100 ms apart fire the runnable once, 250 ms after the third press.
     */
    public int hideDelayMs = 250;
    /**
     * Category picked by the right button, stored just before hideRunnable is posted.
     */
    public String lastGroupName = "";
    /**
     * Category picked by the left button, stored just before leftCategoryRunnable is posted.
     */
    public String pendingGroupName = "";
    /**
     * When this is non-empty and the activity knows the category, showing the overlay or the
     * channel list first calls reloadRetryGroup.
     */
    public String pendingGroupName2 = "";
    /**
     * Carries backRunnable; closing the catch-up layout removes it so it cannot run after that
     * layout is gone.
     */
    public Handler hideHandler = new Handler();
    /**
     * Only schedules hideRunnable for the right category button; leftCategoryHandler does the same
     * for the left one.
     */
    public final Handler progressHandler = new Handler();
    public final Handler leftCategoryHandler = new Handler();
    public final Runnable hideRunnable;
    public final Runnable leftCategoryRunnable;
    public Runnable backRunnable;

    /**
     * Dispatches on the tapped view's id; a view id that matches no branch is ignored.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        // Each branch below compares against this id, so a view needs a matching id here for its
        // tap to have any effect.
        int i = v.getId();
        if (i == R.id.iv_right_category) {
            // Stops any scroll in progress first, so the grid does not keep moving while the
            // category changes under it.
            channelGrid.stopScroll();
            scheduleHide();
            // Hides the controls while a new category is being chosen; scheduleHide runs both
            // before and after the choice.
            setControlsVisible(false);
            // Both guards are needed: a null list or an index of -1 would make the get calls below
            // fail.
            if (liveTvActivity.channels != null && liveTvActivity.getCurrentIndex() != -1) {
                LiveChannelModel rightSeek = null;
                int currentIndex = liveTvActivity.getCurrentIndex();
                // Wraps past the end: with 5 channels and current index 4, the next pick is
                // channels.get(0); otherwise it is currentIndex + 1.
                if (currentIndex == liveTvActivity.channels.size() - 1) {
                    rightSeek = liveTvActivity.channels.get(0);
                    // The activity's selected group is updated even for a channel that is skipped
                    // below, so the activity sees the last category looked at.
                    liveTvActivity.selectedGroupName = rightSeek.getCategory_name();
                } else {
                    rightSeek = liveTvActivity.channels.get(currentIndex + 1);
                    liveTvActivity.selectedGroupName = rightSeek.getCategory_name();
                }
                // Skipped groups are passed over by clicking the same button again
                if (rightSeek.isArchive()) {
                    rightCategoryButton.performClick();
                } else if (!rightSeek.getCategory_name().contains("24") && RequestNames.categoryFilterEnabled) {
                    rightCategoryButton.performClick();
                } else if (rightSeek.isParental_control()) {
                    handleDirectionalSelection("right", rightSeek);
                } else {
                    // Only a channel that passed every check reaches the debounced hideRunnable.
                    lastGroupName = rightSeek.getCategory_name();
                    progressHandler.removeCallbacks(hideRunnable);
                    progressHandler.postDelayed(hideRunnable, hideDelayMs);
                }
            }
            // Restarts the auto-hide timer after the choice, so the overlay stays up for the full
            // delay after the last press.
            scheduleHide();

        } else {
            if (i == R.id.iv_left_category) {
                channelGrid.stopScroll();
                scheduleHide();
                setControlsVisible(false);
                UtilMethods.printLog("groupList123_", String.valueOf(liveTvActivity.channels));
                // Mirror of the right button: same guards and the same skip rules, stepping
                // backwards through the list.
                if (liveTvActivity.channels != null && liveTvActivity.getCurrentIndex() != -1) {
                    LiveChannelModel leftSeek = null;
                    int currentIndex = liveTvActivity.getCurrentIndex();
                    // Wraps past the start: with 5 channels and current index 0, the pick is
                    // channels.get(4); otherwise it is currentIndex - 1.
                    if (currentIndex == 0) {
                        leftSeek = liveTvActivity.channels.get(liveTvActivity.channels.size() - 1);
                        liveTvActivity.selectedGroupName = leftSeek.getCategory_name();
                    } else {
                        leftSeek = liveTvActivity.channels.get(currentIndex - 1);
                        liveTvActivity.selectedGroupName = leftSeek.getCategory_name();
                    }
                    if (leftSeek.isArchive()) {
                        leftCategoryButton.performClick();
                    } else if (!leftSeek.getCategory_name().contains("24") && RequestNames.categoryFilterEnabled) {
                        leftCategoryButton.performClick();
                    } else if (leftSeek.isParental_control()) {
                        // A locked channel is handed on with the same "right" argument that the
                        // right button passes.
                        handleDirectionalSelection("right", leftSeek);
                    } else {
                        // The left button commits through leftCategoryHandler and
                        // pendingGroupName, not progressHandler and lastGroupName, so the two
                        // directions keep separate pending runnables.
                        pendingGroupName = leftSeek.getCategory_name();
                        leftCategoryHandler.removeCallbacks(leftCategoryRunnable);
                        leftCategoryHandler.postDelayed(leftCategoryRunnable, hideDelayMs);
                    }
                }
                scheduleHide();
            } else if (i == R.id.iv_full_aspect) {
                // While VLC is playing, the tap resets the player instead of changing the aspect
                // ratio.
                if (!liveTvActivity.isVlcPlaying()) {
                    // The native player cycles its own aspect mode; the other player gets the next
                    // ratio from aspectRatioHelper and applies it through setAspectRatio.
                    if (liveTvActivity.isNativePlayer()) {
                        liveTvActivity.aspectRatioText.autochnageaspectratio();
                    } else {
                        LiveTVActivity liveTVActivity = liveTvActivity;
                        liveTVActivity.setAspectRatio(liveTVActivity.aspectRatioHelper.toggleAspectRatio());
                    }

                } else {
                    liveTvActivity.resetPlayer();
                }
                LiveFullScreenFragment liveFullScreenFragment = this;
                // View.VISIBLE is 0, so b is true only while the channel list is not visible;
                // controls are not shown on top of an open list.
                boolean b = liveFullScreenFragment.channelListLayout.getVisibility() != 0;
                liveFullScreenFragment.setControlsVisible(b);
                // Shows the info panel and marks it as the current overlay, so the auto-hide timer
                // has something to hide.
                channelPanel.setVisibility(View.VISIBLE);
                focusedView = channelPanel;
                scheduleHide();

            } else if (i == R.id.iv_switch_player) {
                // Switching player restarts LiveTVActivity with the current state carried in
                // extras: the flags, the last fragment, the connection, the selected group and the
                // playing channel.
                Intent intent = new Intent(liveTvActivity, LiveTVActivity.class);
                intent.putExtra("isSwitchPlayer", true);
                intent.putExtra("isFromSearch", liveTvActivity.isFromSearch);
                intent.putExtra("isFromEpg", liveTvActivity.isFromEpg);
                // Passes whether VLC is playing now, so the new activity can pick the other
                // player.
                intent.putExtra("isSwitchToVlc", liveTvActivity.isVlcPlaying());
                intent.putExtra("LAST_FRAGMENT", liveTvActivity.lastFragment);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentlySelectedGroupName", liveTvActivity.selectedGroupName);
                intent.putExtra("currentPlayingChannel", liveTvActivity.currentPlayingChannel);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("switchedPlayer", liveTvActivity.getSwitchedPlayer());
                // The new activity is started before this one finishes;
                // overridePendingTransition(0, 0) turns off the animation, so the swap is not
                // visible as a screen change.
                liveTvActivity.startActivity(intent);
                liveTvActivity.finish();
                liveTvActivity.overridePendingTransition(0, 0);

            } else if (i == R.id.player_view) {
                // A tap on the video first closes the catch-up layout if it is open and cancels
                // its pending backRunnable.
                if (catchUpLayout.getVisibility() == View.VISIBLE) {
                    catchUpLayout.setVisibility(View.GONE);
                    focusedView = null;
                    hideHandler.removeCallbacks(backRunnable);
                } else if (channelListLayout.getVisibility() == View.GONE) {
                    int currentSelectedCategoryIndex;
                    // If the info panel is hidden, the tap brings up the controls and panel; if it
                    // is shown, the tap hides it, unless an ad is playing.
                    if (channelPanel.getVisibility() == View.GONE) {
                        boolean z = channelListLayout.getVisibility() != View.VISIBLE;
                        setControlsVisible(z);
                        channelPanel.setVisibility(View.VISIBLE);
                        focusedView = channelPanel;
                        scheduleHide();
                        // Reloads the pending group only when it names a category the activity
                        // knows; getCategoryIndex returns -1 for an unknown name.
                        if (pendingGroupName2 != null && !pendingGroupName2.isEmpty()) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("onClick: currentlySelectedChannelCategoryCenter:");
                            sb2.append(pendingGroupName2);
                            currentSelectedCategoryIndex = liveTvActivity.getCategoryIndex(pendingGroupName2);
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("onClick: currentSelectedCategoryIndex:");
                            sb5.append(currentSelectedCategoryIndex);
                            if (currentSelectedCategoryIndex != -1) {
                                reloadRetryGroup();
                            }

                        }
                        if (channelList != null) {
                            channelList.isEmpty();
                        }
                    } else if (!isAdPlaying()) {
                        channelPanel.setVisibility(View.GONE);
                        focusedView = null;
                    }
                }
            } else if (i == R.id.iv_full_report) {
                // Reporting is gated by the remote config; without it the user only gets the
                // no_permission toast.
                if (UtilMethods.isReportEnabled(MyApplication.getRemoteConfig())) {
                    LiveChannelModel liveChannelModel;
                    // With no list or no position nothing is reported, and the overlay is left as
                    // it is.
                    if (channelList == null || channelPosition == -1) {
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append("onClick:iv_full_report: current_channelList is null or -1 pos==>");
                        sb7.append(channelPosition);
                    } else {
                        liveChannelModel = null;
                        // Unwraps the EPG wrapper to reach the channel model that reportChannel
                        // expects.
                        if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                            liveChannelModel = ((LiveChannelWithEpgModel) channelList.get(channelPosition)).getLiveTVModel();
                        } else {
                            liveChannelModel = (LiveChannelModel) channelList.get(channelPosition);
                        }
                        new StorageUtils().reportChannel(liveChannelModel, connectionInfo, liveTvActivity);
                        // Shows the controls only while the channel list is closed, then brings
                        // the info panel back up with a fresh hide timer.
                        setControlsVisible(channelListLayout.getVisibility() == View.VISIBLE ? false : true);
                        channelPanel.setVisibility(View.VISIBLE);
                        focusedView = channelPanel;
                        scheduleHide();
                    }

                } else {
                    Toast.makeText(liveTvActivity, liveTvActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }
            } else if (i == R.id.iv_full_recording) {
                LiveChannelModel currentChannel = null;
                String path;
                // Any failure in lookup, URL building or recording start is caught and printed,
                // and the overlay below is still shown.
                try {
                    if (channelList != null && channelPosition != -1) {
                        // Recording needs the remote config's recording value to equal "true",
                        // ignoring case; a missing config or value counts as off.
                        if (MyApplication.getRemoteConfig() != null && MyApplication.getRemoteConfig().getRecording() != null && MyApplication.getRemoteConfig().getRecording().equalsIgnoreCase("true")) {
                            if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                                currentChannel = ((LiveChannelWithEpgModel) channelList.get(channelPosition)).getLiveTVModel();
                            } else {
                                currentChannel = (LiveChannelModel) channelList.get(channelPosition);
                            }

                            // A stream id that already contains "http" is used as the full URL;
                            // otherwise the URL is built from the connection with type "live" and
                            // extension "m3u8", plus the channel's TS and M3U8 links.
                            if (currentChannel.getStream_id().contains("http")) {
                                path = currentChannel.getStream_id();
                            } else {
                                path = AppHelper.buildStreamUrl(liveTvActivity, connectionInfo, "live", currentChannel.getStream_id(), "m3u8", currentChannel.getLinkTS(), currentChannel.getLinkM3u8());
                            }
                            // Recording starts with the unwrapped channel, its name, the chosen
                            // URL and the connection.
                            ChannelListAdapter.startRecording(currentChannel, currentChannel.getName(), path, connectionInfo, liveTvActivity);
                        } else {
                            Toast.makeText(liveTvActivity, "Oops!! This feature is currently unavailable.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(liveTvActivity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs whether or not recording started, because it sits outside the try block.
                setControlsVisible(channelListLayout.getVisibility() == View.VISIBLE ? false : true);
                channelPanel.setVisibility(View.VISIBLE);
                focusedView = channelPanel;
                scheduleHide();
            } else if (i == R.id.iv_full_lock) {
                // When isSubscribed returns true, this button only shows the upgrade dialog and
                // returns, so nothing is locked or unlocked and the overlay is not refreshed.
                if (SubscriptionHelper.isSubscribed()) {
                    PremiumUpgradeHelper.showUpgradeDialog(requireActivity(), false);
                    return;
                } else {
                    try {
                        if (channelList == null || channelPosition == -1) {
                            StringBuilder sb13 = new StringBuilder();
                            sb13.append("onClick:iv_full_lock: current_channelList is null or -1 pos==>");
                            sb13.append(channelPosition);
                        } else {
                            // With no current user, opens SettingsFragmentActivity with the
                            // parental control request and tag 3 instead of toggling, and returns.
                            if (UserSessionManager.getCurrentUser() == null) {
                                Intent intent = new Intent(liveTvActivity, SettingsFragmentActivity.class);
                                intent.putExtra("connectionInfoModel", connectionInfo);
                                intent.putExtra("req_name", RequestNames.PARENTAL_CONTROL);
                                intent.putExtra("req_tag", 3);
                                startActivity(intent);
                                return;
                            }
                            LiveChannelModel channel = null;
                            if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                                channel = ((LiveChannelWithEpgModel) channelList.get(channelPosition)).getLiveTVModel();
                            } else {
                                channel = (LiveChannelModel) channelList.get(channelPosition);
                            }
                            // Flips the channel's parental flag in memory at once, then writes it
                            // to the database off the main thread.
                            if (!channel.isParental_control()) {
                                channel.setParental_control(true);
                                LiveChannelModel finalChannel = channel;
                                new BackgroundTask<Void, Void>() {
                                    @Override
                                    public Void doInBackground(Void... voids) {
                                        // The database update is keyed by the connection's uid and
                                        // the channel's category id, so it covers the whole
                                        // category, not just this channel.
                                        AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).updateParentalControl(getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo.getUid(), finalChannel.getCategory_id(), true);
                                        return null;

                                    }

                                    @Override
                                    public void onPostExecute(@ParamHint Void result) {
                                        super.onPostExecute(result);
                                        // Runs on the main thread once the write is done; it
                                        // re-reads channelList at channelPosition, so it assumes
                                        // both still point at the same channel.
                                        if (LiveTVActivity.isLiveWithEpg((BaseModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this)))) {
                                            LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this));
                                            // A wrapped entry is set back in its own slot; the
                                            // already changed channel model is reached through it.
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), liteLiveChannelWithEpg);
                                            showEpg(LiveFullScreenFragment.this, liteLiveChannelWithEpg);
                                        } else {
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), finalChannel);
                                            showEpg(LiveFullScreenFragment.this, finalChannel);
                                        }
                                        // Reloads the channel's category so the new lock state
                                        // shows in the list; the three flags are passed through to
                                        // changeGroup as they are.
                                        changeGroup(LiveFullScreenFragment.this, finalChannel.getCategory_name(), true, false, false);
                                        // Same visibility rule as the direct branches: controls
                                        // show only while the channel list is not visible, then
                                        // the panel is shown and the hide timer restarted.
                                        updateControlsVisibility(LiveFullScreenFragment.this, getChannelListLayout(LiveFullScreenFragment.this).getVisibility() != 0);
                                        getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                                        setLastShownView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                        postHide(LiveFullScreenFragment.this);
                                    }
                                }.execute();
                            } else {
                                // Unlock path: identical to the lock path above except that false
                                // is written to both the model and the database.
                                channel.setParental_control(false);
                                LiveChannelModel finalChannel = channel;
                                new BackgroundTask<Void, Void>() {
                                    @Override
                                    public Void doInBackground(Void... voids) {
                                        AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).updateParentalControl(getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo.getUid(), finalChannel.getCategory_id(), false);
                                        return null;

                                    }

                                    @Override
                                    public void onPostExecute(@ParamHint Void result) {
                                        super.onPostExecute(result);
                                        if (LiveTVActivity.isLiveWithEpg((BaseModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this)))) {
                                            LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this));
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), liteLiveChannelWithEpg);
                                            showEpg(LiveFullScreenFragment.this, liteLiveChannelWithEpg);
                                        } else {
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), finalChannel);
                                            showEpg(LiveFullScreenFragment.this, finalChannel);
                                        }
                                        // Refreshes the group, panel and hide timer just as the
                                        // lock path does.
                                        changeGroup(LiveFullScreenFragment.this, finalChannel.getCategory_name(), true, false, false);
                                        updateControlsVisibility(LiveFullScreenFragment.this, getChannelListLayout(LiveFullScreenFragment.this).getVisibility() != 0);
                                        getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                                        setLastShownView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                        postHide(LiveFullScreenFragment.this);
                                    }
                                }.execute();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (i == R.id.iv_full_fav) {
                try {
                    if (channelList != null && channelPosition != -1) {
                        LiveChannelModel channel = null;
                        // Value used when adding; the remove path passes false directly.
                        boolean isFavourite = true;
                        if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                            channel = ((LiveChannelWithEpgModel) channelList.get(channelPosition)).getLiveTVModel();
                        } else {
                            channel = (LiveChannelModel) channelList.get(channelPosition);
                        }
                        // The current flag picks the action: a channel that is not a favourite is
                        // added, one that is gets removed.
                        if (!channel.isFavourite()) {
                            // Storage is updated through AppHelper before the in-memory flag
                            // changes.
                            AppHelper.updateFavourite("add", channel, liveTvActivity);
                            channel.setFavourite(isFavourite);
                            // The slot is set back and the info text redrawn from that entry, so
                            // the panel shows the new favourite state.
                            if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                                LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) channelList.get(channelPosition);
                                channelList.set(channelPosition, liteLiveChannelWithEpg);
                                showChannelInfo(liteLiveChannelWithEpg);
                            } else {
                                channelList.set(channelPosition, channel);
                                showChannelInfo(channel);
                            }
                            // Announces the change to subscribers with the new state, 0 and the
                            // channel, then redraws the adapter row at channelPosition.
                            EventDispatcher.getDefault().post(new FavoriteEvent(isFavourite, 0, channel));
                            channelAdapter.updateItem(channel, channelPosition);
                        } else {
                            AppHelper.updateFavourite("remove", channel, liveTvActivity);
                            channel.setFavourite(false);
                            if (LiveTVActivity.isLiveWithEpg(channelList.get(channelPosition))) {
                                LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) channelList.get(channelPosition);
                                channelList.set(channelPosition, liteLiveChannelWithEpg);
                                showChannelInfo(liteLiveChannelWithEpg);
                            } else {
                                channelList.set(channelPosition, channel);
                                showChannelInfo(channel);
                            }
                            // Remove path: same order of steps as the add path, with false as the
                            // favourite state.
                            EventDispatcher.getDefault().post(new FavoriteEvent(false, 0, channel));
                            channelAdapter.updateItem(channel, channelPosition);
                        }
                        setControlsVisible(channelListLayout.getVisibility() == View.VISIBLE ? false : true);
                        channelPanel.setVisibility(View.VISIBLE);
                        focusedView = channelPanel;
                        scheduleHide();
                        // A RefreshEvent goes out after both paths, once the overlay has been
                        // updated.
                        EventDispatcher.getDefault().post(new RefreshEvent());
                    } else {
                        StringBuilder sb12 = new StringBuilder();
                        sb12.append("onClick:iv_full_fav: current_channelList is null or -1 pos==>");
                        sb12.append(channelPosition);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (i == R.id.open_channel_list) {
                // Toggles the channel list: INVISIBLE counts as closed just like GONE.
                if (channelListLayout.getVisibility() == View.GONE || channelListLayout.getVisibility() == View.INVISIBLE) {

                    // Before opening, reloads the pending group if it names a known category.
                    if (channelList != null && pendingGroupName2 != null && !pendingGroupName2.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onClick: currentlySelectedChannelCategoryCenter:");
                        sb.append(pendingGroupName2);
                        if (liveTvActivity.getCategoryIndex(pendingGroupName2) != -1) {
                            reloadRetryGroup();
                        }

                    }
                    // Hides the controls while the list is open and makes the list the current
                    // overlay.
                    setControlsVisible(false);
                    channelListLayout.setVisibility(View.VISIBLE);
                    focusedView = channelListLayout;

                } else {
                    // Closing shows the opener views again and hides the list; the list is GONE by
                    // then, so the setControlsVisible call always gets true.
                    channelListOpenView.setVisibility(View.VISIBLE);
                    channelListToggle.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.GONE);
                    setControlsVisible(channelListLayout.getVisibility() == View.VISIBLE ? false : true);
                    channelPanel.setVisibility(View.VISIBLE);
                    focusedView = channelPanel;
                }
                // Both the open and the close path restart the auto-hide timer.
                scheduleHide();

            } else if (i == R.id.text_channel_category_name) {
                // Tapping the category title opens the channel list through showChannelList and
                // does not restart the hide timer.
                showChannelList();
            }
        }
    }

}

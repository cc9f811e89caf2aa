/*
 * Drives the full-screen live TV overlay. loadGroup shows the channel panel and puts the seek bar
 * and on-screen controls in an active or a disabled state, depending on whether the host
 * activity's player is ready. It then fetches the group's channels, either by the radio path or
 * through loadChannelsFromDatabase. That loader runs a BackgroundTask that reads the activity's
 * per-group cache or one of eight database queries, then stores the list, restores the saved
 * position and may set the activity's current model. showChannelInfo and hideChannelInfo fill and
 * close the info panel, handleChannelKeyEvent routes remote keys, and all of them share
 * focusedView, selectedIndex and the group-name fields.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;
import java.util.ArrayList;
import java.util.List;
import unnamed.BackgroundTask;
import unnamed.ChannelListAdapter;
import unnamed.DrawableProvider;
import unnamed.ExperimentalApi;
import unnamed.ImageOptions;
import unnamed.ImageRequestOptions;
import unnamed.InfoAdapter;
import unnamed.TextItem;

@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * Host activity; loadGroup, updateProgress2, showChannelInfo and hideChannelInfo dereference
     * it without a null check, so it must be set before any of them runs.
     */
    public LiveTVActivity liveTvActivity;

    public View channelPanel;
    public TextView categoryText;

    public TextView channelNumberText;
    public TextView channelNameText2;
    public TextView channelCategoryNameText;
    public RelativeLayout channelListLayout;
    public ImageView playPauseButton;
    public ImageView rightCategoryButton;

    public ImageView leftCategoryButton;
    public AppCompatSeekBar seekBar;
    public TextView currentTimeText;

    public ImageView channelLogoImage;
    public TextView descriptionText;

    /**
     * Only replaced when loadGroup receives a non-null group, so a null call keeps the previous
     * group name.
     */
    public String currentGroupName;
    public TextView titleText2;
    public InfoAdapter appSettings;
    public BaseModel currentModel;
    public ImageView controlButton;

    /**
     * Records which panel is open: channelPanel after loadGroup, channelListLayout after
     * showChannelInfo, and null after hideChannelInfo.
     */
    public View focusedView = null;
    public List<BaseModel> channelList = new ArrayList<>();
    /**
     * Synced from the activity's channel index in hideChannelInfo; a lookup result of -1 leaves
     * the old value.
     */
    public int selectedIndex = 0;
    /**
     * reloadLastGroup does nothing while this holds its empty default.
     */
    public String lastGroupName = "";
    /**
     * Set by loadGroup for non-play loads; the loader's post step copies it into the activity's
     * currentCategory when its refresh flag is true.
     */
    public String pendingGroupName = "";
    public View controlsView;
    public TextView currentEpgEndText;

    public View bufferingView;

    /**
     * Runs autoHideRunnable3; showChannelInfo removes the pending run before posting a new one, so
     * repeated calls leave only one pending run.
     */
    public Handler progressHandler2;
    @SuppressLint("StaticFieldLeak")
    public Runnable autoHideRunnable3;
    public ImageView castIcon;
    public ImageView favoriteButton;
    public ChannelListAdapter channelAdapter;

    /**
     * A null groupName skips all UI work; isPlayGroup keeps pendingGroupName unchanged, and
     * isRefresh reaches the loader as its imp flag.
     */
    public final void loadGroup(String groupName, boolean isPlayGroup, boolean isRefresh) {
        if (groupName != null) {
            currentGroupName = groupName;
        }

        // Written before the null check; String.valueOf on a null group stores the text "null".
        UtilMethods.putString("key123_currentlyPlayingModel", String.valueOf(groupName));

        if (groupName != null) {
            // Passes true exactly when the channel list layout is not currently visible.
            setControlsVisible(channelListLayout.getVisibility() != View.VISIBLE);

            channelPanel.setVisibility(View.VISIBLE);

            if (liveTvActivity.isPlayerReady()) {

                bufferingView.setVisibility(View.VISIBLE);
                currentTimeText.setVisibility(View.VISIBLE);
                currentEpgEndText.setVisibility(View.VISIBLE);

                // ✅ SeekBar is fully active
                seekBar.setFocusable(true);
                seekBar.setClickable(true);
                // A listener that returns false lets the seek bar handle touches itself, whereas
                // the disabled branch below removes the listener altogether.
                seekBar.setOnTouchListener((v, event) -> false);
                seekBar.setEnabled(true);
                controlsView.setVisibility(View.GONE);
                // Focus is requested 300 ms later on the main looper rather than straight away, so
                // it happens after the visibility changes made above.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    requestPrimaryFocus();
                }, 300);

            } else {

                currentTimeText.setVisibility(View.GONE);
                currentEpgEndText.setVisibility(View.GONE);
                // ❌ SeekBar disabled (touch + focus)
                seekBar.setOnTouchListener(null);
                seekBar.setEnabled(false);
                seekBar.setFocusable(false);
                seekBar.setClickable(false);
                bufferingView.setVisibility(View.GONE);
                controlsView.setVisibility(View.VISIBLE);
                // Without a ready player the controls view is shown instead of the seek bar, and
                // focus goes to its control button.
                controlButton.requestFocus();

            }

            focusedView = channelPanel;
            // Called after focusedView is set, so the scheduled hide applies to the channel panel
            // just shown.
            scheduleHide();

            // Radio mode hides both category arrows (INVISIBLE keeps their space) and skips the
            // database loader and pendingGroupName entirely.
            if (liveTvActivity.isRadioMode) {
                categoryText.setText(liveTvActivity.getResources().getString(R.string.radiochannels));
                leftCategoryButton.setVisibility(View.INVISIBLE);
                rightCategoryButton.setVisibility(View.INVISIBLE);
                loadChannelsForCategory(groupName);

            } else {

                // 🔹 Store pending group for restore
                if (!isPlayGroup) {
                    pendingGroupName = groupName;
                }

                categoryText.setText(groupName);

                // The false second argument selects the loader's full update path rather than the
                // adapter-only refresh.
                loadChannelsFromDatabase(
                        groupName,
                        false,
                        isPlayGroup,
                        isRefresh
                );
            }
        }
    }


    /**
     * Updates only while the player exists, is playing and the activity reports it ready; the
     * millisecond play time is cast to int for both the seek bar and the time text.
     */
    public final void updateProgress2(Long value) throws Exception {
        if (liveTvActivity.vlcPlayer != null && liveTvActivity.vlcPlayer.isPlaying() && liveTvActivity.isPlayerReady()) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress((int) liveTvActivity.vlcPlayer.mMediaPlayer.getTime());
            currentTimeText.setText(com.fof.android.vlcplayer.utils.UtilMethods.convertMiliToTime((int) liveTvActivity.vlcPlayer.mMediaPlayer.getTime()));
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadChannelsFromDatabase(final String groupName, boolean bool, final boolean isPlayGroup, boolean imp) {
        new StringBuilder().append("getChannelDataFromDatabase: group_name->").append(groupName);

        // The three overrides below run in order: pre shows the EPG progress bar, background fills
        // groupChannels, and post applies the result.
        new BackgroundTask<Void, Void>() {

            // Stays null when connection info is missing, so the post step skips setChannelList
            // and keeps the previous list.
            public List<BaseModel> groupChannels;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                getEpgProgressBar(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                getVolumeText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... params) {
                if (getConnectionInfo(LiveFullScreenFragment.this) != null) {
                    // A cache hit stores the activity's own list instance for this group instead
                    // of building a new list.
                    if (getLiveTVActivity(LiveFullScreenFragment.this).channelsByGroup != null && getLiveTVActivity(LiveFullScreenFragment.this).channelsByGroup.containsKey(groupName)) {
                        // Retrieve the list of channels for the group from the cache
                        groupChannels = getLiveTVActivity(LiveFullScreenFragment.this).channelsByGroup.get(groupName);
                    } else {
                        groupChannels = new ArrayList<>();
                        // Load the data from the database, choosing the query by the preference flags
                        if (!MyApplication.getInstance().getPrefManager().isFavouritesOnly()) {
                            if (!MyApplication.getInstance().getPrefManager().isSortedByName()) {
                                if (UtilMethods.isUidBased()) {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsForUser(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                } else {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsForGroup(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                }
                            } else if (UtilMethods.isUidBased()) {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getSortedChannelsForUser(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName, false));
                            } else {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsByNameForUser(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName, false));
                            }
                        } else if (!MyApplication.getInstance().getPrefManager().isSortedByName()) {
                                if (UtilMethods.isUidBased()) {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannelsForUser(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                } else {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannelsForGroup(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                }
                            } else if (UtilMethods.isUidBased()) {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getSortedFavouriteChannelsForUser(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName, false));
                            } else {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getSortedFavouriteChannelsByName(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName, false));
                            }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getEpgProgressBar(LiveFullScreenFragment.this).setVisibility(View.GONE);
                if (groupChannels != null) {
                    setChannelList(LiveFullScreenFragment.this, groupChannels);
                }
                // The saved position is restored even when the list was left unchanged.
                setPositionIndex(LiveFullScreenFragment.this, MyApplication.getInstance().getPrefManager().getSavedPosition());

                // With bool false, the model may be defaulted and restored, and updateChannels
                // then rebuilds the display from the list.
                if (!bool) {
                    if (getChannelList(LiveFullScreenFragment.this) != null && getChannelList(LiveFullScreenFragment.this).size() > 0) {
                        // Only when the activity has no current model: the first channel is
                        // chosen, and an EPG wrapper is unwrapped to its LiveChannelModel before
                        // setCurrentModel.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).currentModel == null) {
                            getLiveTVActivity(LiveFullScreenFragment.this).currentModel = (BaseModel) getChannelList(LiveFullScreenFragment.this).get(0);
                            getLiveTVActivity(LiveFullScreenFragment.this).setCurrentModel(LiveTVActivity.isChannelWithEpg(getLiveTVActivity(LiveFullScreenFragment.this).currentModel) ? ((LiveChannelWithEpgModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel).getLiveTVModel() : ((LiveChannelModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel));
                        }
                    }
                    // When imp is true, the pending category is restored and the activity's
                    // channel is looked up in the new list. A result of -1 leaves currentModel
                    // unchanged.
                    if (imp) {
                        if (pendingGroupName != null && !pendingGroupName.isEmpty()) {
                            getLiveTVActivity(LiveFullScreenFragment.this).currentCategory = pendingGroupName;
                        }
                        int currentSelectedIndex = getLiveTVActivity(LiveFullScreenFragment.this).getChannelIndex(getChannelList(LiveFullScreenFragment.this));
                        new StringBuilder().append("onPostExecute: currentSelectedIndex").append(currentSelectedIndex);
                        if (currentSelectedIndex != -1) {
                            getLiveTVActivity(LiveFullScreenFragment.this).currentModel = (BaseModel) getChannelList(LiveFullScreenFragment.this).get(currentSelectedIndex);
                            new StringBuilder().append("onPostExecute: currentSelectedIndex").append(getChannelList(LiveFullScreenFragment.this).get(currentSelectedIndex));
                        }
                    }
                    updateChannels(LiveFullScreenFragment.this, getChannelList(LiveFullScreenFragment.this));
                } else {
                    // With bool true only the adapter's data and scroll position change, and
                    // nothing happens while channelAdapter is null.
                    if (channelAdapter != null) {
                        channelAdapter.setChannels(getChannelList(LiveFullScreenFragment.this));
                        getChannelGrid(LiveFullScreenFragment.this).smoothScrollToPosition(getChannelPosition(LiveFullScreenFragment.this));
                    }
                }
            }
        }.execute();

    }

    /**
     * Reloads as a play load, so pendingGroupName keeps its value, and without the refresh step.
     */
    public final void reloadLastGroup() {
        if (lastGroupName != null && !lastGroupName.isEmpty()) {
            loadGroup(lastGroupName, true, false);
        }
    }

    /**
     * Null input is ignored. EPG-wrapped channels are unwrapped for the icons and texts, but
     * currentModel keeps the object that was passed in.
     */
    public final void showChannelInfo(BaseModel baseModel) {
        if (baseModel != null) {
            LiveChannelModel model = LiveTVActivity.isChannelWithEpg(baseModel) ? ((LiveChannelWithEpgModel) baseModel).getLiveTVModel() : ((LiveChannelModel) baseModel);


            if (model.isFavourite()) {
                favoriteButton.setImageDrawable(DrawableProvider.getDrawable(liveTvActivity, R.drawable.ic_baseline_favorited));
            } else {
                favoriteButton.setImageDrawable(DrawableProvider.getDrawable(liveTvActivity, R.drawable.ic_baseline_unfavorite));
            }

            // castIcon shows the channel's parental-lock state, not a cast state.
            if (model.isParental_control()) {
                castIcon.setImageDrawable(DrawableProvider.getDrawable(liveTvActivity, R.drawable.ic_baseline_lock_24));
            } else {
                castIcon.setImageDrawable(DrawableProvider.getDrawable(liveTvActivity, R.drawable.ic_baseline_lock_open_24));
            }

            List<TextItem> appSettingItems = new ArrayList<>();
            appSettingItems.add(new TextItem(channelNameText2, model.getName()));
            // The channel number is shown as a whole number through an int cast.
            appSettingItems.add(new TextItem(channelNumberText, String.valueOf((int) model.getNum())));
            appSettings.setItems(appSettingItems, false);

            // The selected state is what lets a TextView set to marquee ellipsizing scroll a long
            // name.
            channelNameText2.setSelected(true);

            // Load the channel logo
            ImageRequestOptions<ImageOptions> options = new ImageOptions();
            options.setPlaceholder(R.drawable.ic_smart_tv_svg);
            options.setErrorImage(R.drawable.ic_smart_tv_svg);
            // The logo load is skipped once the activity is finishing; the smart TV icon serves as
            // both the placeholder and the error image.
            if (!liveTvActivity.isFinishing()) {
                Glide.with(liveTvActivity).load(model.getStream_icon()).apply(options).into(channelLogoImage);
            }

            currentModel = baseModel;

            progressHandler2.removeCallbacks(autoHideRunnable3);
            progressHandler2.postDelayed(autoHideRunnable3, 500);

            // Set after the runnable is posted, so the next scheduleHide targets the channel list
            // layout.
            focusedView = channelListLayout;

            scheduleHide();
        }
    }

    /**
     * Returns true when the key is consumed. The key code is stored under "channel_by_num" for
     * every event, including key-up, before the action check.
     */
    public boolean handleChannelKeyEvent(int keyCode, KeyEvent event) {

        UtilMethods.putString("channel_by_num", String.valueOf(keyCode));
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Whenever isActivityReady() is true, all four D-pad directions are consumed
                    // without any action.
                    if (isActivityReady()) return true;
                    return performFocusedChannelClickLeft();

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isActivityReady()) return true;
                    return performFocusedChannelClick();

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isActivityReady()) return true;
                    return toggleChannelList();

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isActivityReady()) return true;
                    return showChannelPanelOrSelectNext();

                // All ten digit keys share one handler that receives the raw key code.
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    return handleNumberKey(keyCode);

                // Enter and D-pad center both go to handleBackPress.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return handleBackPress();
            }
        }
        // Key-up events and unlisted keys return false, so the caller's default handling still
        // runs.
        return false;
    }

    /**
     * Closing the panel also clears focusedView, so the next panel must set it again.
     */
    public final void hideChannelInfo() {
        channelPanel.setVisibility(View.GONE);
        focusedView = null;

        // Take over the activity's current channel index within this list
        if (channelList != null) {
            // Looks up the activity's current channel in this fragment's list; selectedIndex
            // follows it only when it is found.
            int activityIndex = liveTvActivity.getChannelIndex(channelList);
            new StringBuilder().append("hideChannelInfo: 0:").append(activityIndex);
            new StringBuilder().append("hideChannelInfo: 1:").append(selectedIndex);
            if (activityIndex != -1) {
                selectedIndex = activityIndex;
            }
        }

    }
}

/*
 * Runs the full-screen live TV screen inside a LiveTVActivity. In onCreate it reads the activity's
 * connection info, the remote config, the app settings and a time format set to the preferred time
 * zone, and it creates a muted ad player. In onCreateView it inflates the layout, binds the views
 * and registers a peer listener, then hooks the ad player to the player view for non-premium
 * users. The lifecycle callbacks pass pause, resume, stop and destroy on to the ad player and
 * channelFilter. channelList, selectedIndex and channelPosition are shared by sorting, number-key
 * entry and list stepping, while startProgressPolling keeps at most one 500 ms progress poll alive
 * in disposable.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;

import j$.util.DesugarTimeZone;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.AppSettingsProvider;
import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AndroidSchedulers;
import unnamed.BackgroundTask;
import unnamed.ChannelFilter;
import unnamed.ChannelListAdapter;
import unnamed.CoordinateListener;
import unnamed.ExperimentalApi;
import unnamed.Nullable;
import unnamed.Nullable2;
import unnamed.Observable;
import unnamed.Disposable;
import unnamed.Schedulers;

/**
 * Set as the ad player's log receiver in onCreate and passed as its event listener in
 * onCreateView, so the ad player calls back into pauseLivePlayer.
 */
@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs,
        AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Read from the "param1" argument in onCreate, and null when no arguments were given.
     */
    public String currentUrl;
    public View adsLayout;
    public AppSettings appSettings;
    public String param2Value;
    /**
     * Holds the last catch-up API URL built by showCatchUp.
     */
    public String serverUrl;
    /**
     * When true, a pause request that arrives while the live stream is active drops the ad instead
     * of showing it. Every branch of pauseLivePlayer that ends in a hidden ads layout clears this
     * flag.
     */
    public boolean adPending;

    public ImageView controlButton;
    public RelativeLayout adLayout;
    public RelativeLayout channelListLayout;

    public TextView channelByNumberText;

    public ChannelListAdapter adapter;
    public ImageView playPauseButton;
    public View bufferingView;
    public RelativeLayout channelByNumberLayout;
    public View channelPanel;
    /**
     * Set to channelPanel when the panel is shown or stepped, and reset to null by
     * hideChannelList.
     */
    public View focusedView = null;
    /**
     * Sorted in place by sortChannels. selectedIndex and channelPosition index into this list, so
     * a sort changes which channel they point at.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    /**
     * Index of the highlighted channel. Stepping back from 0 wraps to the last entry.
     */
    public int selectedIndex = 0;
    public int channelPosition = 0;
    /**
     * Digits typed so far on the remote. Each number key appends one character.
     */
    public String channelNumber = "";
    public TextView channelNotFoundText;
    /**
     * Created with the looper of the constructing thread. backRunnable is removed from it in
     * hideChannelList and onDestroy.
     */
    public Handler hideHandler = new Handler();
    public TextView timeTextView;

    public ConnectionInfoModel connectionInfo;

    public RemoteConfigModel remoteConfig;
    public LiveTVActivity liveTvActivity;
    public View bottomDivider;
    public View bottomControllerLayout;

    /**
     * Its time zone is set once in onCreate from the stored zone id.
     */
    public SimpleDateFormat timeFormat;
    public PlayerView playerView;
    public AdsPlayerVast adsPlayer;
    public RelativeLayout catchUpLayout;
    public AppCompatSeekBar seekBar;
    /**
     * The running progress poll, if any. It is replaced every time startProgressPolling runs.
     */
    public Disposable disposable;

    public TextView catchUpChannelName;
    public Runnable backRunnable;
    public ChannelFilter channelFilter;
    public ApiCallback adsCallback;

    /**
     * Passed to channelFilter on pause and resume.
     */
    public CoordinateListener overlayController;

    public Handler autoHideHandler;
    public Runnable autoHideRunnable;
    public Handler infoHideHandler;
    public Runnable infoHideRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a LiveTVActivity, because any other host throws
        // ClassCastException here.
        liveTvActivity = ((LiveTVActivity) getActivity());
        remoteConfig = MyApplication.getRemoteConfig();
        adsPlayer = new AdsPlayerVast();
        adsPlayer.setRecordLogs(this);
        // Ads start muted.
        adsPlayer.muteAds(true);
        appSettings = AppSettingsProvider.INSTANCE.getAppSettings();
        // Copies the activity's reference, so the activity must set connectionInfo before this
        // fragment is created.
        connectionInfo = liveTvActivity.connectionInfo;
        timeFormat = AppHelper.getTimeFormat(liveTvActivity);
        // Displayed times follow the user's chosen zone rather than the device zone.
        timeFormat.setTimeZone(DesugarTimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        // Arguments are optional. Without them currentUrl and param2Value stay null.
        if (getArguments() != null) {
            currentUrl = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_full_screen, container, false);
        Analytics.getInstance().logEvent("FRAGMENT ", "LIVE TV FULLSCREEN");

        bindViews(view);
        initialize();

        registerPeerListener();
        liveTvActivity.getResources().getString(R.string.app_name);
        // Premium users never get initListener, which matches isAdPlaying, since it always returns
        // false for them.
        if (!MyApplication.getInstance().getPrefManager().isPurchasedSubscribed()) {
            if (adsPlayer != null) {
                String pn = liveTvActivity.getPackageName();
                adsPlayer.initListener(playerView, liveTvActivity, "purple", "7.0", pn, null, this);
                adsPlayer.showNaBenOnly(false);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        channelFilter.destroy();
        // Cancels the pending runnables on all three handlers so none of them fires after the
        // fragment is gone.
        autoHideHandler.removeCallbacks(autoHideRunnable);
        infoHideHandler.removeCallbacks(infoHideRunnable);
        hideHandler.removeCallbacks(backRunnable);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad player is released along with the view, because it was bound to playerView in
        // onCreateView.
        if (adsPlayer != null) {
            adsPlayer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (channelFilter != null) {
            channelFilter.pause(overlayController);
        }
        // Ads are paused only while one is playing, but onResume calls resumeAds unconditionally.
        if (adsPlayer != null && adsPlayer.isAdsPlaying()) {
            adsPlayer.pauseAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelFilter != null) {
            channelFilter.resume(overlayController);
        }

        if (adsPlayer != null) {
            adsPlayer.resumeAds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adsPlayer != null) {
            adsPlayer.onStop();
        }
    }


    @Override
    public void onViewCreated(@Nullable2 View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad check runs only after the view hierarchy exists.
        maybeShowAds();
    }

    @Override
    public void pauseLivePlayer(boolean pause) {
        new StringBuilder().append("pauseLivePlayer: ").append(pause);
        if (adPending && liveTvActivity.isLiveStreamActive() && pause) {
            adPending = false;
            adsPlayer.pauseAds();
            adsLayout.setVisibility(View.GONE);
        } else {
            if (pause) {
                adsLayout.setVisibility(View.VISIBLE);
            } else {
                adsLayout.setVisibility(View.GONE);
                adPending = false;
                scheduleHide();
            }
        }
    }


    /**
     * sortType 1 sorts by number in ascending order, 3 by name A to Z and 4 by name Z to A,
     * ignoring case. Any other value compares everything as equal, so the stable sort keeps the
     * current order. A null or empty list returns before the sort type is saved.
     */
    public final void sortChannels(final int sortType) {
        if (channelList != null && channelList.size() > 0) {
            saveSortType(sortType);
            // Any exception thrown while sorting is swallowed, and the adapter is still notified
            // afterwards.
            try {
                Collections.sort(channelList, new Comparator<BaseModel>() {
                    @Override
                    public int compare(BaseModel o1, BaseModel o2) {
                        switch (sortType) {
                            // name, A to Z
                            case 3:
                                // Only o1 is type-checked, so every entry is assumed to share one
                                // model type. A mixed list would throw ClassCastException, which
                                // the catch below absorbs.
                                if (LiveTVActivity.isWithEpg(o1))
                                    return ((LiveChannelWithEpgModel) o1).getLiveTVModel().getName()
                                            .compareToIgnoreCase(((LiveChannelWithEpgModel) o2).getLiveTVModel().getName());
                                else
                                    return ((LiveChannelModel) o1).getName()
                                            .compareToIgnoreCase(((LiveChannelModel) o2).getName());

                            // name, Z to A
                            case 4:
                                if (LiveTVActivity.isWithEpg(o1))
                                    return ((LiveChannelWithEpgModel) o2).getLiveTVModel().getName()
                                            .compareToIgnoreCase(((LiveChannelWithEpgModel) o1).getLiveTVModel().getName());
                                else
                                    return ((LiveChannelModel) o2).getName()
                                            .compareToIgnoreCase(((LiveChannelModel) o1).getName());

                            // channel number
                            case 1:
                                // The difference of the numbers orders the channels. For example,
                                // channels 12 and 5 give 7 for (12, 5), so 5 sorts first.
                                if (LiveTVActivity.isWithEpg(o1))
                                    return (int) (((LiveChannelWithEpgModel) o1).getLiveTVModel().getNum() - ((LiveChannelWithEpgModel) o2).getLiveTVModel().getNum());

                                else
                                    return (int) (((LiveChannelModel) o1).getNum() - ((LiveChannelModel) o2).getNum());

                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                // Do nothing
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public final void requestPrimaryFocus() {
        playPauseButton.requestFocus();
    }


    /**
     * The activity calls these methods with the value in args[0]. Download speed goes to the
     * duration label with a down arrow and upload speed to the time label with an up arrow, and
     * both set the now-playing label to the P2P tag. The speed callbacks cast args[0] to String,
     * and the peer count is formatted with %d, so it must be an integral number.
     */
    public final void registerPeerListener() {
        try {
            liveTvActivity.addPeerListener(new LiveTVActivity.PeerListener() {
                @Override
                public void onDownloadSpeed(Object... args) {
                    LiveFullScreenFragment.getNowPlayingText(LiveFullScreenFragment.this).setText("  P2P:");
                    LiveFullScreenFragment.getDurationText(LiveFullScreenFragment.this).setText(" ↓ " + (String) args[0]);
                }

                @Override
                public void onUploadSpeed(Object... args) {
                    LiveFullScreenFragment.getNowPlayingText(LiveFullScreenFragment.this).setText("  P2P:");
                    LiveFullScreenFragment.getTimeText(LiveFullScreenFragment.this).setText(" ↑ " + (String) args[0]);
                }

                @Override
                public void onPeersUpdated(Object... args) {
                    String count = String.format("Peers: %d", args[0]);
                    LiveFullScreenFragment.getChannelNameLabel(LiveFullScreenFragment.this).setText(count);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startProgressPolling() {
        // The previous poll is disposed first so that two intervals never update the UI together.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // All three branches sit inside the isExoPlayerActive check. The other players are polled
        // only when that check passes and the ExoPlayer is not set to play.
        if (liveTvActivity.isExoPlayerActive()) {
            if (liveTvActivity.exoPlayer != null && liveTvActivity.exoPlayer.getPlayWhenReady()) {
                if (liveTvActivity.exoPlayer != null && liveTvActivity.exoPlayer.getPlayWhenReady() && liveTvActivity.isExoPlayerActive()) {
                    // Ticks every 500 ms on an io thread and delivers them on the main thread, so
                    // updateProgress can touch views.
                    disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(this::updateProgress);
                }
            } else if (liveTvActivity.purpleVideoView != null && liveTvActivity.purpleVideoView.isPlaying()) {
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::updatePlaybackProgress);
            } else if (liveTvActivity.vlcPlayer != null && liveTvActivity.vlcPlayer.isPlaying()) {
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::updateVlcProgress);
            }
        }

    }


    public void onPlaybackStateChanged(int state) {
        // On each state change with ExoPlayer active, the total time is refreshed, and the seek
        // bar is set up on ready. With any other player, the outstanding requests are disposed
        // instead.
        if (liveTvActivity.isExoPlayerActive()) {
            // 3: player is ready
            if (state == 3) {
                setupSeekBar();
            }

            updateTotalTime();
        } else {
            disposeRequests();
        }
    }

    public void showCatchUp() {
        LiveTVActivity.isChannelInfoShowing = false;
        // Without a current channel nothing is shown or requested.
        if (liveTvActivity.currentChannel != null) {
            catchUpLayout.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.GONE);
            channelPanel.setVisibility(View.GONE);
            // The current channel may be a wrapper with EPG data, so the plain channel model is
            // taken out of it for the name.
            LiveChannelModel item = (LiveTVActivity.isWithEpg(liveTvActivity.currentChannel) ?
                    ((LiveChannelWithEpgModel) liveTvActivity.currentChannel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentChannel);

            catchUpChannelName.setText(item.getName());

            // A domain D gives D/player_api.php, unless isNeedFetch says to build the URL with
            // buildApiUrl instead.
            String url = liveTvActivity.connectionInfo.getDomain_url() +
                    "/player_api.php";

            if (FetchDataActivity.isNeedFetch(liveTvActivity.connectionInfo)) {
                url = FetchDataActivity.buildApiUrl(false, liveTvActivity.connectionInfo);
            }
            UtilMethods.log("catch121_url", String.valueOf(url));
            serverUrl = url;
            // Request code 11111 tags this request, and adsCallback receives its result.
            new ApiRequestTask(liveTvActivity, 11111, url, null, adsCallback).execute();
        }

    }

    public final boolean handleNumberKey(int keyCode) {
        UtilMethods.log("channel_no123_isEmpty", String.valueOf(TextUtils.isEmpty(channelNumber)));
        // A new entry starts when the number layout is hidden or the buffer is empty. It hides the
        // other panels and schedules one switch after 3 s. Later digits only append, so the 3 s
        // window runs from the first digit: pressing 4 and then 2 within it lets the switch see
        // "42".
        if (channelByNumberLayout.getVisibility() == View.GONE || TextUtils.isEmpty(channelNumber)) {
            hideChannelInfo();
            hideChannelList();
            catchUpLayout.setVisibility(View.GONE);
            channelByNumberLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            channelNotFoundText.setVisibility(View.GONE);
            new Handler().postDelayed(this::switchToChannelNumber, 3000L);
        }

        // Keys other than 0 to 9 leave number at -1, so the buffer is unchanged, yet the key is
        // still reported as handled.
        int number = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                number = 0;
                break;
            case KeyEvent.KEYCODE_1:
                number = 1;
                break;
            case KeyEvent.KEYCODE_2:
                number = 2;
                break;
            case KeyEvent.KEYCODE_3:
                number = 3;
                break;
            case KeyEvent.KEYCODE_4:
                number = 4;
                break;
            case KeyEvent.KEYCODE_5:
                number = 5;
                break;
            case KeyEvent.KEYCODE_6:
                number = 6;
                break;
            case KeyEvent.KEYCODE_7:
                number = 7;
                break;
            case KeyEvent.KEYCODE_8:
                number = 8;
                break;
            case KeyEvent.KEYCODE_9:
                number = 9;
                break;
        }
        UtilMethods.log("channel_no123_number", String.valueOf(number));
        UtilMethods.log("channel_no123_number_text", String.valueOf(channelNumber));
        if (number != -1) {
            channelNumber += String.valueOf(number);
            UtilMethods.log("channel_no123_number_text_1111", String.valueOf(channelNumber));
            channelByNumberText.setText(channelNumber);
        }
        return true;
    }

    public final boolean toggleChannelList() {
        // Acts only when both the channel list and the catch-up layout are hidden, and returns
        // false otherwise.
        if (channelListLayout != null && channelListLayout.getVisibility() == View.GONE) {
            if (catchUpLayout != null && catchUpLayout.getVisibility() == View.GONE) {
                // A hidden panel is opened. Focus goes to play/pause when ExoPlayer is active and
                // bufferingView is showing, and to controlButton otherwise, and the info for
                // selectedIndex is shown if that index is within the list.
                if (channelPanel.getVisibility() == View.GONE) {
                    setControlsVisible(true);
                    channelPanel.setVisibility(View.VISIBLE);
                    if (liveTvActivity.isExoPlayerActive() && bufferingView.getVisibility() == View.VISIBLE) {
                        playPauseButton.requestFocus();
                    } else {
                        controlButton.requestFocus();
                    }
                    focusedView = channelPanel;
                    scheduleHide();
                    if (channelList != null && !channelList.isEmpty()&&channelList.size()>selectedIndex) {
                        channelPosition = selectedIndex;
                        showChannelInfo(channelList.get(channelPosition));
                    }
                } else if (channelPanel.getVisibility() == View.VISIBLE) {
                    // With ExoPlayer active, the first press moves focus within the controls, from
                    // bufferingView to the seek bar or from the bottom controller to play/pause,
                    // and returns that request's result without changing the channel.
                    if (liveTvActivity.isExoPlayerActive()) {
                        if (bufferingView.getVisibility() == View.VISIBLE && bufferingView.hasFocus()) {
                            return seekBar.requestFocus();
                        } else if (bottomControllerLayout.hasFocus()) {
                            return playPauseButton.requestFocus();
                        }

                    }
                    focusedView = channelPanel;
                    scheduleHide();
                    if (channelList != null) {
                        // wrap around to the last channel when at the first one
                        if (selectedIndex == 0) {
                            // size - 1 is always less than size, so this check only requires a
                            // non-empty list. Stepping back from index 0 in a list of 5 lands on
                            // 4.
                            if (!channelList.isEmpty()&&(channelPosition = channelList.size() - 1) < channelList.size()) {
                                liveTvActivity.setOverlayVisible(false);
                                showChannelInfo(channelList.get(channelPosition));
                                selectedIndex = channelList.size() - 1;
                            }
                        }

                        else {
                            if (!channelList.isEmpty()) {

                                selectedIndex = selectedIndex - 1;
                                channelPosition = selectedIndex;
                                // Guards against a selectedIndex left past the end after the list
                                // shrank.
                                if(channelPosition<channelList.size()) {
                                    liveTvActivity.setOverlayVisible(false);
                                    showChannelInfo(channelList.get(channelPosition));
                                }
                            }

                        }
                    }
                    // Restarts the auto-hide countdown after each step so the panel stays open
                    // while the user browses.
                    resetAutoHideTimer();
                } else {
                    return false;
                }

                return true;
            }
        }
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    public final void saveRecentChannel(final LiveChannelModel channelWithEpg) {
        // The insert runs off the main thread. It stores only the connection id and stream id, and
        // nothing happens after completion.
        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }

            @Override
            public Void doInBackground(Void... args) {
                AppDatabase appDb = AppDatabase.getDatabase(LiveFullScreenFragment.getLiveTVActivity(LiveFullScreenFragment.this));
                appDb.insertRecent(channelWithEpg.getConnection_id(), channelWithEpg.getStream_id());
                return null;
            }
        }.execute();

    }

    public final void hideChannelList() {
        // Clearing focusedView and cancelling backRunnable stops a pending back action from firing
        // on a list that is already hidden.
        focusedView = null;
        channelListLayout.setVisibility(View.GONE);
        hideHandler.removeCallbacks(backRunnable);
    }


    public boolean isAdPlaying() {
        // Premium users skip the ad player entirely, even if an ad player object exists.
        if (MyApplication.getInstance().getPrefManager().isPurchasedSubscribed()) {
            return false;
        }
        return adsPlayer != null && adsPlayer.isAdsPlaying();
    }
}

/*
 * Declares the state of a full-screen live TV player fragment. It holds references to the player
 * view, the channel grids, the program guide labels, the control buttons and the ad layouts, along
 * with the loaded and filtered channel lists, the selection indexes and several handler and
 * runnable pairs for timed work. The fragment serves as its own click listener and receives the ad
 * player's log and player-event callbacks, so UI clicks and ad events share these same fields.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.TimeZone;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dorvobex.player.media.ConssKt;
import com.dorvobex.rain.player.R;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.database.UserSessionManager;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.Analytics;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppHelper;
import unnamed.AppModeUtils;
import unnamed.AppSettingsProvider;
import unnamed.BackgroundTask;
import unnamed.CatchupShowAdapter;
import unnamed.CategoryPickerDialog;
import unnamed.ChannelFilter;
import unnamed.ChannelListAdapter;
import unnamed.CoordinateListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.FavoriteEvent;
import unnamed.GestureHandler;
import unnamed.InfoAdapter;
import unnamed.ParentalHelper;
import unnamed.PremiumUpgradeHelper;
import unnamed.RefreshEvent;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import unnamed.RequestNames;
import unnamed.SessionState;
import unnamed.SingleTapListener;
import unnamed.StorageUtils;
import unnamed.StringHelper;
import unnamed.TextItem;

@UnstableApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {


    /**
     * This is static, so its value is shared by every instance and outlives any single fragment
     * being recreated.
     */
    public static boolean isCastingVideo;

    public static final String ARG_PARAM1 = "param1";

    /**
     * This is static and mutable like isCastingVideo, so a value set by one instance is seen by
     * all instances.
     */
    public static boolean autoPlay;

    public static final String ARG_PARAM2 = "param2";

    public ImageView controlButton;

    public TextView currentEpgTime;

    public View channelPanel;

    public View channelListView;

    public LinearLayout controlsLayout;

    public WDate dateView;

    public TextView bufferText;

    public TextView nextEpgTime;

    public SimpleDateFormat timeFormat;

    public ProgressBar loadingProgress;

    public ImageView playPauseButton;

    public TextView currentEpgEndText;

    public AppCompatSeekBar seekBar;

    public TextView emptyText;

    public TextView channelNotFoundText;

    public String currentGroupName;

    public ImageView muteIcon;

    public TextView credentialsView;

    public ImageView channelLogoImage;

    public ChannelListAdapter channelAdapter;

    public TextView titleText;

    public TextView titleText2;

    public View bottomControllerLayout;

    public TextView currentTimeText;

    public TextView badgeText;

    public TextView durationText;

    public ImageView favoriteButton;

    public View channelListToggle;

    public RelativeLayout adLayout;

    public RemoteConfigModel remoteConfig;

    public TextView categoryText;

    public View bottomDivider;

    public ImageView castIcon;

    public RelativeLayout channelTopLayout;

    public ImageView recordingButton;

    public WDigitalClock clockView;

    public ImageView rightCategoryButton;

    public View channelListOpenView;

    public ImageView leftCategoryButton;

    public PlayerView playerView;

    public TextView channelCategoryNameText;

    public ConnectionInfoModel connectionInfo;

    public RelativeLayout channelListLayout;

    public ImageView exoOptionsButton;

    public ImageView epgIcon;

    public TextView captionText;

    public View adsLayout;

    public RelativeLayout channelByNumberLayout;

    /**
     * The onError fallback runs only when this holds a non-empty URL, so the default empty string
     * turns the retry off.
     */
    public String serverUrl = "";

    public View p2pView;

    public RelativeLayout catchUpLayout;

    public LiveVerticalGridView channelGrid;

    public TextView channelDescriptionText;

    public TextView channelNumberText;

    public ImageView aspectButton;

    public ProgressBar bufferProgress;

    public String param2Value;

    public TextView channelNameText;

    public ImageView fastForwardButton;

    public InfoAdapter appSettings;

    public TextView channelNameText2;

    public ImageView settingsIcon;

    public ChannelFilter channelFilter;

    public TextView channelNameLabel;

    public TextView epgText;

    public TextView channelByNumberText;

    public TextView aspectRatioText;

    public View bufferingView;

    public LiveVerticalGridView catchUpChannelList;

    public AdsPlayerVast adsPlayer;

    public TextView catchUpChannelName;

    public Disposable disposable;

    public View focusedView = null;

    /**
     * This list and filteredList start empty rather than null, so code can iterate or take their
     * size before any channels are loaded.
     */
    public List<BaseModel> channelList = new ArrayList<>();

    /**
     * Both indexes start at the first position, 0, and stay valid only while the lists are
     * non-empty.
     */
    public int selectedIndex = 0;

    public int channelPosition = 0;

    /**
     * This starts at 250 and, unlike the final fadeDurationMs, can be changed at runtime.
     */
    public int hideDelayMs = 250;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread. Since
     * these field initializers run during construction, the fragment must be created on a thread
     * that has a Looper, such as the main thread, or the constructor throws.
     */
    public Handler handler = new Handler();

    public String channelNumber = "";

    public String castUrl = "";

    public String lastGroupName = "";

    public String pendingGroupName = "";

    public String pendingGroupName2 = "";

    public Handler hideHandler = new Handler();

    /**
     * These handlers are final, so their posted callbacks can always be removed through the same
     * reference, whereas handler and hideHandler can be replaced.
     */
    public final Handler progressHandler = new Handler();

    public final Handler leftCategoryHandler = new Handler();

    /**
     * These final fields have no initializer, so Java requires every constructor to assign each of
     * them exactly once, fadeDurationMs included.
     */
    public final Runnable hideRunnable;

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing until the player is ready. Each run writes the position once and never
            // reposts itself, so the label only changes as often as something posts this Runnable.
            if (getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                // The time source follows the active player type. Each branch first checks that
                // its own view or object exists, and if none matches, the label is left as it is.
                if (getLiveTVActivity(LiveFullScreenFragment.this).isExoPlayer()) {
                    if (getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer != null)
                        getCurrentTimeText(LiveFullScreenFragment.this).setText(VideoPlayerActivity.getFormattedTime(getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer.getContentPosition()));
                } else if (getLiveTVActivity(LiveFullScreenFragment.this).isPurplePlayer()) {
                    if (getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView != null)
                        getCurrentTimeText(LiveFullScreenFragment.this).setText(ConssKt.getFormattedTime(getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView.getCurrentPosition()));
                } else if (getLiveTVActivity(LiveFullScreenFragment.this).isVlcPlayer()
                        && getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer != null) {
                    // Reads the time from aspectRatioText's mMediaPlayer and narrows it to int
                    // before converting it to text.
                    getCurrentTimeText(LiveFullScreenFragment.this).setText(com.fof.android.vlcplayer.utils.UtilMethods.convertMiliToTime((int) getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer.mMediaPlayer.getTime()));
                }
            }
        }
    };

    public int adCounter = 0;

    public boolean adPending;


    public CoordinateListener overlayController = new CoordinateListener() {
        @Override
        public void onCoordinates(final double lat, final double lng) {
            // onCoordinates may be called off the main thread, so the text update is posted to the
            // activity's UI thread; views may only be changed there.
            getLiveTVActivity(LiveFullScreenFragment.this).runOnUiThread(() -> {
                // Each coordinate is formatted on its own with the same false flag, then both are
                // joined by formatLatLng and shown in the channel number text view.
                String latStr = UtilMethods.formatSpeed(lat, false);
                String lngStr = UtilMethods.formatSpeed(lng, false);
                bufferText.setText(UtilMethods.formatSpeedText(latStr, lngStr));
            });
        }
    };


    public Handler autoHideHandler2 = new Handler(Looper.getMainLooper());

    public Handler autoHideHandler3 = new Handler(Looper.getMainLooper());

    /**
     * Posted 500 ms after a channel's info is shown: loads that channel's programmes from the
     * stored guide into the info bar.
     */
    public Runnable autoHideRunnable3 = () -> new ChannelEpgLoadTask(this, this.currentModel).execute();

    public BaseModel currentModel;


    public Handler autoHideHandler = new Handler(Looper.getMainLooper());

    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only swaps the left panel's background drawable. It does not change the panel's
            // visibility.
            p2pView.setBackground(getLiveTVActivity(LiveFullScreenFragment.this).getResources()
                    .getDrawable(com.dorvobex.rain.player.R.drawable.bg_p2p_alpha));
        }
    };


    public Handler backgroundHandler = new Handler(Looper.getMainLooper());



    public ApiCallback adsCallback = new ApiCallback() {
        // Filled by onResponse and read by onSuccess, so onSuccess depends on onResponse having
        // run first; before that it is null.
        public ArrayList<CatchupShowModel> catchupShows;

        @Override
        public void onSuccess() {
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
            getCaptionText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            // Shows the collected shows and then records the live info layout as the last shown
            // view, which makes backRunnable return early afterwards.
            showCatchupShows(LiveFullScreenFragment.this, catchupShows);
            setFocusedView(LiveFullScreenFragment.this, getCatchUpLayout(LiveFullScreenFragment.this));
        }

        @Override
        public void onStreamReceived(@Nullable InputStream stream) {

        }

        @Override
        public void onStart() {
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String responseString) {
            catchupShows = new ArrayList<>();
            try {
                // Clears the retry marker as soon as any response arrives, so one later failure
                // may again retry through serverUrl.
                autoPlay = false;
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("epg_listings")){
                    JSONArray mJsonArray = jsonObject.getJSONArray("epg_listings");
                    for (int i=0;i<mJsonArray.length();i++){
                        JSONObject jsonObject1 = mJsonArray.getJSONObject(i);
                        // Keeps an entry only when has_archive is parsed as an Integer equal to 1.
                        // A quoted "1", being a String, is skipped.
                        if (jsonObject1.has("has_archive") && jsonObject1.get("has_archive") instanceof Integer && jsonObject1.getInt("has_archive")==1){
                            CatchupShowModel catchupShowModel = new CatchupShowModel();
                            BaseModel currentChannel = getLiveTVActivity(LiveFullScreenFragment.this).currentModel;
                            // The stream id comes from the activity's current channel, not from
                            // the listing entry, so every kept show gets the same id.
                            catchupShowModel.setStream_id((LiveTVActivity.isLiveChannelWithEpg(currentChannel)
                                    ? ((LiveChannelWithEpgModel) currentChannel).getLiveTVModel()
                                    : (LiveChannelModel) currentChannel).getStream_id());
                            if (jsonObject1.has("id"))
                                catchupShowModel.setId(jsonObject1.getString("id"));
                            if (jsonObject1.has("epg_id"))
                                catchupShowModel.setEpg_id(jsonObject1.getString("epg_id"));
                            if (jsonObject1.has("title")){
                                // title and description are sent as Base64 and decoded to UTF-8
                                // text. Other fields are copied as they are, and any that are
                                // absent stay unset.
                                byte[] data = Base64.decode(jsonObject1.getString("title"), Base64.DEFAULT);
                                catchupShowModel.setProgramTitle(new String(data, StandardCharsets.UTF_8));
                            }

                            if (jsonObject1.has("lang"))
                                catchupShowModel.setLang(jsonObject1.getString("lang"));
                            if (jsonObject1.has("description")){
                                byte[] data = Base64.decode(jsonObject1.getString("description"), Base64.DEFAULT);
                                catchupShowModel.setDescription(new String(data, StandardCharsets.UTF_8));
                            }
                            if (jsonObject1.has("channel_id"))
                                catchupShowModel.setChannel_id(jsonObject1.getString("channel_id"));
                            if (jsonObject1.has("now_playing"))
                                catchupShowModel.setNow_playing(jsonObject1.getInt("now_playing"));
                            if (jsonObject1.has("has_archive"))
                                catchupShowModel.setHas_archive(jsonObject1.getInt("has_archive"));
                            if (jsonObject1.has("end"))
                                catchupShowModel.setEnd(jsonObject1.getString("end"));
                            if (jsonObject1.has("start"))
                                catchupShowModel.setStart(jsonObject1.getString("start"));
                            if (jsonObject1.has("stop_timestamp"))
                                catchupShowModel.setStop_timestamp(jsonObject1.getString("stop_timestamp"));

                            if (jsonObject1.has("start_timestamp")) {
                                String durationTxt = jsonObject1.getString("start_timestamp");
                                catchupShowModel.setStart_timestamp(durationTxt);
                                // keep only shows that start today
                                String catchUp = UtilMethods.formatDate(Long.parseLong(durationTxt) * 1000L);
                                UtilMethods.saveValue("catch121_date_string", String.valueOf(catchUp));

                                String today = UtilMethods.formatDate(System.currentTimeMillis());

                                // Only entries whose formatted start date equals today's formatted
                                // date are added. An entry without start_timestamp is never added.
                                if (catchUp!=null && catchUp.equals(today))
                                    catchupShows.add(catchupShowModel);
                            }

                        }
                    }
                    Collections.reverse(catchupShows);
                }
            } catch (JSONException e) {
                // A parse failure stops the loop but keeps the shows already collected.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error, int code) {
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
            // retry once through the server URL
            if ((code == 5 || code==0) && !autoPlay) {
                    if (serverUrl!=null&&!serverUrl.equalsIgnoreCase("")) {
                        autoPlay = true;
                        // LinkedHashMap keeps insertion order, so the parameters are passed in the
                        // order username, password, action, stream_id. Credentials are decrypted
                        // from the activity's account each time.
                        HashMap<String,String> params = new LinkedHashMap<>();
                        params.put("username", FetchDataActivity.getUsername(false, getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo));
                        params.put("password", FetchDataActivity.getPassword(false, getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo));
                        params.put("action", "get_simple_data_table");
                        BaseModel currentChannel = getLiveTVActivity(LiveFullScreenFragment.this).currentModel;
                        String stream_id = (LiveTVActivity.isLiveChannelWithEpg(currentChannel)
                                ? ((LiveChannelWithEpgModel) currentChannel).getLiveTVModel()
                                : (LiveChannelModel) currentChannel).getStream_id();
                        params.put("stream_id", stream_id);
                        // The retry reuses this same callback, so a successful response goes
                        // through onResponse and onSuccess as usual. The return skips the failure
                        // view below.
                        ApiRequestTask apiRequestTask = new ApiRequestTask(getLiveTVActivity(LiveFullScreenFragment.this), 11011, UtilMethods.buildUrl(serverUrl ,params), null, LiveFullScreenFragment.this.adsCallback);
                        apiRequestTask.execute();
                        return;
                    }
            }
            // Failure path: hides the progress indicator, shows the group text and marks the live
            // info layout as last shown.
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
            getCaptionText(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
            setFocusedView(LiveFullScreenFragment.this, getCatchUpLayout(LiveFullScreenFragment.this));

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody buildRequest() {
            // A form with the same four parameters as the fallback. Here the stream id comes from
            // getStreamId instead of being read from currentChannel.
            return new FormBody.Builder()
                    .add("username", FetchDataActivity.getUsername(false, getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo))
                    .add("password", FetchDataActivity.getPassword(false, getLiveTVActivity(LiveFullScreenFragment.this).connectionInfo))
                    .add("action", "get_simple_data_table")
                    .add("stream_id", getStreamId(LiveFullScreenFragment.this))
                    .build();
        }
    };

    public String currentUrl;

    public final Runnable hideOverlayTask;

    public Runnable autoHideRunnable2 = new Runnable() {
        @Override
        public void run() {
            // Plays the entry at the selected index only when it differs from the index that
            // indexOfChannel returns for the list, that index is not -1, and the selected index is
            // in range. For example, with 10 channels, a selected index of 3 and a result of 1,
            // channel 3 is played; with a selected index of 10 the size check stops it before get
            // is called.
            if (getChannelList(LiveFullScreenFragment.this) != null) {
                int position = getLiveTVActivity(LiveFullScreenFragment.this).indexOfChannel(getChannelList(LiveFullScreenFragment.this));
                if (position != getSelectedIndex(LiveFullScreenFragment.this) && position != -1
                        && getChannelList(LiveFullScreenFragment.this).size() > getSelectedIndex(LiveFullScreenFragment.this)
                        && !getChannelList(LiveFullScreenFragment.this).isEmpty()) {
                    BaseModel item = (BaseModel) getChannelList(LiveFullScreenFragment.this).get(getSelectedIndex(LiveFullScreenFragment.this));
                    // An entry that LiveTVActivity.isLiveChannelWithEpg accepts is unwrapped to
                    // its live TV model. Any other entry is cast straight to LiveChannelModel.
                    LiveChannelModel model = LiveTVActivity.isLiveChannelWithEpg(item)
                            ? ((LiveChannelWithEpgModel) getChannelList(LiveFullScreenFragment.this).get(getSelectedIndex(LiveFullScreenFragment.this))).getLiveTVModel()
                            : (LiveChannelModel) getChannelList(LiveFullScreenFragment.this).get(getSelectedIndex(LiveFullScreenFragment.this));
                    playChannel(LiveFullScreenFragment.this, getChannelList(LiveFullScreenFragment.this), model,
                            getSelectedIndex(LiveFullScreenFragment.this), RequestNames.STREAM_ACTION);
                }
            }
        }
    };


    public Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            // Leaves the overlay alone while an ad is playing, or while the live info layout is
            // the view last shown.
            if (isAdPlaying()) {
                return;
            }
            if (getFocusedView(LiveFullScreenFragment.this) == getCatchUpLayout(LiveFullScreenFragment.this)) {
                return;
            }

            // Hiding a view does not clear the last-shown reference, so the next check still sees
            // the same view. The channel panel is also hidden only when that view is the channel
            // list layout.
            if (getFocusedView(LiveFullScreenFragment.this) != null) {
                getFocusedView(LiveFullScreenFragment.this).setVisibility(View.GONE);
                getChannelListLayout(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            if (getFocusedView(LiveFullScreenFragment.this) != null
                    && getChannelListLayout(LiveFullScreenFragment.this) == getFocusedView(LiveFullScreenFragment.this)) {
                getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            if (channelAdapter != null) {
                channelAdapter.refresh();
            }
        }
    };

    public View controlsView;

    public TextView descriptionText;

    /**
     * Read directly in bindViews for the mode check and gesture threshold, so it must be non-null
     * before bindViews is called or binding fails with a NullPointerException.
     */
    public LiveTVActivity liveTvActivity;



    /**
     * Both Runnables are built here as lambdas that only delegate, to reloadLastGroup and to
     * reloadPendingGroup.
     */
    public LiveFullScreenFragment() {
        hideRunnable = () -> reloadLastGroup();
        hideOverlayTask = () -> reloadPendingGroup();
    }


    /**
     * Returns the live list itself, not a copy, as a raw List, so the Runnables above cast its
     * items to BaseModel.
     */
    public static List getChannelList(LiveFullScreenFragment fragment) {
        return fragment.channelList;
    }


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
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scheduleHide(LiveFullScreenFragment.this);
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
        if (liveTvActivity.isExoPlayer()) {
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
                        if (getLiveTVActivity(LiveFullScreenFragment.this).isExoPlayer()) {
                            if (getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                // The progress value goes to the player unchanged, so the bar's
                                // range must use the same units as seekTo; for example, progress
                                // 30000 seeks bufferingView to 30000.
                                getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer.seekTo(progress);
                                // Removing before posting keeps one pending progress runnable: ten
                                // quick drag steps leave a single run 200 ms after the last step
                                // instead of ten.
                                handler.removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                handler.postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                // Marks the channel panel as the last view before postHide, the
                                // same pair every focus listener uses.
                                setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                scheduleHide(LiveFullScreenFragment.this);
                            }
                        } else if (getLiveTVActivity(LiveFullScreenFragment.this).isPurplePlayer()) {
                            // Catch-up seeking needs catchUpPlayer to be non-null and the activity
                            // to report a ready player; otherwise the change is dropped without
                            // rescheduling anything.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView.seekTo(progress);
                                handler.removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                handler.postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                scheduleHide(LiveFullScreenFragment.this);
                            }
                        } else if (getLiveTVActivity(LiveFullScreenFragment.this).isVlcPlayer()) {
                            // Timeshift seeks through aspectRatioText's mMediaPlayer with setTime
                            // rather than seekTo, so this player takes its own position call.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer != null && getLiveTVActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer.mMediaPlayer.setTime(progress);
                                handler.removeCallbacks(getProgressRunnable(LiveFullScreenFragment.this));
                                handler.postDelayed(getProgressRunnable(LiveFullScreenFragment.this), 200);
                                setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                scheduleHide(LiveFullScreenFragment.this);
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
                    if (getLiveTVActivity(LiveFullScreenFragment.this).isExoPlayer()) {
                        if (getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer != null) {
                            // Live TV reads and sets play-when-ready rather than calling pause and
                            // start, so the toggle goes by the requested state, not by whether
                            // frames are playing.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer.getPlayWhenReady()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer.setPlayWhenReady(false);
                                // cancelRequests runs only on the pause side of each branch,
                                // before the icon swap.
                                cancelRequests(LiveFullScreenFragment.this);
                                playPauseButton.setImageResource(R.drawable.ic_play);
                                // Focus is requested after the icon change so focus stays on the
                                // toggled control.
                                playPauseButton.requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).exoPlayer.setPlayWhenReady(true);
                                playPauseButton.setImageResource(R.drawable.ic_pause);
                                playPauseButton.requestFocus();
                            }
                        }
                    } else if (getLiveTVActivity(LiveFullScreenFragment.this).isPurplePlayer()) {
                        if (getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView != null) {
                            // Catch-up and timeshift ask the player whether it is playing and call
                            // pause or start, unlike the live TV branch.
                            if (getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView.isPlaying()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView.pause();
                                cancelRequests(LiveFullScreenFragment.this);
                                playPauseButton.setImageResource(R.drawable.ic_play);
                                playPauseButton.requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).purpleVideoView.start();
                                playPauseButton.setImageResource(R.drawable.ic_pause);
                                playPauseButton.requestFocus();
                                // Resuming catch-up or timeshift also calls refreshSeekBar, which
                                // the live TV resume path does not.
                                startProgressPolling(LiveFullScreenFragment.this);
                            }
                        }
                    } else if (getLiveTVActivity(LiveFullScreenFragment.this).isVlcPlayer()) {
                        // A null timeshift player, or a mode that matches no branch, makes the
                        // click do nothing, and the icon keeps its old state.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer != null) {
                            if (getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer.isPlaying()) {
                                getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer.pause();
                                cancelRequests(LiveFullScreenFragment.this);
                                playPauseButton.setImageResource(R.drawable.ic_play);
                                playPauseButton.requestFocus();
                            } else {
                                getLiveTVActivity(LiveFullScreenFragment.this).vlcPlayer.start();
                                playPauseButton.setImageResource(R.drawable.ic_pause);
                                playPauseButton.requestFocus();
                                startProgressPolling(LiveFullScreenFragment.this);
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
                    setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    scheduleHide(LiveFullScreenFragment.this);
                }
            }
        });
        fastForwardButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    scheduleHide(LiveFullScreenFragment.this);
                }
            }
        });
        playPauseButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    scheduleHide(LiveFullScreenFragment.this);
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
                    setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                    scheduleHide(LiveFullScreenFragment.this);
                }
            }
        });
    }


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
                if (LiveTVActivity.isLiveChannelWithEpg(channel1)) {
                    return ((LiveChannelWithEpgModel) channel2).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) channel1).getLiveTVModel().getName());
                }
                return ((LiveChannelModel) channel2).getName().compareToIgnoreCase(((LiveChannelModel) channel1).getName());
            case 1:
                long num1, num2;
                if (LiveTVActivity.isLiveChannelWithEpg(channel1)) {
                    num1 = ((LiveChannelWithEpgModel) channel1).getLiveTVModel().getNum();
                    num2 = ((LiveChannelWithEpgModel) channel2).getLiveTVModel().getNum();
                } else {
                    num1 = ((LiveChannelModel) channel1).getNum();
                    num2 = ((LiveChannelModel) channel2).getNum();
                }
                return (int) (num1 - num2);
            case 3:
                if (LiveTVActivity.isLiveChannelWithEpg(channel1)) {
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


    public static InfoAdapter getAppSettings(LiveFullScreenFragment fragment) {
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
        fragment.loadGroup(groupName, isLeftRight, isFromRefill);
    }


    public static void filterChannels(LiveFullScreenFragment fragment, String groupName, boolean z, boolean isLeftRight, boolean z2) {
        fragment.loadChannelsFromDatabase(groupName, z, isLeftRight, z2);
    }


    public static void sortChannels(LiveFullScreenFragment fragment, int sortType, List channels) {
        fragment.sortChannels(sortType, channels);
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
        fragment.showCatchupList(shows);
    }


    public static void showChannelDetails(LiveFullScreenFragment fragment, BaseModel model) {
        fragment.showChannelInfo(model);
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
        loadGroup(liveTvActivity.currentCategory, false, false);
        if (LiveTVActivity.showInfoOnStart) {
            showChannelInfo(liveTvActivity.currentModel);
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
        if (liveTvActivity.isPlayerReady()) {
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
        if (liveTvActivity.isPlayerReady()) {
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
            LiveChannelModel currentChannel = LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel;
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
                    int backChannelNumber = liveTvActivity.indexOfChannel(channelList);

                    // Return to the previously selected channel if another one is playing
                    if (backChannelNumber != selectedIndex && backChannelNumber != -1 && !channelList.isEmpty()) {
                        // Passes the list, the model at selectedIndex (unwrapped when it is an EPG
                        // wrapper) and that index, together with RequestNames.STREAM_ACTION.
                        playChannel(channelList, LiveTVActivity.isLiveChannelWithEpg(channelList.get(selectedIndex)) ? ((LiveChannelWithEpgModel) channelList.get(selectedIndex)).getLiveTVModel()
                                : (LiveChannelModel) channelList.get(selectedIndex), selectedIndex, RequestNames.STREAM_ACTION);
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
                    liveTvActivity.currentCategory = rightSeek.getCategory_name();
                } else {
                    rightSeek = liveTvActivity.channels.get(currentIndex + 1);
                    liveTvActivity.currentCategory = rightSeek.getCategory_name();
                }
                // Skipped groups are passed over by clicking the same button again
                if (rightSeek.isArchive()) {
                    rightCategoryButton.performClick();
                } else if (!rightSeek.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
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
                UtilMethods.log("groupList123_", String.valueOf(liveTvActivity.channels));
                // Mirror of the right button: same guards and the same skip rules, stepping
                // backwards through the list.
                if (liveTvActivity.channels != null && liveTvActivity.getCurrentIndex() != -1) {
                    LiveChannelModel leftSeek = null;
                    int currentIndex = liveTvActivity.getCurrentIndex();
                    // Wraps past the start: with 5 channels and current index 0, the pick is
                    // channels.get(4); otherwise it is currentIndex - 1.
                    if (currentIndex == 0) {
                        leftSeek = liveTvActivity.channels.get(liveTvActivity.channels.size() - 1);
                        liveTvActivity.currentCategory = leftSeek.getCategory_name();
                    } else {
                        leftSeek = liveTvActivity.channels.get(currentIndex - 1);
                        liveTvActivity.currentCategory = leftSeek.getCategory_name();
                    }
                    if (leftSeek.isArchive()) {
                        leftCategoryButton.performClick();
                    } else if (!leftSeek.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
                        leftCategoryButton.performClick();
                    } else if (leftSeek.isParental_control()) {
                        handleDirectionalSelection("left", leftSeek);
                    } else {
                        // The left button commits through leftCategoryHandler and
                        // pendingGroupName, not progressHandler and lastGroupName, so the two
                        // directions keep separate pending runnables.
                        pendingGroupName = leftSeek.getCategory_name();
                        leftCategoryHandler.removeCallbacks(hideOverlayTask);
                        leftCategoryHandler.postDelayed(hideOverlayTask, hideDelayMs);
                    }
                }
                scheduleHide();
            } else if (i == R.id.iv_full_aspect) {
                // While VLC is playing, the tap resets the player instead of changing the aspect
                // ratio.
                if (!liveTvActivity.isVlcPlaying()) {
                    // The native player cycles its own aspect mode; the other player gets the next
                    // ratio from aspectRatioHelper and applies it through setAspectRatio.
                    if (liveTvActivity.isPurplePlayer()) {
                        liveTvActivity.vlcPlayer.autochnageaspectratio();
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
                intent.putExtra("currentlySelectedGroupName", liveTvActivity.currentCategory);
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
                        if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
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
                            if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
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
                // Without a subscription this button only shows the upgrade dialog and returns, so
                // nothing is locked or unlocked and the overlay is not refreshed.
                if (!MyApplication.getInstance().getPrefManager().isPurchasedSubscribed()) {
                    PremiumUpgradeHelper.showUpgrade(requireActivity());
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
                            if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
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
                                    public void onPostExecute(@Nullable Void result) {
                                        super.onPostExecute(result);
                                        // Runs on the main thread once the write is done; it
                                        // re-reads channelList at channelPosition, so it assumes
                                        // both still point at the same channel.
                                        if (LiveTVActivity.isLiveChannelWithEpg((BaseModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this)))) {
                                            LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this));
                                            // A wrapped entry is set back in its own slot; the
                                            // already changed channel model is reached through it.
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), liteLiveChannelWithEpg);
                                            showChannelDetails(LiveFullScreenFragment.this, liteLiveChannelWithEpg);
                                        } else {
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), finalChannel);
                                            showChannelDetails(LiveFullScreenFragment.this, finalChannel);
                                        }
                                        // Reloads the channel's category so the new lock state
                                        // shows in the list; the three flags are passed through to
                                        // changeGroup as they are.
                                        filterChannels(LiveFullScreenFragment.this, finalChannel.getCategory_name(), true, false, false);
                                        // Same visibility rule as the direct branches: controls
                                        // show only while the channel list is not visible, then
                                        // the panel is shown and the hide timer restarted.
                                        setControlsVisible(LiveFullScreenFragment.this, getChannelListLayout(LiveFullScreenFragment.this).getVisibility() != 0);
                                        getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                                        setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                        scheduleHide(LiveFullScreenFragment.this);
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
                                    public void onPostExecute(@Nullable Void result) {
                                        super.onPostExecute(result);
                                        if (LiveTVActivity.isLiveChannelWithEpg((BaseModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this)))) {
                                            LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) getChannelList(LiveFullScreenFragment.this).get(getChannelPosition(LiveFullScreenFragment.this));
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), liteLiveChannelWithEpg);
                                            showChannelDetails(LiveFullScreenFragment.this, liteLiveChannelWithEpg);
                                        } else {
                                            getChannelList(LiveFullScreenFragment.this).set(getChannelPosition(LiveFullScreenFragment.this), finalChannel);
                                            showChannelDetails(LiveFullScreenFragment.this, finalChannel);
                                        }
                                        // Refreshes the group, panel and hide timer just as the
                                        // lock path does.
                                        filterChannels(LiveFullScreenFragment.this, finalChannel.getCategory_name(), true, false, false);
                                        setControlsVisible(LiveFullScreenFragment.this, getChannelListLayout(LiveFullScreenFragment.this).getVisibility() != 0);
                                        getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                                        setFocusedView(LiveFullScreenFragment.this, getChannelPanel(LiveFullScreenFragment.this));
                                        scheduleHide(LiveFullScreenFragment.this);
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
                        if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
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
                            if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
                                LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) channelList.get(channelPosition);
                                channelList.set(channelPosition, liteLiveChannelWithEpg);
                                showChannelInfo(liteLiveChannelWithEpg);
                            } else {
                                channelList.set(channelPosition, channel);
                                showChannelInfo(channel);
                            }
                            // Announces the change to subscribers with the new state, 0 and the
                            // channel, then redraws the adapter row at channelPosition.
                            EventBus.getDefault().post(new FavoriteEvent(isFavourite, 0, channel));
                            channelAdapter.updateItem(channel, channelPosition);
                        } else {
                            AppHelper.updateFavourite("remove", channel, liveTvActivity);
                            channel.setFavourite(false);
                            if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(channelPosition))) {
                                LiveChannelWithEpgModel liteLiveChannelWithEpg = (LiveChannelWithEpgModel) channelList.get(channelPosition);
                                channelList.set(channelPosition, liteLiveChannelWithEpg);
                                showChannelInfo(liteLiveChannelWithEpg);
                            } else {
                                channelList.set(channelPosition, channel);
                                showChannelInfo(channel);
                            }
                            // Remove path: same order of steps as the add path, with false as the
                            // favourite state.
                            EventBus.getDefault().post(new FavoriteEvent(false, 0, channel));
                            channelAdapter.updateItem(channel, channelPosition);
                        }
                        setControlsVisible(channelListLayout.getVisibility() == View.VISIBLE ? false : true);
                        channelPanel.setVisibility(View.VISIBLE);
                        focusedView = channelPanel;
                        scheduleHide();
                        // A RefreshEvent goes out after both paths, once the overlay has been
                        // updated.
                        EventBus.getDefault().post(new RefreshEvent());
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
        timeFormat = AppHelper.createTimeFormat(liveTvActivity);
        // Displayed times follow the user's chosen zone rather than the device zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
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
        autoHideHandler3.removeCallbacks(autoHideRunnable3);
        hideHandler.removeCallbacks(backRunnable);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeRequests();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad check runs only after the view hierarchy exists.
        maybeShowAds();
    }


    @Override
    public void pauseLivePlayer(boolean pause) {
        new StringBuilder().append("pauseLivePlayer: ").append(pause);
        if (adPending && liveTvActivity.isPlayerVisible() && pause) {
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
                                if (LiveTVActivity.isLiveChannelWithEpg(o1))
                                    return ((LiveChannelWithEpgModel) o1).getLiveTVModel().getName()
                                            .compareToIgnoreCase(((LiveChannelWithEpgModel) o2).getLiveTVModel().getName());
                                else
                                    return ((LiveChannelModel) o1).getName()
                                            .compareToIgnoreCase(((LiveChannelModel) o2).getName());

                            // name, Z to A
                            case 4:
                                if (LiveTVActivity.isLiveChannelWithEpg(o1))
                                    return ((LiveChannelWithEpgModel) o2).getLiveTVModel().getName()
                                            .compareToIgnoreCase(((LiveChannelWithEpgModel) o1).getLiveTVModel().getName());
                                else
                                    return ((LiveChannelModel) o2).getName()
                                            .compareToIgnoreCase(((LiveChannelModel) o1).getName());

                            // channel number
                            case 1:
                                // The difference of the numbers orders the channels. For example,
                                // channels 12 and 5 give 7 for (12, 5), so 5 sorts first.
                                if (LiveTVActivity.isLiveChannelWithEpg(o1))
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
            if (channelAdapter != null)
                channelAdapter.notifyDataSetChanged();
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
                    channelNameText.setText("  P2P:");
                    LiveFullScreenFragment.getDurationText(LiveFullScreenFragment.this).setText(" ↓ " + (String) args[0]);
                }

                @Override
                public void onUploadSpeed(Object... args) {
                    channelNameText.setText("  P2P:");
                    badgeText.setText(" ↑ " + (String) args[0]);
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
        if (liveTvActivity.isExoPlayer()) {
            if (liveTvActivity.exoPlayer != null && liveTvActivity.exoPlayer.getPlayWhenReady()) {
                if (liveTvActivity.exoPlayer != null && liveTvActivity.exoPlayer.getPlayWhenReady() && liveTvActivity.isExoPlayer()) {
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
                        .subscribe(this::updateProgress2);
            }
        }

    }



    public void onPlaybackStateChanged(int state) {
        // On each state change with ExoPlayer active, the total time is refreshed, and the seek
        // bar is set up on ready. With any other player, the outstanding requests are disposed
        // instead.
        if (liveTvActivity.isExoPlayer()) {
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
        if (liveTvActivity.currentModel != null) {
            catchUpLayout.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.GONE);
            channelPanel.setVisibility(View.GONE);
            // The current channel may be a wrapper with EPG data, so the plain channel model is
            // taken out of it for the name.
            LiveChannelModel item = (LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ?
                    ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);

            catchUpChannelName.setText(item.getName());

            // A domain D gives D/player_api.php, unless isNeedFetch says to build the URL with
            // buildApiUrl instead.
            String url = liveTvActivity.connectionInfo.getDomain_url() +
                    "/player_api.php";

            if (FetchDataActivity.isCodeLogin(liveTvActivity.connectionInfo)) {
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
                    if (liveTvActivity.isExoPlayer() && bufferingView.getVisibility() == View.VISIBLE) {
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
                    if (liveTvActivity.isExoPlayer()) {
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
                AppDatabase appDb = AppDatabase.getInstance(LiveFullScreenFragment.getLiveTVActivity(LiveFullScreenFragment.this));
                appDb.insertRecentPlay(channelWithEpg.getConnection_id(), channelWithEpg.getStream_id());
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
                    playCatchup(LiveFullScreenFragment.this, list.get(position));
                }
            });
            catchUpChannelList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

                @Override
                public void onChildViewHolderSelected(
                        RecyclerView parent,
                        RecyclerView.ViewHolder child,
                        int position,
                        int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                    setFocusedView(fragment, getCatchUpLayout(fragment));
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
     * dispatch on direction: "left" calls performFocusedChannelClickLeft, "right" calls
     * performFocusedChannelClick, and any other value does nothing. clickDirection must be
     * non-null on that path because equals is called on it.
     */
    public final void handleDirectionalSelection(final String clickDirection, final LiveChannelModel channel) {
        if (channel != null && channel.isParental_control()) {
            DialogUtils.showParentalDialog(liveTvActivity,
                    new DialogListeners.ParentalCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            selectDefaultCategory();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            selectCategory(LiveFullScreenFragment.this, channel.getCategory_name(), false, false);
                        }
                    });
        } else {
            if (clickDirection.equals("left")) {
                performFocusedChannelClickLeft();
            } else if (clickDirection.equals("right")) {
                performFocusedChannelClick();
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
            liveTvActivity.currentCategory = currentGroupName;
            return;
        }

        if (liveTvActivity.channels == null) return;

        for (LiveChannelModel channel : liveTvActivity.channels) {
            if (!channel.isParental_control() && !channel.isArchive()) {
                liveTvActivity.currentCategory = channel.getCategory_name();
                loadGroup(channel.getCategory_name(), false, false);
                break;
            }
        }
    }


    public final void updateProgress(Long l) throws Exception {
        ExoPlayer player = liveTvActivity.exoPlayer;
        // The display updates only while the player wants to play and the activity reports active
        // playback, so a paused or stopped stream keeps its last position and icon.
        if (player != null && player.getPlayWhenReady() && liveTvActivity.isPlayerReady()) {
            playPauseButton.setImageResource(com.dorvobex.rain.player.R.drawable.ic_pause);
            // The seek bar progress is the player position in milliseconds, narrowed to int.
            seekBar.setProgress((int) liveTvActivity.exoPlayer.getCurrentPosition());
            currentTimeText.setText(VideoPlayerActivity.getFormattedTime(liveTvActivity.exoPlayer.getCurrentPosition()));
        }
    }


    /**
     * List.get throws if position is out of range. The category comes from liveChannel, not from
     * the list item. When the item is a LiveChannelWithEpgModel wrapper, its inner
     * LiveChannelModel is unwrapped before being passed to setCurrentLiveChannel.
     */
    public final void setCurrentChannel(List channels, int position, LiveChannelModel liveChannel) {
        liveTvActivity.currentModel = (BaseModel) channels.get(position);
        liveTvActivity.currentCategory = liveChannel.getCategory_name();
        channelPosition = position;
        liveTvActivity.playModel(LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);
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
                getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                getEmptyText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                getLoadingProgress(fragment).setVisibility(View.GONE);
                // channels stays null when there is no connection info; the list is then left as
                // it was, but it is still sorted and pushed to updateChannels.
                if (channels != null) {
                    setChannelList(fragment, channels);
                }
                sortChannels(fragment, MyApplication.getInstance().getPrefManager().getCurrentlyLiveTvSort(), getChannelList(fragment));
                // The first channel becomes current only if the activity has no current channel
                // yet, so an existing selection survives a category reload.
                if (getChannelList(fragment) != null && getChannelList(fragment).size() > 0 && getLiveTVActivity(fragment).currentModel == null) {
                    getLiveTVActivity(fragment).currentModel = (BaseModel) getChannelList(fragment).get(0);
                    getLiveTVActivity(fragment).playModel(LiveTVActivity.isLiveChannelWithEpg(getLiveTVActivity(fragment).currentModel) ? ((LiveChannelWithEpgModel) getLiveTVActivity(fragment).currentModel).getLiveTVModel() : (LiveChannelModel) getLiveTVActivity(fragment).currentModel);
                }
                updateChannels(fragment, getChannelList(fragment));
            }

            @Override
            public Void doInBackground(Void... voids) {
                LiveFullScreenFragment fragment = LiveFullScreenFragment.this;
                if (getConnectionInfo(fragment) != null) {
                    // A cached category list in the activity's descriptionText map is used as is,
                    // with no database query.
                    if (getLiveTVActivity(fragment).channelCache != null && getLiveTVActivity(fragment).channelCache.containsKey(category)) {
                        channels = getLiveTVActivity(fragment).channelCache.get(category);
                    } else {
                        channels = new ArrayList<>();
                        // Four database queries are possible: the EPG-channel-list preference
                        // picks plain or EPG channels, and the new-query flag picks between the
                        // current and Old DAO methods.
                        if (!MyApplication.getInstance().getPrefManager().isEpgChannelListEnabled()) {
                            if (UtilMethods.isNewDbQueryEnabled()) {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
                            } else {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
                            }
                        } else {
                            if (UtilMethods.isNewDbQueryEnabled()) {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getEpgChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
                            } else {
                                channels.addAll(AppDatabase.getInstance(getLiveTVActivity(fragment)).getEpgChannelsByCategory(getConnectionInfo(fragment).getUid(), category));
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
            requestPrimaryFocus();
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
                if (liveTvActivity.adsPlayer != null && liveTvActivity.adsPlayer.isHaBenPlaying()) {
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
                    getChannelByNumberLayout(fragment).setVisibility(View.GONE);
                    getLiveTVActivity(fragment).currentModel = channel;
                    getLiveTVActivity(fragment).playModel(channel.getLiveTVModel());
                    // -1 marks a channel that did not come from an index in the current list.
                    setChannelPosition(fragment, -1);
                    showChannelDetails(fragment, channel);
                    setControlsVisible(fragment, true);
                    getChannelPanel(fragment).setVisibility(View.VISIBLE);
                    setFocusedView(fragment, getChannelPanel(fragment));
                    scheduleHide(fragment);
                    getLiveTVActivity(fragment).currentCategory = channel.getLiveTVModel().getCategory_name();
                    filterChannels(fragment, getLiveTVActivity(fragment).currentCategory, false, false, false);
                } else {
                    getBottomDivider(fragment).setVisibility(View.VISIBLE);
                    getChannelNotFoundText(fragment).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UtilMethods.log("channel_no123_", String.valueOf(channel));
                            getChannelByNumberLayout(LiveFullScreenFragment.this).setVisibility(View.GONE);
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
            AppHelper.launchPlayer(liveTvActivity, player, streamUrl);
        }
    }

    /**
     * True while an ad is pending or adsLayout is visible; a null adsLayout counts as not visible,
     * so adPending alone decides then.
     */
    public boolean isOverlayShowing() {
        return (adsLayout != null && adsLayout.getVisibility() == View.VISIBLE) || adPending;
    }


    /**
     * The argument is ignored; progress is copied from videoView only while it is playing and the
     * player is visible, and the pause icon is shown because playback is active.
     */
    public final void updatePlaybackProgress(Long aLong) throws Exception {

        if (liveTvActivity.purpleVideoView != null && liveTvActivity.purpleVideoView.isPlaying() && liveTvActivity.isPlayerVisible()) {

            playPauseButton.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress(liveTvActivity.purpleVideoView.getCurrentPosition());
            currentTimeText.setText(ConssKt.getFormattedTime(liveTvActivity.purpleVideoView.getCurrentPosition()));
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
                    if (FetchDataActivity.isCodeLogin(liveTvActivity.connectionInfo)) {
                        Gson gsonssed = new Gson();
                        ModelServerinfo serverinfo = gsonssed.fromJson(liveTvActivity.connectionInfo.getCodelogindata(), ModelServerinfo.class);

                        catchUpPlayLink = serverinfo.getServerInfo().getLivetv().getUrl() // Base URL for live TV
                                + "/streaming/timeshift.php?" +
                                "username=" + FetchDataActivity.getUsername(false, liveTvActivity.connectionInfo) +
                                "&password=" + FetchDataActivity.getPassword(false, liveTvActivity.connectionInfo) +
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
            liveTvActivity.currentCategory = model.getCategory_name();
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
                TextUtils.equals(channelModel.getStream_id(), LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel)
                        ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel().getStream_id()
                        : ((LiveChannelModel) liveTvActivity.currentModel).getStream_id());

        boolean isParentalControlRequired = channelModel.isParental_control() && !isSameChannel;

        if (what.equals(RequestNames.ACTION_PLAY_ONE) ||
                what.equals(RequestNames.ACTION_PLAY_TWO) ||
                what.equals(RequestNames.ACTION_PLAY_THREE)) {

            ParentalHelper.checkAndRun(liveTvActivity, isParentalControlRequired, parentCategoryName, () ->
                    setCurrentChannel(currentList, selectedIndex, channelModel)
            );

        } else {
            ParentalHelper.checkAndRun(liveTvActivity, isParentalControlRequired, parentCategoryName, () ->
                    setCurrentChannel(currentList, selectedIndex, channelModel)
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
            titleText.setVisibility(View.GONE);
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
            channelCategoryNameText.setText(!liveTvActivity.isRadio ? liveTvActivity.currentCategory : liveTvActivity.getResources().getString(R.string.radiochannels));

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
                        LiveFullScreenFragment.showChannelDetails(LiveFullScreenFragment.this, channels.get(channelIndex));
                    }
                }

                @Override
                public void onChannelPlayRequested(RecyclerView.ViewHolder viewHolder, LiveChannelModel model, int channelIndex, String what, boolean isExt) {
                    LiveFullScreenFragment.playChannel(LiveFullScreenFragment.this, channels, model, channelIndex, what);

                }

                @Override
                public void onChannelSelected(RecyclerView.ViewHolder viewHolder, LiveChannelModel model, int channelIndex) {
                    // Selecting an item both plays it with ACTION_PLAY_ONE, which only makes it
                    // current, and shows its EPG.
                    LiveFullScreenFragment.playChannel(LiveFullScreenFragment.this, channels, model, channelIndex, RequestNames.ACTION_PLAY_ONE);
                    LiveFullScreenFragment.showChannelDetails(LiveFullScreenFragment.this, channels.get(channelIndex));
                }
            }, connectionInfo);

            // Tablets get a single non-looping column through the grid's own column setting; other
            // devices get a one-column GridLayoutManager.
            if (AppHelper.isTvDevice(liveTvActivity)) {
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
            final int currentlyWatchingChannelPosition = liveTvActivity.indexOfChannel(channels);
            new StringBuilder().append("setChannelAdapter: called 0:").append(currentlyWatchingChannelPosition);
            if (currentlyWatchingChannelPosition != -1) {
                new StringBuilder().append("setChannelAdapter: called 1:").append(currentlyWatchingChannelPosition);
                channelGrid.setSelectedPosition(currentlyWatchingChannelPosition);
                channelGrid.scrollToPosition(currentlyWatchingChannelPosition);
                selectedIndex = currentlyWatchingChannelPosition;
            }

            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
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
                            LiveFullScreenFragment.showChannelDetails(LiveFullScreenFragment.this, channels.get(position));
                        }
                        LiveFullScreenFragment.scheduleHide(LiveFullScreenFragment.this);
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


    /**
     * A null groupName skips all UI work; isPlayGroup keeps pendingGroupName unchanged, and
     * isRefresh reaches the loader as its imp flag.
     */
    public final void loadGroup(String groupName, boolean isPlayGroup, boolean isRefresh) {
        if (groupName != null) {
            currentGroupName = groupName;
        }

        // Written before the null check; String.valueOf on a null group stores the text "null".
        UtilMethods.saveValue("key123_currentlyPlayingModel", String.valueOf(groupName));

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
            if (liveTvActivity.isRadio) {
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
                getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
                getEmptyText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... params) {
                if (getConnectionInfo(LiveFullScreenFragment.this) != null) {
                    // A cache hit stores the activity's own list instance for this group instead
                    // of building a new list.
                    if (getLiveTVActivity(LiveFullScreenFragment.this).channelCache != null && getLiveTVActivity(LiveFullScreenFragment.this).channelCache.containsKey(groupName)) {
                        // Retrieve the list of channels for the group from the cache
                        groupChannels = getLiveTVActivity(LiveFullScreenFragment.this).channelCache.get(groupName);
                    } else {
                        groupChannels = new ArrayList<>();
                        // Load the data from the database, choosing the query by the preference flags
                        if (!MyApplication.getInstance().getPrefManager().isFavouritesOnly()) {
                            if (!MyApplication.getInstance().getPrefManager().isSortedByName()) {
                                if (UtilMethods.isUidBased()) {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsByCategory(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                } else {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsByCategory(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                }
                            } else if (UtilMethods.isUidBased()) {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsByCategory(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                            } else {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getChannelsByCategory(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                            }
                        } else if (!MyApplication.getInstance().getPrefManager().isSortedByName()) {
                                if (UtilMethods.isUidBased()) {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannels(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                } else {
                                    groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannels(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                                }
                            } else if (UtilMethods.isUidBased()) {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannels(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                            } else {
                                groupChannels.addAll(AppDatabase.getInstance(getLiveTVActivity(LiveFullScreenFragment.this)).getFavouriteChannels(getConnectionInfo(LiveFullScreenFragment.this).getUid(), groupName));
                            }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
                if (groupChannels != null) {
                    setChannelList(LiveFullScreenFragment.this, groupChannels);
                }
                // The saved position is restored even when the list was left unchanged.
                setChannelPosition(LiveFullScreenFragment.this, MyApplication.getInstance().getPrefManager().getSavedPosition());

                // With bool false, the model may be defaulted and restored, and updateChannels
                // then rebuilds the display from the list.
                if (!bool) {
                    if (getChannelList(LiveFullScreenFragment.this) != null && getChannelList(LiveFullScreenFragment.this).size() > 0) {
                        // Only when the activity has no current model: the first channel is
                        // chosen, and an EPG wrapper is unwrapped to its LiveChannelModel before
                        // setCurrentModel.
                        if (getLiveTVActivity(LiveFullScreenFragment.this).currentModel == null) {
                            getLiveTVActivity(LiveFullScreenFragment.this).currentModel = (BaseModel) getChannelList(LiveFullScreenFragment.this).get(0);
                            getLiveTVActivity(LiveFullScreenFragment.this).playModel(LiveTVActivity.isLiveChannelWithEpg(getLiveTVActivity(LiveFullScreenFragment.this).currentModel) ? ((LiveChannelWithEpgModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel).getLiveTVModel() : ((LiveChannelModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel));
                        }
                    }
                    // When imp is true, the pending category is restored and the activity's
                    // channel is looked up in the new list. A result of -1 leaves currentModel
                    // unchanged.
                    if (imp) {
                        if (pendingGroupName != null && !pendingGroupName.isEmpty()) {
                            getLiveTVActivity(LiveFullScreenFragment.this).currentCategory = pendingGroupName;
                        }
                        int currentSelectedIndex = getLiveTVActivity(LiveFullScreenFragment.this).indexOfChannel(getChannelList(LiveFullScreenFragment.this));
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
            LiveChannelModel model = LiveTVActivity.isLiveChannelWithEpg(baseModel) ? ((LiveChannelWithEpgModel) baseModel).getLiveTVModel() : ((LiveChannelModel) baseModel);


            if (model.isFavourite()) {
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(liveTvActivity, R.drawable.ic_baseline_favorited));
            } else {
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(liveTvActivity, R.drawable.ic_baseline_unfavorite));
            }

            // castIcon shows the channel's parental-lock state, not a cast state.
            if (model.isParental_control()) {
                castIcon.setImageDrawable(ContextCompat.getDrawable(liveTvActivity, R.drawable.ic_baseline_lock_24));
            } else {
                castIcon.setImageDrawable(ContextCompat.getDrawable(liveTvActivity, R.drawable.ic_baseline_lock_open_24));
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
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_smart_tv_svg)
                    .error(R.drawable.ic_smart_tv_svg);
            // The logo load is skipped once the activity is finishing; the smart TV icon serves as
            // both the placeholder and the error image.
            if (!liveTvActivity.isFinishing()) {
                Glide.with(liveTvActivity).load(model.getStream_icon()).apply(options).into(channelLogoImage);
            }

            currentModel = baseModel;

            autoHideHandler3.removeCallbacks(autoHideRunnable3);
            autoHideHandler3.postDelayed(autoHideRunnable3, 500);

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

        UtilMethods.saveValue("channel_by_num", String.valueOf(keyCode));
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // While the activity is not ready, all four D-pad directions are consumed
                    // without any action.
                    if (!isActivityReady()) return true;
                    return performFocusedChannelClick();

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isActivityReady()) return true;
                    return performFocusedChannelClickLeft();

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isActivityReady()) return true;
                    return toggleChannelList();

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isActivityReady()) return true;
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
            int activityIndex = liveTvActivity.indexOfChannel(channelList);
            new StringBuilder().append("hideChannelInfo: 0:").append(activityIndex);
            new StringBuilder().append("hideChannelInfo: 1:").append(selectedIndex);
            if (activityIndex != -1) {
                selectedIndex = activityIndex;
            }
        }

    }


    public void playOnCast(String url) {
        try {
            new StringBuilder().append("playoncast: called url is:").append("");
            if (liveTvActivity == null) {
                return;
            }

            if (liveTvActivity.castUtils == null) {
                return;
            }
            // Casting starts only when a device is connected and the cast helper reports no video
            // error; otherwise the call does nothing.
            if (liveTvActivity.castUtils.isDeviceConnected()) {
                if (!liveTvActivity.castUtils.isVideoError()) {
                    new BackgroundTask<Void, Void>() {
                        @SuppressLint("StaticFieldLeak")
                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            LiveChannelModel channel;
                            // currentItem is cast to LiveChannelWithEpgModel or LiveChannelModel,
                            // so it must be one of the two; the unwrapped channel supplies the
                            // name and icon for the cast.
                            if (LiveTVActivity.isLiveChannelWithEpg(getLiveTVActivity(LiveFullScreenFragment.this).currentModel)) {
                                channel = ((LiveChannelWithEpgModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel).getLiveTVModel();
                            } else {
                                channel = (LiveChannelModel) getLiveTVActivity(LiveFullScreenFragment.this).currentModel;
                            }
                            getLiveTVActivity(LiveFullScreenFragment.this).castUtils.castVideo(castUrl, channel.getName(), channel.getStream_icon());
                            isCastingVideo = true;
                            getLiveTVActivity(LiveFullScreenFragment.this).updateCastUi();
                        }

                        @Override
                        public Void doInBackground(Void... voids) {
                            {
                                castUrl = url.replace(".ts", ".m3u8");
                                new StringBuilder().append("playoncast: 2 beforeurl").append("");
                                try {
                                    // The redirect lookup runs off the main thread; if the URL is
                                    // malformed, castUrl keeps the rewritten value from the line
                                    // above.
                                    castUrl = LiveClassicFragment.resolveRedirect(new URL(castUrl)).toString();
                                    new StringBuilder().append("playoncast onCreate: after url").append(castUrl);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }.execute();

                }
            }
        } catch (Exception e) {

        }
    }


    // Method to refresh channel information
    public final void refreshChannelInfo() {
        // With no current model, the fragment either shows guide info at once or blanks the
        // controls, and it does not retry.
        if (currentModel == null) {
            if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
                updateEpgInfo();
            } else {
                // Until a channel is ready, the time labels are hidden and the seek bar is
                // disabled and stops taking touch, focus or clicks, so nothing can seek.
                currentTimeText.setVisibility(View.GONE);
                currentEpgEndText.setVisibility(View.GONE);
                seekBar.setOnTouchListener(null);
                seekBar.setEnabled(false);
                seekBar.setFocusable(false);
                seekBar.setClickable(false);
                bufferingView.setVisibility(View.GONE);
                controlsView.setVisibility(View.VISIBLE);
            }
            return;
        }

        new StringBuilder().append("runnableforchannelinfo: ..........2:").append(liveTvActivity.isChannelReady());
        new StringBuilder().append("runnableforchannelinfo: ..........2.1:").append(liveTvActivity.getCurrentChannel());

        if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
            updateEpgInfo();
            return;
        }
        currentTimeText.setVisibility(View.GONE);
        currentEpgEndText.setVisibility(View.GONE);
        seekBar.setOnTouchListener(null);
        seekBar.setEnabled(false);
        seekBar.setFocusable(false);
        seekBar.setClickable(false);
        bufferingView.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);
        // Check again once the background work for the current model is done
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
                    updateEpgInfo();
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }
        }.execute();


    }


    public final void showChannelList() {
        // Returns without effect while the activity is missing, has no channel list, or is still
        // loading.
        if (liveTvActivity == null || liveTvActivity.channels == null || liveTvActivity.isLoading) {
            return;
        }

        List<LiveChannelModel> channels = new ArrayList<>();
        for (LiveChannelModel model : liveTvActivity.channels) {
            // Archive channels are always dropped; when RequestNames.FLAG_RESTRICTED is set, only
            // channels whose category name contains "24" are kept.
            if (!model.isArchive() && (!RequestNames.FLAG_RESTRICTED || model.getCategory_name().contains("24"))) {
                channels.add(model);
            }
        }
        // The controls' auto-hide is scheduled before the picker opens; a chosen category is
        // passed on to selectChannelCategory.
        scheduleHide();
        // Show the picker with the filtered channels
        CategoryPickerDialog categoryPicker = new CategoryPickerDialog(
                liveTvActivity,
                channels,
                liveTvActivity.currentCategory,
                category -> selectChannelCategory(category)
        );
        categoryPicker.show();
    }


    public final void switchToChannelNumber() {
        UtilMethods.log("channel_no123_mHandler", String.valueOf(handler));
        // Long.parseLong throws on empty or non-numeric text, so channelNumber is only cleared
        // after the parse and the channel load succeed.
        loadChannelById(Long.parseLong(channelByNumberText.getText().toString()));
        channelNumber = "";
    }



    /**
     * The log and ad callbacks required by the AdsPlayerVast interfaces ignore their arguments and
     * do nothing.
     */
    @Override
    public void receiveLogs(String viewname, String log) {

    }


    @Override
    public void onAdsLoadedJson(@NonNull String ads) {

    }


    @Override
    public void onAdsApiCall(@NonNull String logs) {

    }


    @Override
    public void onAdsStatusChanged(@NonNull String status) {

    }


    @Override
    public void onAdLoaded() {

    }


    @Override
    public void onAdError(String adErrorMessage) {

    }


    @Override
    public void onAdType(@NonNull AdEvent adEvent) {

    }


    @Override
    public void onNaBenCompletion() {

    }


    @Override
    public void onAdCompletion() {

    }


    @Override
    public void onAdBufferingOrProgress(boolean isPause) {

    }
}

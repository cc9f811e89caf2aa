/*
 * Runs a full-screen live channel view hosted by LiveTVActivity: it keeps the channel list and
 * overlay views, and defines Runnables for main-looper Handlers that hide panels, show the
 * playback position and switch to the selected channel. Coordinates from the CoordinateListener
 * are pushed onto the UI thread before any view is touched. adsCallback requests the current
 * channel's listings, keeps archived shows that start today and passes them to showCatchupShows.
 * When the first request fails it retries once against serverUrl, with the static autoPlay flag
 * linking onResponse and onError as the retry guard.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.player.media.ConssKt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ApiCallback;
import unnamed.ApiRequest;
import unnamed.ApiRequestTask;
import unnamed.ChannelListAdapter;
import unnamed.CoordinateListener;
import unnamed.ExperimentalApi;
import unnamed.Nullable;
import unnamed.Request;
import unnamed.RequestNames;

@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {
    /**
     * Static, so every instance of this fragment shares it. adsCallback uses it as a retry marker:
     * onError sets it before the one fallback request, and onResponse clears it so a later failure
     * may retry again.
     */
    public static boolean autoPlay;
    public View rootView;
    public TextView titleText;
    public TextView infoText;
    public String currentUrl;
    public ChannelListAdapter channelAdapter;
    public RemoteConfigModel remoteConfig;
    public TextView detailsText;
    public RelativeLayout videoLayout;
    /**
     * Starts as an empty list rather than null. getChannelList and autoHideRunnable4 read it
     * through the static accessor.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    public final Runnable hideRunnable;
    public final Runnable hideOverlayTask;
    /**
     * The onError fallback runs only when this holds a non-empty URL, so the default empty string
     * turns the retry off.
     */
    public String serverUrl = "";
    public int adCounter = 0;
    public final int fadeDurationMs = 5;
    public boolean isDialogOpen = false;

    /**
     * Both Runnables are built here as lambdas that only delegate, to reloadLastGroup and to
     * reloadPendingGroup.
     */
    public LiveFullScreenFragment() {
        hideRunnable = () -> reloadLastGroup();
        hideOverlayTask = () -> reloadPendingGroup();
    }

    public CoordinateListener overlayController = new CoordinateListener() {
        @Override
        public void onCoordinates(final double lat, final double lng) {
            // onCoordinates may be called off the main thread, so the text update is posted to the
            // activity's UI thread; views may only be changed there.
            getLiveActivity(LiveFullScreenFragment.this).runOnUiThread(() -> {
                // Each coordinate is formatted on its own with the same false flag, then both are
                // joined by formatLatLng and shown in the channel number text view.
                String latStr = UtilMethods.formatCoordinate(lat, false);
                String lngStr = UtilMethods.formatCoordinate(lng, false);
                getChannelNumberText(LiveFullScreenFragment.this).setText(UtilMethods.formatLatLng(latStr, lngStr));
            });
        }
    };

    public Handler autoHideHandler = new Handler(Looper.getMainLooper());
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only swaps the left panel's background drawable. It does not change the panel's
            // visibility.
            getLeftPanel(LiveFullScreenFragment.this).setBackground(getLiveActivity(LiveFullScreenFragment.this).getResources()
                    .getDrawable(com.dorvobex.rain.player.R.drawable.bg_p2p_alpha));
        }
    };

    public Handler backgroundHandler = new Handler(Looper.getMainLooper());
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing until the player is ready. Each run writes the position once and never
            // reposts itself, so the label only changes as often as something posts this Runnable.
            if (getLiveActivity(LiveFullScreenFragment.this).isPlayerReady()) {
                // The time source follows the active player type. Each branch first checks that
                // its own view or object exists, and if none matches, the label is left as it is.
                if (getLiveActivity(LiveFullScreenFragment.this).isExoPlayer()) {
                    if (getLiveActivity(LiveFullScreenFragment.this).exoPlayerView != null)
                        getSubtitleText(LiveFullScreenFragment.this).setText(VideoPlayerActivity.getFormattedTime(getLiveActivity(LiveFullScreenFragment.this).exoPlayerView.getContentPosition()));
                } else if (getLiveActivity(LiveFullScreenFragment.this).isNativePlayer()) {
                    if (getLiveActivity(LiveFullScreenFragment.this).playerView != null)
                        getSubtitleText(LiveFullScreenFragment.this).setText(ConssKt.getFormattedTime(getLiveActivity(LiveFullScreenFragment.this).playerView.getCurrentPosition()));
                } else if (getLiveActivity(LiveFullScreenFragment.this).isVlcPlayer()
                        && getLiveActivity(LiveFullScreenFragment.this).aspectRatioText != null) {
                    // Reads the time from aspectRatioText's mMediaPlayer and narrows it to int
                    // before converting it to text.
                    getSubtitleText(LiveFullScreenFragment.this).setText(com.fof.android.vlcplayer.utils.UtilMethods.convertMiliToTime((int) getLiveActivity(LiveFullScreenFragment.this).aspectRatioText.mMediaPlayer.getTime()));
                }
            }
        }
    };

    public BaseModel lastGroup = null;

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * backRunnable only delegates to refreshChannelInfo.
     */
    @SuppressLint("StaticFieldLeak")
    public Runnable backRunnable = () -> refreshChannelInfo();

    public Handler autoHideHandler2 = new Handler(Looper.getMainLooper());
    public Runnable autoHideRunnable4 = new Runnable() {
        @Override
        public void run() {
            // Plays the entry at the selected index only when it differs from the index that
            // indexOfChannel returns for the list, that index is not -1, and the selected index is
            // in range. For example, with 10 channels, a selected index of 3 and a result of 1,
            // channel 3 is played; with a selected index of 10 the size check stops it before get
            // is called.
            if (getChannelList(LiveFullScreenFragment.this) != null) {
                int position = getLiveActivity(LiveFullScreenFragment.this).indexOfChannel(getChannelList(LiveFullScreenFragment.this));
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

    public Runnable backRunnable3 = new Runnable() {
        @Override
        public void run() {
            // Leaves the overlay alone while an ad is playing, or while the live info layout is
            // the view last shown.
            if (isAdPlaying()) {
                return;
            }
            if (getLastShownView(LiveFullScreenFragment.this) == getLiveInfoLayout(LiveFullScreenFragment.this)) {
                return;
            }

            // Hiding a view does not clear the last-shown reference, so the next check still sees
            // the same view. The channel panel is also hidden only when that view is the channel
            // list layout.
            if (getLastShownView(LiveFullScreenFragment.this) != null) {
                getLastShownView(LiveFullScreenFragment.this).setVisibility(View.GONE);
                getChannelListLayout(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            if (getLastShownView(LiveFullScreenFragment.this) != null
                    && getChannelListLayout(LiveFullScreenFragment.this) == getLastShownView(LiveFullScreenFragment.this)) {
                getChannelPanel(LiveFullScreenFragment.this).setVisibility(View.GONE);
            }

            if (channelAdapter != null) {
                channelAdapter.refresh();
            }
        }
    };

    public ApiCallback adsCallback = new ApiCallback() {
        // Filled by onResponse and read by onSuccess, so onSuccess depends on onResponse having
        // run first; before that it is null.
        public ArrayList<CatchupShowModel> catchupShows;

        @Override
        public void onSuccess() {
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
            getGroupText(LiveFullScreenFragment.this).setVisibility(View.GONE);
            // Shows the collected shows and then records the live info layout as the last shown
            // view, which makes backRunnable3 return early afterwards.
            showCatchupShows(LiveFullScreenFragment.this, catchupShows);
            setLastShownView(LiveFullScreenFragment.this, getLiveInfoLayout(LiveFullScreenFragment.this));
        }

        @Override
        public void onStream(@Nullable InputStream stream) {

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
                            BaseModel currentChannel = getLiveActivity(LiveFullScreenFragment.this).currentChannel;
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
                        // This runs inside the loop, once for every listing entry, kept or not.
                        // With entries A, B and C all kept, the list is [A], then [B, A], then [C,
                        // A, B] after the last reversal.
                        Collections.reverse(catchupShows);
                    }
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
                        params.put("username", FetchDataActivity.decryptUsername(false, getLiveActivity(LiveFullScreenFragment.this).account));
                        params.put("password", FetchDataActivity.decryptPassword(false, getLiveActivity(LiveFullScreenFragment.this).account));
                        params.put("action", "get_simple_data_table");
                        BaseModel currentChannel = getLiveActivity(LiveFullScreenFragment.this).currentChannel;
                        String stream_id = (LiveTVActivity.isLiveChannelWithEpg(currentChannel)
                                ? ((LiveChannelWithEpgModel) currentChannel).getLiveTVModel()
                                : (LiveChannelModel) currentChannel).getStream_id();
                        params.put("stream_id", stream_id);
                        // The retry reuses this same callback, so a successful response goes
                        // through onResponse and onSuccess as usual. The return skips the failure
                        // view below.
                        ApiRequestTask apiRequestTask = new ApiRequestTask(getLiveActivity(LiveFullScreenFragment.this), 11011, UtilMethods.buildUrl(serverUrl ,params), null, LiveFullScreenFragment.this.adsCallback);
                        apiRequestTask.execute();
                        return;
                    }
            }
            // Failure path: hides the progress indicator, shows the group text and marks the live
            // info layout as last shown.
            getLoadingProgress(LiveFullScreenFragment.this).setVisibility(View.GONE);
            getGroupText(LiveFullScreenFragment.this).setVisibility(View.VISIBLE);
            setLastShownView(LiveFullScreenFragment.this, getLiveInfoLayout(LiveFullScreenFragment.this));

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public Request createRequest() {
            // A GET request with the same four parameters as the fallback. Here the stream id
            // comes from getStreamId instead of being read from currentChannel.
            return new ApiRequest.Builder()
                    .method(ApiRequest.REQUEST_GET)
                    .param("username", FetchDataActivity.decryptUsername(false, getLiveActivity(LiveFullScreenFragment.this).account))
                    .param("password", FetchDataActivity.decryptPassword(false, getLiveActivity(LiveFullScreenFragment.this).account))
                    .param("action", "get_simple_data_table")
                    .param("stream_id", getStreamId(LiveFullScreenFragment.this))
                    .build();
        }
    };

    /**
     * Returns the live list itself, not a copy, as a raw List, so the Runnables above cast its
     * items to BaseModel.
     */
    public static List getChannelList(LiveFullScreenFragment fragment) {
        return fragment.channelList;
    }

}

/*
 * Shows the radio channels of the host activity's current category in a one-column grid, with EPG
 * details for the focused channel, and plays, casts or hands a picked channel to an external
 * player. Channel lists come from the activity's per-category cache or the local database, while a
 * menu refresh posts to the portal API for categories, then streams, stores the parsed channels
 * and reopens the media list. State is shared with the host LiveTVActivity through fields such as
 * currentModel, currentCategory, channels and castUtils, which this fragment both reads and
 * writes. A click passes the parental PIN check first, then handleChannelClick or
 * handleChannelClickExt chooses between full-screen play, casting and an external player. Search
 * and category loads redisplay through showChannels, which rebuilds the adapter, while sorting
 * reorders channelList in place.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castsdk.device.CastDeviceConnectionListener;
import com.castsdk.service.command.ServiceCommandError;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.CategoryListActivity;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingListActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.utils.CastUtils;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.zalnotec.androidx.videoplayer.views.SearchEditTextView;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;
import com.dorvobex.rain.player.R;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppHelper;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.ChannelListAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import unnamed.ChannelFilter;
import unnamed.CoordinateListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import okhttp3.MultipartBody;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import okhttp3.OkHttpClient;
import unnamed.ParentalHelper;
import okhttp3.Request;
import okhttp3.RequestBody;
import unnamed.RequestNames;
import okhttp3.Response;
import unnamed.SessionState;
import unnamed.StorageUtils;
import unnamed.StringConstants;
import okhttp3.TlsVersion;

/**
 * Implements View.OnClickListener for every button bound in bindViews, and
 * CastDeviceConnectionListener so that CastUtils.showCastDeviceList can report connect, disconnect
 * and playback results back to this fragment.
 */
public class LiveRadioFragment extends Fragment implements View.OnClickListener, CastDeviceConnectionListener {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one flag is shared by every instance of this fragment; set true on connect or
     * once castStream starts casting, false on disconnect or a playback error.
     */
    public static boolean isCasting;
    public static final String TAG = "LiveClassicFragment";
    public RelativeLayout channelLayout;
    public LinearLayout liveLayout;
    public TextView categoryNameText;
    public ImageView leftCategoryButton;
    public ImageView rightCategoryButton;
    public LiveVerticalGridView channelGrid;
    /**
     * Full channel list of the loaded category. Search builds filtered copies from it without
     * changing it, sortChannels reorders it in place, and loadChannelsForCategory replaces it with
     * a new list on each load.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    public ProgressBar channelProgressBar;
    public TextView noChannelText;
    public WDate dateView;
    public WDigitalClock clockView;
    public TextView channelNameText;
    public LinearLayout epgDetailsLayout;
    public TextView currentEpgTimeText, currentEpgNameText;
    public TextView nextEpgTimeText, nextEpgNameText;
    public TextView secondNextEpgTimeText, secondNextEpgNameText;
    public TextView currentEpgDescText, noEpgText;
    public ProgressBar epgProgressBar;
    public View playerView;
    public String firstArgument;
    public String secondArgument;
    public FrameLayout castFrame;
    public ImageView castOnButton;
    public ImageView castOffButton;
    /**
     * Rebuilt on every showChannels call; sortChannels only notifies whichever adapter is current.
     */
    public ChannelListAdapter channelAdapter;
    /**
     * Host activity, set in onCreate; the current channel, category, channel list and cast helper
     * all live there and are read and written from here.
     */
    public LiveTVActivity activity;
    /**
     * Maps category_id to the category name plus "_" and its position in the server's answer, for
     * example id "7" at position 2 named "Jazz" becomes "Jazz_2"; parseChannelJson splits it back.
     * Null after a category answer that could not be parsed.
     */
    public HashMap<String, String> categoryMap;
    public TextView downloadSpeedText;
    /**
     * Created in initCategoryAndMonitor; onResume attaches speedListener to it and onPause
     * detaches it.
     */
    public ChannelFilter connectivityMonitor;
    /**
     * Set by loadCategories and read when LiveStreamFetchTask ends, to decide whether to toast
     * completion and reopen the media list.
     */
    public boolean isRefreshRequested;
    public ConnectionInfoModel connectionInfo;
    /**
     * Written by castStream's background step and read by its onPostExecute; playChannel uses its
     * own local of the same name instead.
     */
    public String streamUrl;
    /**
     * Formats EPG start and end times in updateEpgInfo, in the time zone set in onCreate.
     */
    public SimpleDateFormat timeFormat;
    public RemoteConfigModel remoteConfig;
    public ImageView searchButton;
    public RelativeLayout channelTopLayout;
    public RelativeLayout searchHeader;
    public SearchEditTextView searchEditText;
    public ImageView searchBackButton, searchCancelButton;
    public ImageView menuButton;
    public ProgressDialog progressDialog;
    /**
     * Last grid position reported by the selection listener; handleKeyEvent treats 0 as the top
     * row for moving focus up to search.
     */
    public int selectedPosition;
    /**
     * Only one popup is kept; showPopupMenu dismisses the previous one before building a new one.
     */
    public PopupWindow popupWindow;
    /**
     * Last non-null category given to selectCategory; selectDefaultCategory restores it when a PIN
     * prompt is cancelled.
     */
    public String selectedCategoryName;

    public LiveRadioFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveRadioFragment.
     */
    public static LiveRadioFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle so they are still there after the system
        // re-creates the fragment; onCreate reads them back.
        LiveRadioFragment fragment = new LiveRadioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LiveTVActivity: any other activity makes this cast throw
        // ClassCastException, and a detached fragment makes the next line throw on null.
        activity = (LiveTVActivity) getActivity();
        connectionInfo = activity.connectionInfo;
        // Remote config is read once here from preferences; showPopupMenu reads its own copy from
        // MyApplication.getRemoteConfig() instead.
        remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        timeFormat = AppHelper.createTimeFormat(activity);
        // The formatter uses the time zone saved in preferences rather than the device zone, so
        // programme times read in that zone.
        TimeZone tz = TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone());
        timeFormat.setTimeZone(tz);
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before initCategoryAndMonitor, because selectCategory writes to the
        // header text and arrow buttons found there.
        View view = inflater.inflate(R.layout.fragment_live_radio, container, false);
        Analytics.getInstance().logEvent("FRAGMENT ", "LIVE TV RADIO");
        bindViews(view);
        initCategoryAndMonitor();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The monitor is created in onCreateView, so this assumes the view was created at least
        // once.
        connectivityMonitor.destroy();
    }

    /**
     * Looks up every view once and routes all button clicks to onClick; the search field's
     * listener calls filterChannels on each query. Ends by setting the cast buttons to match the
     * current cast connection.
     */
    private void bindViews(View view) {
        channelLayout = view.findViewById(R.id.ll_channel);
        liveLayout = view.findViewById(R.id.ll_live);
        channelTopLayout = view.findViewById(R.id.rl_channel_top);
        categoryNameText = view.findViewById(R.id.text_channel_category_name);
        leftCategoryButton = view.findViewById(R.id.iv_left_category);
        rightCategoryButton = view.findViewById(R.id.iv_right_category);
        channelGrid = view.findViewById(R.id.recycler_channels);
        channelProgressBar = view.findViewById(R.id.channel_progressBar);
        noChannelText = view.findViewById(R.id.live_classic_no_channel);
        dateView = view.findViewById(R.id.live_date);
        clockView = view.findViewById(R.id.live_clock);
        channelNameText = view.findViewById(R.id.live_classic_channel_name);
        epgDetailsLayout = view.findViewById(R.id.ll_epg_details);
        currentEpgTimeText = view.findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameText = view.findViewById(R.id.live_classic_current_epg_name);
        currentEpgDescText = view.findViewById(R.id.live_classic_current_epg_description);
        epgProgressBar = view.findViewById(R.id.live_classic_epg_progress);
        playerView = view.findViewById(R.id.player_view);
        downloadSpeedText = view.findViewById(R.id.text_downloadspeed);
        nextEpgTimeText = view.findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameText = view.findViewById(R.id.live_classic_next_epg_name);
        secondNextEpgTimeText = view.findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameText = view.findViewById(R.id.live_classic_sec_next_epg_name);
        noEpgText = view.findViewById(R.id.live_classic_no_epg);
        castFrame = view.findViewById(R.id.frame_cast);
        castOnButton = view.findViewById(R.id.btn_cast_on);
        castOffButton = view.findViewById(R.id.btn_cast_off);
        searchButton = view.findViewById(R.id.live_search);
        menuButton = view.findViewById(R.id.live_menu);
        searchHeader = view.findViewById(R.id.rl_search_header);
        searchBackButton = view.findViewById(R.id.iv_search_back);
        searchEditText = view.findViewById(R.id.et_search);
        searchCancelButton = view.findViewById(R.id.btn_search_cancel);
        leftCategoryButton.setOnClickListener(this);
        rightCategoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        castOnButton.setOnClickListener(this);
        castOffButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        searchEditText.setSearchListener(new SearchEditTextView.SearchListener() {
            @Override
            public void onSearch(CharSequence query) {
                filterChannels(query.toString());
            }
        });
        updateCastButtonState();
    }
    /**
     * Filters channelList by a case-insensitive substring match on channel names and shows the
     * result, leaving channelList itself unchanged. The type of the first element decides how
     * every element is cast, so the list must hold one model type. Null names are skipped and an
     * empty keyword keeps every named channel. Example: keyword "JAZ" matches "Smooth Jazz"
     * because both sides are lowercased. An empty or null channelList does nothing.
     */
    private void filterChannels(String key_word) {
        if (channelList != null && !channelList.isEmpty()) {
            if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(0))) {
                List<LiveChannelWithEpgModel> searchResult = new ArrayList<>();
                for (int i = 0; i < channelList.size(); i++) {
                    LiveChannelWithEpgModel live = (LiveChannelWithEpgModel) channelList.get(i);
                    String text = live.getLiveTVModel().getName();
                    if (text != null) {
                        if (text.toLowerCase().contains(key_word.toLowerCase())) {
                            searchResult.add(live);
                        }
                    }
                }
                // showChannels moves focus to the grid or the empty-list text, so focus is handed
                // back to the search field while the search header is open and typing can go on.
                showChannels(new ArrayList<>(searchResult));
                if (searchHeader.getVisibility() == View.VISIBLE) {
                    searchEditText.requestFocus();
                }
            } else {
                List<LiveChannelModel> searchResult = new ArrayList<>();
                for (int i = 0; i < channelList.size(); i++) {
                    LiveChannelModel live = (LiveChannelModel) channelList.get(i);
                    String text = live.getName();
                    // Null names are checked before lowercasing, otherwise toLowerCase would throw
                    // on them.
                    if (text != null && text.toLowerCase().contains(key_word.toLowerCase())) {
                        searchResult.add(live);
                    }
                }
                showChannels(new ArrayList<>(searchResult));
                if (searchHeader.getVisibility() == View.VISIBLE) {
                    searchEditText.requestFocus();
                }
            }
        }
    }


    /**
     * Loads the current category and starts a fresh ChannelFilter of type ALL; the speed listener
     * is attached later in onResume. Also called again after the show-all toggle in the menu.
     */
    private void initCategoryAndMonitor() {
        selectCategory(activity.currentCategory);
        connectivityMonitor = new ChannelFilter(ChannelFilter.FilterType.ALL);
        connectivityMonitor.apply();
    }

    /**
     * A null name only logs. A non-null name is remembered, the header always shows the fixed
     * radio channels title whatever the category, both arrow buttons are hidden and the category's
     * channels are loaded in the background.
     */
    private void selectCategory(String currentlySelectedGroupName) {
        if (currentlySelectedGroupName != null) {
            this.selectedCategoryName = currentlySelectedGroupName;
        }
        UtilMethods.log("key123_currentlyPlayingModel", String.valueOf(currentlySelectedGroupName));
        if (currentlySelectedGroupName != null) {
            categoryNameText.setText(activity.getResources().getString(R.string.radiochannels));
            rightCategoryButton.setVisibility(View.GONE);// her zaman gizli kalsın
            leftCategoryButton.setVisibility(View.GONE);//er zaman gizli kalsın
            loadChannelsForCategory(currentlySelectedGroupName);
        }
    }



    /**
     * Builds a new adapter over the given list and wires it to the grid, or shows the no-channel
     * text when the list is null or empty. The adapter's play callbacks go through the parental
     * checks; its focus, click and long-press callbacks do nothing here.
     */
    private void showChannels(final List<BaseModel> channels) {
        // One-slot array so the anonymous selection listener can remember and replace the
        // highlighted row between calls; a plain local could not be reassigned from inside it.
        final View[] views = {null};
        if (channels != null && !channels.isEmpty()) {
            channelGrid.setVisibility(View.VISIBLE);
            noChannelText.setVisibility(View.GONE);

            channelAdapter = new ChannelListAdapter(activity, channels, activity.currentModel, true, new ChannelListAdapter.ChannelActionListener() {
                @Override
                public void onChannelFocused(int pos) {
                }

                @Override
                public void onChannelClicked(int pos) {
                }

                @Override
                public void onChannelLongPressed(int pos) {
                }

                @Override
                public void onChannelPlayRequested(RecyclerView.ViewHolder holder, LiveChannelModel liveChannelModel, int position, String package_name, boolean isext) {
                    // The external-player path keeps the package name and isext flag for
                    // handleChannelClickExt.
                    checkParentalAndPlayExt(channels, liveChannelModel, position, package_name, isext);
                }

                @Override
                public void onChannelSelected(RecyclerView.ViewHolder holder, LiveChannelModel liveChannelModel, int position) {

                    // A plain selection always asks for the default player, then refreshes the
                    // details pane for that position.
                    checkParentalAndPlay(channels, liveChannelModel, position, RequestNames.DEFAULT_PLAYER);
                    updateEpgInfo(channels.get(position));

                }
            }, connectionInfo);
            // On a TV device the grid is set up as a one-column list without wrap-around;
            // elsewhere a one-span GridLayoutManager gives the same single column.
            if (AppHelper.isTvDevice(activity)) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                channelGrid.setLayoutManager(new GridLayoutManager(activity, 1));
            }
            channelGrid.setPreserveFocusAfterLayout(true);
            channelGrid.setAdapter(channelAdapter);
            // indexOfChannel returns -1 when the activity's current channel is not in this list,
            // and then the grid keeps its default selection.
            int selectedPosition = activity.indexOfChannel(channels);
            if (selectedPosition != -1) {
                channelGrid.setSelectedPosition(selectedPosition);
            }
            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // The cast to ChannelViewHolder may throw for another holder type; the finally
                    // block still updates the EPG pane and selectedPosition, so the details follow
                    // focus either way.
                    try {
                        // The previous row is unselected before the new one is marked, so only one
                        // row looks selected at a time.
                        if(views[0] != null)
                        {
                            views[0].setSelected(false);
                        }
                        views[0] = ((ChannelListAdapter.ChannelViewHolder) child).itemLayout;
                        views[0].setSelected(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        updateEpgInfo(channels.get(position));
                        LiveRadioFragment.this.selectedPosition = position;

                    }
                }
            });

            channelGrid.requestFocus();
            // Right after showing, the pane describes the playing channel; it switches to the
            // focused one when the selection listener fires.
            updateEpgInfo(activity.currentModel);

        } else {
            channelGrid.setVisibility(View.GONE);
            noChannelText.setVisibility(View.VISIBLE);
            // Focus on the no-channel text lets handleKeyEvent, which checks for this view's id,
            // still change category with left and right.
            noChannelText.requestFocus();
        }
    }

    private void noop() {
    }

    // Asks for the PIN only when switching to a different locked channel
    private void checkParentalAndPlay(final List<BaseModel> channels, LiveChannelModel liveChannelModel, int position, String package_name) {
        // Stream ids are compared with the activity's current model, unwrapping a
        // LiveChannelWithEpgModel first. Example: with stream "101" playing, clicking locked "101"
        // gives isCurrentChannel true and askPin false, so no PIN is asked; clicking locked "102"
        // asks for it.
        boolean isCurrentChannel = liveChannelModel != null && activity.currentModel != null
                && TextUtils.equals(liveChannelModel.getStream_id(), LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel().getStream_id() : ((LiveChannelModel) activity.currentModel).getStream_id());
        boolean askPin = liveChannelModel != null && liveChannelModel.isParental_control() && !isCurrentChannel;
        // Playback is passed as a lambda so ParentalHelper runs it together with the askPin
        // decision.
        ParentalHelper.checkAndRun(
                activity,
                askPin,
                null,
                () -> onChannelClickConfirmed(channels, liveChannelModel, position, package_name)
        );
    }

    // Same PIN rule as checkParentalAndPlay, for the external-player click path
    private void checkParentalAndPlayExt(final List<BaseModel> channels, LiveChannelModel liveChannelModel, int position, String package_name, boolean isext) {
        // Same test as checkParentalAndPlay; only the action differs, carrying the isext flag to
        // handleChannelClickExt.
        boolean isCurrentChannel = liveChannelModel != null && activity.currentModel != null
                && TextUtils.equals(liveChannelModel.getStream_id(), LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel().getStream_id() : ((LiveChannelModel) activity.currentModel).getStream_id());
        boolean askPin = liveChannelModel != null && liveChannelModel.isParental_control() && !isCurrentChannel;
        ParentalHelper.checkAndRun(
                activity,
                askPin,
                null,
                () -> handleChannelClickExt(channels, liveChannelModel, position, package_name, isext)
        );
    }

    /**
     * Like handleChannelClick, but when the clicked channel is already current the isext flag
     * decides: with it the given package plays the channel, without it the live TV player
     * preference decides. A different channel either becomes current and plays in the app (default
     * player) or is sent to the named external package without changing currentModel.
     */
    private void handleChannelClickExt(final List<BaseModel> channels, LiveChannelModel liveChannelModel, int position, String package_name, boolean isext) {
        new StringBuilder().append("onChannelClick: package_name:").append(package_name);
        new StringBuilder().append("onChannelClick: remoteConfigModel:").append(remoteConfig);
        if (liveChannelModel != null) {
            if (remoteConfig != null) {
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                // A recent-play row is stored only when remote config has recent_play on and
                // default_play off.
                if (remoteConfig.isRecent_play() && !remoteConfig.isDefault_play()) {
                    saveRecentPlay(liveChannelModel);//açık son izleneye ekler
                }
            }
            if (activity.currentModel != null) {

                // A matching stream id means the click is on what is already playing, so instead
                // of switching channels it casts, goes full screen or opens an external player.
                if (liveChannelModel.getStream_id().equals(LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel().getStream_id() : ((LiveChannelModel) activity.currentModel).getStream_id())) {
                    String player_type = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                    // A non-null CAST_MANAGER takes priority: the channel is cast whatever player
                    // was asked for.
                    if (StringConstants.CAST_MANAGER != null) {
                        AppHelper.castChannel(activity, connectionInfo, liveChannelModel);
                    } else if (player_type.equals(RequestNames.DEFAULT_PLAYER) && !isext) {
                        // autoPlay then setPlayerMode(1) is the same pair onClick uses when the
                        // player view is tapped.
                        activity.autoPlay = true;
                        activity.setPlayerMode(1);
                    } else {
                        if (isext){
                            playChannel(liveChannelModel, package_name);
                        }
                        else{
                            playChannel(liveChannelModel, player_type);
                        }
                    }
                } else {
                    // package_name is compared with equals on itself, so a null package name would
                    // throw here.
                    if(package_name.equals(RequestNames.DEFAULT_PLAYER))
                    {
                        // currentModel comes from the adapter list at position rather than from
                        // liveChannelModel, so it keeps the LiveChannelWithEpgModel wrapper when
                        // the list holds one; playModel then gets the unwrapped channel.
                        activity.currentModel = channels.get(position);
                        // A FAVOURITES category, in any letter case, is left in place; otherwise
                        // the current category follows the channel's own category.
                        if (!activity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                            activity.currentCategory = liveChannelModel.getCategory_name();

                        }
                        activity.playModel( (LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel));

                    }
                    else{
                        playChannel(liveChannelModel, package_name);

                    }
                }
            } else {
                // With nothing current yet, every click is a switch, with the same
                // default-versus-external split as above.
                if(package_name.equals(RequestNames.DEFAULT_PLAYER))
                {
                    activity.currentModel = channels.get(position);
                    if (!activity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        activity.currentCategory = liveChannelModel.getCategory_name();

                    }
                    activity.playModel( (LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel));

                }
                else{
                    playChannel(liveChannelModel, package_name);
                }
            }
        }
    }

    /**
     * Reached after the PIN step for in-app selection. On the current channel, full screen is used
     * only when both the live TV player preference and package_name are the default player;
     * otherwise playChannel uses the preference, not package_name. Example: preference set to an
     * external player, package default, same channel: the channel opens in the preference's
     * player.
     */
    private void handleChannelClick(final List<BaseModel> channels, LiveChannelModel liveChannelModel, int position, String package_name) {
        new StringBuilder().append("onChannelClick: package_name:").append(package_name);
        new StringBuilder().append("onChannelClick: remoteConfigModel:").append(remoteConfig);
        if (liveChannelModel != null) {
            if (remoteConfig != null) {
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                if (remoteConfig.isRecent_play() && !remoteConfig.isDefault_play()) {
                    saveRecentPlay(liveChannelModel);//açık son izleneye ekler
                }
            }
            if (activity.currentModel != null) {

                if (liveChannelModel.getStream_id().equals(LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel().getStream_id() : ((LiveChannelModel) activity.currentModel).getStream_id())) {
                    String player_type = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                    if (StringConstants.CAST_MANAGER != null) {
                        AppHelper.castChannel(activity, connectionInfo, liveChannelModel);
                    } else if (player_type.equals(RequestNames.DEFAULT_PLAYER) && package_name.equals(RequestNames.DEFAULT_PLAYER)) {
                        activity.autoPlay = true;
                        activity.setPlayerMode(1);
                    } else {
                        playChannel(liveChannelModel, player_type);
                    }
                } else {
                    if(package_name.equals(RequestNames.DEFAULT_PLAYER))
                    {
                        activity.currentModel = channels.get(position);
                        if (!activity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                            activity.currentCategory = liveChannelModel.getCategory_name();

                        }
                        activity.playModel( (LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel));

                    }
                    else{
                        playChannel(liveChannelModel, package_name);

                    }
                }
            } else {
                if(package_name.equals(RequestNames.DEFAULT_PLAYER))
                {
                    activity.currentModel = channels.get(position);
                    if (!activity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        activity.currentCategory = liveChannelModel.getCategory_name();

                    }
                    activity.playModel( (LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel));

                }
                else{
                    playChannel(liveChannelModel, package_name);
                }
            }
        }
    }

    /**
     * Entry point used by checkParentalAndPlay's lambda once the parental step lets the click
     * through.
     */
    public final void onChannelClickConfirmed(List<BaseModel> channels, LiveChannelModel liveChannelModel, int position, String package_name) {
        handleChannelClick(channels, liveChannelModel, position, package_name);
    }

    /**
     * Moves to the category of the channel after the activity's current index in
     * activity.channels, wrapping from the last entry to the first. Archive channels, and when
     * FLAG_RESTRICTED is set any channel whose category name lacks "24", are passed over by
     * calling again. A locked channel's category needs the PIN; others load directly. Does nothing
     * when channels is null or the index is -1.
     */
    private void selectNextCategory() {
        // Stops any running fling so the grid does not keep scrolling the old list while the new
        // category loads.
        channelGrid.stopScroll();
        UtilMethods.log("right123_", "onRightClick");
        UtilMethods.log("right123_", String.valueOf(activity.channels));
        if (activity.channels != null && activity.getCurrentIndex() != -1) {
            int selectIndex = activity.getCurrentIndex();
            LiveChannelModel nextChannel;
            // Example: with 5 channels, index 4 wraps to entry 0 while index 2 moves to entry 3.
            if (selectIndex == activity.channels.size() - 1) {
                nextChannel = activity.channels.get(0);
                // currentCategory is written before the skip checks, so a passed-over channel's
                // category stays stored until a later step overwrites it.
                activity.currentCategory = nextChannel.getCategory_name();
            } else {
                selectIndex = selectIndex + 1;
                nextChannel = activity.channels.get(selectIndex);
                activity.currentCategory = nextChannel.getCategory_name();
            }
            if (nextChannel.isArchive()) {
                selectNextCategory();
            } else if (!nextChannel.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
                selectNextCategory();
            } else {
                // A locked target goes through the PIN dialog, with "right" as the direction.
                if (nextChannel.isParental_control()) {
                    navigateCategoryWithParentalCheck("right", nextChannel);
                } else {
                    selectCategory(nextChannel.getCategory_name());
                }
            }
        }
    }

    /**
     * With a locked channel, shows the PIN dialog: confirm loads that channel's category, cancel
     * falls back through selectDefaultCategory. With an unlocked or null channel it just steps
     * again in click_direction; any value other than "left" or "right" does nothing.
     */
    private void navigateCategoryWithParentalCheck(final String click_direction, final LiveChannelModel nextChannel) {

        if (nextChannel != null && nextChannel.isParental_control()) {
            DialogUtils.showParentalDialog(activity, new DialogListeners.ParentalCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                    selectDefaultCategory();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    selectCategory(nextChannel.getCategory_name());
                }
            });
        } else {
            if (click_direction.equals("left")) {
                selectPreviousCategory();
            } else if (click_direction.equals("right")) {
                selectNextCategory();
            }
        }
    }

    /**
     * Restores the last loaded category name into the activity without reloading, since the list
     * on screen still belongs to it. Only when no category was ever loaded does it pick the first
     * channel that is neither locked nor archive and load its category; a null channels list
     * leaves everything as it is.
     */
    private void selectDefaultCategory() {
        if (selectedCategoryName != null) {
            activity.currentCategory = selectedCategoryName;
        } else {
            if (activity.channels == null) return;
            for (LiveChannelModel model : activity.channels) {
                if (!model.isParental_control() && !model.isArchive()) {
                    activity.currentCategory = model.getCategory_name();
                    selectCategory(model.getCategory_name());// ilk izinli kategoriyi seç
                    break;
                }
            }
        }

    }


    /**
     * Mirror of selectNextCategory going backwards: index 0 wraps to the last entry, and archive
     * or restricted channels are skipped by calling again. Example: with 5 channels, index 0 moves
     * to entry 4 and index 3 to entry 2.
     */
    private void selectPreviousCategory() {
        channelGrid.stopScroll();
        LiveChannelModel nextChannel;
        if (activity.channels != null && activity.getCurrentIndex() != -1) {
            int nextChannelIndex = activity.getCurrentIndex();
            if (nextChannelIndex == 0) {
                nextChannel = activity.channels.get(activity.channels.size() - 1);
                activity.currentCategory = nextChannel.getCategory_name();

            } else {
                nextChannelIndex = nextChannelIndex - 1;
                nextChannel = activity.channels.get(nextChannelIndex);
                activity.currentCategory = nextChannel.getCategory_name();
            }
            if (nextChannel.isArchive()) {
                selectPreviousCategory();
            } else if (!nextChannel.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
                selectPreviousCategory();
            } else {
                if (nextChannel.isParental_control()) {
                    // A locked target goes through the PIN dialog, with "left" as the direction.
                    navigateCategoryWithParentalCheck("left", nextChannel);
                } else {
                    selectCategory(nextChannel.getCategory_name());
                }
            }
        }
    }

    /**
     * Replaces channelList for the category, using the activity's channelCache entry when present
     * and the database (by connection uid and category) otherwise; nothing changes when
     * connectionInfo is null. The progress bar shows while loading. Afterwards, if nothing is
     * current yet, the first channel is played once its parental check passes, and the list is
     * shown either way.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelsForCategory(final String category) {
        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                channelProgressBar.setVisibility(View.GONE);
                if (channelList != null && channelList.size() > 0) {
                    if (activity.currentModel == null) {
                        // Access the first element in the list
                        BaseModel baseModel = channelList.get(0);
                        // The first entry is unwrapped when it carries EPG, so the parental flag
                        // and playModel see the plain channel.
                        LiveChannelModel liveChannelModel = LiveTVActivity.isLiveChannelWithEpg(baseModel) ? ((LiveChannelWithEpgModel) baseModel).getLiveTVModel() : (LiveChannelModel) baseModel;

                        ParentalHelper.checkAndRun(
                                activity,
                                liveChannelModel.isParental_control(),
                                null,
                                () -> selectChannel(baseModel, liveChannelModel)
                        );
                    }
                }
                // Called whether or not anything loaded; an empty list shows the no-channel text.
                showChannels(channelList);
            }

            private void selectChannel(BaseModel baseModel, LiveChannelModel liveChannelModel) {
                // The wrapped model becomes current, so later stream id comparisons and EPG
                // updates work on it.
                activity.currentModel = baseModel;
                activity.playModel(liveChannelModel);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                channelProgressBar.setVisibility(View.VISIBLE);
                noChannelText.setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... voids) {
                if (connectionInfo != null) {
                    if (activity.channelCache != null && activity.channelCache.containsKey(category)) {
                        // A copy, so sorting channelList in place leaves the cached list's order
                        // alone.
                        channelList = new ArrayList<>(activity.channelCache.get(category));
                    } else {
                        if (!MyApplication.getInstance().getPrefManager().isShowAllChannels()) {
                            if (channelList != null && !channelList.isEmpty()) {
                                channelList = new ArrayList<>();
                            }
                            channelList = new ArrayList<>(AppDatabase.getInstance(activity).getChannelsByCategory(connectionInfo.getUid(), category));
                        } else {
                            if (channelList != null && !channelList.isEmpty()) {
                                channelList = new ArrayList<>();
                            }
                            channelList = new ArrayList<>(AppDatabase.getInstance(activity).getChannelsByCategory(connectionInfo.getUid(), category));
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (connectivityMonitor != null) {
            // The null checks cover a resume or pause before onCreateView has created the monitor.
            connectivityMonitor.resume(speedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connectivityMonitor != null) {
            connectivityMonitor.pause(speedListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 reloads the current category whether or not the permission was granted;
        // other codes are ignored.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectCategory(activity.currentCategory);
            } else {
                selectCategory(activity.currentCategory);
            }
        }
    }

    /**
     * Receives two readings named lat and lon and shows them as download and upload speed. The
     * text is set on the UI thread and only when the show-speed preference is on; otherwise the
     * last text stays.
     */
    public CoordinateListener speedListener = new CoordinateListener() {
        @Override
        public void onCoordinates(final double lat, final double lon) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String download = UtilMethods.formatSpeed(lat, false);
                    String upload = UtilMethods.formatSpeed(lon, false);
                    if (MyApplication.getInstance().getPrefManager().isShowSpeed()) {
                        downloadSpeedText.setText(UtilMethods.formatSpeedText(download, upload));
                    }
                }
            });

        }
    };

    /**
     * Single dispatch for every button wired in bindViews, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_category:
                selectPreviousCategory();
                break;
            case R.id.iv_right_category:
                selectNextCategory();
                break;
            case R.id.player_view:
                // Tapping the player goes full screen only when a list is loaded and a channel is
                // current.
                if (channelList == null || channelList.isEmpty() || activity.currentModel == null)
                    return;
                activity.autoPlay = true;
                activity.setPlayerMode(1);
                break;

            case R.id.btn_cast_on:
            case R.id.btn_cast_off:
                // Unsubscribed users with in-app status on and a rewarded ad loaded get the unlock
                // dialog instead; everyone else sees the device list, with this fragment as the
                // connection listener.
                if (!activity.userModel.isIs_subscribed() && activity.rootLayout != null && activity.userModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(activity.rootLayout)) {
                    AppHelper.showRewardedUnlockDialog(activity, activity.getString(R.string.str_rewarded_unlock_cast_header), activity.getString(R.string.str_rewarded_unlock_cast_text), activity.rootLayout);

                } else {
                    if (activity.castUtils == null) {
                        // Created on first use and kept on the activity, so updateCastButtonState
                        // and castStream see the same instance.
                        activity.castUtils = new CastUtils();
                    }
                    activity.castUtils.showCastDeviceList(activity, this);
                }
                break;
            case R.id.live_search:
                // INVISIBLE rather than GONE keeps the top bar's space, so the layout does not
                // jump when search opens.
                channelTopLayout.setVisibility(View.INVISIBLE);
                searchHeader.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                break;
            case R.id.iv_search_back:
                // Clearing the text and showing the full channelList undoes any filter.
                searchEditText.setText("");
                showChannels(channelList);
                channelTopLayout.setVisibility(View.VISIBLE);
                searchHeader.setVisibility(View.GONE);
                break;
            case R.id.btn_search_cancel:
                // Cancel clears the filter but, unlike back, keeps the search header open.
                searchEditText.setText("");
                showChannels(channelList);
                break;
            case R.id.live_menu:
                // The sort choice from the popup's dialog comes back here and reorders the current
                // list.
                showPopupMenu(v, new DialogListeners.SortListener() {
                    @Override
                    public void onSortSelected(Dialog dialog, int sort_type) {
                        sortChannels(sort_type);
                    }
                });
                break;
        }
    }
    /**
     * Returns true only when the search header was open and has now been closed with the full list
     * restored; false means nothing was done, so the caller can handle the key itself.
     */
    public boolean closeSearchIfOpen() {
        if (searchHeader != null && searchHeader.getVisibility() == View.VISIBLE) {
            searchHeader.setVisibility(View.GONE);
            channelTopLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            showChannels(channelList);
            return true;
        }
        return false;
    }
    /**
     * Sorts channelList in place and notifies the adapter. Sort type 1 orders by channel number
     * ascending, 3 by name A to Z ignoring case, 4 by name Z to A; any other value leaves the
     * order alone. Only EPG-wrapped channels are reordered: for other types the comparator returns
     * 0, and Collections.sort is stable, so order is kept. An exception while sorting is swallowed
     * and the adapter is still notified.
     */
    private void sortChannels(final int sortType) {
        if (channelAdapter != null) {
            try {
                // Create a comparator based on the selected criteria
                Collections.sort(channelList, new Comparator<BaseModel>() {
                    @Override
                    public int compare(BaseModel c1, BaseModel c2) {
                        switch (sortType) {
                            case 1:
                                if (!LiveTVActivity.isLiveChannelWithEpg(c1)) return 0;
                                // Example: numbers 12 and 5 give 7, a positive result, so channel
                                // 5 sorts first.
                                return (int) (((LiveChannelWithEpgModel) c1).getLiveTVModel().getNum() - ((LiveChannelWithEpgModel) c2).getLiveTVModel().getNum());
                            case 3:
                                if (!LiveTVActivity.isLiveChannelWithEpg(c1)) return 0;
                                return ((LiveChannelWithEpgModel) c1).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) c2).getLiveTVModel().getName());
                            case 4:
                                if (!LiveTVActivity.isLiveChannelWithEpg(c1)) return 0;
                                // Swapping c2 and c1 in the comparison reverses the name order.
                                return ((LiveChannelWithEpgModel) c2).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) c1).getLiveTVModel().getName());
                            default:
                                return 0;
                        }
                    }
                });
            } catch (Exception ignore) {

            }

            // Notify the adapter of the changes
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the header popup fresh on each call after dismissing any earlier one, and wires each
     * row: home, sorting, report, show-all toggle, refresh, settings and close. The window is
     * created focusable (last constructor argument true) so it takes key input, and opens just
     * below the anchor view.
     */
    public final void showPopupMenu(View view, final DialogListeners.SortListener sortListener) {
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_popup_header, null);
        LinearLayout home = layout.findViewById(R.id.linear_home);
        LinearLayout sorting = layout.findViewById(R.id.linear_sorting);
        LinearLayout refreshdata = layout.findViewById(R.id.linear_refresh_data);
        LinearLayout refresh_epg_data = layout.findViewById(R.id.linear_refresh_epg_data);
        LinearLayout rlsettings = layout.findViewById(R.id.linear_settings);
        LinearLayout rllogout = layout.findViewById(R.id.linear_logout);
        LinearLayout close = layout.findViewById(R.id.linear_close);
        LinearLayout archive = layout.findViewById(R.id.linear_archive);
        LinearLayout refresh = layout.findViewById(R.id.linear_refresh);
        TextView refreshwhat = layout.findViewById(R.id.txtrefrshwhat);
        // The shared popup layout's refresh label is set to the channel wording for this screen,
        // and the archive and refresh rows are shown here.
        refreshwhat.setText(R.string.refresh_channels);
        archive.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);
        LinearLayout reportapp = layout.findViewById(R.id.linear_report_app);
        // This local shadows the remoteConfig field; the report row and the settings row below
        // both use this copy, not the one read in onCreate.
        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
        if (LiveClassicFragment.hasReportEmailConfig(remoteConfig)) {
            reportapp.setVisibility(View.VISIBLE);
        } else {
            reportapp.setVisibility(View.GONE);
        }

        reportapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                new StorageUtils().sendReport(LiveRadioFragment.this.activity, connectionInfo, "openPopup live radio");

            }
        });

        archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Flips the show-all-channels preference, then reloads the category and restarts
                // the monitor.
                if (MyApplication.getInstance().getPrefManager().isShowAllChannels()) {
                    MyApplication.getInstance().getPrefManager().setShowAllChannels(false);
                } else {
                    MyApplication.getInstance().getPrefManager().setShowAllChannels(true);
                }
                initCategoryAndMonitor();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes the finished stream fetch toast and reopen the media list.
                loadCategories(true);
            }
        });
        sorting.setVisibility(View.VISIBLE);
        // Width comes from the popup_dialog_width dimension; height wraps the content.
        popupWindow = new PopupWindow(layout, (int) activity.getResources().getDimension(R.dimen.popup_dialog_width), popupHeight, true);

        // Captured once so every row's listener uses the same connection.
        final ConnectionInfoModel connection = connectionInfo;

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Without a connection the home row only closes the popup.
                if (connection != null) {
                    Intent intent_category = new Intent(activity, DashBoardActivity.class);
                    intent_category.putExtra("connectionInfoModel", connection);
                    activity.startActivity(intent_category);
                }
            }
        });

        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (sortListener != null) {
                    // The dialog opens with the activity's current sortKey and reports the choice
                    // through sortListener.
                    DialogUtils.showSortDialog(activity, sortListener, activity.sortKey);
                }

            }
        });
        // Check if the setting should be hidden and set visibility
        if (MyApplication.getInstance().getPrefManager().isSettingsHidden()) {
            rlsettings.setVisibility(View.GONE);
        } else {
            rlsettings.setVisibility(View.VISIBLE);
        }
        rlsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Settings open directly when remote config grants access; otherwise a PIN is
                // asked when required, and failing both a no-permission toast is shown.
                if (UtilMethods.hasSettingsAccess(remoteConfig)) {
                    Intent settings = new Intent(activity, SettingListActivity.class);
                    settings.putExtra("connectionInfoModel", connection);
                    activity.startActivity(settings);
                } else {
                    if (UtilMethods.isSettingsPinRequired(remoteConfig)) {
                        DialogUtils.showParentalDialog(activity, new DialogListeners.ParentalCallback() {
                            @Override
                            public void onCancel(Dialog dialog) {
                            }

                            @Override
                            public void onConfirm(Dialog dialog) {
                                Intent settings = new Intent(activity, SettingListActivity.class);
                                settings.putExtra("connectionInfoModel", connection);
                                activity.startActivity(settings);
                            }
                        });
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // The null check on view keeps a missing anchor from throwing in showAsDropDown.
        if (popupWindow != null && view != null) {
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Starts the refresh chain: posts to the connection's domain plus "/player_api.php" and hands
     * the answer to categoryCallback, which then fetches streams. The refresh flag is stored first
     * because LiveStreamFetchTask reads it when it ends. The code 11111 is passed to
     * ApiRequestTask as it stands.
     */
    public final void loadCategories(boolean refresh) {
        isRefreshRequested = refresh;
        String portalUrl = connectionInfo.getDomain_url() + "/player_api.php";
        new ApiRequestTask(activity, 11111, portalUrl, null, categoryCallback).execute();
        UtilMethods.log("LiveClassicFragmentlive_category", String.valueOf(portalUrl));
    }

    /**
     * onStart shows a blocking progress dialog, onResponse turns the JSON array into categoryMap,
     * onSuccess starts LiveStreamFetchTask with that map and starts EPG loading, and onError
     * closes the dialog and toasts. The form body carries the credentials and action
     * get_live_categories.
     */
    public ApiCallback categoryCallback = new ApiCallback() {
        @Override
        public void onSuccess() {
            // An answer that is no category list fails the refresh before the channels are fetched.
            if (categoryMap == null) {
                // The category failure reuses onError, so the dialog is dismissed and the message
                // toasted the same way.
                onError(activity.getString(R.string.str_error_internal_server_error), ApiRequestTask.ERROR_HTTP);
                return;
            }
            // One-slot array for AsyncTask's varargs; LiveStreamFetchTask reads the URL as
            // strings[0].
            String[] urls = new String[1];
            String baseUrl = urls[0] = FetchDataActivity.buildApiUrl(RequestNames.FLAG_RESTRICTED, connectionInfo);
            UtilMethods.log("LiveClassicFragmenthashMap", String.valueOf(categoryMap));
            // The task keeps its own reference to the map in a field of the same name.
            new LiveStreamFetchTask(categoryMap).execute(urls);
            UtilMethods.log("LiveClassicFragmentlive_category_success", String.valueOf(baseUrl));
            // EPG loading starts right after the stream fetch is launched, without waiting for it
            // to finish.
            startEpgLoading();
        }

        @Override
        public void onStart() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait Refreshing now...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it by tapping outside or pressing back
            // while the refresh runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onResponse(String response) {
            // Every answer starts a new map. Example: [{"category_id":"7","category_name":"Jazz"}]
            // gives "7" mapped to "Jazz_0". Any JSON error, including a missing key or an answer
            // that is not an array, nulls the whole map so onSuccess reports an error.
            categoryMap = new HashMap<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String category_id = jsonObject.getString("category_id");
                    // The suffix is cut at the last "_", so names that already hold underscores
                    // survive: "Talk_FM" at index 4 becomes "Talk_FM_4" and splits back to
                    // "Talk_FM" and 4.
                    String category_name = jsonObject.getString("category_name") + "_" + i;
                    categoryMap.put(category_id, category_name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                UtilMethods.log("LiveClassicFragmentlive_category_ee", String.valueOf( e));
                categoryMap = null;

            }
        }

        @Override
        public void onStreamReceived(@Nullable InputStream body) {

        }

        @Override
        public void onError(String code, int responseCode) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(activity, code, Toast.LENGTH_LONG).show();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody buildRequest() {
            // Credentials come from FetchDataActivity with the same restricted flag used for the
            // URL, so URL and login match.
            MultipartBody.Builder apiBuilder = new MultipartBody.Builder();
            apiBuilder.setType(MultipartBody.FORM);
            apiBuilder.addFormDataPart("username", FetchDataActivity.getUsername(RequestNames.FLAG_RESTRICTED, connectionInfo));
            apiBuilder.addFormDataPart("password", FetchDataActivity.getPassword(RequestNames.FLAG_RESTRICTED, connectionInfo));
            apiBuilder.addFormDataPart("action", "get_live_categories");
            return apiBuilder.build();
        }
    };

    /**
     * Downloads the full live stream list in doInBackground on a worker thread, parses and stores
     * it there, and reports the result in onPostExecute on the UI thread. resultCode 1 means
     * success and 0 failure, with errorMessage holding the text to toast. As an inner class it
     * reads connectionInfo, activity and isRefreshRequested from the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public class LiveStreamFetchTask extends AsyncTask<String, String, Void> {
        public int resultCode = 0;
        public String errorMessage = "";
        public HashMap<String, String> categoryMap;
        /**
         * Byte count of the last read; the read loop ends when it is -1.
         */
        public long lastChunkSize;

        public LiveStreamFetchTask(HashMap<String, String> categoryMap) {
            this.categoryMap = categoryMap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strings) {
            // A task cancelled before it ran returns at once; AsyncTask then calls onCancelled,
            // which does nothing, instead of onPostExecute.
            if (!isCancelled()) {
                // Any URL that is null or lacks "http" skips the request and reports an invalid
                // URL.
                if (strings[0] != null && strings[0].contains("http")) {
                    MultipartBody.Builder apiBuilder = new MultipartBody.Builder();
                    apiBuilder.setType(MultipartBody.FORM);
                    apiBuilder.addFormDataPart("username", FetchDataActivity.getUsername(RequestNames.FLAG_RESTRICTED, connectionInfo));
                    apiBuilder.addFormDataPart("password", FetchDataActivity.getPassword(RequestNames.FLAG_RESTRICTED, connectionInfo));
                    apiBuilder.addFormDataPart("action", "get_live_streams");

                    Request.Builder builder = new Request.Builder();
                    builder.url(strings[0]);
                    builder.post(apiBuilder.build());
                    Request request = builder.build();
                    List<ConnectionSpec> specs = new ArrayList<>();
                    // A spec allowing TLS 1.2 down to 1.0 with four AES-128-GCM suites is listed
                    // alongside MODERN_TLS, and CLEARTEXT permits plain http URLs.
                    specs.add(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).supportsTlsExtensions(true)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256)
                            .build());
                    specs.addAll(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));

                    // Hostname checking is delegated to the default verifier of
                    // HttpsURLConnection.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    HostnameVerifier hv =
                                            HttpsURLConnection.getDefaultHostnameVerifier();
                                    return hv.verify(hostname, session);
                                }
                            })
                            .connectionSpecs(specs);
                    // Connect, read and write each get a three-minute timeout.
                    OkHttpClient client = clientBuilder.connectTimeout(3L, TimeUnit.MINUTES)
                            .readTimeout(3L, TimeUnit.MINUTES)
                            .writeTimeout(3L, TimeUnit.MINUTES)
                            .build();

                    try {
                        final Response response = client.newCall(request).execute();
                        // networkResponse() is null when the answer did not come from the network,
                        // as with a cached response in OkHttp; that case is reported as a server
                        // error.
                        if (response.networkResponse() != null) {
                            int respCode = response.networkResponse().code();
                            UtilMethods.log("LiveClassicFragmentfetch1231_status", String.valueOf(respCode));

                            // Statuses 200 and 401 both go on to read the body; any other status
                            // is reported as no internet connection.
                            if (respCode == 200 || respCode == 401) {
                                if (response.body() != null) {
                                    InputStream inputStream = response.body().byteStream();
                                    // contentLength() is -1 when the server sends no length, which
                                    // switches progress to empty updates below.
                                    long fileLength = response.body().contentLength();
                                    UtilMethods.log("LiveClassicFragmentfetch1231_lengthoffile", String.valueOf(fileLength));

                                    byte[] data = new byte[8192];
                                    long total = 0;
                                    // The bytes are kept whole and decoded as UTF-8 at the end,
                                    // so a letter of several bytes stays one letter.
                                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                                    while ((lastChunkSize = inputStream.read(data)) != -1) {
                                        total += lastChunkSize;
                                        received.write(data, 0, (int) lastChunkSize);
                                        if (fileLength != -1) {
                                            // Example: with a 40,000-byte body, after the first
                                            // 8,192-byte read the value is 819,200 / 40,000 = 20
                                            // by integer division, so "20" is published;
                                            // onProgressUpdate only calls super.
                                            publishProgress(total * 100 / fileLength + "");
                                        } else {
                                            publishProgress("");
                                        }
                                    }
                                    UtilMethods.log("LiveClassicFragmentfetch1231_stringBuilder", String.valueOf(received));
                                    // Parsing and the database writes run here on the worker
                                    // thread, before the stream is closed; any exception from
                                    // parseChannelJson, including its IllegalStateException for
                                    // bad JSON, lands in the catch below and becomes resultCode 0.
                                    parseChannelJson(received.toString("UTF-8"));
                                    inputStream.close();
                                    // Success is marked only after parsing and the database writes
                                    // have finished.
                                    resultCode = 1;
                                } else {
                                    resultCode = 0;
                                    errorMessage = activity.getString(R.string.str_error_internal_server_error);
                                }
                            } else {
                                resultCode = 0;
                                errorMessage = activity.getString(R.string.str_error_no_internet_connection);
                            }
                        } else {
                            resultCode = 0;
                            errorMessage = activity.getString(R.string.str_error_internal_server_error);
                        }
                    } catch (Exception e) {
                        resultCode = 0;
                        e.printStackTrace();
                        UtilMethods.log("LiveClassicFragmentfetch1231_eeeee", String.valueOf(e));
                        errorMessage = activity.getString(R.string.str_error_internal_server_error);
                    }
                } else {
                    resultCode = 0;
                    errorMessage = activity.getString(R.string.str_error_invalid_url);
                }
            }
            return null;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Failure closes the dialog and toasts errorMessage; success toasts completion and
            // reopens the live list only for a requested refresh.
            if (resultCode == 0) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                if (isRefreshRequested) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.refresh_complated), Toast.LENGTH_SHORT).show();
                    openMediaList("live");
                }
            }
        }

        @Override
        public void onCancelled(Void aVoid) {
        }

        /**
         * Turns the get_live_streams array into LiveChannelModel rows for this connection, maps
         * each category id through categoryMap to a name and default index, restores favourite
         * flags by name, then inserts all rows and stamps the update time. Fields missing from an
         * entry stay unset. The local channelList shadows the fragment's field, so the list on
         * screen is not touched.
         */
        public void parseChannelJson(String channelItems) {
            try {
                JSONArray itemArray = new JSONArray(channelItems);
                List<LiveChannelModel> channelList = new ArrayList<>();
                // Favourite names are read before the insert, so the flags can be carried over to
                // the new rows by name.
                List<String> favouriteName = getFavouriteNames();
                UtilMethods.log("previouslyFavourite123_", String.valueOf(Arrays.asList(favouriteName)));

                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject object = itemArray.getJSONObject(i);
                    LiveChannelModel channelModel = new LiveChannelModel();
                    channelModel.setConnection_id(connectionInfo.getUid());

                    if (object.has("num"))
                        channelModel.setNum(object.getLong("num"));
                    if (object.has("name"))
                        channelModel.setName(object.getString("name"));
                    if (object.has("stream_type"))
                        channelModel.setStream_type(object.getString("stream_type").equals("created_live") ? "live" : object.getString("stream_type"));
                    if (object.has("stream_id"))
                        channelModel.setStream_id(object.getString("stream_id"));
                    if (object.has("stream_icon"))
                        channelModel.setStream_icon(object.getString("stream_icon"));
                    if (object.has("epg_channel_id"))
                        channelModel.setEpg_channel_id(object.getString("epg_channel_id"));
                    if (object.has("added"))
                        channelModel.setAdded(object.getString("added"));
                    if (object.has("category_id")) {
                        // A category_id that is not a JSON string, such as a number or null, makes
                        // the channel uncategorised without a map lookup.
                        if (object.get("category_id") instanceof String) {
                            channelModel.setCategory_id(object.getString("category_id"));
                            // With a null categoryMap the id is kept but no name or index is set.
                            if (categoryMap != null) {
                                String category = categoryMap.get(channelModel.getCategory_id());
                                if (category != null && category.contains("_")) {
                                    String category_name = category.substring(0, category.lastIndexOf("_"));
                                    UtilMethods.log("category123_category_name", category_name);

                                    // The part after the last "_" is the loop index added in
                                    // onResponse, so parseInt gets digits.
                                    int default_category_index = Integer.parseInt(category.substring(category.lastIndexOf("_") + 1));
                                    UtilMethods.log("category123_default_category_index", String.valueOf(default_category_index));

                                    channelModel.setCategory_name(category_name);
                                    channelModel.setDefault_category_index(default_category_index);
                                } else {
                                    // An id missing from the map, or a value without "_", makes
                                    // the channel uncategorised.
                                    setUncategorised(channelModel);
                                }
                            }
                        } else {
                            setUncategorised(channelModel);
                        }
                    }
                    if (object.has("custom_sid"))
                        channelModel.setCustom_sid(object.getString("custom_sid"));
                    if (object.has("tv_archive"))
                        channelModel.setTv_archive(object.getString("tv_archive"));
                    if (object.has("direct_source"))
                        channelModel.setDirect_source(object.getString("direct_source"));
                    if (object.has("tv_archive_duration"))
                        channelModel.setTv_archive_duration(object.getString("tv_archive_duration"));

                    UtilMethods.log("previouslyFavourite123_getName", String.valueOf(channelModel.getName()));

                    // Matching is by exact name: a favourite called "Jazz One" flags every new
                    // channel with that same name.
                    if (favouriteName != null && favouriteName.size() > 0 && favouriteName.contains(channelModel.getName())) {
                        UtilMethods.log("previouslyFavourite123_getName", "iffff");
                        channelModel.setFavourite(true);
                    } else {
                        channelModel.setFavourite(false);
                    }

                    channelList.add(channelModel);
                }
                // Rows are stored under the connection uid, and the last update is stamped with
                // the current time in milliseconds.
                AppDatabase.getInstance(activity).insertChannels(channelList, connectionInfo.getUid());
                AppDatabase.getInstance(activity).setLastUpdate(System.currentTimeMillis(), connectionInfo.getUid());

            } catch (JSONException e) {
                e.printStackTrace();
                UtilMethods.log("LiveClassicFragment_eeee", String.valueOf( e));
                // An answer that is no channel list fails the refresh.
                throw new IllegalStateException(e);
            }
        }

    }

    /**
     * Leaves this screen for the list of the given media type and finishes the activity. For a
     * "portal" connection it first counts stored rows of that type: with any found it opens
     * CategoryListActivity, otherwise FetchDataActivity with fromMain set. Other connection types
     * go straight to CategoryListActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private void openMediaList(String media_type) {
        if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
            new BackgroundTask<Void, Void>() {

                public boolean found = false;

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (found) {
                        Intent intent = new Intent(activity, CategoryListActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("media_type", media_type);
                        startActivity(intent);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(activity, FetchDataActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("fromMain", true);
                        intent.putExtra("media_type", media_type);
                        startActivity(intent);
                        activity.finish();
                    }
                }

                @Override
                public Void doInBackground(Void... voids) {
                    // Media types other than live, movie and series leave found false, which leads
                    // to FetchDataActivity.
                    if (connectionInfo.getType().equals("portal")) {
                        if (media_type.equals("live")) {
                            if (AppDatabase.getInstance(activity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                found = true;
                            }
                        } else if (media_type.equals("movie")) {
                            if (AppDatabase.getInstance(activity).countMovies(connectionInfo.getUid()) > 0) {
                                found = true;
                            }
                        } else if (media_type.equals("series")) {
                            if (AppDatabase.getInstance(activity).countSeries(connectionInfo.getUid()) > 0) {
                                found = true;
                            }
                        }
                    }
                    return null;
                }
            }.execute();

        } else {
            Intent intent = new Intent(activity, CategoryListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", media_type);
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Collects names of favourites that belong to this connection's uid across EPG-wrapped live
     * channels, VOD and series; plain LiveChannelModel favourites match no branch and are left
     * out. Called from parseChannelJson on the worker thread.
     */
    public final ArrayList<String> getFavouriteNames() {
        ArrayList<String> names = new ArrayList<>();
        List<BaseModel> favouriteList = AppDatabase.getInstance(activity).getFavourites(connectionInfo.getUid());
        UtilMethods.log("previouslyFavourite123_connectionInfoModel", String.valueOf(connectionInfo));
        UtilMethods.log("previouslyFavourite123_favouriteList", String.valueOf(favouriteList.size()));

        for (int i = 0; i < favouriteList.size(); i++) {
            BaseModel baseModel = favouriteList.get(i);
            UtilMethods.log("previouslyFavourite123_baseModel", String.valueOf(baseModel));

            if (baseModel instanceof LiveChannelWithEpgModel) {
                LiveChannelWithEpgModel channelWithEpgModel = (LiveChannelWithEpgModel) baseModel;
                if (channelWithEpgModel.getLiveTVModel().getConnection_id() == connectionInfo.getUid()) {
                    names.add(channelWithEpgModel.getLiveTVModel().getName());
                }
            } else if (baseModel instanceof VodModel) {
                VodModel vodModel = (VodModel) baseModel;
                if (vodModel.getConnection_id() == connectionInfo.getUid()) {
                    names.add(vodModel.getName());
                }
            } else if (baseModel instanceof SeriesModel) {
                SeriesModel seriesModel = (SeriesModel) baseModel;
                if (seriesModel.getConnection_id() == connectionInfo.getUid()) {
                    names.add(seriesModel.getName());
                }
            }
        }
        return names;
    }

    /**
     * Fills the details pane for a LiveChannelWithEpgModel: the channel name, then the first three
     * EPG entries in list order whose end time is still ahead, as current, next and second next.
     * Null and other model types leave the pane untouched. When no entry is still running, or the
     * list is empty, the pane is hidden and a message says EPG is loading or no data was found,
     * depending on SessionState.isEpgLoading.
     */
    private void updateEpgInfo(BaseModel baseModel) {
        boolean hasEPG = false;
        if (baseModel != null && LiveTVActivity.isLiveChannelWithEpg(baseModel)) {
            LiveChannelWithEpgModel model = (LiveChannelWithEpgModel) baseModel;
            LiveChannelModel channelModel = model.getLiveTVModel();
            channelNameText.setText(channelModel.getName());
            channelNameText.setSelected(true);

            if (model.getEpg_list() != null && model.getEpg_list().size() > 0) {
                noEpgText.setVisibility(View.GONE);
                epgDetailsLayout.setVisibility(View.VISIBLE);
                int count = 0;// 0 geçerli, 1 sonraki, 2 sonraki sonraki
                for (int i = 0; i < model.getEpg_list().size(); i++) {
                    EPGModel epg = (EPGModel) model.getEpg_list().get(i);
                    // Entries already finished are skipped, so the first entry still running
                    // becomes the current programme.
                    if (epg.getEnd_time() > System.currentTimeMillis()) {
                        hasEPG = true;
                        if (count == 0) {
                            count++;
                            currentEpgNameText.setText(epg.getProgramme_title());
                            currentEpgDescText.setText(epg.getProgramme_desc());
                            currentEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epg.getStart_time()), timeFormat.format(epg.getEnd_time())));
                            // Example: a programme from 10:00 to 11:00 viewed at 10:15 gives max
                            // 3,600,000 ms and progress 900,000 ms, so the bar shows a quarter.
                            long duration = epg.getEnd_time() - epg.getStart_time();
                            long elapsed = System.currentTimeMillis() - epg.getStart_time();
                            epgProgressBar.setMax((int) duration);
                            epgProgressBar.setProgress((int) elapsed);
                        } else if (count == 1) {
                            count++;
                            nextEpgNameText.setText(epg.getProgramme_title());
                            nextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epg.getStart_time()), timeFormat.format(epg.getEnd_time())));
                        } else if (count == 2) {
                            secondNextEpgNameText.setText(epg.getProgramme_title());
                            secondNextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epg.getStart_time()), timeFormat.format(epg.getEnd_time())));
                            // Stops after the third upcoming entry; later ones are never read.
                            break;
                        }
                    }
                }

                // All programme texts are emptied so nothing from a previous channel stays behind
                // the message.
                if (!hasEPG) {
                    currentEpgNameText.setText("");
                    currentEpgDescText.setText("");
                    currentEpgTimeText.setText("");
                    nextEpgNameText.setText("");
                    nextEpgTimeText.setText("");
                    secondNextEpgNameText.setText("");
                    secondNextEpgTimeText.setText("");

                    if (SessionState.isEpgLoading) {
                        noEpgText.setText(activity.getResources().getString(R.string.str_error_epg_loading));
                    } else {
                        noEpgText.setText(activity.getResources().getString(R.string.str_error_no_data_found));
                    }
                    noEpgText.setVisibility(View.VISIBLE);
                    epgDetailsLayout.setVisibility(View.GONE);
                }
            } else {
                if (SessionState.isEpgLoading) {
                    noEpgText.setText(activity.getResources().getString(R.string.str_error_epg_loading));
                } else {
                    noEpgText.setText(activity.getResources().getString(R.string.str_error_no_data_found));
                }
                noEpgText.setVisibility(View.VISIBLE);
                epgDetailsLayout.setVisibility(View.GONE);

            }
        }
    }

    private void startEpgLoading() {
        //start epg service
        new SessionState().start(connectionInfo, activity);
    }

    /**
     * Gives live, VOD or series models the id and name "Uncategorised" and a default category
     * index of 10000; any other type is left as it is.
     */
    private void setUncategorised(BaseModel baseModel) {
        if (baseModel instanceof LiveChannelModel) {
            LiveChannelModel liveChannelModel = ((LiveChannelModel) baseModel);
            liveChannelModel.setCategory_id("Uncategorised");
            liveChannelModel.setCategory_name("Uncategorised");
            liveChannelModel.setDefault_category_index(10000);
        } else if (baseModel instanceof VodModel) {
            VodModel vodModel = ((VodModel) baseModel);
            vodModel.setCategory_id("Uncategorised");
            vodModel.setCategory_name("Uncategorised");
            vodModel.setDefault_category_index(10000);
        } else if (baseModel instanceof SeriesModel) {
            SeriesModel seriesModel = ((SeriesModel) baseModel);
            seriesModel.setCategory_id("Uncategorised");
            seriesModel.setCategory_name("Uncategorised");
            seriesModel.setDefault_category_index(10000);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void saveRecentPlay(final LiveChannelModel channel) {

        // Stores the connection id and stream id pair as a recent play; onPostExecute does nothing
        // beyond super.
        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase.getInstance(activity).insertRecentPlay(channel.getConnection_id(), channel.getStream_id());//açık son izleneye ekler
                return null;
            }
        }.execute();

    }


    /**
     * A stream id containing "http" is used as the URL itself; otherwise AppHelper builds a live
     * "ts" URL from the connection, stream id and the model's TS and M3U8 links. Nothing is
     * launched when no URL results. Uses a local streamUrl, not the field.
     */
    private void playChannel(LiveChannelModel liveTVModel, String player_type) {

        String streamUrl;
        if (liveTVModel.getStream_id().contains("http")) {
            streamUrl = liveTVModel.getStream_id();
        } else {
            streamUrl = AppHelper.buildStreamUrl(activity, connectionInfo, "live", liveTVModel.getStream_id(), "ts", liveTVModel.getLinkTS(), liveTVModel.getLinkM3u8());
        }
        if (streamUrl != null) {
            AppHelper.launchPlayer(activity, player_type, streamUrl);
        }
    }






    /**
     * Swaps the cast icons, marks casting, replays the current channel with playModel and lets the
     * activity refresh its cast controls.
     */
    @Override
    public void onConnected(Object savedInstance) {
        castOffButton.setVisibility(View.GONE);
        castOnButton.setVisibility(View.VISIBLE);
        isCasting = true;
        activity.playModel(LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel);
        activity.updateCastUi();
    }

    @Override
    public void onVideoPlayedSuccess(Object savedInstance) {

    }

    /**
     * The codec toast appears only for a ServiceCommandError, but casting is cleared and the
     * activity reset for any error.
     */
    @Override
    public void onVideoPlayedError(Object savedInstance) {
        if (savedInstance instanceof ServiceCommandError) {
            Toast.makeText(activity, "Couldn't load video on this device, Might be device doesn't support this video codec.", Toast.LENGTH_LONG).show();
        }
        isCasting = false;
        activity.resetCastState();
    }

    @Override
    public void onDisConnected(Object savedInstance) {
        // Shows the off icon again and resets the activity's cast state.
        castOffButton.setVisibility(View.VISIBLE);
        castOnButton.setVisibility(View.GONE);
        isCasting = false;
        activity.resetCastState();
    }

    /**
     * Reloads whatever category the activity currently holds, through the same path as the first
     * load.
     */
    public void reloadSelectedCategory() {
        selectCategory(activity.currentCategory);
    }

    /**
     * Runs only with a connected device and no video error. In the background it replaces every
     * ".ts" in the URL with ".m3u8", since String.replace changes all occurrences, then passes the
     * result through LiveClassicFragment.resolveRedirect; a malformed URL keeps the rewritten
     * string. onPostExecute casts that URL with the current channel's name and icon. Example:
     * ".../live/55.ts" becomes ".../live/55.m3u8".
     */
    @SuppressLint("StaticFieldLeak")
    public void castStream(String streamUrl) {
        if (activity == null) return;
        if (activity.castUtils != null && activity.castUtils.isDeviceConnected() && !activity.castUtils.isVideoError()) {

            new BackgroundTask<Void, Void>() {

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Skips casting when the activity is gone or no channel is current by the time
                    // the background step ends.
                    if(activity!=null && activity.currentModel!=null) {
                        LiveChannelModel liveChannelModel = LiveTVActivity.isLiveChannelWithEpg(activity.currentModel) ? ((LiveChannelWithEpgModel) activity.currentModel).getLiveTVModel() : (LiveChannelModel) activity.currentModel;
                        activity.castUtils.castVideo(LiveRadioFragment.this.streamUrl, liveChannelModel.getName(), liveChannelModel.getStream_icon());
                        isCasting = true;
                        activity.updateCastUi();
                    }
                }

                @Override
                public Void doInBackground(Void... voids) {
                    // Kept in the field because onPostExecute, a separate step, reads it.
                    LiveRadioFragment.this.streamUrl = streamUrl.replace(".ts", ".m3u8");
                    try {
                        LiveRadioFragment.this.streamUrl = LiveClassicFragment.resolveRedirect(new URL(LiveRadioFragment.this.streamUrl)).toString();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();

        }
    }

    /**
     * In television UI mode the cast frame is hidden; otherwise remote config decides: when cast
     * is allowed the on or off icon follows the device connection, and when not the frame is
     * hidden.
     */
    public void updateCastButtonState() {
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            UtilMethods.log("yiMode123_", String.valueOf(uiModeManager.getCurrentModeType()));
            castFrame.setVisibility(View.GONE);

        } else {
            if (UtilMethods.isCastAllowed(remoteConfig)) {
                if (activity.castUtils != null && activity.castUtils.isDeviceConnected()) {
                    castOnButton.setVisibility(View.VISIBLE);
                    castOffButton.setVisibility(View.GONE);
                } else {
                    castOnButton.setVisibility(View.GONE);
                    castOffButton.setVisibility(View.VISIBLE);
                }
            } else {
                castFrame.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returns true only when it consumed a key-down event. Left and right change category while
     * focus is on a channel row or the no-channel text; up from the first row jumps to the search
     * field when the search header is open, else to the search button. Key-up events and all other
     * keys return false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        UtilMethods.log("keycode12as3_", String.valueOf(keyCode));
        UtilMethods.log("keycode12as3_getCurrentFocus", String.valueOf(activity.getCurrentFocus()));

        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (activity.getCurrentFocus() != null) {
                        // Only a channel row or the empty-list text counts, so left and right
                        // still move focus normally elsewhere, such as in the search header.
                        if (activity.getCurrentFocus().getId() == R.id.ll_live_channel_item || activity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                            selectPreviousCategory();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (activity.getCurrentFocus() != null) {
                        if (activity.getCurrentFocus().getId() == R.id.ll_live_channel_item || activity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                            selectNextCategory();
                            return true;

                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (activity.getCurrentFocus() != null) {
                        if (activity.getCurrentFocus().getId() == R.id.ll_live_channel_item || activity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                            // Up from any row below the first is left to the grid's own focus
                            // handling.
                            if (selectedPosition == 0) {
                                if(searchHeader.getVisibility() == View.VISIBLE){
                                    searchEditText.requestFocus();
                                }else{
                                    searchButton.requestFocus();
                                }
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    return false;
            }
        }
        return false;
    }
}

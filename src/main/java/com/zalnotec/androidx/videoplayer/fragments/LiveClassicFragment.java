/*
 * Drives the classic live-TV screen inside LiveTVActivity: a category header, a grid of channels
 * for the chosen category, the now/next programme guide for the focused channel, casting, search
 * and a header menu. Almost all state is shared with the host activity (channels, currentCategory,
 * currentModel, channelCache, castUtils), so this fragment mostly reads and rewrites those fields
 * and then calls playModel or playback methods on the activity. Category changes go through
 * selectCategory, which starts loadCategoryChannels; that fills channelList, sorts it, may
 * auto-play the first channel, and then hands the list to updateChannelList. Click, D-pad and cast
 * callbacks all lead into the same category and play paths.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.mediarouter.app.MediaRouteButton;

import com.castsdk.device.CastDeviceConnectionListener;
import com.castsdk.service.command.ServiceCommandError;
import com.gms.ads.vsdk.nativeAds.PurpleNativeAds;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingListActivity;
import com.zalnotec.androidx.videoplayer.activities.SportsPlayerActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.CastUtils;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.zalnotec.androidx.videoplayer.views.SearchEditTextView;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;
import com.dorvobex.rain.player.R;


import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppHelper;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.CategoryPickerDialog;
import unnamed.ChannelListAdapter;
import unnamed.CoordinateListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.ChannelFilter;
import androidx.annotation.NonNull;
import unnamed.ParentalHelper;
import unnamed.RequestNames;
import unnamed.StorageUtils;
import unnamed.StringConstants;

public class LiveClassicFragment extends Fragment implements View.OnClickListener, CastDeviceConnectionListener {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "LiveClassicFragment";

    public RelativeLayout channelLayout;
    public LinearLayout liveLayout;
    public RelativeLayout channelTopLayout;
    public TextView categoryNameText;
    public WDate dateView;
    public WDigitalClock clockView;
    public ImageView leftCategoryButton;
    public ImageView rightCategoryButton;
    public LiveVerticalGridView channelGrid;
    public ProgressBar channelProgressBar;
    public TextView noChannelText;
    public TextView channelNameText;
    public TextView p2pIndicatorText;
    public View p2pView;
    public ChannelListAdapter channelAdapter;
    public LiveTVActivity liveTvActivity;

    public LinearLayout epgDetailsLayout;
    public TextView currentEpgTimeText;
    public TextView currentEpgNameText;
    public TextView epgDescriptionText;
    public ProgressBar epgProgressBar;
    public TextView nextEpgTimeText;
    public TextView nextEpgNameText;
    public TextView secondNextEpgTimeText;
    public TextView secondNextEpgNameText;
    public TextView noEpgText;
    public SimpleDateFormat timeFormat;
    public View playerView;
    public TextView downloadSpeedText;

    public FrameLayout castFrame;
    public ImageView castOnButton;
    public ImageView castOffButton;
    public ImageView searchButton;
    public ImageView menuButton;
    public ImageView aspectButton;
    public ImageView sportsButton;

    public RelativeLayout searchHeaderLayout;

    public SearchEditTextView searchEditText;
    public ImageView searchBackButton;
    public ImageView searchCancelButton;

    public ChannelFilter locationHelper;

    public String firstArg;
    public String secondArg;

    /**
     * Static, so it is shared by every instance and stays set after this fragment is gone;
     * onCreate recomputes it from the connection each time.
     */
    public static boolean isLiveTvEnabled = false;
    public ConnectionInfoModel connectionInfo;
    /**
     * One timestamp shared by the left and right category buttons and the D-pad left and right
     * keys, so a tap and a key press within one second of each other also debounce each other.
     */
    public long lastClickTime = 0;
    /**
     * Only read in handleKeyDown, where D-pad up leaves the channel grid only while this is 0.
     */
    public int focusArea;
    /**
     * Last non-null category passed to selectCategory; selectDefaultCategory uses it to restore
     * the activity's currentCategory after a cancelled parental prompt.
     */
    public String currentGroupName;

    public CastContext castContext;
    public CastSession castSession;
    public SessionManagerListener<CastSession> sessionListener;
    public MediaRouteButton mediaRouteButton;
    /**
     * Static and shared across instances; onConnected and playOnCast set it, onVideoPlayedError
     * clears it, and while it is true taps on the player view are ignored and in-app fullscreen is
     * refused in onChannelClickExt.
     */
    public static boolean isCasting;
    public PopupWindow popupWindow;
    public RemoteConfigModel remoteConfig;
    public MediaInfo mediaInfo;

    public FrameLayout adPlaceHolder;
    public PurpleNativeAds nativeAds;
    public ProgressDialog progressDialog;
    /**
     * Holds the unfiltered channels of the current category; search results are built as new lists
     * from it, so clearing the search can always show it again.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    public HashMap<String, String> channelCache;
    /**
     * Written by the background step of playOnCast and read by its post step, which is why it is a
     * field and not a local.
     */
    public String castUrl = "";


    /**
     * Registered with locationHelper in onResume and removed in onPause and onDestroy, so
     * coordinates only reach the screen while the fragment is resumed.
     */
    public CoordinateListener coordinateListener = new CoordinateListener() {

        @Override
        public void onCoordinates(double currentLatitude, double currentLongitude) {
            // The listener may be called off the main thread, and the TextView below may only be
            // touched on it, so the update is posted to the activity's UI thread.
            liveTvActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String lat = UtilMethods.formatSpeed(currentLatitude, false);
                    String lng = UtilMethods.formatSpeed(currentLongitude, false);
                    // The coordinates reuse the download-speed text view and are only written when
                    // the show-date preference is on; otherwise the view keeps whatever text it
                    // had.
                    if (MyApplication.getInstance().getPrefManager().isShowDate()) {
                        downloadSpeedText.setText(UtilMethods.formatSpeedText(lat, lng));
                    }
                }
            });

        }
    };


    public LiveClassicFragment() {
    }

    /**
     * Main-looper handler used only for the delayed p2p background swap, so the runnable can be
     * cancelled and re-posted without touching other handlers.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted by showP2pIndicator 15 seconds after the indicator is shown, switching the strong p2p
     * background to its alpha variant.
     */
    public Runnable restoreBackgroundTask = new Runnable() {
        @Override
        public void run() {
            p2pView.setBackground(liveTvActivity.getResources().getDrawable(R.drawable.bg_p2p_alpha));
        }
    };

    /**
     * Stores both strings in the argument bundle so they survive re-creation; onCreate copies them
     * into firstArg and secondArg.
     */
    public static LiveClassicFragment newInstance(String param1, String param2) {
        LiveClassicFragment fragment = new LiveClassicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by LiveTVActivity; any other host throws
        // a ClassCastException here.
        liveTvActivity = (LiveTVActivity) getActivity();
        connectionInfo = liveTvActivity.connectionInfo;
        isLiveTvEnabled = FetchDataActivity.isLive(connectionInfo);
        remoteConfig = MyApplication.getRemoteConfig();
        // The time format is built once and given the time zone chosen in preferences, so every
        // EPG start and stop time shown later uses that zone and not the device zone.
        timeFormat = AppHelper.createTimeFormat(liveTvActivity);
        TimeZone timeZone = TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone());
        timeFormat.setTimeZone(timeZone);

        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_classic, container, false);
        Analytics.getInstance().logEvent("FRAGMENT ", "LIVE TV CLASSIC");
        // bindViews must run before initDataLoader, because selectCategory writes to
        // categoryNameText and the load shows channelProgressBar, which are only assigned in
        // bindViews.
        bindViews(view);
        initDataLoader();
        return view;
    }

    private void initDataLoader() {
        // Loads whatever category the activity already has selected; a null category makes
        // selectCategory do nothing, leaving the grid empty until a category is picked.
        selectCategory(liveTvActivity.currentCategory);
        locationHelper = new ChannelFilter(ChannelFilter.FilterType.ALL);
        locationHelper.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is stopped only here, not in onPause, so location updates keep running while
        // the fragment is paused but nothing listens to them.
        if (locationHelper != null) {
            locationHelper.pause(coordinateListener);
            locationHelper.destroy();

        }
    }


    private void bindViews(View view) {
        channelLayout = view.findViewById(R.id.ll_channel);
        liveLayout = view.findViewById(R.id.ll_live);
        RelativeLayout categoryLayout = view.findViewById(R.id.rl_channel_top);
        channelTopLayout = categoryLayout;
        categoryNameText = view.findViewById(R.id.text_channel_category_name);
        leftCategoryButton = view.findViewById(R.id.iv_left_category);
        rightCategoryButton = view.findViewById(R.id.iv_right_category);
        channelGrid = view.findViewById(R.id.recycler_channels);
        channelProgressBar = view.findViewById(R.id.channel_progressBar);
        noChannelText = view.findViewById(R.id.live_classic_no_channel);
        dateView = view.findViewById(R.id.live_date);
        clockView = view.findViewById(R.id.live_clock);

        channelNameText = view.findViewById(R.id.live_classic_channel_name);
        p2pIndicatorText = view.findViewById(R.id.p2pindicator);
        p2pView = view.findViewById(R.id.view_p2p);
        epgDetailsLayout = view.findViewById(R.id.ll_epg_details);
        currentEpgTimeText = view.findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameText = view.findViewById(R.id.live_classic_current_epg_name);
        epgDescriptionText = view.findViewById(R.id.live_classic_current_epg_description);
        epgProgressBar = view.findViewById(R.id.live_classic_epg_progress);
        playerView = view.findViewById(R.id.player_view);
        downloadSpeedText = view.findViewById(R.id.text_downloadspeed);
        nextEpgTimeText = view.findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameText = view.findViewById(R.id.live_classic_next_epg_name);
        secondNextEpgTimeText = view.findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameText = view.findViewById(R.id.live_classic_sec_next_epg_name);
        // A guide row's programme that has not started yet offers a reminder.
        TextView[] programmeNames = {currentEpgNameText, nextEpgNameText, secondNextEpgNameText};
        for (int i = 0; i < programmeNames.length; i++) {
            int position = i;
            programmeNames[i].setOnClickListener(v -> LiveEPGFragment.offerReminder(liveTvActivity, connectionInfo, pendingModel, position));
        }

        noEpgText = view.findViewById(R.id.live_classic_no_epg);
        castFrame = view.findViewById(R.id.frame_cast);
        castOnButton = view.findViewById(R.id.btn_cast_on);
        castOffButton = view.findViewById(R.id.btn_cast_off);
        searchButton = view.findViewById(R.id.live_search);
        aspectButton = view.findViewById(R.id.mAspect);
        sportsButton = view.findViewById(R.id.header_sports);
        menuButton = view.findViewById(R.id.live_menu);
        searchHeaderLayout = view.findViewById(R.id.rl_search_header);
        searchBackButton = view.findViewById(R.id.iv_search_back);
        searchEditText = view.findViewById(R.id.et_search);
        searchCancelButton = view.findViewById(R.id.btn_search_cancel);
        adPlaceHolder = view.findViewById(R.id.flAdPlaceHolder);

        // These views share the fragment's onClick switch; castOnButton is given its own listener
        // further down, which replaces this one.
        leftCategoryButton.setOnClickListener(this);
        rightCategoryButton.setOnClickListener(this);
        categoryNameText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        castOnButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        mediaRouteButton = view.findViewById(R.id.mediaRouteButton);

        // Creates the activity's CastUtils on first use so the device list can be opened even if
        // nothing has set it up yet; this fragment is passed as the connection listener.
        castOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveTvActivity.castUtils == null) {
                    liveTvActivity.castUtils = new CastUtils();
                }
                liveTvActivity.castUtils.showCastDeviceList(liveTvActivity, LiveClassicFragment.this);
            }
        });
        if (liveTvActivity.castUtils != null) {
            new StringBuilder().append("bindViews playoncast: called castUtils is isCastConnected:").append(liveTvActivity.castUtils.isDeviceConnected());
        }

        // The cast-on icon is shown only while a device is connected; otherwise the cast-off icon
        // offers to connect.
        if (liveTvActivity.castUtils != null && liveTvActivity.castUtils.isDeviceConnected()) {
            castOnButton.setVisibility(View.VISIBLE);
            castOffButton.setVisibility(View.GONE);
        } else {
            castOnButton.setVisibility(View.GONE);
            castOffButton.setVisibility(View.VISIBLE);
        }

        // On TV devices, or when the remote config is not valid, both cast icons are hidden
        // regardless of the connection state above.
        if (AppHelper.isTvDevice(liveTvActivity) || !UtilMethods.isRemoteConfigValid(remoteConfig)) {
            castOnButton.setVisibility(View.GONE);
            castOffButton.setVisibility(View.GONE);
        }
        // Replaces the fragment-wide listener set above, so a tap on castOnButton opens the device
        // list rather than reaching the btn_cast_on case of onClick.
        castOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveTvActivity.castUtils == null) {
                    liveTvActivity.castUtils = new CastUtils();
                }
                liveTvActivity.castUtils.showCastDeviceList(liveTvActivity, LiveClassicFragment.this);
            }
        });

        // Every search text change filters channelList through searchChannels.
        searchEditText.setSearchListener(new SearchEditTextView.SearchListener() {
            @Override
            public void onSearch(CharSequence text) {
                searchChannels(text.toString());
            }
        });

        setupAspectButton();
        // The same preference also gates the coordinate text in coordinateListener.
        if (MyApplication.getInstance().getPrefManager().isShowDate()) {
            view.findViewById(R.id.live_date).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.live_date).setVisibility(View.GONE);
        }

        // Ads are requested during view binding, so adPlaceHolder must already be assigned above.
        loadNativeAds();

        // Without a sport guide the button keeps its layout visibility and gets no click listener.
        if (remoteConfig.hasSportguide()) {
            sportsButton.setVisibility(View.VISIBLE);
            sportsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    liveTvActivity.startActivity(new Intent(liveTvActivity, SportsPlayerActivity.class).putExtra("weburl", remoteConfig.getSport_guide()));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // locationHelper is created in onCreateView, which runs before the first onResume, so the
        // listener is attached from the first resume onward.
        if (locationHelper != null)
            locationHelper.resume(coordinateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here stops coordinate text updates while the fragment is not
        // visible.
        if (locationHelper != null)
            locationHelper.pause(coordinateListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches reload the current category, so the channel list is shown whether request
        // code 1 was granted or denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectCategory(liveTvActivity.currentCategory);
            } else {
                selectCategory(liveTvActivity.currentCategory);
            }
        }
    }

    @Override
    public void onConnected(Object o) {
        // Once a device connects the current channel is played again and playback started, so it
        // moves onto the cast target; currentModel is unwrapped to its LiveChannelModel when it
        // carries EPG data.
        castOffButton.setVisibility(View.GONE);
        castOnButton.setVisibility(View.VISIBLE);
        isCasting = true;
        liveTvActivity.playModel(LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);
        liveTvActivity.updateCastUi();
    }

    @Override
    public void onDisConnected(Object o) {
        // Casting has ended, so taps on the player and fullscreen work again.
        castOffButton.setVisibility(View.VISIBLE);
        castOnButton.setVisibility(View.GONE);
        isCasting = false;
        liveTvActivity.resetCastState();
    }

    @SuppressLint("StaticFieldLeak")
    public void playOnCast(String currentPlayingUrl) {
        // Called from outside this fragment, possibly before onCreate has set the activity.
        if (liveTvActivity == null) {
            return;
        }
        new StringBuilder().append("playoncast: called url is:").append("");
        if (liveTvActivity.castUtils != null) {
            new StringBuilder().append("playoncast: called castUtils is isCastConnected:").append(liveTvActivity.castUtils.isDeviceConnected());
        }
        // Casting only starts when a device is connected and CastUtils reports no earlier video
        // error; otherwise the call does nothing.
        if (liveTvActivity.castUtils != null && liveTvActivity.castUtils.isDeviceConnected() && !liveTvActivity.castUtils.isVideoError()) {
            new BackgroundTask<Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    // Every ".ts" in the URL becomes ".m3u8", so a stream ending in 123.ts is cast
                    // as 123.m3u8; this and the redirect lookup below do network work, so they
                    // stay in the background step.
                    castUrl = currentPlayingUrl.replace(".ts", ".m3u8");
                    new StringBuilder().append("playoncast: 2 beforeurl").append("");
                    try {
                        // A malformed URL leaves castUrl as the rewritten but unresolved string,
                        // which the post step still casts.
                        castUrl = resolveRedirect(new URL(castUrl)).toString();
                        new StringBuilder().append("playoncast onCreate: after url").append(castUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @SuppressLint("StaticFieldLeak")
                @Override
                public void onPostExecute(Void avoid) {
                    super.onPostExecute(avoid);
                    // Runs after the background step, so castUrl already holds the resolved
                    // address; the title and icon come from the activity's current channel.
                    LiveChannelModel model = LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel;
                    liveTvActivity.castUtils.castVideo(castUrl, model.getName(), model.getStream_icon());
                    isCasting = true;
                    liveTvActivity.updateCastUi();
                }
            }.execute();
        }
    }

    // Follows HTTP redirects by hand; a redirect to a google host keeps the current URL.
    public static URL resolveRedirect(URL urlmy) {
        // Each redirect opens one connection and recurses on the new location, so a chain of three
        // redirects costs four requests; any exception returns the URL reached so far.
        URL url = urlmy;
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Redirects are followed by hand so the method can return the final address itself
            // instead of just its content.
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36");
            con.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            con.connect();
            int resCode = con.getResponseCode();
            // Only 303, 301 and 302 count as redirects; any other code, including 307 and 308,
            // returns the current URL.
            if (resCode == HttpURLConnection.HTTP_SEE_OTHER
                    || resCode == HttpURLConnection.HTTP_MOVED_PERM
                    || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String Location = con.getHeaderField("Location");
                if (Location != null && Location.contains("google.")) return url;
                // A location starting with "/" is relative, so it is prefixed with the current
                // protocol and host before the next request.
                if (Location.startsWith("/")) {
                    Location = url.getProtocol() + "://" + url.getHost() + Location;
                }
                return resolveRedirect(new URL(Location));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        // Reached for non-redirect responses and after any exception, so the caller always gets a
        // usable URL back.
        return url;
    }

    @Override
    public void onVideoPlayedError(Object o) {
        // The toast is shown only for ServiceCommandError; other error objects still end the cast
        // below.
        if (o instanceof ServiceCommandError) {
            ServiceCommandError error = (ServiceCommandError) o;

            new StringBuilder().append("onVideoPlayedError: code").append(error.getCode());
            Toast.makeText(liveTvActivity, "Couldn't load video on this device, Might be device doesn't support this video codec.", Toast.LENGTH_LONG).show();
        }

        // Clearing the flag lets taps on the player view work again and lets onChannelClickExt
        // open fullscreen.
        isCasting = false;
        liveTvActivity.resetCastState();

    }

    @Override
    public void onVideoPlayedSuccess(Object o) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cast_on:
                startCasting();
                break;
            case R.id.iv_left_category:
                // Ignores a second tap within 1000 ms: with lastClickTime 10000, a tap at 10600 is
                // dropped while a tap at 11200 goes through and becomes the new lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                selectPreviousChannel();
                break;
            case R.id.iv_right_category:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                selectNextChannel();
                break;
            case R.id.live_search:
                // The category header is made INVISIBLE rather than GONE so the search header
                // takes its place without the layout below moving.
                channelTopLayout.setVisibility(View.INVISIBLE);
                searchHeaderLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                break;
            case R.id.iv_search_back:
                // Clearing the text and showing channelList again puts back the full category
                // after a filtered search.
                searchEditText.setText("");
                updateChannelList(channelList);
                channelTopLayout.setVisibility(View.VISIBLE);
                searchHeaderLayout.setVisibility(View.GONE);
                break;

            case R.id.text_channel_category_name:
                showCategoryDialog();
                break;

            case R.id.btn_search_cancel:
                // Unlike the back button, cancel keeps the search header open and only empties the
                // query.
                searchEditText.setText("");
                updateChannelList(channelList);
                break;

            case R.id.btn_cast_off:
                // Casting starts when the user is subscribed, when there is no root layout, when
                // in-app subscription status is off, or when AppHelper says no rewarded ad is
                // needed; only otherwise is the rewarded unlock dialog shown.
                if (liveTvActivity.userModel.isIs_subscribed() || (liveTvActivity.rootLayout == null || !liveTvActivity.userModel.getSub_in_app_status() || !AppHelper.isRewardedAdLoaded(liveTvActivity.rootLayout))) {
                    startCasting();
                } else {
                    AppHelper.showRewardedUnlockDialog(liveTvActivity, liveTvActivity.getString(R.string.str_rewarded_unlock_cast_header), liveTvActivity.getString(R.string.str_rewarded_unlock_cast_text), liveTvActivity.rootLayout);
                }
                break;

            case R.id.player_view:
                // While casting, the on-screen player is not used, so the tap is ignored.
                if (isCasting) {
                    return;
                }
                // Replays the current channel through onChannelClick with the primary package;
                // because the stream matches currentModel, that path shows or refreshes the in-app
                // player.
                if (liveTvActivity.currentModel != null && (LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel) != null) {
                    onChannelClick(channelList, LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel, liveTvActivity.indexOfChannel(channelList), RequestNames.DEFAULT_PLAYER);
                }
                break;

            case R.id.live_menu:
                // The chosen sort type is applied to channelList by sortChannels; the activity's
                // sortKey marks the current choice in the dialog.
                showPopupMenu(v, new DialogListeners.SortListener() {
                    @Override
                    public void onSortSelected(Dialog dialog, int sort_type) {
                        sortChannels(sort_type);
                    }
                }, liveTvActivity.sortKey);
                break;
        }
    }

    private void selectDefaultCategory() {
        // When a category was already chosen, only the activity field is restored and nothing is
        // reloaded; this is what a cancelled parental prompt relies on.
        if (currentGroupName != null) {
            liveTvActivity.currentCategory = currentGroupName;
            return;
        }
        if (liveTvActivity.channels == null) {
            return;
        }
        // Otherwise the first entry that is neither parental nor archive gives the category, and
        // only that one is loaded.
        for (LiveChannelModel channel : liveTvActivity.channels) {
            if (!channel.isParental_control() && !channel.isArchive()) {
                liveTvActivity.currentCategory = channel.getCategory_name();
                selectCategory(channel.getCategory_name());
                break;
            }
        }
    }

    // Moves to the previous category, wrapping around and skipping archive entries.
    public final void selectPreviousChannel() {
        channelGrid.stopScroll();
        // getCurrentIndex returning -1 means the current position is unknown, so nothing moves.
        if (liveTvActivity.channels == null || liveTvActivity.getCurrentIndex() == -1) return;
        int index = liveTvActivity.getCurrentIndex();
        LiveChannelModel channel;
        // Wraps around: at index 0 with five entries, entry 4 is taken. currentCategory is written
        // before the checks below, so a cancelled parental prompt has to reset it.
        if (index == 0) {
            channel = liveTvActivity.channels.get(liveTvActivity.channels.size() - 1);
            liveTvActivity.currentCategory = channel.getCategory_name();
        } else {
            channel = liveTvActivity.channels.get(index - 1);
            liveTvActivity.currentCategory = channel.getCategory_name();
        }
        // Archive entries, and when RequestNames.FLAG_RESTRICTED is set entries whose category
        // name lacks "24", are skipped by recursing; this relies on getCurrentIndex following
        // currentCategory, which was just moved.
        if (channel.isArchive()) {
            selectPreviousChannel();
        } else if (!channel.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
            selectPreviousChannel();
        } else if (channel.isParental_control()) {
            checkParentalAndSelect("left", channel);
        } else {
            selectCategory(channel.getCategory_name());
        }
    }

    // Moves to the next category, wrapping around and skipping archive entries.
    public final void selectNextChannel() {
        channelGrid.stopScroll();
        UtilMethods.log("right123_", "onRightClick");
        UtilMethods.log("right123_", String.valueOf(liveTvActivity.channels));
        if (liveTvActivity.channels == null || liveTvActivity.getCurrentIndex() == -1)
            return;
        int index = liveTvActivity.getCurrentIndex();
        LiveChannelModel channel;
        // Wraps around: at the last index, entry 0 is taken next. The skip rules below match
        // selectPreviousChannel.
        if (index == liveTvActivity.channels.size() - 1) {
            channel = liveTvActivity.channels.get(0);
            liveTvActivity.currentCategory = channel.getCategory_name();
        } else {
            channel = liveTvActivity.channels.get(index + 1);
            liveTvActivity.currentCategory = channel.getCategory_name();
        }
        if (channel.isArchive()) {
            selectNextChannel();
        } else if (!channel.getCategory_name().contains("24") && RequestNames.FLAG_RESTRICTED) {
            selectNextChannel();
        } else if (channel.isParental_control()) {
            checkParentalAndSelect("right", channel);
        } else {
            selectCategory(channel.getCategory_name());
        }
    }

    private void sortChannels(int sort_type) {
        // An empty or null list is left alone and the sort type is not saved, so the stored choice
        // only changes when there is something to sort.
        if (channelList != null && channelList.size() > 0) {
            saveSortType(sort_type);
            try {
                int finalSort_type = sort_type;
                // The comparator decides the model type from model1 only, so channelList is
                // expected to hold one kind of model throughout.
                Collections.sort(channelList, new Comparator<BaseModel>() {
                    @Override
                    public int compare(BaseModel model1, BaseModel model2) {
                        switch (finalSort_type) {
                            // Type 4 orders by name descending, ignoring case, by comparing model2
                            // against model1.
                            case 4:
                                if (LiveTVActivity.isLiveChannelWithEpg(model1)) {
                                    return ((LiveChannelWithEpgModel) model2).getLiveTVModel().getName().compareToIgnoreCase(
                                            ((LiveChannelWithEpgModel) model1).getLiveTVModel().getName());
                                }

                                return ((LiveChannelModel) model2).getName().compareToIgnoreCase(((LiveChannelModel) model1).getName());

                            // Type 3 orders by name ascending ignoring case: "apple", "Banana",
                            // "cherry" stay in that order whatever their capitals.
                            case 3:
                                if (LiveTVActivity.isLiveChannelWithEpg(model1)) {
                                    return ((LiveChannelWithEpgModel) model1).getLiveTVModel().getName().compareToIgnoreCase(((LiveChannelWithEpgModel) model2).getLiveTVModel().getName());
                                }

                                return ((LiveChannelModel) model1).getName().compareToIgnoreCase(((LiveChannelModel) model2).getName());

                            // Type 1 orders by channel number ascending: numbers 7 and 3 give 4,
                            // so 3 comes first.
                            case 1:
                                if (LiveTVActivity.isLiveChannelWithEpg(model1)) {
                                    return (int) (((LiveChannelWithEpgModel) model1).getLiveTVModel().getNum() - ((LiveChannelWithEpgModel) model2).getLiveTVModel().getNum());
                                }

                                return (int) (((LiveChannelModel) model1).getNum() - ((LiveChannelModel) model2).getNum());

                            // Any other type compares everything as equal; Collections.sort is
                            // stable, so the load order is kept.
                            default:
                                return 0;
                        }
                    }
                });
            } catch (Exception ignored) {
            }
            // The adapter holds its own list reference, so it only needs a refresh when it was
            // built on this same list.
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    private void saveSortType(int sort_type) {
        MyApplication.getInstance().getPrefManager().setCurrentlyLiveTvSort(sort_type);
    }

    private void showCategoryDialog() {
        if (liveTvActivity == null || liveTvActivity.channels == null) return;
        // Applies the same archive and "24" filters as the left and right buttons so the picker
        // offers only entries those buttons could also reach.
        List<LiveChannelModel> uniqueCategories = new ArrayList<>();
        for (LiveChannelModel channel : liveTvActivity.channels) {
            if (channel.isArchive()) continue;
            if (RequestNames.FLAG_RESTRICTED && !channel.getCategory_name().contains("24"))
                continue;
            uniqueCategories.add(channel);
        }
        // The activity's currentCategory is passed so the picker can mark the current one; the
        // pick goes to onCategorySelected.
        new CategoryPickerDialog(liveTvActivity, uniqueCategories, liveTvActivity.currentCategory,
                channel -> onCategorySelected(channel)
        ).show();
    }


    private void onCategorySelected(LiveChannelModel channel) {
        // A parental pick is not written to currentCategory here; only a confirmed PIN in
        // checkParentalAndSelect loads it.
        if (channel.isParental_control()) {
            checkParentalAndSelect("", channel);
        } else {
            liveTvActivity.currentCategory = channel.getCategory_name();
            selectCategory(channel.getCategory_name());
        }
    }


    private void checkParentalAndSelect(String click_direction, LiveChannelModel currentlyPlayingModel) {
        // For a parental channel the dialog decides: confirm loads its category, cancel falls back
        // to selectDefaultCategory.
        if (currentlyPlayingModel != null && currentlyPlayingModel.isParental_control()) {
            DialogUtils.showParentalDialog(liveTvActivity, new DialogListeners.ParentalCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                    // By now selectPreviousChannel or selectNextChannel has already moved
                    // currentCategory, so cancel restores the last loaded category from
                    // currentGroupName.
                    selectDefaultCategory();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    selectCategory(currentlyPlayingModel.getCategory_name());
                }
            });
        } else {
            // For a non-parental channel the move continues in the given direction; an empty
            // direction, as from the category picker, does nothing.
            if (click_direction.equals("left")) {
                selectPreviousChannel();
            } else if (click_direction.equals("right")) {
                selectNextChannel();
            }
        }
    }

    public final String getCategoryName() {
        // Returns null before bindViews has run; PinVerifier receives this name in
        // checkParentalAndPlay and the auto-play in loadCategoryChannels.
        return categoryNameText != null ? categoryNameText.getText().toString() : null;
    }


    /**
     * Set by showChannelDetails and read by refreshCurrentEpg when the delayed epgRunnable fires,
     * so only the latest model's guide is loaded.
     */
    public BaseModel pendingModel = null;
    public Handler epgHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("StaticFieldLeak")
    public Runnable epgRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCurrentEpg();
        }
    };

    /**
     * Does nothing when no model is pending; otherwise updateEpgsModel refreshes the model's EPG
     * in the background step and the post step shows it.
     */
    public final void refreshCurrentEpg() {
        if (pendingModel != null) {
            new BackgroundTask<Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    LiveTVActivity.updateEpgsModel(liveTvActivity, pendingModel);
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // All three guide views are hidden first, so exactly one of the details or the
                    // no-EPG text ends up visible.
                    epgProgressBar.setVisibility(View.GONE);
                    epgDetailsLayout.setVisibility(View.GONE);
                    noEpgText.setVisibility(View.GONE);
                    if (pendingModel instanceof LiveChannelWithEpgModel) {
                        LiveChannelWithEpgModel model = (LiveChannelWithEpgModel) pendingModel;
                        if (model.getEpgDes_list() != null && !model.getEpgDes_list().isEmpty()) {
                            showEpgDetails(model);
                        } else {
                            noEpgText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noEpgText.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }
    }

    public final void setupAspectButton() {
        // The button follows the aspect-ratio preference each time views are bound.
        aspectButton.setVisibility(
                MyApplication.getInstance().getPrefManager().isShowAspectRatio()
                        ? View.VISIBLE
                        : View.GONE
        );

        aspectButton.setOnClickListener(v -> {
            // Order matters: fullscreen is left first, then auto aspect hands over to the player,
            // and only otherwise does the helper cycle to the next ratio.
            if (liveTvActivity.isFullScreen()) {
                liveTvActivity.toggleFullScreen();
            } else if (liveTvActivity.isAutoAspectEnabled()) {
                liveTvActivity.vlcPlayer.autochnageaspectratio();
            } else {
                int newAspectRatio = liveTvActivity.aspectRatioHelper.toggleAspectRatio();
                liveTvActivity.setAspectRatio(newAspectRatio);

            }
        });
    }

    // Shows the channel name at once; the EPG details are loaded after a short delay.
    @SuppressLint("StaticFieldLeak")
    private void showChannelDetails(BaseModel model) {
        // A null model skips the name but still clears the pending guide, so the delayed refresh
        // shows the no-EPG text after hiding the details.
        if (model != null) {
            LiveChannelModel liveChannelModel = LiveTVActivity.isLiveChannelWithEpg(model) ? ((LiveChannelWithEpgModel) model).getLiveTVModel() : (LiveChannelModel) model;
            channelNameText.setText(liveChannelModel.getName());
            channelNameText.setSelected(true);
        }
        pendingModel = model;
        epgDetailsLayout.setVisibility(View.INVISIBLE);
        noEpgText.setVisibility(View.INVISIBLE);
        // Removing the earlier post before re-posting debounces quick moves: three channels
        // focused within 500 ms trigger only one EPG load, for the last one.
        epgHandler.removeCallbacks(epgRunnable);
        epgHandler.postDelayed(epgRunnable, 500);
    }

    public void showP2pIndicator(boolean show) {
        // INVISIBLE rather than GONE keeps the header layout from shifting when the indicator
        // toggles.
        p2pIndicatorText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        p2pView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            p2pView.setBackground(liveTvActivity.getResources().getDrawable(R.drawable.bg_p2p));
            // Re-posting restarts the 15-second timer (15 * 1000 ms), so repeated shows keep the
            // strong background until 15 s after the last one.
            mainHandler.removeCallbacks(restoreBackgroundTask);
            mainHandler.postDelayed(restoreBackgroundTask, 15 * 1000);
        }
    }

    private void showEpgDetails(LiveChannelWithEpgModel currentlyPlayingModel) {
        // Entry 0 is the programme on now; the progress bar uses its duration as max and its
        // progress as value, so a 60-unit programme 15 units in shows a quarter full.
        epgDetailsLayout.setVisibility(View.VISIBLE);
        currentEpgTimeText.setText(timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(0).getStart_time()) + " - " + timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(0).getEnd_time()));
        currentEpgNameText.setText(currentlyPlayingModel.getEpgDes_list().get(0).getProgramme_title());
        epgDescriptionText.setText(currentlyPlayingModel.getEpgDes_list().get(0).getProgramme_desc());
        epgProgressBar.setMax((int) (currentlyPlayingModel.getEpgDes_list().get(0).getEnd_time() - currentlyPlayingModel.getEpgDes_list().get(0).getStart_time()));
        epgProgressBar.setProgress((int) (System.currentTimeMillis() - currentlyPlayingModel.getEpgDes_list().get(0).getStart_time()));

        // With fewer than two or three entries the next slots are blanked instead of hidden, so
        // stale titles from the previous channel never remain.
        if (currentlyPlayingModel.getEpgDes_list().size() > 1) {
            nextEpgTimeText.setText(timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(1).getStart_time()) + " - " + timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(1).getEnd_time()));
            nextEpgNameText.setText(currentlyPlayingModel.getEpgDes_list().get(1).getProgramme_title());
            nextEpgNameText.setVisibility(View.VISIBLE);
        } else {
            nextEpgTimeText.setText("");
            nextEpgNameText.setText("");
        }
        if (currentlyPlayingModel.getEpgDes_list().size() > 2) {
            secondNextEpgTimeText.setText(timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(2).getStart_time()) + " - " + timeFormat.format(currentlyPlayingModel.getEpgDes_list().get(2).getEnd_time()));
            secondNextEpgNameText.setText(currentlyPlayingModel.getEpgDes_list().get(2).getProgramme_title());
            secondNextEpgNameText.setVisibility(View.VISIBLE);
        } else {
            secondNextEpgTimeText.setText("");
            secondNextEpgNameText.setText("");
        }
    }

    private void updateChannelList(final List<BaseModel> channels) {
        liveTvActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run () {

                {
                    // The adapter is built once, on the first list passed in, and its click lambda
                    // looks the channel up in channelList; later calls hand their list to the
                    // existing adapter.
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelListAdapter(liveTvActivity, channels, channel -> {
                            onChannelClick(channelList, channel, liveTvActivity.indexOfChannel(channelList, channel), RequestNames.DEFAULT_PLAYER);
                            showChannelDetails(liveTvActivity.currentModel);
                        });
                        channelAdapter.setHasStableIds(false);
                        channelGrid.setAdapter(channelAdapter);
                        channelGrid.setHorizontalSpacing(0);
                        channelGrid.setVerticalSpacing(0);
                        channelGrid.setSelectedPosition(0);
                    } else {
                        channelAdapter.setChannels(channels);
                    }
                    // Focus moves back to the grid after every refresh so D-pad navigation
                    // continues from the list.
                    channelGrid.requestFocus();

                    // The empty-list text is shown only for a null or empty list; a non-empty
                    // result always hides it.
                    if (channels == null || channels.isEmpty()) {
                        noChannelText.setVisibility(View.VISIBLE);
                    } else {
                        noChannelText.setVisibility(View.GONE);
                        if (UtilMethods.isRemoteConfigValid(remoteConfig)) {
                            // With a valid remote config, the name and guide area are shown only
                            // when the activity holds more than six channel entries: seven shows
                            // them, six hides them.
                            if (liveTvActivity.channels.size() > 6) {
                                channelNameText.setVisibility(View.VISIBLE);
                                epgDetailsLayout.setVisibility(View.VISIBLE);
                                currentEpgNameText.setVisibility(View.VISIBLE);

                            } else {
                                channelNameText.setVisibility(View.GONE);
                                epgDetailsLayout.setVisibility(View.GONE);
                                currentEpgNameText.setVisibility(View.GONE);
                            }
                        } else {
                            channelNameText.setVisibility(View.VISIBLE);
                            epgDetailsLayout.setVisibility(View.VISIBLE);
                            currentEpgNameText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } );
    }

    /**
     * Decides between replaying the channel already current and switching to a new one; the
     * package name says which player the request came from.
     */
    private void onChannelClick(List<BaseModel> channels, LiveChannelModel currentlyPlayingModel, final int index, final String package_name) {
        new StringBuilder().append("onChannelClick: package_name:").append(package_name);
        new StringBuilder().append("onChannelClick: remoteConfigModel:").append(remoteConfig);
        if (currentlyPlayingModel != null) {
            if (remoteConfig != null) {
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                // Recent plays are stored only when recent-play is on and default-play is off in
                // the remote config.
                if (remoteConfig.isRecent_play()) {
                    if (!remoteConfig.isDefault_play()) {
                        saveRecentPlay(currentlyPlayingModel);
                    }
                }
            }
            // Same stream id as the current model means the user picked the channel already
            // playing.
            if (liveTvActivity.currentModel != null && currentlyPlayingModel.getStream_id().equals((LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel).getStream_id())) {

                // When a cast manager exists the channel is cast. Otherwise, because && binds
                // tighter than ||, the in-app player is used when the preferred player is primary
                // and the request is primary, or when the preference is secondary or tertiary;
                // anything else launches the external player.
                String playerPackage = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                if (StringConstants.CAST_MANAGER != null) {
                    AppHelper.castChannel(liveTvActivity, connectionInfo, currentlyPlayingModel);

                } else if (playerPackage.equals(RequestNames.DEFAULT_PLAYER) && package_name.equals(RequestNames.DEFAULT_PLAYER) || playerPackage.equals(RequestNames.PKG_SECONDARY) || playerPackage.equals(RequestNames.PKG_TERTIARY)) {
                    // If the player is hidden it is only switched to mode 1, without restarting
                    // the stream.
                    if (liveTvActivity.isPlayerVisible()) {
                        liveTvActivity.playModel(currentlyPlayingModel);
                    } else {
                        liveTvActivity.setPlayerMode(1);
                    }
                } else {
                    playChannel(currentlyPlayingModel, playerPackage);
                }
            } else {
                // A new channel from the primary path becomes currentModel, taken from the list at
                // the given index, and is played in-app; other packages launch externally without
                // touching currentModel.
                if (package_name.equals(RequestNames.DEFAULT_PLAYER)) {
                    liveTvActivity.currentModel = channels.get(index);
                    // Inside favourites, or with no category set, currentCategory is kept;
                    // otherwise it follows the channel's own category.
                    if (liveTvActivity.currentCategory == null || liveTvActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        liveTvActivity.playModel(LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);
                    } else {
                        liveTvActivity.currentCategory = currentlyPlayingModel.getCategory_name();
                        liveTvActivity.playModel(LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);
                    }
                } else {
                    playChannel(currentlyPlayingModel, package_name);
                }
            }
        }
    }

    public final void playChannel(LiveChannelModel model, String package_name) {
        String streamUrl;
        // A stream id that already contains "http" is used as the URL; otherwise AppHelper builds
        // one from the connection and the channel's ts and m3u8 links.
        if (model.getStream_id().contains("http")) {
            streamUrl = model.getStream_id();
        } else {
            streamUrl = AppHelper.buildStreamUrl(liveTvActivity, connectionInfo, "live", model.getStream_id(), "ts", model.getLinkTS(), model.getLinkM3u8());
        }
        // A null URL from the builder launches nothing.
        if (streamUrl != null) {
            AppHelper.launchPlayer(liveTvActivity, package_name, streamUrl);
        }
    }


    // Left/right switch category and up leaves the channel list, only while a channel item has focus.
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        UtilMethods.log("keycode12as3_", String.valueOf(keyCode));

        // Only key-down events are handled; returning true consumes the key, false leaves it to
        // the caller.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                // Up moves focus from a channel item, or the empty-list text, to the search box
                // when search is open, else to the category name.
                if (liveTvActivity != null && liveTvActivity.getCurrentFocus() != null && focusArea == 0) {
                    if (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                        if (searchHeaderLayout.getVisibility() == View.VISIBLE) {
                            searchEditText.requestFocus();
                        } else {
                            categoryNameText.requestFocus();
                        }
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Left and right share lastClickTime with the header buttons; a repeat within one
                // second is still consumed, so focus does not wander inside the grid.
                if (liveTvActivity != null && liveTvActivity.getCurrentFocus() != null) {
                    if (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return true;
                        }
                        lastClickTime = System.currentTimeMillis();
                        selectNextChannel();
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (liveTvActivity != null && liveTvActivity.getCurrentFocus() != null) {
                    if (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return true;
                        }
                        lastClickTime = System.currentTimeMillis();
                        selectPreviousChannel();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean closeSearch() {
        // Returns true when an open search was closed, so a caller can use it to consume a back
        // press; the full channelList is shown again.
        if (searchHeaderLayout != null && searchHeaderLayout.getVisibility() == View.VISIBLE) {
            searchHeaderLayout.setVisibility(View.GONE);
            channelTopLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            updateChannelList(channelList);
            return true;
        }
        return false;
    }

    public final void noop() {
    }

    public final void startCasting() {
    }

    public final void checkParentalAndPlay(LiveChannelModel model, Runnable action) {
        // Same channel means the stream ids match, unwrapping currentModel when it carries EPG
        // data; both null ids also count as equal under TextUtils.equals.
        boolean sameChannel = model != null && liveTvActivity.currentModel != null && TextUtils.equals(model.getStream_id(), LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel().getStream_id() : ((LiveChannelModel) liveTvActivity.currentModel).getStream_id());
        // A PIN is only asked for a parental channel that is not already current, so replaying the
        // current parental channel runs the action without asking again.
        boolean needsParentalCheck = model != null && model.isParental_control() && !sameChannel;
        ParentalHelper.checkAndRun(liveTvActivity, needsParentalCheck, getCategoryName(), action);
    }


    public void reselectCategory() {
        // Reloads the activity's current category, for example after its channel data changed.
        selectCategory(liveTvActivity.currentCategory);
    }

    public final void selectCategory(String currentlySelectedGroupName) {
        // A null name changes nothing, neither the remembered group, the header text nor the list.
        if (currentlySelectedGroupName != null) {
            currentGroupName = currentlySelectedGroupName;
        }
        UtilMethods.log("key123_currentlyPlayingModel", String.valueOf(currentlySelectedGroupName));
        // The header text is set before the background load starts, so it changes at once while
        // the progress bar shows.
        if (currentlySelectedGroupName != null) {
            categoryNameText.setText(currentlySelectedGroupName);
            loadCategoryChannels(currentlySelectedGroupName);
        }
    }

    public final void onChannelClickExt(List<BaseModel> channels, LiveChannelModel currentlyPlayingModel, final int index, final String package_name, boolean isExtPlayer) {
        new StringBuilder().append("onChannelClick: package_name:").append(package_name);
        new StringBuilder().append("onChannelClick: remoteConfigModel:").append(remoteConfig);
        // Like onChannelClick but with an explicit external-player flag; recent plays are saved
        // under the same remote-config rule.
        if (currentlyPlayingModel != null) {
            if (remoteConfig != null) {
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                if (remoteConfig.isRecent_play()) {
                    if (!remoteConfig.isDefault_play()) {
                        saveRecentPlay(currentlyPlayingModel);
                    }
                }
            }
            // When the picked channel is already current, a cast manager wins; otherwise the
            // branches below choose between fullscreen and an external launch.
            if (liveTvActivity.currentModel != null && currentlyPlayingModel.getStream_id().equals((LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel).getStream_id())) {
                String playerPackage = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                if (StringConstants.CAST_MANAGER != null) {
                    AppHelper.castChannel(liveTvActivity, connectionInfo, currentlyPlayingModel);

                } else if (playerPackage.equals(RequestNames.DEFAULT_PLAYER) || playerPackage.equals(RequestNames.PKG_SECONDARY) || playerPackage.equals(RequestNames.PKG_TERTIARY)) {
                    // With an in-app player preferred, no external flag opens fullscreen via mode
                    // 1, except while casting, when a toast explains and nothing changes.
                    if (!isExtPlayer) {
                        if (isCasting) {
                            Toast.makeText(liveTvActivity, "Stream already playing on Cast, Stop cast to View Fullscreen Stream.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        liveTvActivity.setPlayerMode(1);
                    } else {
                        playChannel(currentlyPlayingModel, package_name);
                    }
                } else {
                    // With an external preference, the flag picks between the requested package
                    // and the preferred one.
                    if (isExtPlayer)
                        playChannel(currentlyPlayingModel, package_name);
                    else
                        playChannel(currentlyPlayingModel, playerPackage);
                }
            } else {
                // A new channel is played in-app for any of the three known packages; otherwise it
                // is launched with the given package.
                if (package_name.equals(RequestNames.DEFAULT_PLAYER) || package_name.equals(RequestNames.PKG_SECONDARY) || package_name.equals(RequestNames.PKG_TERTIARY)) {
                    liveTvActivity.currentModel = channels.get(index);
                    // Inside favourites the category is kept so the favourites list stays
                    // selected.
                    if (!liveTvActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        liveTvActivity.currentCategory = currentlyPlayingModel.getCategory_name();
                    }
                    liveTvActivity.playModel(LiveTVActivity.isLiveChannelWithEpg(liveTvActivity.currentModel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentModel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentModel);

                } else {

                    playChannel(currentlyPlayingModel, package_name);
                }
            }
        }
    }

    public static boolean hasReportEmailConfig(RemoteConfigModel rc) {
        // The report item is offered only when sender, recipient, SMTP server, port, user name and
        // password are all non-null and non-empty.
        return rc != null && rc.getReport_issue_from_email() != null && !rc.getReport_issue_from_email().equals("") && rc.getReport_issue_to_email() != null && !rc.getReport_issue_to_email().equals("") && rc.getSmtp_server() != null && !rc.getSmtp_server().equals("") && rc.getSmtp_port() != null && !rc.getSmtp_port().equals("") && rc.getSmtp_username() != null && !rc.getSmtp_username().equals("") && rc.getSmtp_pass() != null && !rc.getSmtp_pass().equals("") && rc.getSmtp_port() != null && !rc.getSmtp_port().equals("");
    }

    public final void showPopupMenu(View anchor, DialogListeners.SortListener sortListener, String sortKey) {
        // Any popup already open is dismissed first, so only one header menu exists at a time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater inflater = (LayoutInflater) liveTvActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup_header, null);

        LinearLayout linearHome = popupView.findViewById(R.id.linear_home);
        LinearLayout linearSorting = popupView.findViewById(R.id.linear_sorting);
        LinearLayout linearRefreshData = (LinearLayout) popupView.findViewById(R.id.linear_refresh_data);
        LinearLayout linearRefreshEpg = (LinearLayout) popupView.findViewById(R.id.linear_refresh_epg_data);
        LinearLayout linearSettings = popupView.findViewById(R.id.linear_settings);
        LinearLayout linearSportsGuide = (LinearLayout) popupView.findViewById(R.id.linear_sports_guide);

        LinearLayout linearLogout = popupView.findViewById(R.id.linear_logout);
        LinearLayout linearClose = popupView.findViewById(R.id.linear_close);
        LinearLayout linearArchive = popupView.findViewById(R.id.linear_archive);
        LinearLayout linearRefresh = popupView.findViewById(R.id.linear_refresh);
        TextView txtrefrshwhat = popupView.findViewById(R.id.txtrefrshwhat);
        LinearLayout linearReportApp = popupView.findViewById(R.id.linear_report_app);
        final RemoteConfigModel remoteConfigModel = MyApplication.getRemoteConfig();

        // The report entry follows the remote config read when the menu opens, not the copy stored
        // in onCreate.
        if (hasReportEmailConfig(remoteConfigModel)) {
            linearReportApp.setVisibility(View.VISIBLE);
        } else {
            linearReportApp.setVisibility(View.GONE);

        }


        linearReportApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The popup is dismissed before the report is sent, so it does not stay over any
                // screen the report opens.
                StorageUtils storageUtils = new StorageUtils();
                storageUtils.sendReport(liveTvActivity, connectionInfo, "openPopup live clasic");
            }
        });


        // The archive entry and the refresh entry are always shown in this menu.
        txtrefrshwhat.setText(liveTvActivity.getString(R.string.refresh_channels));
        linearArchive.setVisibility(View.VISIBLE);
        linearRefresh.setVisibility(View.VISIBLE);
        linearArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Flipping the refresh-channels preference switches loadCategoryChannels between
                // its plain and refreshed database queries; initDataLoader then reloads the
                // current category.
                if (MyApplication.getInstance().getPrefManager().isRefreshChannels()) {
                    MyApplication.getInstance().getPrefManager().setRefreshChannels(false);
                } else {
                    MyApplication.getInstance().getPrefManager().setRefreshChannels(true);
                }

                initDataLoader();
            }
        });
        linearRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The full refresh restarts data loading in FetchDataActivity for live media and
                // finishes this activity, so the screen is rebuilt afterwards.
                Intent intent = new Intent(liveTvActivity, FetchDataActivity.class);

                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("fromMain", true);
                intent.putExtra("isrefresh", true);
                intent.putExtra("media_type", "live");
                liveTvActivity.startActivity(intent);
                liveTvActivity.finish();
            }
        });

        linearSorting.setVisibility(View.VISIBLE);
        // The sports-guide entry keeps its layout visibility unless the remote config has a guide.
        if (remoteConfigModel.hasSportguide()) {
            linearSportsGuide.setVisibility(View.VISIBLE);
        }
        linearSportsGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                liveTvActivity.startActivity(new Intent(liveTvActivity, SportsPlayerActivity.class).putExtra("weburl", remoteConfigModel.getSport_guide()));
            }
        });
        // The third argument makes the popup focusable, so D-pad keys reach its entries; the width
        // comes from a dimension resource and the height wraps its content.
        popupWindow = new PopupWindow(
                popupView,
                (int) liveTvActivity.getResources().getDimension(R.dimen.popup_dialog_width),

                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        // Captured once so the home and settings entries pass the connection current when the menu
        // opened.
        final ConnectionInfoModel connection = connectionInfo;

        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Without a connection the home entry only closes the menu.
                if (connection != null) {

                    Intent intent = new Intent(liveTvActivity, DashBoardActivity.class);
                    intent.putExtra("connectionInfoModel", connection);
                    liveTvActivity.startActivity(intent);
                }
            }
        });
        linearSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The sort dialog reports back through the listener given by onClick, which calls
                // sortChannels.
                if (sortListener != null) {
                    DialogUtils.showSortDialog(liveTvActivity, sortListener, sortKey);
                }
            }
        });

        // The settings entry is hidden when the hidden-settings preference is on, though its
        // listener is still attached.
        if (MyApplication.getInstance().getPrefManager().isSettingsHidden()) {
            linearSettings.setVisibility(View.GONE);
        } else {
            linearSettings.setVisibility(View.VISIBLE);
        }

        linearSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Settings open directly when access is allowed; otherwise a PIN is asked when
                // required, and if neither applies a no-permission toast is shown.
                if (UtilMethods.hasSettingsAccess(remoteConfigModel)) {
                    Intent intent = new Intent(liveTvActivity, SettingListActivity.class);
                    intent.putExtra("connectionInfoModel", connection);
                    liveTvActivity.startActivity(intent);

                } else {
                    // Cancelling the PIN dialog does nothing, leaving the user on this screen.
                    if (UtilMethods.isSettingsPinRequired(remoteConfigModel)) {
                        DialogUtils.showParentalDialog(liveTvActivity, new DialogListeners.ParentalCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {

                                Intent intent = new Intent(liveTvActivity, SettingListActivity.class);


                                intent.putExtra("connectionInfoModel", connection);
                                liveTvActivity.startActivity(intent);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });

                    } else {
                        Toast.makeText(liveTvActivity, liveTvActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Shown below the anchor view with no offset; without an anchor the popup is built but not
        // shown.
        if (popupWindow != null && anchor != null) {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    private void searchChannels(String query) {
        // Nothing is filtered when the category has no channels, so the grid keeps what it shows.
        if (channelList == null || channelList.isEmpty()) return;
        // The first entry decides whether the list holds EPG-wrapped models or plain ones; entries
        // of the other kind are skipped.
        if (LiveTVActivity.isLiveChannelWithEpg(channelList.get(0))) {
            List<LiveChannelWithEpgModel> filtered = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i) instanceof LiveChannelWithEpgModel) {
                    LiveChannelWithEpgModel entry = (LiveChannelWithEpgModel) channelList.get(i);
                    String name = entry.getLiveTVModel().getName();
                    // Case-insensitive substring match: "news" matches "World News", and an empty
                    // query matches every named channel.
                    if (name != null && name.toLowerCase().contains(query.toLowerCase()))
                        filtered.add(entry);
                }
            }
            // A fresh list is passed, so channelList itself stays unfiltered for when the search
            // is cleared.
            updateChannelList(new ArrayList<>(filtered));
            if (searchHeaderLayout.getVisibility() == View.VISIBLE) {
                searchEditText.requestFocus();
            }
        } else {
            List<LiveChannelModel> filtered = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i) instanceof LiveChannelModel) {
                    LiveChannelModel channel = (LiveChannelModel) channelList.get(i);
                    String name = channel.getName();
                    if (name != null && name.toLowerCase().contains(query.toLowerCase()))
                        filtered.add(channel);
                }
            }
            updateChannelList(new ArrayList<>(filtered));
            if (searchHeaderLayout.getVisibility() == View.VISIBLE) {
                searchEditText.requestFocus();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void saveRecentPlay(final LiveChannelModel channel) {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Stores the connection id and stream id of the played channel in the background
                // step; the post step does nothing more.
                AppDatabase.getInstance(liveTvActivity).insertRecentPlay(channel.getConnection_id(), channel.getStream_id());

                return null;
            }

            @Override
            public void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
            }
        }.execute();
    }

    // Uses the activity's cached channels for the category, else loads them from the database.
    @SuppressLint("StaticFieldLeak")
    public final void loadCategoryChannels(final String categoryName) {
        // The channel list is filled in the background step and the grid is updated in the post
        // step, after onPreExecute has shown the progress bar.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {

                // Without connection info nothing is loaded, and the post step shows whatever
                // channelList already held.
                if (connectionInfo != null) {

                    // A cache hit copies the cached list, so sorting or a later reload leaves the
                    // activity's cache entry as it is.
                    if (liveTvActivity.channelCache != null && liveTvActivity.channelCache.containsKey(categoryName)) {
                        channelList = new ArrayList<>(liveTvActivity.channelCache.get(categoryName));

                    } else {

                        new StringBuilder().append("doInBackground: from db.........0:").append(MyApplication.getInstance().getPrefManager().isRefreshChannels());
                        // The query is picked from three switches: refresh-channels selects the
                        // refreshed queries, refresh-EPG selects the with-EPG ones, and network
                        // availability selects online or offline; with none set,
                        // getOfflineChannels is used.
                        if (!MyApplication.getInstance().getPrefManager().isRefreshChannels()) {
                            new StringBuilder().append("doInBackground: from db...........1:").append(MyApplication.getInstance().getPrefManager().isRefreshEpg());
                            if (!MyApplication.getInstance().getPrefManager().isRefreshEpg()) {
                                new StringBuilder().append("doInBackground: from db...........2:").append(categoryName);
                                if (UtilMethods.isNetworkAvailable()) {
                                    // Each branch fills a new list, so the list the adapter shows
                                    // is never changed off the UI thread.
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                } else {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                }
                                new StringBuilder().append("doInBackground: channelList :").append(channelList.size());
                            } else {
                                new StringBuilder().append("doInBackground: from db...........3:").append(categoryName);
                                if (UtilMethods.isNetworkAvailable()) {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                } else {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                }
                            }
                        } else {
                            new StringBuilder().append("doInBackground: from db...........4:").append(MyApplication.getInstance().getPrefManager().isRefreshEpg());
                            if (!MyApplication.getInstance().getPrefManager().isRefreshEpg()) {
                                new StringBuilder().append("doInBackground: from db...........5:").append(categoryName);
                                if (UtilMethods.isNetworkAvailable()) {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                } else {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                }
                            } else {
                                new StringBuilder().append("doInBackground: from db...........6:").append(categoryName);
                                if (UtilMethods.isNetworkAvailable()) {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                } else {
                                    if (channelList == null) {
                                        channelList = new ArrayList<>();

                                    }

                                    if (!channelList.isEmpty()) {
                                        channelList = new ArrayList<>();
                                    }
                                    channelList = new ArrayList<>(AppDatabase.getInstance(liveTvActivity).getChannelsByCategory(connectionInfo.getUid(), categoryName));
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The empty-list text is hidden while loading so it does not flash before results
                // arrive.
                channelProgressBar.setVisibility(View.VISIBLE);
                noChannelText.setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                channelProgressBar.setVisibility(View.GONE);
                // The saved sort type is applied before the list is shown, so reloads keep the
                // user's chosen order.
                sortChannels(MyApplication.getInstance().getPrefManager().getCurrentlyLiveTvSort());

                if (channelList != null && channelList.size() > 0) {
                    // Only when nothing is current yet is the first channel chosen, so reloading a
                    // category never interrupts a playing channel.
                    if (liveTvActivity.currentModel == null) {
                        BaseModel baseModel = channelList.get(0);
                        final LiveChannelModel channel = LiveTVActivity.isLiveChannelWithEpg(baseModel) ? ((LiveChannelWithEpgModel) baseModel).getLiveTVModel() : (LiveChannelModel) baseModel;
                        // On a TV with parental PIN on, the first channel is only stored as
                        // current and the player hidden, so nothing plays before the user picks.
                        if (AppHelper.isTvDevice(MyApplication.getContext()) && MyApplication.getInstance().getPrefManager().isParentalPinEnabled()) {

                            liveTvActivity.currentModel = baseModel;
                            liveTvActivity.setPlayerVisible(false);
                        } else {
                            // Otherwise the first channel plays once PinVerifier lets the action
                            // run; its parental flag decides whether a PIN is needed.
                            ParentalHelper.checkAndRun(liveTvActivity, channel.isParental_control(), LiveClassicFragment.this.getCategoryName(), () -> {

                                liveTvActivity.currentModel = baseModel;
                                liveTvActivity.playModel(channel);
                            });
                        }

                    }

                }
                // Runs whether or not anything loaded, so an empty category shows the no-channel
                // text.
                updateChannelList(channelList);
                showChannelDetails(liveTvActivity.currentModel);
            }
        }.execute();
    }

    public final void loadNativeAds() {
        // Native ads load only when the remote config shows ads, names a non-empty native ad unit,
        // and ads are not disabled in preferences.
        if (remoteConfig.isShowAds() && remoteConfig.getAds_native() != null && !remoteConfig.getAds_native().isEmpty() && !MyApplication.getInstance().getPrefManager().isPurchasedSubscribed()) {
            nativeAds = new PurpleNativeAds(liveTvActivity, adPlaceHolder, remoteConfig.getAds_native());
        }
    }

    public void hideShowPlayerForAds(boolean isHide) {
        new StringBuilder().append("hideShowPlayerForAds: called isHide:").append(isHide);
        // GONE rather than INVISIBLE gives the player's space to the layout while an ad is shown.
        playerView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }


}

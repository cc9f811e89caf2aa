/*
 * Runs a dashboard screen for TV and phone: a horizontal menu, a row of movie or series posters
 * under it, and a blurred backdrop taken from the focused poster's details. When a menu entry
 * keeps focus for 500 ms, loadContentForType picks a list. The list comes from the in-memory
 * cache, from the local database after account and row-count checks, or from a data refresh screen
 * when the database is empty and the stored update date is not today. When a poster keeps focus
 * for 1000 ms, fetchDetailsRunnable asks the server for movie or series info, and the callbacks
 * pass the backdrop URL to the background image. The fields mediaType, mediaList, the per-type
 * caches and a static retry flag are shared by these paths.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.AnnouncementActivity;
import com.zalnotec.androidx.videoplayer.activities.CategoryListActivity;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.activities.MovieSeriesDetailActivity;
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.activities.RemainderListActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.activities.UniversalSearchHistoryLiveActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ColorModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.MediaInfoModel;
import com.zalnotec.androidx.videoplayer.models.MenuModel;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.models.mode_code.Movie;
import com.zalnotec.androidx.videoplayer.models.mode_code.ServerInfo;
import com.zalnotec.androidx.videoplayer.models.mode_code.Show;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.MarqueeView;
import com.dorvobex.rain.player.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCallback;
import okhttp3.MultipartBody;
import unnamed.ApiRequestTask;
import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import jp.wasabeef.glide.transformations.BlurTransformation;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoriteEvent;
import unnamed.FocusScaleListener;
import unnamed.MenuAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import okhttp3.RequestBody;
import unnamed.RequestNames;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import unnamed.Schedulers;
import unnamed.SessionState;
import unnamed.StringConstants;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VodSeriesAdapter;

/**
 * Works only when hosted by DashBoardActivity, because onCreate casts the host to it and nearly
 * every method uses that field. The fragment is also the click listener for every header icon and
 * layout shortcut wired in initViews.
 */
public class DashboardFourteenFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2;
     * nothing else in this class reads those two values.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "DashboardPurpleFragment";
    /**
     * Static, so it is shared by both info callbacks and by every instance of this fragment. An
     * error that triggers a retry sets it, and the next response or the next error clears it. This
     * allows one retry per failed request: the first error with code 5 finds the flag false, sets
     * it and resends; a second code 5 finds it true and only clears it.
     */
    public static boolean isVodRequestPending = false;
    /**
     * Set by loadLiveChannels once the radio channel query returns; true only when at least one
     * channel was found.
     */
    public boolean hasRadioStreams = false;
    /**
     * Main-thread handler used with selectionRunnable. onMenuFocusChanged removes and reposts the
     * runnable, so handleSelectedMenu runs only for the entry that keeps focus for the whole
     * delay.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable selectionRunnable = () -> handleSelectedMenu();
    public String mParam1;
    public String mParam2;
    public ImageView notificationIcon, searchIcon, switchAccountIcon, settingsIcon, wifiIcon, refreshIcon, logoutIcon, appListIcon, lockAppListIcon, reminderIcon, radioIcon;
    public TextView searchLabel, epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel, favouritesLabel, historyLabel, catchUpLabel, settingsLabel, recordingLabel, multiScreenLabel;
    public ImageView appLogo;
    public TextView accountNameText, expireDateText, tickerTitle, noDataText;
    public ImageView backgroundImage;
    public View roundCornerView;
    public View mainLayout, menuLayout;
    public View progressView;
    public View vodLayout;
    public RelativeLayout tickerLayout;
    public MarqueeView tickerText;
    public ModelNotifications notifications;
    public ConnectionInfoModel connectionInfoModel;
    /**
     * Per-type caches filled by showMediaList. A non-empty cache lets loadContentForType and
     * loadMediaList skip the database query and the account checks.
     */
    public List<BaseModel> cachedSeries;
    public List<BaseModel> cachedMovies;
    public List<BaseModel> cachedEpisodes;
    public RemoteConfigModel remoteConfig;
    /**
     * Movie stream id or series id of the poster last handled by fetchDetailsRunnable.
     * buildRequest and the retry in onError both read it, so it must be set before either request
     * is made.
     */
    public String selectedStreamId;
    public MenuModel selectedMenu = null;
    /**
     * Base URL of the last details request. The error retry adds query parameters to it, and no
     * retry is sent while it is empty.
     */
    public String requestUrl = "";
    /**
     * Type last requested by loadContentForType; callers in this class pass "movie", "series" or
     * "live". Background tasks read this field when they run, not when they were created, and
     * MediaListLoader discards its result if the field changed in the meantime.
     */
    public String mediaType;
    /**
     * Copy of the list shown in the poster row. fetchDetailsRunnable indexes it with the grid's
     * selected position, so it must keep the same items in the same order as the adapter's list.
     */
    public List<BaseModel> mediaList;
    /**
     * Built by buildMenuItems. Focus and click handlers index it with adapter positions and then
     * act on each entry's numeric constant.
     */
    public List<MenuModel> menuModels;
    public HorizontalGridView menuGrid, vodSeriesGrid;
    public MenuAdapter menuAdapter;
    public VodSeriesAdapter vodSeriesAdapter;
    public DashBoardActivity dashboardActivity;
    public LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout, favouritesLayout,
            recentLayout, settingsLayout, catchUpLayout, recordingLayout, premiumLayout, multiScreenLayout, searchLayout;
    /**
     * A value of -1 means no poster has been selected yet, and fetchDetailsRunnable then does
     * nothing.
     */
    public int selectedPosition = -1;
    /**
     * Main-thread handler that delays fetchDetailsRunnable; onPosterSelected cancels and reposts
     * it on each selection.
     */
    public Handler debounceHandler = new Handler(Looper.getMainLooper());
    // Requests the details of the selected poster to show its backdrop
    public Runnable fetchDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only when the list has items and a poster was selected. selectedPosition comes
            // from the grid, and mediaList holds the same items as the adapter, so the index picks
            // the focused poster.
            if (mediaList != null && !mediaList.isEmpty() && selectedPosition != -1) {
                // Endpoint for plain logins. Code logins build their URL with
                // FetchDataActivity.buildApiUrl instead.
                String url = connectionInfoModel.getDomain_url() + "/player_api.php";
                BaseModel model = mediaList.get(selectedPosition);
                if (model instanceof VodModel) {
                    selectedStreamId = ((VodModel) model).getStream_id();
                    UtilMethods.logDebug("DashboardPurpleFragmenturl", String.valueOf(url + "_" + selectedStreamId));
                    // For code logins the credentials come from the movie section of the stored
                    // server info JSON. A request goes out only when that section has both a
                    // username and a password and its type equals the string compared below.
                    // Otherwise nothing is fetched and the backdrop stays as it is.
                    if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                        Movie movie = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class)
                                .getServerInfo().getMovie();
                        if (!TextUtils.isEmpty(movie.getUsername()) && !TextUtils.isEmpty(movie.getPassowrd())
                                && movie.getType().equalsIgnoreCase("Xtream")) {
                            // requestUrl is stored before the request so the retry in
                            // movieInfoCallback can reuse the same base URL if this call fails.
                            requestUrl = FetchDataActivity.buildApiUrl(true, connectionInfoModel);
                            new ApiRequestTask(dashboardActivity, 11111,
                                    FetchDataActivity.buildApiUrl(true, connectionInfoModel), null,
                                    movieInfoCallback).execute();
                        }
                    } else if (!TextUtils.isEmpty(connectionInfoModel.getUsername())
                            && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
                        requestUrl = url;
                        new ApiRequestTask(dashboardActivity, 11111, url, null, movieInfoCallback).execute();
                    }
                } else if (model instanceof SeriesModel) {
                    // Series follow the movie branch but use the series id, read the show section
                    // of the server info and pass false to buildApiUrl, which selects the series
                    // credentials.
                    selectedStreamId = ((SeriesModel) model).getSeries_id();
                    if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                        Show show = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class)
                                .getServerInfo().getShow();
                        if (!TextUtils.isEmpty(show.getUsername()) && !TextUtils.isEmpty(show.getPassowrd())
                                && show.getType().equalsIgnoreCase("Xtream")) {
                            requestUrl = FetchDataActivity.buildApiUrl(false, connectionInfoModel);
                            new ApiRequestTask(dashboardActivity, 11111,
                                    FetchDataActivity.buildApiUrl(false, connectionInfoModel), null,
                                    seriesInfoCallback).execute();
                        }
                    } else if (!TextUtils.isEmpty(connectionInfoModel.getUsername())
                            && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
                        requestUrl = url;
                        new ApiRequestTask(dashboardActivity, 11111, url, null, seriesInfoCallback).execute();
                    }
                }
            }
        }
    };
    /**
     * Handles movie details. buildRequest supplies the form fields, onResponse parses the info
     * object into mediaInfo, onSuccess passes mediaInfo to updateBackground, and onError may
     * resend the request once as a GET with query parameters.
     */
    public ApiCallback movieInfoCallback = new ApiCallback() {
        // Holds the last parsed info. It is replaced only when a response has an info object, so a
        // response without one leaves the previous movie's info in place for onSuccess.
        public MediaInfoModel mediaInfo;
        public String errorMessage = null;

        @Override
        public void onStart() {


        }

        @Override
        public void onSuccess() {
            // A null mediaInfo makes updateBackground fall back to the bundled placeholder
            // backdrop.
            updateBackground("movie", mediaInfo);
        }

        @Override
        public void onError(String error, int errorcode) {
            // Retries only for error codes 5 and 0, and only when no retry is already pending.
            // Trace: the first failure with code 0 sets the flag and resends. If the resend also
            // fails, the flag is true, so the else branch clears it and no third request is made.
            // Any other code also just clears the flag.
            if ((errorcode == 5 || errorcode == 0)
                    && !isVodRequestPending) {

                // With no stored base URL there is nothing to retry, and the flag is left
                // unchanged.
                if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                    isVodRequestPending = true;

                    // LinkedHashMap keeps insertion order, so the query string lists username,
                    // password, action and vod_id in that order.
                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("username", FetchDataActivity.getUsername(true, connectionInfoModel));
                    params.put("password", FetchDataActivity.getPassword(true, connectionInfoModel));
                    params.put("action", "get_vod_info");
                    params.put("vod_id", selectedStreamId);


                    // The retry uses this same callback, so its result or failure comes back
                    // through onResponse or this onError, where the flag stops further retries.
                    ApiRequestTask fetchTask = new ApiRequestTask(dashboardActivity,
                            11011,
                            UtilMethods.buildUrl(requestUrl, params),
                            null,
                            movieInfoCallback
                    );
                    fetchTask.execute();


                }

            } else {
                isVodRequestPending = false;
            }

        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {

        }

        // Multipart form for the request: username and password for the movie section (true),
        // action get_vod_info and the current selectedStreamId. The two StringBuilder lines above
        // it build text that is not used.
        @Override
        public RequestBody buildRequest() {
            new StringBuilder().append("setParams: username :").append(FetchDataActivity.getUsername(true, connectionInfoModel));
            new StringBuilder().append("setParams: password :").append(FetchDataActivity.getPassword(true, connectionInfoModel));
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(true, connectionInfoModel))
                    .addFormDataPart("password", FetchDataActivity.getPassword(true, connectionInfoModel))
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", selectedStreamId)
                    .build();
        }

        @Override
        public void onResponse(String response) {
            try {
                // The flag is cleared before parsing, so any response, valid or not, lets a later
                // error retry again.
                isVodRequestPending = false;

                // Convert the response string to a JSONObject
                JSONObject jsonObject = new JSONObject(response);

                // A response without an info object leaves mediaInfo unchanged.
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoJsonObj = jsonObject.getJSONObject("info");

                    if (infoJsonObj.has("o_name")) {
                        mediaInfo.setName(infoJsonObj.getString("o_name"));
                    }
                    if (infoJsonObj.has("movie_image")) {
                        mediaInfo.setPoster_image(infoJsonObj.getString("movie_image"));
                    }
                    // Only a JSON array backdrop leads to the other fields being read; its first
                    // element becomes the back image. Example: backdrop_path ["a.jpg","b.jpg"]
                    // sets the back image to "a.jpg" and then reads trailer, genre, plot and the
                    // rest. A plain string backdrop leaves all of those unset.
                    if (infoJsonObj.has("backdrop_path") && infoJsonObj.get("backdrop_path") instanceof JSONArray) {

                        JSONArray jsonArray = infoJsonObj.getJSONArray("backdrop_path");
                        if (jsonArray.length() > 0) {
                            mediaInfo.setBack_image((String) jsonArray.get(0));
                        }
                        if (infoJsonObj.has("youtube_trailer")) {
                            mediaInfo.setYoutube_id(infoJsonObj.getString("youtube_trailer"));
                        }
                        if (infoJsonObj.has("genre")) {
                            mediaInfo.setGenre(infoJsonObj.getString("genre"));
                        }
                        if (infoJsonObj.has("plot")) {
                            mediaInfo.setPlot(infoJsonObj.getString("plot"));
                        }
                        if (infoJsonObj.has("cast")) {
                            mediaInfo.setCasts(infoJsonObj.getString("cast"));
                        }
                        if (infoJsonObj.has("rating")) {
                            mediaInfo.setRating(infoJsonObj.getDouble("rating"));
                        }
                        if (infoJsonObj.has("director")) {
                            mediaInfo.setDirector(infoJsonObj.getString("director"));
                        }

                        if (infoJsonObj.has("releasedate")) {
                            mediaInfo.setRelease_date(infoJsonObj.getString("releasedate"));
                        }
                        if (infoJsonObj.has("tmdb_id")) {
                            mediaInfo.setTmdb_id(infoJsonObj.getString("tmdb_id"));
                        }
                        // duration_secs is stored twice, once as text and once as a long. getLong
                        // accepts numeric strings and throws JSONException for other text, which
                        // the catch below handles.
                        if (infoJsonObj.has("duration_secs")) {
                            mediaInfo.setDuration(infoJsonObj.getString("duration_secs"));
                        }
                        if (infoJsonObj.has("duration_secs")) {
                            mediaInfo.setDuration_sec(infoJsonObj.getLong("duration_secs"));
                        }
                    }
                }
            } catch (org.json.JSONException e) {
                // On malformed JSON the partly filled mediaInfo is kept, and errorMessage gets the
                // generic unknown text.
                e.printStackTrace();
                errorMessage = dashboardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };
    /**
     * Series version of movieInfoCallback. It uses the same retry rule and the same shared flag,
     * but sends get_series_info, the series_id parameter and the credentials for the show section
     * (false).
     */
    public ApiCallback seriesInfoCallback = new ApiCallback() {
        public MediaInfoModel mediaInfo;
        public String errorMessage = null;

        @Override
        public void onStart() {


        }

        @Override
        public void onSuccess() {
            // As with movies, a null mediaInfo makes the backdrop fall back to the placeholder.
            updateBackground("series", mediaInfo);
        }

        @Override
        public void onError(String error, int errorcode) {
            // isVodRequestPending is shared with the movie callback. A movie retry that is still
            // pending also blocks a series retry, and a series retry blocks a movie retry.
            if ((errorcode == 5 || errorcode == 0)
                    && !isVodRequestPending) {

                if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                    isVodRequestPending = true;

                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("username", FetchDataActivity.getUsername(false, connectionInfoModel));
                    params.put("password", FetchDataActivity.getPassword(false, connectionInfoModel));
                    params.put("action", "get_series_info");
                    params.put("series_id", selectedStreamId);


                    ApiRequestTask fetchTask = new ApiRequestTask(dashboardActivity,
                            11011,
                            UtilMethods.buildUrl(requestUrl, params),
                            null,
                            seriesInfoCallback
                    );
                    fetchTask.execute();


                }

            } else {
                isVodRequestPending = false;
            }

        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {

        }

        @Override
        public RequestBody buildRequest() {
            new StringBuilder().append("setParams: username :").append(FetchDataActivity.getUsername(false, connectionInfoModel));
            new StringBuilder().append("setParams: password :").append(FetchDataActivity.getPassword(false, connectionInfoModel));
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(false, connectionInfoModel))
                    .addFormDataPart("password", FetchDataActivity.getPassword(false, connectionInfoModel))
                    .addFormDataPart("action", "get_series_info")
                    .addFormDataPart("series_id", selectedStreamId)
                    .build();
        }

        @Override
        public void onResponse(String response) {
            try {
                isVodRequestPending = false;

                // Convert the response string to a JSONObject
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoJsonObj = jsonObject.getJSONObject("info");

                    // Series info uses the name and cover keys, where movie info uses o_name and
                    // movie_image.
                    if (infoJsonObj.has("name")) {
                        mediaInfo.setName(infoJsonObj.getString("name"));
                    }
                    if (infoJsonObj.has("cover")) {
                        mediaInfo.setPoster_image(infoJsonObj.getString("cover"));
                    }
                    // Only the first backdrop is read for series. String.valueOf turns any element
                    // type into text.
                    if (infoJsonObj.has("backdrop_path") && infoJsonObj.get("backdrop_path") instanceof JSONArray) {

                        JSONArray jsonArray = infoJsonObj.getJSONArray("backdrop_path");
                        if (jsonArray.length() > 0) {
                            mediaInfo.setBack_image(String.valueOf(jsonArray.get(0)));
                        }

                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                errorMessage = dashboardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    /**
     * Radio channels loaded by loadLiveChannels. The list is replaced by the query result, which
     * may be null.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();


    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment from
     * saved state.
     */
    public DashboardFourteenFragment() {
    }

    /**
     * Stores both parameters in the argument bundle so they survive recreation; onCreate reads
     * them back.
     */
    public static DashboardFourteenFragment newInstance(String param1, String param2) {
        DashboardFourteenFragment
                fragment = new DashboardFourteenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up every view and sets focus scaling and click listeners. It must run before bindData,
     * which writes into these views and toggles their visibility.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouritesLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        premiumLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);

        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);

        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);
        roundCornerView = view.findViewById(R.id.skyRoundCorner);
        progressView = view.findViewById(R.id.progressLoadingVodSeries);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitle = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);

        searchLabel = view.findViewById(R.id.txt_lable_search);
        epgLabel = view.findViewById(R.id.txt_lable_epg);
        liveTvLabel = view.findViewById(R.id.txt_lable_livetv);
        vodLabel = view.findViewById(R.id.txt_lable_vod);
        seriesLabel = view.findViewById(R.id.txt_lable_series);
        vpnLabel = view.findViewById(R.id.txt_lable_vpn);
        favouritesLabel = view.findViewById(R.id.txt_lable_fav);
        historyLabel = view.findViewById(R.id.txt_lable_his);
        catchUpLabel = view.findViewById(R.id.txt_lable_catchup);
        settingsLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);

        menuGrid = view.findViewById(R.id.recycler_connections);
        vodSeriesGrid = view.findViewById(R.id.vodserieshg);
        vodLayout = view.findViewById(R.id.llvod);
        mainLayout = view.findViewById(R.id.fl_mainlayout);
        menuLayout = view.findViewById(R.id.fl_menulayout);
        noDataText = view.findViewById(R.id.text_no_data_found);

        notificationIcon = view.findViewById(R.id.ivNotification);

        // A focused icon grows by a factor of 1.7 through FocusScaleListener; every header icon
        // below uses the same factor.
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));

        notificationIcon.setOnClickListener(this);

        // The notification icon is shown only on non-TV devices.
        if (!AppHelper.isTvDevice(dashboardActivity)) {
            notificationIcon.setVisibility(View.VISIBLE);

        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        // A TextView must be in the selected state to scroll a marquee label. This lets long
        // labels scroll when their view uses marquee ellipsizing.
        searchLabel.setSelected(true);
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouritesLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);

        // Each header icon gets its own FocusScaleListener instance, because the listener is built
        // around the view it scales.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));

        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Attach click listeners
        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouritesLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        premiumLayout.setOnClickListener(this);

        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Gives the Live TV shortcut the first focus, so remote navigation starts there.
        liveTvLayout.requestFocus();

    }

    /**
     * Logs the click through Analytics, then dispatches on the view id. Several cases repeat the
     * matching menu-constant cases in handleMenuAction, so a change to one usually needs the same
     * change in the other.
     */
    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackClick(view, this);
        switch (view.getId()) {
            // The search icon and the search shortcut share this case through fall-through.
            case R.id.iv_search:
            case R.id.ll_search: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
            }
            break;

            case R.id.ll_livetv: {
                openStreamType("live");
            }
            break;

            case R.id.ll_movies: {
                openStreamType("movie");
            }
            break;

            case R.id.ll_series: {
                openStreamType("series");
            }
            break;

            case R.id.ll_epg: {
                Intent intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
            }
            break;

            case R.id.ll_vpn: {
                // An unsubscribed user sees the rewarded unlock dialog when the activity has a
                // loaded rewarded ad and in-app subscription status is on. The method then returns
                // before the VPN check below.
                if (!remoteConfig.isIs_subscribed()
                        && dashboardActivity.rewardedAd != null
                        && dashboardActivity.remoteConfigModel.getSub_in_app_status()
                        && AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {

                    AppHelper.showRewardedUnlockDialog(
                            dashboardActivity,
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashboardActivity.rewardedAd
                    );
                    return;
                }
                // Otherwise the VPN settings screen opens only when remote config turns VPN on. A
                // null remote config or VPN off shows the no-permission toast.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.ll_recent: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
            }
            break;
            case R.id.ll_favourite: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
            }
            break;
            case R.id.ll_settings: {


                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfoModel);

            }
            break;
            case R.id.ll_catch_up: {
                // Catch-up opens the category list only when UtilMethods allows it for the current
                // remote config; otherwise a toast is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }

            }
            break;
            case R.id.ll_recording: {

                // checkPluginActivities only inspects share targets. launchRecordingApp does the
                // actual work: it opens the plugin or the plugin install screen.
                checkPluginActivities();
                launchRecordingApp();
            }
            break;
            case R.id.ll_multi_screen: {
                Intent intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
            }
            break;
            case R.id.ll_upgrade_to_premium: {
                Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);

            }
            break;
            case R.id.iv_switch_account: {
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashboardActivity, connectionInfoModel, remoteConfig);
                break;
            }
            case R.id.iv_wifi: {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case R.id.iv_setting: {

                // System settings open only after the warning dialog is confirmed. The TV settings
                // app is used when installed, and the generic settings action is the fallback. Any
                // launch failure ends in a short toast instead of a crash.
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            boolean appInstalledOrNot = UtilMethods.isPackageInstalled(dashboardActivity, "com.android.tv.settings");
                            if (appInstalledOrNot) {
                                Intent intent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK is set only on the explicit TV settings
                                // intent; the fallback intent is started without it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(dashboardActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();

                    }
                });


                break;
            }
            case R.id.iv_refresh: {
                Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
            }
            break;
            case R.id.iv_logout: {
                // Logout also needs confirmation. Confirming closes the dialog and clears the
                // session flag before logout passes the work to AppHelper.
                DialogUtils.showConfirmDialog(dashboardActivity, AppHelper.getLogoutMessage(dashboardActivity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionState.isSessionActive = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();

                    }
                });

                break;
            }
            case R.id.iv_app_list: {
                Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
            }
            break;
            case R.id.iv_lock_app_list: {
                Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
            }
            break;
            case R.id.iv_reminder_list: {
                Intent intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                // The reminder list is opened with the same catch_up media type as the catch-up
                // shortcut.
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
            }
            break;

            case R.id.iv_radio: {
                Intent intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                // Started through requireActivity, which throws IllegalStateException if the
                // fragment is not attached at that moment.
                requireActivity().startActivity(intent);
            }
            break;
            case R.id.ivNotification: {
                Intent intent = new Intent(dashboardActivity, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Keeps the host as DashBoardActivity. Under any other host the cast throws
     * ClassCastException, and the later methods rely on this field. The two arguments are read
     * only when the fragment was created through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The connection model is copied from the activity before initViews and bindData, because
     * bindData, the menu build and the list loading all read it. EventBus registration here is
     * undone in onDestroyView, so favourite events reach only a fragment whose view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard, container, false);
        Analytics.trackScreen("Dashboard 14 layout", dashboardActivity);
        Analytics.getInstance().trackLayout("14 layout");
        initViews(view);
        bindData();
        loadLiveChannels();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread for each FavoriteEvent and reloads the movie row. When the movie
     * cache has items, this just shows the cached list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteEvent event) {
        if (dashboardActivity.isDestroyed()) return;
        loadContentForType("movie");

    }

    /**
     * Sets up branding, account name, icon visibility, expiry date, ticker, menu and the first
     * movie row. Visibility rules run in order and the later ones win: the app type first picks
     * switch-account or logout, remote config then overrides that choice, and AccessChecker can
     * turn switch-account back on.
     */
    private void bindData() {
        AppHelper.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String getAppName = MyApplication.getInstance().getPrefManager().getAppType();
        // One fixed app-type name shows switch-account and hides logout; any other name, or a null
        // one, does the opposite.
        if (getAppName != null && getAppName.equalsIgnoreCase("Purple IPTV")) {

            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);

        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);

        }

        // The premium shortcut needs that same app type, in-app subscription status on, and no
        // subscription on the activity's remote config. A subscribed remoteConfig in the block
        // below hides it again.
        if (getAppName != null && dashboardActivity.remoteConfigModel != null
                && dashboardActivity.remoteConfigModel.getSub_in_app_status() && getAppName.equalsIgnoreCase("Purple IPTV")
                && !dashboardActivity.remoteConfigModel.isIs_subscribed()) {
            premiumLayout.setVisibility(View.VISIBLE);

        } else {
            premiumLayout.setVisibility(View.GONE);
        }

        if (connectionInfoModel != null) {
            AppHelper.setAccountName(accountNameText, connectionInfoModel);
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        // Every toggle in this block depends on remote config. When remote config is null, the
        // icons keep whatever state they had before.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                premiumLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);

            } else {
                wifiIcon.setVisibility(View.GONE);

            }
            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);

            } else {
                settingsIcon.setVisibility(View.GONE);

            }
            if (remoteConfig.isShowAppList()) {
                appListIcon.setVisibility(View.VISIBLE);

            } else {
                appListIcon.setVisibility(View.GONE);

            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);

            } else {
                lockAppListIcon.setVisibility(View.GONE);

            }
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);

            } else {
                reminderIcon.setVisibility(View.GONE);
            }

            new StringBuilder().append("bindData: getmodexstreamorm3u(remoteConfigModel) ").append(UtilMethods.isXstreamOrM3u(remoteConfig));

            // Server modes accepted by isXstreamOrM3u show logout; other modes show
            // switch-account.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);

            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);

            }

            // Runs last, so when AccessChecker allows switching, switch-account is shown even
            // after the mode check above chose logout.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);

            }

        }

        if (connectionInfoModel != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {

                try {
                    // Code logins keep user info inside the stored server info JSON. A JSON error,
                    // a missing user info or expiry, or a non-numeric expiry all end in N/A.
                    ModelServerinfo serverInfoModel = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    if (serverInfoModel != null) {
                        if (serverInfoModel.getUserInfo() != null && serverInfoModel.getUserInfo().getExpDate() != null) {

                            // The expiry is in seconds, so it is multiplied by 1000 to get
                            // milliseconds before formatting as day, short month and year.
                            // Example: 86400 becomes 86400000.
                            String date = UtilMethods.formatDate(Long.parseLong((serverInfoModel.getUserInfo().getExpDate())) * 1000, "dd MMM yyyy");
                            expireDateText.setText(date);
                            new StringBuilder().append("bindData: exp date: ").append(date);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }

            } else {
                // Other logins read the expiry from the database on a background thread.
                fetchUserInfo();
            }
        }

        // The ticker, menu, movie row and placeholder backdrop come last, because each of them
        // reads remoteConfig or connectionInfoModel, which are set above.
        updateTicker();
        initMenu();
        loadContentForType("movie");
        updateBackgroundImage(null);
    }

    /**
     * Queries radio channels on a background thread. Back on the main thread it shows the radio
     * icon when at least one channel exists. It never hides the icon.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannels() {
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                liveChannels = AppDatabase.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasRadioStreams = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioStreams = false;

                    }
                } else {
                    hasRadioStreams = false;
                }
            }
        }.execute();
    }

    /**
     * buildMenuItems ignores its argument and returns a new list. The grid is set up through post,
     * so it runs from the view's message queue after the current pass, once menuLayout is
     * attached.
     */
    private void initMenu() {
        menuModels = buildMenuItems(menuModels);
        menuLayout.post(() -> setupMenuGrid());
    }

    /**
     * The ticker is shown only when the stored notification JSON parses into a model and remote
     * config enables the dashboard ticker. Gson returns null for null input, and a null remote
     * config also hides the ticker.
     */
    private void updateTicker() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling starts after the text is set, so the marquee measures the new message.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Accounts with both a username and a password open the detail screen. When the item is a
     * movie or series with parental control on, the parental dialog comes first, and only its
     * onConfirm starts MovieSeriesDetailActivity with the item and its position. Other accounts
     * skip the detail screen and open the item directly with the preferred stream format. The
     * package_name argument is not read.
     */
    public void openMediaDetail(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> media_model, int adapter_position, String package_name) {
        BaseModel baseModel = media_model.get(adapter_position);
        boolean parental_cntrl = false;
        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            UtilMethods.logDebug("pac123_", String.valueOf(context));
            UtilMethods.logDebug("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            if (baseModel instanceof VodModel) parental_cntrl = ((VodModel) baseModel).isParental_control();
            else if (baseModel instanceof SeriesModel)
                parental_cntrl = ((SeriesModel) baseModel).isParental_control();

            if (parental_cntrl) {
                DialogUtils.showParentalDialog(context, new DialogListeners.ParentalCallback() {
                    @Override
                    public void onCancel(Dialog dialog) {
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_model", media_model.get(adapter_position));
                        intent.putExtra("adapterpos", adapter_position);
                        context.startActivity(intent);

                    }
                });
            } else {
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", media_model.get(adapter_position));
                intent.putExtra("adapterpos", adapter_position);
                context.startActivity(intent);
            }
        } else {
            // DEFAULT_PLAYER is kept for items that are neither movies nor series; both of those
            // read the same stream format preference.
            String data_type = RequestNames.DEFAULT_PLAYER;
            if (baseModel instanceof VodModel) {
                data_type = MyApplication.getInstance().getPrefManager().getStreamFormat();
            } else if (baseModel instanceof SeriesModel) {
                data_type = MyApplication.getInstance().getPrefManager().getStreamFormat();
            }
            AppHelper.openMediaItem(context, connectionInfoModel, baseModel, data_type, null, false);
        }
    }

    /**
     * Builds the menu in display order: search, the constant-6 entry only for code logins, live
     * TV, EPG, movies, series, VPN, favourites, recents, catch-up, recording, multi-screen and
     * settings. That gives 12 or 13 entries. Handlers switch on each entry's constant rather than
     * its position, because the optional entry shifts every later position by one.
     */
    private List<MenuModel> buildMenuItems(List<MenuModel> menuItems) {
        menuItems = new ArrayList<>();

        MenuModel search = new MenuModel();
        search.setMenuName(dashboardActivity.getResources().getString(R.string.str_search));
        search.setMenuIcon(R.drawable.ic_search_svg);
        search.setMenuConstant(1);
        menuItems.add(search);

        if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {

            MenuModel twentyoursection = new MenuModel();
            twentyoursection.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_247));
            twentyoursection.setMenuIcon(R.drawable.ic_247_video_white_24dp);
            twentyoursection.setMenuConstant(6);
            menuItems.add(twentyoursection);

        }

        MenuModel liveTV = new MenuModel();
        liveTV.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_live_tv));
        liveTV.setMenuIcon(R.drawable.new_ic_tv);
        liveTV.setMenuConstant(2);
        menuItems.add(liveTV);

        MenuModel epg = new MenuModel();
        epg.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_epg));
        epg.setMenuIcon(R.drawable.new_ic_epg);
        epg.setMenuConstant(3);
        menuItems.add(epg);

        MenuModel movies = new MenuModel();
        movies.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_movie));
        movies.setMenuIcon(R.drawable.new_ic_movies);
        movies.setMenuConstant(4);
        menuItems.add(movies);

        MenuModel series = new MenuModel();
        series.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_series));
        series.setMenuIcon(R.drawable.new_ic_series);
        series.setMenuConstant(5);
        menuItems.add(series);

        MenuModel vpn = new MenuModel();
        vpn.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_vpn));
        vpn.setMenuIcon(R.drawable.ic_settings_vpn_svg);
        vpn.setMenuConstant(7);
        menuItems.add(vpn);

        MenuModel favorites = new MenuModel();
        favorites.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_favourites));
        favorites.setMenuIcon(R.drawable.new_ic_favourites);
        favorites.setMenuConstant(9);
        menuItems.add(favorites);

        MenuModel recent = new MenuModel();
        recent.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_recents));
        recent.setMenuIcon(R.drawable.new_ic_history);
        recent.setMenuConstant(8);
        menuItems.add(recent);

        MenuModel catchup = new MenuModel();
        catchup.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_catch_up));
        catchup.setMenuIcon(R.drawable.new_ic_catch_up);
        catchup.setMenuConstant(11);
        menuItems.add(catchup);

        MenuModel recording = new MenuModel();
        recording.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_recording));
        recording.setMenuIcon(R.drawable.new_ic_recording);
        recording.setMenuConstant(12);
        menuItems.add(recording);

        MenuModel multiscreen = new MenuModel();
        multiscreen.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_multi_screen));
        multiscreen.setMenuIcon(R.drawable.new_ic_multi_screen);
        multiscreen.setMenuConstant(13);
        menuItems.add(multiscreen);

        MenuModel settings = new MenuModel();
        settings.setMenuName(dashboardActivity.getResources().getString(R.string.str_dashboard_settings));
        settings.setMenuIcon(R.drawable.new_ic_settings);
        settings.setMenuConstant(10);
        menuItems.add(settings);

        return menuItems;
    }

    /**
     * Dispatches on the menu constant, so the position must be a valid index into menuItems.
     * Constant 6 opens the 24_7 stream list, which appears only for code logins. Constants with no
     * case here do nothing.
     */
    private void handleMenuAction(List<MenuModel> menuItems, int position) {
        if (menuItems == null || menuItems.isEmpty()) return;
        MenuModel menuModel = menuItems.get(position);
        int constant = menuModel.getMenuConstant();
        switch (constant) {
            case 1: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
            }
            break;
            case 6: {
                openStreamType("24_7");
            }
            break;
            case 2: {
                openStreamType("live");
            }
            break;
            case 4: {
                openStreamType("movie");
            }
            break;
            case 5: {
                openStreamType("series");
            }
            break;
            case 3: {
                Intent intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
            }
            break;
            case 8: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);

                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
            }
            break;
            case 9: {
                Intent intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
            }
            break;
            // Same VPN gate as the VPN shortcut in onClick: an unsubscribed user with a loaded
            // rewarded ad gets the unlock dialog; otherwise remote config decides between the VPN
            // screen and a toast.
            case 7: {
                if (!remoteConfig.isIs_subscribed()
                        && dashboardActivity.rewardedAd != null
                        && dashboardActivity.remoteConfigModel.getSub_in_app_status()
                        && AppHelper.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {

                    AppHelper.showRewardedUnlockDialog(
                            dashboardActivity,
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashboardActivity.rewardedAd
                    );
                    return;
                }
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }

            }
            break;
            case 10: {
                UtilMethods.openSettingsScreen(remoteConfig, dashboardActivity, connectionInfoModel);
                break;
            }
            case 11: {
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }

            }
            break;
            case 12: {
                checkPluginActivities();
                launchRecordingApp();
            }
            break;
            case 13: {
                Intent intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
            }
            break;

        }
    }

    /**
     * Queries every activity that accepts ACTION_SEND for any MIME type and builds a text line for
     * each package and activity name. The lines are not kept, so nothing that follows depends on
     * this call.
     */
    private void checkPluginActivities() {
        PackageManager pm = dashboardActivity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resInfo) {
            new StringBuilder().append("checkplugin: activities:").append(info.activityInfo.packageName);
            new StringBuilder().append("checkplugin: activityInfo:").append(info.activityInfo.name);
        }

    }

    /**
     * When the recording plugin is installed, finds its ACTION_SEND activities, gives each an
     * explicit intent carrying theme colours, remote config and recording settings, and opens a
     * chooser. Without the plugin it opens the plugin screen in SettingsFragmentActivity, with the
     * plugin name passed as reqfor.
     */
    private void launchRecordingApp() {
        boolean appInstalledOrNot = AppHelper.isPluginInstalled(dashboardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE);
        if (appInstalledOrNot) {
            List<Intent> shareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                new StringBuilder().append("Package Name:").append(packageName);

                // contains rather than equals matches every package whose name includes the plugin
                // package name, so several activities can be collected.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    // Nine theme colours are copied into a ColorModel. Both the colours and remote
                    // config go into the bundle as JSON strings.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));


                    Gson gson = new Gson();
                    String colormodeljson = gson.toJson(colorModel);
                    String remoteconfigmodeljson = gson.toJson(remoteConfig);

                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colormodeljson);
                    bundle.putString("remoteConfigModelforrecording", remoteconfigmodeljson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);


                    // Along with the bundle go the caller's package name, whether the OTG path is
                    // selected, and the stored recording path.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    shareIntents.add(intent);
                }
            }
            if (shareIntents.isEmpty()) {
                // With no matching activity a console message is printed and nothing is launched.
                System.out.println("Do not Have Intent");
            } else {
                // then show app picker
                Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Choose app to share");
                // The first collected intent becomes the chooser's target and the rest are offered
                // through EXTRA_INITIAL_INTENTS. With a single match that array is empty and the
                // chooser shows one target.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            dashboardActivity.startActivity(intent);
        }
    }

    /**
     * Delegates to UtilMethods.openStreamList with the host activity and the current connection.
     */
    @SuppressLint("StaticFieldLeak")
    private void openStreamType(final String stream_type) {
        UtilMethods.openStreamList(dashboardActivity, connectionInfoModel, stream_type);

    }

    /**
     * Posts the load to mainLayout so it runs after layout. Before layout, mainLayout.getHeight()
     * would read 0 and the corner view height would be wrong.
     */
    private void updateBackgroundImage(String url) {
        mainLayout.post(() -> loadBackgroundImage(url));
    }

    private void loadBackgroundImage(String imageUrl) {
        backgroundImage.setVisibility(View.VISIBLE);
        // The corner view is set to half the main layout's height plus a margin. Example: a 1080
        // px main layout gives 540 + 75 = 615 px on a TV device and 540 + 90 = 630 px elsewhere.
        roundCornerView.getLayoutParams().height = ((int) (mainLayout.getHeight() / (2))) + (AppHelper.isTvDevice(dashboardActivity) ? 75 : 90);
        backgroundImage.setAlpha(0.8f);
        // Glide is not started for a destroyed activity, which Glide.with rejects with an
        // exception. A null URL loads the bundled test drawable instead.
        if (!dashboardActivity.isDestroyed()) {
            Glide.with(dashboardActivity)
                    .load(imageUrl != null ? imageUrl : R.drawable.testimgvod)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from both listener methods lets Glide continue
                            // normally and set the image or the error drawable on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(Schedulers.getRequestOptions())
                    .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))
                    .transform(new BlurTransformation(7, 3))
                    .into(backgroundImage);
        }


    }

    // Copies the bitmap with its corners rounded by the given radii
    private static Bitmap getRoundedCornerBitmap(@NonNull Bitmap bitmap, float topLeftCorner, float topRightCorner,
            float bottomRightCorner, float bottomLeftCorner) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        // Path.addRoundRect takes an x and a y radius for each corner, clockwise from the top
        // left, so each corner value appears twice.
        float[] radii = {topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner,
                bottomRightCorner, bottomLeftCorner, bottomLeftCorner};
        paint.setAntiAlias(true);
        // The new bitmap starts fully transparent, so everything outside the rounded shape stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // SRC_IN keeps the image's pixels only where the white rounded shape was drawn, which cuts
        // the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // Scales the image down, blurs it and rounds its corners
    public static Bitmap blurBitmap(Bitmap image, Context context) {
        // Scaling to 40% first reduces the blur work. Example: a 1000 x 500 image becomes 400 x
        // 200, and the result keeps that smaller size.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * 0.4F),
                Math.round(image.getHeight() * 0.4F), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; 5 gives a moderate blur on the
        // scaled image.
        blurScript.setRadius(5.0F);
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(outputBitmap);
        // The allocations, script and RenderScript context are destroyed after the copy, so their
        // native resources are released on every call.
        input.destroy();
        output.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return getRoundedCornerBitmap(outputBitmap, 20.0F, 20.0F, 20.0F, 20.0F);
    }

    /**
     * Ignores focus loss. Constants 2 to 5 (live TV, EPG, movies, series) show the progress view
     * at once, because a list may load; other entries hide it. The focused entry is stored and
     * handleSelectedMenu is rescheduled 500 ms ahead. Example: moving from live TV to movies
     * within 300 ms cancels the live run, so only movies load.
     */
    private void onMenuFocusChanged(MenuAdapter.MenuViewHolder holder, int position, boolean hasFocus) {
        if (menuModels == null || menuModels.isEmpty()) return;
        if (!hasFocus) return;

        int constant = menuModels.get(position).getMenuConstant();
        switch (constant) {
            case 2:
            case 3:
            case 4:
            case 5:
                progressView.setVisibility(View.VISIBLE);
                break;
            default:
                progressView.setVisibility(View.GONE);
                break;
        }

        selectedMenu = menuModels.get(position);

        mainHandler.removeCallbacks(selectionRunnable);
        mainHandler.postDelayed(selectionRunnable, 500);
    }

    /**
     * Acts on the entry that kept focus: constant 5 loads series, 4 loads movies, and 2 and 3 both
     * load the live type. Any other entry hides the progress view.
     */
    private void handleSelectedMenu() {
        if (selectedMenu != null) {
            int constant = selectedMenu.getMenuConstant();
            switch (constant) {
                case 5:
                    loadContentForType("series");
                    break;
                case 2:
                case 3:
                    loadContentForType("live");
                    break;
                case 4:
                    loadContentForType("movie");
                    break;
                default:
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Movies and series are shown straight from a non-empty cache. Otherwise, code logins check
     * the matching server section on a background thread. The section counts as active when its
     * status flag is set (for the type compared below) or its m3url is non-null (for other types).
     * Active with database rows loads the list, active with no rows goes to checkDailyRefresh, and
     * inactive shows a toast. Portal connections check only row counts; other logins load
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadContentForType(String type) {
        // The type is stored before any early return, so later callbacks and MediaListLoader
        // compare against the latest request.
        this.mediaType = type;

        if (type.equalsIgnoreCase("movie") && (cachedMovies != null && !cachedMovies.isEmpty())) {

            showMediaList(cachedMovies);
            return;
        }
        if (this.mediaType.equalsIgnoreCase("series") && (cachedSeries != null && !cachedSeries.isEmpty())) {
            showMediaList(cachedSeries);
            return;
        }
        try {

            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {

                // Parsing runs on the calling thread. A null server info makes getServerInfo
                // throw, and the catch at the end of the method leaves the row as it was.
                ModelServerinfo serverInfoModel = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                ServerInfo server_info = serverInfoModel.getServerInfo();
                new BackgroundTask<Void, Void>() {
                    // isActive starts true. A type other than movie, series, live or epg skips
                    // every check and, with hasAccess still false, goes to checkDailyRefresh.
                    public boolean isActive = true, hasAccess = false;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        // mediaType is the fragment field, read when this runs on the background
                        // thread. If the user requested another type in the meantime, the checks
                        // apply to that newer type.
                        if (mediaType.equalsIgnoreCase("movie")) {
                            if (server_info.getMovie() != null) {
                                if (server_info.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = server_info.getMovie().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashboardActivity).countMovies(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    isActive = server_info.getMovie().getM3url() != null;
                                    if (isActive) {

                                        if (AppDatabase.getInstance(dashboardActivity).countMovies(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        } else if (mediaType.equalsIgnoreCase("series")) {
                            if (server_info.getShow() != null) {
                                if (server_info.getShow().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = server_info.getShow().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashboardActivity).countSeries(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    isActive = server_info.getShow().getM3url() != null;

                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashboardActivity).countSeries(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        } else if (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg")) {

                            // EPG shares the live TV section and the live stream count, matching
                            // the way handleSelectedMenu maps both entries to the live type.
                            if (server_info.getLivetv() != null) {
                                if (server_info.getLivetv().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = server_info.getLivetv().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashboardActivity).countLiveStreams(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    isActive = server_info.getLivetv().getM3url() != null;
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashboardActivity).countLiveStreams(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        progressView.setVisibility(View.GONE);

                        if (isActive) {
                            if (hasAccess) {
                                loadMediaList(mediaType);
                            } else {
                                checkDailyRefresh();
                            }
                        } else {
                            Toast.makeText(dashboardActivity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }

                    }
                }.execute();

            } else {
                // Portal connections have no per-section status, so only the stored row count for
                // the type decides between loading and checkDailyRefresh.
                if (connectionInfoModel != null && connectionInfoModel.getType().equals("portal")) {
                    new BackgroundTask<Void, Void>() {
                        public boolean hasAccess = false;

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            progressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public Void doInBackground(Void... voids) {
                            if (connectionInfoModel.getType().equals("portal")) {
                                switch (mediaType) {
                                    case "movie":
                                        if (AppDatabase.getInstance(dashboardActivity).countMovies(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                        break;
                                    case "series":
                                        if (AppDatabase.getInstance(dashboardActivity).countSeries(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                        break;
                                    case "live":
                                    case "epg":

                                        if (AppDatabase.getInstance(dashboardActivity).countLiveStreams(connectionInfoModel.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            progressView.setVisibility(View.GONE);
                            if (hasAccess) {
                                loadMediaList(mediaType);
                            } else {
                                checkDailyRefresh();
                            }
                        }
                    }.execute();
                } else {
                    // Other logins, including a null connection, skip the access checks and load
                    // from the database at once.
                    loadMediaList(mediaType);
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * Chooses between a server refresh and the local database for movies and series. Today's date
     * is formatted as dd-MMM-yyyy and compared with the stored last update date for the type. An
     * empty or different date opens FetchDataActivity when the activity's shouldFetchData is true;
     * otherwise the local list loads. A stored date equal to today's also loads locally, and other
     * types always load locally.
     */
    private void checkDailyRefresh() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        String formattedDate = String.valueOf(DateFormat.format("dd-MMM-yyyy", c));
        if (mediaType.equalsIgnoreCase("movie")) {
            if (MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals("")) {
                if (dashboardActivity.shouldFetchData && mediaType.equalsIgnoreCase("movie")) {
                    Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashboardActivity.startActivity(intent);
                } else {
                    loadMediaList(mediaType);
                }
            } else {
                if (MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals(formattedDate)) {
                    loadMediaList(mediaType);
                } else {
                    if (dashboardActivity.shouldFetchData && mediaType.equalsIgnoreCase("movie")) {
                        Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("fromMain", true);
                        intent.putExtra("isjumptodashboard", true);
                        intent.putExtra("media_type", mediaType);
                        dashboardActivity.startActivity(intent);
                    } else {
                        loadMediaList(mediaType);
                    }

                }
            }
        } else if (mediaType.equalsIgnoreCase("series")) {
            if (MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals("")) {
                if (dashboardActivity.shouldFetchData && mediaType.equalsIgnoreCase("series")) {
                    Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashboardActivity.startActivity(intent);
                } else {
                    loadMediaList(mediaType);
                }
            } else {
                if (MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals(formattedDate)) {
                    loadMediaList(mediaType);
                } else {
                    if (dashboardActivity.shouldFetchData && mediaType.equalsIgnoreCase("series")) {
                        Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("fromMain", true);
                        intent.putExtra("isjumptodashboard", true);
                        intent.putExtra("media_type", mediaType);
                        dashboardActivity.startActivity(intent);
                    } else {
                        loadMediaList(mediaType);
                    }

                }

            }
        } else {
            loadMediaList(mediaType);
        }
    }

    /**
     * Uses the cache for the type when it has items, and otherwise starts a MediaListLoader. The
     * live and epg branches start nothing, so for those types the poster row keeps its previous
     * content.
     */
    private void loadMediaList(String type) {
        if (type.equalsIgnoreCase("movie")) {
            if (cachedMovies != null && !cachedMovies.isEmpty()) {
                showMediaList(cachedMovies);
            } else {
                new MediaListLoader(type, cachedMovies).execute();
            }

        } else if (type.equalsIgnoreCase("series")) {
            if (cachedSeries != null && !cachedSeries.isEmpty()) {
                showMediaList(cachedSeries);
            } else {
                new MediaListLoader(type, cachedSeries).execute();
            }
        } else if (type.equalsIgnoreCase("live")) {

        } else if (type.equalsIgnoreCase("epg")) {

        }
    }

    /**
     * Background loader for one type. Its own mediaType and mediaList fields hide the fragment's
     * fields of the same names, so the fragment's mediaType is reached through
     * DashboardFourteenFragment.this.
     */
    @SuppressLint("StaticFieldLeak")
    public class MediaListLoader extends BackgroundTask<Void, Void> {
        public String mediaType;
        public List<BaseModel> mediaList;

        /**
         * The list passed in is replaced by a new list in doInBackground, so the argument itself
         * is never filled.
         */
        public MediaListLoader(String type, List<BaseModel> mediaList) {
            this.mediaType = type;
            this.mediaList = mediaList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Both branches of each preference check query the "All" category for the account's
            // uid; the preference only decides whether the count text is built.
            mediaList = new ArrayList<>();
            if (mediaType.equalsIgnoreCase("movie")) {
                if (!MyApplication.getInstance().getPrefManager().isAllMoviesEnabled()) {
                    List<VodModel> nameList = AppDatabase.getInstance(dashboardActivity).getMovies
                            (connectionInfoModel.getUid(), "All");
                    new StringBuilder().append("doInBackground: total movies:").append(nameList.size());
                    mediaList.addAll(nameList);
                } else {
                    mediaList.addAll(AppDatabase.getInstance(dashboardActivity)
                            .getMovies(connectionInfoModel.getUid(), "All"));
                }
            } else if (mediaType.equalsIgnoreCase("series")) {
                if (!MyApplication.getInstance().getPrefManager().isAllSeriesEnabled()) {
                    List<SeriesModel> nameList = AppDatabase.getInstance(dashboardActivity).getSeries
                            (connectionInfoModel.getUid(), "All");
                    new StringBuilder().append("doInBackground: total movies:").append(nameList.size());
                    mediaList.addAll(nameList);
                } else {
                    mediaList.addAll(AppDatabase.getInstance(dashboardActivity)
                            .getSeries(connectionInfoModel.getUid(), "All"));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Discards the result when another type was requested while this task ran, for example
            // when focus moved from movies to series before the movie query returned. The progress
            // view is then left to the newer request.
            if (!mediaType.equalsIgnoreCase(DashboardFourteenFragment.this.mediaType)) return;
            progressView.setVisibility(View.GONE);
            showMediaList(mediaList);
        }
    }

    /**
     * Copies a non-empty list into mediaList and into the cache for the current type, then, on the
     * grid's next message, installs a new adapter over base. mediaList must be filled before the
     * cache is cleared: when base is the cache itself, clearing first would empty both. A null or
     * empty list hides the row and the backdrop and moves focus to the no-data text.
     */
    private void showMediaList(final List<BaseModel> base) {
        progressView.setVisibility(View.GONE);
        if (base != null && base.size() > 0) {
            if (mediaList != null && !mediaList.isEmpty()) {
                mediaList.clear();
                mediaList.addAll(base);
            } else {
                mediaList = new ArrayList<>();
                mediaList.addAll(base);
            }
            if (mediaType.equalsIgnoreCase("movie")) {
                if (cachedMovies != null && !cachedMovies.isEmpty()) {
                    cachedMovies.clear();

                } else {
                    cachedMovies = new ArrayList<>();
                }
                cachedMovies.addAll(mediaList);
            } else if (mediaType.equalsIgnoreCase("series")) {
                if (cachedSeries != null && !cachedSeries.isEmpty()) {

                    cachedSeries.clear();

                } else {
                    cachedSeries = new ArrayList<>();
                }
                cachedSeries.addAll(mediaList);
            }

            // base is captured by the lambda, so the adapter shows the list passed in, while
            // mediaList holds a copy in the same order for the details fetch.
            vodSeriesGrid.post(() -> {
                vodSeriesGrid.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                // The boolean argument is true only for episodes or seasons. mediaType is set only
                // by loadContentForType, whose callers here pass movie, series or live, so the
                // value is false in this class.
                vodSeriesAdapter = new VodSeriesAdapter(dashboardActivity, base, new VodSeriesAdapter.VodSeriesListener() {
                    @Override
                    public void onItemFocus(int position) {

                    }

                    @Override
                    public void onItemLongClick(int position) {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, BaseModel baseModel, int position) {
                        // Movies and series read the same stream format preference; any other
                        // model type passes an empty string.
                        String streamType = "";
                        if (baseModel instanceof VodModel) {
                            streamType = MyApplication.getInstance().getPrefManager().getStreamFormat();
                        } else if (baseModel instanceof SeriesModel) {
                            streamType = MyApplication.getInstance().getPrefManager().getStreamFormat();
                        }
                        openMediaDetail(dashboardActivity, connectionInfoModel, base, position, streamType);
                    }
                }, connectionInfoModel, null, mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null, vodSeriesGrid);

                // TV devices keep the grid's own layout with a single row. Other devices get a
                // one-row horizontal GridLayoutManager.
                if (AppHelper.isTvDevice(dashboardActivity)) {
                    vodSeriesGrid.setNumRows(1);
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                } else {
                    GridLayoutManager layoutManagerFocus = new GridLayoutManager(dashboardActivity, 1, RecyclerView.HORIZONTAL, false);
                    vodSeriesGrid.setLayoutManager(layoutManagerFocus);
                }
                vodSeriesGrid.setPreserveFocusAfterLayout(true);
                vodSeriesGrid.setHasFixedSize(true);
                vodSeriesGrid.setAdapter(vodSeriesAdapter);
                // Each selection change schedules a details fetch for the newly selected poster
                // through onPosterSelected.
                vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        new StringBuilder().append("onChildViewHolderSelected: called:").append(position);
                        onPosterSelected(position);

                    }


                });

            });
        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }

    /**
     * Stores the position and restarts the 1000 ms timer. Scrolling quickly through ten posters
     * fetches details only for the last one, once it has stayed selected for a second.
     */
    private void onPosterSelected(int position) {
        selectedPosition = position;
        debounceHandler.removeCallbacks(fetchDetailsRunnable);
        debounceHandler.postDelayed(fetchDetailsRunnable, 1000); // wait 1 second before requesting info
    }


    /**
     * Does nothing while menuModels is null or empty. Focus changes go to onMenuFocusChanged and
     * clicks go to handleMenuAction, both with positions into the same menuModels list, so the
     * list must not be replaced without rebuilding the adapter.
     */
    public final void setupMenuGrid() {
        if (menuModels != null && !menuModels.isEmpty()) {

            menuAdapter = new MenuAdapter(dashboardActivity, menuModels, new MenuAdapter.MenuItemListener() {
                @Override
                public void onFocusChanged(MenuAdapter.MenuViewHolder holder, int position, boolean hasFocus) {
                    onMenuFocusChanged(holder, position, hasFocus);
                }

                @Override
                public void onItemClick(MenuAdapter.MenuViewHolder holder, int position) {
                    handleMenuAction(menuModels, position);
                }

                @Override
                public void onItemLongClick(MenuAdapter.MenuViewHolder holder, int position) {
                }
            }, true, menuLayout);

            if (AppHelper.isTvDevice(dashboardActivity)) {
                menuGrid.setNumRows(1);
                menuGrid.setPreserveFocusAfterLayout(true);
            } else {
                GridLayoutManager layoutManagerFocus = new GridLayoutManager(dashboardActivity, 1, RecyclerView.HORIZONTAL, false);
                menuGrid.setLayoutManager(layoutManagerFocus);
            }
            menuGrid.setAdapter(menuAdapter);


        }
    }

    /**
     * Delegates the logout to AppHelper with the current connection and remote config; the caller
     * clears the session flag first.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(dashboardActivity, connectionInfoModel, remoteConfig);
    }

    /**
     * Uses the back image of the parsed info. Null info or a null activity passes null to
     * updateBackgroundImage, which loads the bundled placeholder.
     */
    private void updateBackground(String media_type, MediaInfoModel mediaInfoModel) {
        String bgUrl = null;

        if (mediaInfoModel != null && dashboardActivity != null) {
            bgUrl = mediaInfoModel.getBack_image();


        }
        updateBackgroundImage(bgUrl);

    }

    /**
     * Reads the stored user info for the account on a background thread. Missing user info or an
     * empty expiry shows the unlimited text, and a non-numeric expiry shows N/A. Otherwise the
     * seconds value is multiplied by 1000 and formatted the same way as in the code-login path of
     * bindData.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchUserInfo() {

        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            public String expireDate;

            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase db = AppDatabase.getInstance(dashboardActivity);
                userInfo = db.getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expireDate = UtilMethods.formatDate(Long.parseLong((userInfo.getExpiry_date())) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireDate = "N/A";
                        }
                    } else {
                        expireDate = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expireDate));
                    if (!TextUtils.isEmpty(expireDate)) {

                        expireDateText.setText(expireDate);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }

                } else {
                    expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                }

            }
        }.execute();
    }
}

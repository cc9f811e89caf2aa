/*
 * Runs a dashboard screen: it fills header icons and texts from the current connection and remote
 * config, builds a side menu of MenuModel items, and shows one horizontal row of movies or series
 * read from AppDatabase. Focus on a menu entry or a row item is debounced for 500 ms on
 * main-thread handlers, so quick focus moves only act on the last target. Opening a category first
 * checks account status and stored counts off the main thread, then shows a cached list, loads one
 * from the database, or launches FetchDataActivity when today's data is missing. Selecting an item
 * requests its details and shows its first backdrop as the rounded background image.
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
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccessChecker;
import unnamed.ApiCallback;
import okhttp3.MultipartBody;
import unnamed.ApiRequestTask;
import unnamed.Analytics;
import org.greenrobot.eventbus.EventBus;
import unnamed.BackgroundTask;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.AppHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FavoriteEvent;
import unnamed.FocusScaleListener;
import unnamed.MenuAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.RequestNames;
import okhttp3.RequestBody;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import unnamed.Schedulers;
import unnamed.SessionState;
import unnamed.StringConstants;
import unnamed.VodSeriesAdapter;

/**
 * Implements View.OnClickListener so every header icon and tile goes through the single onClick
 * switch on view id. The fragment must be hosted by DashBoardActivity, because onCreate casts
 * getActivity() to that type and almost every method uses the result.
 */
public class DashboardFifteenFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String TAG = "DashboardPurpleFragment";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Returns a new ARGB_8888 bitmap of the input's size in which only the area inside a rounded
     * rectangle keeps the input's pixels and everything outside stays transparent. The input
     * bitmap is only read, never drawn into.
     */
    private static Bitmap createRoundedBitmap(@NonNull Bitmap input, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        float[] cornerRadii = new float[] {
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so every pixel outside the rounded path ends
        // with alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        // Paints the rounded shape in opaque white. Its colour does not matter; only its alpha
        // acts as the mask for the draw that follows.
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the destination, the white shape, is opaque, so
        // drawing the input next clips it to the rounded rectangle. Drawing the input before this
        // mode is set would cover the whole canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);
        return output;
    }

    // Downscales the image, blurs it and rounds its corners.
    public static Bitmap blurBitmap(Bitmap image, Context context) {
        // Works on a copy at 40% of the original size, which makes the blur cheaper and spreads it
        // further relative to the picture. For example 1000x500 becomes 400x200, and Math.round
        // keeps odd sizes whole, so a width of 333 becomes 133.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * 0.4f),
                Math.round(image.getHeight() * 0.4f), false);
        // Output buffer with the scaled image's size; the blur writes into its Allocation, and
        // copyTo moves those pixels back into this bitmap.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 describes four 8-bit channels per pixel, matching the four-channel bitmaps the
        // allocations are built from.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        // Radius in pixels of the reduced bitmap, so on the full-size image the visible blur is
        // wider by the 1/0.4 scale factor.
        blurScript.setRadius(5.0f);
        blurScript.setInput(inputAllocation);
        // Runs the blur over every cell of the output allocation, reading from the input
        // allocation set on the line before.
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        renderScript.destroy();
        // Every corner radius is 20 px, measured on the reduced bitmap.
        return createRoundedBitmap(outputBitmap, 20.0f, 20.0f, 20.0f, 20.0f);
    }

    /**
     * Main-looper handler that debounces menu focus: handleMenuFocus removes and reposts
     * selectionRunnable here each time a menu entry gains focus.
     */
    public final Handler menuHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs loadSelectedMenuContent with whatever selectedMenu holds when the delay expires, which
     * is the last entry focused, not the one that first scheduled it.
     */
    public final Runnable selectionRunnable = this::loadSelectedMenuContent;
    public String mParam1;
    public String mParam2;
    /**
     * Host activity captured in onCreate. It serves as Context, as the source of remote config and
     * ad fields, and as the starter of other activities, so it is expected to be non-null from
     * onCreate on.
     */
    public DashBoardActivity dashBoardActivity;
    public ImageView appLogo, appListIcon, searchIcon, settingsIcon, wifiIcon, refreshIcon, logoutIcon,
            switchAccountIcon, lockAppListIcon, reminderListIcon, radioIcon, backgroundImage;
    public TextView accountNameText, expireDateText, labelSearch, labelEpg, labelLiveTv, labelVod, labelSeries,
            labelVpn, labelFavourites, labelHistory, labelCatchUp, labelSettings, labelRecording, labelMultiScreen, noDataText;
    public LinearLayout searchLayout, liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout,
            recentLayout, favouriteLayout, settingsLayout, catchUpLayout, recordingLayout,
            upgradeLayout, multiScreenLayout;
    public RelativeLayout tickerLayout;
    public TextView tickerTitle;
    public MarqueeView tickerView;
    public HorizontalGridView connectionsGrid, vodSeriesGrid;
    public View vodLayout, roundCornerView, mainLayout, progressView, menuLayout;
    /**
     * Menu entry that last gained focus; loadSelectedMenuContent reads it after the debounce
     * delay. Null until the first focus, in which case that method does nothing.
     */
    public MenuModel selectedMenu = null;
    public ImageView notificationIcon;
    /**
     * Connection of the current account, copied from DashBoardActivity.connectionInfoModel in
     * onCreateView. It drives the code-mode and portal checks, the credentials of detail requests
     * and the uid of every database query.
     */
    public ConnectionInfoModel connectionInfo;
    public RemoteConfigModel remoteConfig;

    public List<MenuModel> menuModels;
    public MenuAdapter menuAdapter;
    public VodSeriesAdapter vodSeriesAdapter;

    /**
     * Per-type caches filled by displayMediaList. Once non-empty, openCategory and openMediaType
     * show them directly, without querying the database again.
     */
    public List<BaseModel> movieList;
    public List<BaseModel> seriesList;
    public List<BaseModel> extraMediaList;
    /**
     * Type of the category last opened, such as movie, series, live or epg. Background tasks and
     * loadMediaIfStale read this field when they run, not when they were created, so a later
     * openCategory call changes what a pending task acts on.
     */
    public String currentMediaType;
    /**
     * URL of the last detail request sent from positionRunnable. The callbacks' onError reuse it
     * to build a retry URL with query parameters; while it is empty no retry is sent.
     */
    public String requestUrl = "";
    public ModelNotifications notifications;
    /**
     * Items bound to the row right now; positionRunnable indexes it with selectedPosition.
     */
    public List<BaseModel> mediaList;
    /**
     * Stream or series id of the focused item, sent as vod_id or series_id in detail requests and
     * in their retries.
     */
    public String selectedStreamId;
    /**
     * Row position from the last selection; -1 means nothing has been selected yet and makes
     * positionRunnable return without a request.
     */
    public int selectedPosition = -1;
    /**
     * Debounces row selection the same way menuHandler debounces menu focus.
     */
    public Handler positionHandler = new Handler(Looper.getMainLooper());
    // Requests the details of the selected movie or series to show its backdrop.
    public Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against running before any list was shown or any item selected.
            // selectedPosition comes from the grid bound to the same items, so it is expected to
            // lie within mediaList.
            if (mediaList != null && !mediaList.isEmpty() && selectedPosition != -1) {
                // Default endpoint for connections that are not in code mode: the domain URL with
                // /player_api.php appended.
                String url = connectionInfo.getDomain_url() + "/player_api.php";
                BaseModel baseModel = mediaList.get(selectedPosition);
                if (baseModel instanceof VodModel) {
                    selectedStreamId = ((VodModel) baseModel).getStream_id();
                    UtilMethods.logDebug("DashboardPurpleFragmenturl", String.valueOf(url + "_" + selectedStreamId));
                    // In code mode the server details come from the JSON stored in
                    // getCodelogindata, parsed again on every call. Only a movie server of type
                    // Xtream with both username and password set gets a request; otherwise the
                    // background stays as it is.
                    if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                        Movie movie = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class)
                                .getServerInfo().getMovie();
                        if (!TextUtils.isEmpty(movie.getUsername()) && !TextUtils.isEmpty(movie.getPassowrd())
                                && movie.getType().equalsIgnoreCase("Xtream")) {
                            // Recorded before sending, so that movieCallback's onError can retry
                            // against the same URL.
                            requestUrl = FetchDataActivity.buildApiUrl(true, connectionInfo);
                            // The first attempt uses request tag 11111 and the retry in onError
                            // uses 11011; the get_vod_info parameters come from
                            // movieCallback.buildRequest.
                            new ApiRequestTask(dashBoardActivity, 11111, FetchDataActivity.buildApiUrl(true, connectionInfo), null, movieCallback).execute();
                        }
                    } else if (!TextUtils.isEmpty(connectionInfo.getUsername())
                            && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                        requestUrl = url;
                        new ApiRequestTask(dashBoardActivity, 11111, url, null, movieCallback).execute();
                    }
                } else if (baseModel instanceof SeriesModel) {
                    // Series follow the same path with series_id and the show server settings,
                    // answered through seriesCallback instead.
                    selectedStreamId = ((SeriesModel) baseModel).getSeries_id();
                    if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                        Show show = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class)
                                .getServerInfo().getShow();
                        if (!TextUtils.isEmpty(show.getUsername()) && !TextUtils.isEmpty(show.getPassowrd())
                                && show.getType().equalsIgnoreCase("Xtream")) {
                            requestUrl = FetchDataActivity.buildApiUrl(false, connectionInfo);
                            new ApiRequestTask(dashBoardActivity, 11111, FetchDataActivity.buildApiUrl(false, connectionInfo), null, seriesCallback).execute();
                        }
                    } else if (!TextUtils.isEmpty(connectionInfo.getUsername())
                            && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                        requestUrl = url;
                        new ApiRequestTask(dashBoardActivity, 11111, url, null, seriesCallback).execute();
                    }
                }
            }
        }
    };
    /**
     * Static, so shared by every instance and by both callbacks: set when onError sends its single
     * retry and cleared as soon as a response arrives. While it is true, further errors send no
     * retry.
     */
    public static boolean isDetailRequestPending = false;
    /**
     * Handles get_vod_info replies: onResponse parses them into mediaInfo, onSuccess hands
     * mediaInfo to updateBackground, and onError may send one retry.
     */
    public final ApiCallback movieCallback = new ApiCallback() {
        // Last parsed details. It keeps the previous value when a reply has no info object or
        // fails to parse, and is null before the first reply.
        public MediaInfoModel mediaInfo;
        public String errorMessage = null;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            updateBackground("movie", mediaInfo);
        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {
        }

        @Override
        public void onError(String _s, int code) {
            // Only error codes 5 and 0 lead to a retry, and only while no retry is pending and a
            // request URL has been recorded. The retry sends the same credentials and action as
            // query parameters appended to requestUrl instead of through buildRequest.
            if (code == 5 || code == 0) {
                if (!isDetailRequestPending){
                    if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                        isDetailRequestPending = true;
                        // LinkedHashMap keeps insertion order, so the query parameters appear as
                        // username, password, action, vod_id.
                        HashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", FetchDataActivity.getUsername(true, connectionInfo));
                        params.put("password", FetchDataActivity.getPassword(true, connectionInfo));
                        params.put("action", "get_vod_info");
                        params.put("vod_id", selectedStreamId);
                        new ApiRequestTask(dashBoardActivity, 11011, UtilMethods.buildUrl(requestUrl, params), null, movieCallback).execute();
                    }
                }
            }
        }

        @Override
        public void onResponse(String response) {
            try {
                // Cleared before parsing, so any reply, even one that fails to parse, allows a
                // retry on a later error.
                isDetailRequestPending=false;
                JSONObject rootcategory = new JSONObject(response);
                // Without an info object mediaInfo is left as it was, so onSuccess may show the
                // backdrop of an earlier item.
                if (rootcategory.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject ininfo = rootcategory.getJSONObject("info");
                    // Movie replies carry the title in o_name and the poster in movie_image;
                    // series replies use name and cover instead.
                    if (ininfo.has("o_name")) {
                        mediaInfo.setName(ininfo.getString("o_name"));
                    }
                    if (ininfo.has("movie_image")) {
                        mediaInfo.setPoster_image(ininfo.getString("movie_image"));
                    }
                    // backdrop_path is used only when it is a JSON array with at least one entry,
                    // and only the first entry becomes the background. A plain string or an empty
                    // array leaves back_image as the new model has it, and updateBackground shows
                    // the placeholder when that is null.
                    if (ininfo.has("backdrop_path") && ininfo.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdrop_path = ininfo.getJSONArray("backdrop_path");
                        if (backdrop_path.length() > 0) {
                            mediaInfo.setBack_image((String) backdrop_path.get(0));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON leaves mediaInfo as it was, so onSuccess repeats
                // the previous background.
                errorMessage = dashBoardActivity.getString(R.string.unknown);

            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // GET parameters: the movie server credentials, chosen with the true flag, plus the
        // get_vod_info action and the selected vod_id.
        @Override
        public RequestBody buildRequest() {
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(true, connectionInfo))
                    .addFormDataPart("password", FetchDataActivity.getPassword(true, connectionInfo))
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", selectedStreamId)
                    .build();
        }
    };
    /**
     * Counterpart of movieCallback for series: action get_series_info, parameter series_id and
     * credentials chosen with the false flag. It shares the static isDetailRequestPending flag, so
     * a pending movie retry also blocks a series retry and the reverse.
     */
    public final ApiCallback seriesCallback = new ApiCallback() {
        public MediaInfoModel mediaInfo;
        public String errorMessage = null;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            updateBackground("series", mediaInfo);

        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {
        }

        @Override
        public void onError(String _s, int code) {
            // Same retry rule as movieCallback: error code 5 or 0, no retry pending and a recorded
            // request URL.
            if (code == 5 || code == 0) {
                if (!isDetailRequestPending){
                    if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                        isDetailRequestPending = true;
                        HashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", FetchDataActivity.getUsername(false, connectionInfo));
                        params.put("password", FetchDataActivity.getPassword(false, connectionInfo));
                        params.put("action", "get_series_info");
                        params.put("series_id", selectedStreamId);
                        new ApiRequestTask(dashBoardActivity, 11011, UtilMethods.buildUrl(requestUrl, params), null, seriesCallback).execute();

                    }
                }
            }
        }

        @Override
        public void onResponse(String response) {
            try {
                isDetailRequestPending = false;
                JSONObject rootcategory = new JSONObject(response);
                if (rootcategory.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject ininfo = rootcategory.getJSONObject("info");
                    // Series details carry the title in name and the poster in cover.
                    if (ininfo.has("name")) {
                        mediaInfo.setName(ininfo.getString("name"));
                    }
                    if (ininfo.has("cover")) {
                        mediaInfo.setPoster_image(ininfo.getString("cover"));
                    }
                    if (ininfo.has("backdrop_path") && ininfo.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdrop_path = ininfo.getJSONArray("backdrop_path");
                        if (backdrop_path.length() > 0) {
                            // String.valueOf turns a first entry that is not a string into its
                            // text form.
                            mediaInfo.setBack_image(String.valueOf(backdrop_path.get(0)));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashBoardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody buildRequest() {
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(false, connectionInfo))
                    .addFormDataPart("password", FetchDataActivity.getPassword(false, connectionInfo))
                    .addFormDataPart("action", "get_series_info")
                    .addFormDataPart("series_id", selectedStreamId)
                    .build();
        }
    };
    /**
     * Radio channels read by loadLiveChannels; each load replaces the whole list instead of
     * appending to it.
     */
    public List<LiveChannelModel> liveChannels = new ArrayList<>();

    /**
     * Reads radio channels off the main thread; onPostExecute shows the radio icon only when at
     * least one exists and records the outcome in hasMediaList. This method never hides the icon,
     * so otherwise its layout visibility stays in effect.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                liveChannels = AppDatabase.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasMediaList = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasMediaList = false;
                    }
                } else {
                    hasMediaList = false;
                }
            }
        }.execute();
    }

    /**
     * Builds the menu list at once but creates the adapter in a post on the menu layout, after
     * current main-thread work. The adapter's callbacks send clicks to handleMenuClick and focus
     * changes to handleMenuFocus; binds need nothing extra.
     */
    private void setupMenu() {
        // buildMenuItems does not read its argument and always returns a new list, so earlier
        // contents of menuModels are replaced.
        menuModels = buildMenuItems(menuModels);

        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                if (menuModels != null && !menuModels.isEmpty()) {
                    menuAdapter = new MenuAdapter(dashBoardActivity, menuModels,
                            new MenuAdapter.MenuItemListener() {
                                @Override
                                public void onItemClick(MenuAdapter.MenuViewHolder holder,
                                                        int position) {
                                    handleMenuClick(menuModels, position);
                                }

                                @Override
                                public void onFocusChanged(MenuAdapter.MenuViewHolder holder,
                                                           int position, boolean hasFocus) {
                                    handleMenuFocus(holder, position, hasFocus);
                                }

                                @Override
                                public void onItemLongClick(MenuAdapter.MenuViewHolder holder,
                                                            int position) {
                                }
                            },
                            false,
                            menuLayout
                    );
                    // TV devices use the leanback grid's own single-row layout and keep focus
                    // across relayouts; other devices get a one-row horizontal GridLayoutManager.
                    if (AppHelper.isTvDevice(dashBoardActivity)) {
                        connectionsGrid.setNumRows(1);
                        connectionsGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        connectionsGrid.setLayoutManager(new GridLayoutManager(
                                dashBoardActivity,
                                1,
                                RecyclerView.HORIZONTAL,
                                false
                        ));
                    }
                    connectionsGrid.setAdapter(menuAdapter);
                }
            }
        });
    }

    /**
     * Runs from selectionRunnable once the focus delay expires. Live TV and EPG (2 and 3) open the
     * live category, 4 movies and 5 series; any other entry only hides the spinner that
     * handleMenuFocus may have shown.
     */
    private void loadSelectedMenuContent() {
        if (selectedMenu != null) {
            switch (selectedMenu.getMenuConstant()) {

                case 2:
                case 3:
                    openCategory("live");
                    break;

                case 4:
                    openCategory("movie");
                    break;

                case 5:
                    openCategory("series");
                    break;

                default:
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills the header in a fixed order in which later steps override earlier ones: the app-name
     * check sets the switch-account and logout icons, then remote config flags may set them again.
     * It ends by setting up the ticker, the menu, the movie row and the placeholder background.
     */
    private void bindData() {

        AppHelper.loadImage(
                dashBoardActivity,
                "app_logo",
                appLogo,
                R.drawable.logo_wide
        );

        remoteConfig = MyApplication.getRemoteConfig();
        String appname = MyApplication.getInstance().getPrefManager().getAppType();
        // Chooses switch account or logout from the stored app name; only a case-insensitive match
        // with that one name shows switch account at this step.
        if (appname != null && appname.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // The upgrade tile shows only for that app name, with in-app subscription on and the user
        // not subscribed; in any other case it is hidden.
        if (appname != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && appname.equalsIgnoreCase("Purple IPTV")) {
            if (!dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.VISIBLE);
            } else {
                upgradeLayout.setVisibility(View.GONE);
            }
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        if (connectionInfo != null) {
            AppHelper.setAccountName(accountNameText, connectionInfo);
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }

        // These remote config flags override the visibilities above. The switch-account and logout
        // checks run one after another, so AccessChecker.isSwitchAccountEnabled decides last when
        // it returns true.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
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
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }
            // A true result shows logout and hides switch account; false does the opposite.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                switchAccountIcon.setVisibility(View.VISIBLE);

                logoutIcon.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {
            // In code mode the expiry comes from the stored server JSON; other connections load it
            // from the database in loadUserInfo.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                try {
                    ModelServerinfo serverlist = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverlist != null) {
                        if (serverlist.getUserInfo() != null && serverlist.getUserInfo().getExpDate() != null) {

                            // The expiry is a count of seconds, and multiplying by 1000 gives the
                            // milliseconds formatDate expects, so 60 becomes 60000. A value that
                            // is not a number throws, and the catch shows N/A.
                            String datetime = UtilMethods.formatDate(Long.parseLong(serverlist.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(datetime);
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
                loadUserInfo();

            }
        }
        // Runs after remoteConfig has been read above, since updateTicker reads its ticker flag.
        updateTicker();
        setupMenu();
        // Movies are the default row; with an empty cache this starts the access check and load
        // path.
        openCategory("movie");
        // Null makes loadBackgroundImage use the bundled placeholder until an item is selected.
        postBackgroundImage(null);

    }

    /**
     * Shows the ticker only when the stored notifications JSON parses to an object and the
     * dashboard ticker flag is on; in every other case the whole ticker row is hidden.
     */
    private void updateTicker() {
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerView.setText(notifications.getMsg());
                tickerView.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored user info for this connection off the main thread and shows its formatted
     * expiry. No record, or a record without an expiry, shows the unlimited string.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadUserInfo() {
        new BackgroundTask<Void, Void>() {

            public XstreamUserInfoModel userInfo;
            public String expiryText;

            @Override
            public Void doInBackground(Void... params) {
                userInfo = AppDatabase.getInstance(dashBoardActivity)
                        .getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    // A missing or empty expiry means no limit; a present one is in seconds and is
                    // converted to milliseconds before formatting.
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    }
                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                } else {
                    expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                }
            }

        }.execute();
    }

    /**
     * Defers the load through the main layout's message queue, so it runs after current
     * main-thread work. loadBackgroundImage reads mainLayout's height, which is 0 before the view
     * has been laid out.
     */
    private void postBackgroundImage(String imageUrl) {
        mainLayout.post(() -> loadBackgroundImage(imageUrl));
    }

    private void loadBackgroundImage(String imageUrl) {
        backgroundImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = roundCornerView.getLayoutParams();
        // The corner view is half the main layout's height plus a fixed offset of 75 on TV and 90
        // elsewhere, so a 1080 px layout gives 540 + 75 = 615 on TV.
        params.height = (mainLayout.getHeight() / 2) + (AppHelper.isTvDevice(dashBoardActivity) ? 75 : 90);
        backgroundImage.setAlpha(0.8f);
        // Skips Glide once the activity is destroyed, because Glide.with rejects a destroyed
        // activity.
        if (!dashBoardActivity.isDestroyed()) {
            Glide.with(dashBoardActivity)
                    .load(imageUrl != null ? imageUrl : R.drawable.testimgvod)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e,
                                Object model,
                                Target<Drawable> target,
                                boolean isFirstResource
                        ) {
                            // Returning false lets Glide continue its normal handling, setting the
                            // error drawable or the loaded image on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        ) {
                            return false;
                        }
                    })
                    .apply(Schedulers.getRequestOptions())
                    .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(backgroundImage);
        }
    }


    /**
     * type is not read. A null model or activity falls back to the placeholder image.
     */
    private void updateBackground(String type, MediaInfoModel mediaInfoModel) {
        String imageUrl = null;
        if (mediaInfoModel != null && dashBoardActivity != null) {
            imageUrl = mediaInfoModel.getBack_image();
        }
        postBackgroundImage(imageUrl);
    }


    /**
     * Entry point for showing a category. A non-empty movie or series cache is shown at once;
     * otherwise code mode checks server status and stored counts, portal connections check stored
     * counts, and the rest go straight to openMediaType. Any exception, such as one from parsing
     * the code-login JSON, is printed and the row stays as it was.
     */
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        currentMediaType = type;
        if (currentMediaType.equalsIgnoreCase("movie")) {
            if (movieList != null && !movieList.isEmpty()) {
                displayMediaList(movieList);
                return;
            }
        } else if (currentMediaType.equalsIgnoreCase("series")) {
            if (seriesList != null && !seriesList.isEmpty()) {
                displayMediaList(seriesList);
                return;
            }
        }
        try {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                // Parsed on the main thread before the task starts; doInBackground reads this
                // effectively final local.
                ServerInfo serverInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo();
                new BackgroundTask<Void, Void>() {
                    // isActive starts as true, so a type other than movie, series, live or epg
                    // counts as active without access and goes on to loadMediaIfStale.
                    public boolean isActive = true;
                    public boolean hasAccess = false;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        if (currentMediaType.equalsIgnoreCase("movie")) {
                            if (serverInfo.getMovie() != null) {
                                // For an Xtream server the status flag decides; for any other type
                                // a non-null M3U URL counts as active. Access then means the
                                // database holds at least one movie for this connection's uid.
                                if (serverInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getMovie().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    if (serverInfo.getMovie().getM3url() != null) {
                                        isActive = true;
                                    } else {
                                        isActive = false;
                                    }
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        } else if (currentMediaType.equalsIgnoreCase("series")) {
                            if (serverInfo.getShow() != null) {
                                if (serverInfo.getShow().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getShow().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    if (serverInfo.getShow().getM3url() != null) {
                                        isActive = true;
                                    } else {
                                        isActive = false;
                                    }
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        } else if (currentMediaType.equalsIgnoreCase("live") || currentMediaType.equalsIgnoreCase("epg")) {
                            if (serverInfo.getLivetv() != null) {
                                if (serverInfo.getLivetv().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getLivetv().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                            hasAccess = true;
                                        }
                                    }
                                } else {
                                    if (serverInfo.getLivetv().getM3url() != null) {
                                        isActive = true;
                                    } else {
                                        isActive = false;
                                    }
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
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
                    public void onPostExecute(Void unused) {
                        super.onPostExecute(unused);
                        progressView.setVisibility(View.GONE);

                        // Active with stored items opens the row; active without stored items
                        // checks whether a fetch is due; an inactive server only shows a toast.
                        if (isActive) {
                            if (hasAccess) {
                                openMediaType(currentMediaType);
                            } else {
                                loadMediaIfStale();
                            }
                        } else {
                            Toast.makeText(
                                    dashBoardActivity,
                                    "This account is no longer Active",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                }.execute();
            } else if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                new BackgroundTask<Void, Void>() {
                    public boolean hasAccess = false;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        // For each type, access means at least one stored row for this uid; any
                        // other type leaves hasAccess false, which leads to loadMediaIfStale.
                        if (connectionInfo.getType().equals("portal")) {
                            switch (currentMediaType) {
                                case "epg":
                                case "live":
                                    if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                        hasAccess = true;
                                    }
                                    break;

                                case "movie":
                                    if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                        hasAccess = true;
                                    }
                                    break;

                                case "series":
                                    if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                        hasAccess = true;
                                    }
                                    break;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void unused) {
                        super.onPostExecute(unused);
                        progressView.setVisibility(View.GONE);

                        if (hasAccess) {
                            openMediaType(currentMediaType);
                        } else {
                            loadMediaIfStale();
                        }
                    }
                }.execute();
            } else {
                // Connections that are neither in code mode nor portal skip the checks entirely.
                openMediaType(currentMediaType);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands logout to AppHelper with the current connection and config; the confirm dialog in
     * onClick clears SessionState.isSessionActive before calling it.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(
                dashBoardActivity,
                connectionInfo,
                remoteConfig
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so later callbacks can use the host without calling getActivity again.
        dashBoardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackScreen("Dashboard 15 layout", dashBoardActivity);
        Analytics.getInstance().trackLayout("15 layout");
        // Read before inflating because bindViews and bindData use connectionInfo. bindViews must
        // run before bindData, which writes into the views it looks up.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard, container, false);
        bindViews(view);
        bindData();
        loadLiveChannels();
        // Registers once per view; the check avoids a second registration, and onDestroyView
        // unregisters to match.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackClick(view, this);
        // Each id maps to one action; many repeat the branches of handleMenuClick, so header tiles
        // and menu entries behave alike.
        switch (view.getId()) {
            case R.id.ll_livetv:
                openStreamType("live");
                break;

            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, dashBoardActivity, connectionInfo);
                break;

            case R.id.ll_multi_screen:
                Intent multiScreenIntent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                multiScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(multiScreenIntent);
                break;

            case R.id.ll_recording:
                logSharePlugins();
                openRecordingPlugin();
                break;

            case R.id.ll_movies:
                openStreamType("movie");
                break;

            case R.id.ll_vpn:
                // The rewarded-ad dialog comes first when the user is not subscribed, in-app
                // subscription is on and an ad is loaded. Only otherwise does the VPN flag choose
                // between the VPN screen and a no-permission toast.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashBoardActivity,
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashBoardActivity.rewardedAd
                    );
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent vpnIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                        vpnIntent.putExtra("connectionInfoModel", connectionInfo);
                        vpnIntent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        vpnIntent.putExtra("req_tag", 19);
                        startActivity(vpnIntent);
                    } else {
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ll_series:
                openStreamType("series");
                break;

            case R.id.ll_epg:
                // EPG opens CategoryListActivity with media_type epg instead of going through
                // openStreamType.
                Intent epgIntent = new Intent(dashBoardActivity, CategoryListActivity.class);
                epgIntent.putExtra("connectionInfoModel", connectionInfo);
                epgIntent.putExtra("media_type", "epg");
                startActivity(epgIntent);
                break;

            case R.id.ivNotification:
                Intent notifIntent = new Intent(dashBoardActivity, AnnouncementActivity.class);
                notifIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(notifIntent);
                break;

            // The search icon and the search tile share one branch.
            case R.id.iv_search:
            case R.id.ll_search:
                Intent searchIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                searchIntent.putExtra("connectionInfoModel", connectionInfo);
                searchIntent.putExtra("media_type", "universal_search");
                startActivity(searchIntent);
                break;

            // Favourites and history open the same activity and differ only in media_type.
            case R.id.ll_favourite:
                Intent favIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                favIntent.putExtra("connectionInfoModel", connectionInfo);
                favIntent.putExtra("media_type", "universal_favourite");
                startActivity(favIntent);
                break;

            case R.id.ll_recent:
                Intent historyIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                historyIntent.putExtra("connectionInfoModel", connectionInfo);
                historyIntent.putExtra("media_type", "universal_history");
                startActivity(historyIntent);
                break;

            case R.id.ll_catch_up:
                // Catch-up needs permission from remote config; without it only a toast is shown.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent catchUpIntent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    catchUpIntent.putExtra("connectionInfoModel", connectionInfo);
                    catchUpIntent.putExtra("media_type", "catch_up");
                    startActivity(catchUpIntent);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings screen.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.iv_refresh:
                // Refresh, app list, lock app list, VPN and upgrade all open
                // SettingsFragmentActivity and differ by req_name and a numeric req_tag, 17 here.
                Intent refreshIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                refreshIntent.putExtra("connectionInfoModel", connectionInfo);
                refreshIntent.putExtra("req_name", RequestNames.REFRESH_DATA);
                refreshIntent.putExtra("req_tag", 17);
                startActivity(refreshIntent);
                break;

            case R.id.iv_setting:
                // Asks for confirmation before leaving the app for the system settings.
                DialogUtils.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            // Prefers the TV settings app when it is installed, and otherwise
                            // opens the generic settings screen. A failure to start either is
                            // caught and shown as a toast.
                            if (UtilMethods.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(settingsIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(dashBoardActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                break;

            case R.id.iv_app_list:
                Intent appListIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                appListIntent.putExtra("connectionInfoModel", connectionInfo);
                appListIntent.putExtra("req_name", RequestNames.APP_LIST);
                appListIntent.putExtra("req_tag", 22);
                startActivity(appListIntent);
                break;

            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashBoardActivity, AppHelper.getLogoutMessage(dashBoardActivity), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Marks the session as logged out before handing off to logout.
                        SessionState.isSessionActive = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_switch_account:
                // Same session flag change as logout, then AppHelper performs the account switch.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashBoardActivity, connectionInfo, remoteConfig);
                break;

            case R.id.iv_lock_app_list:
                Intent lockAppListIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                lockAppListIntent.putExtra("connectionInfoModel", connectionInfo);
                lockAppListIntent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                lockAppListIntent.putExtra("req_tag", 23);
                startActivity(lockAppListIntent);
                break;

            case R.id.iv_reminder_list:
                Intent remainderIntent = new Intent(dashBoardActivity, RemainderListActivity.class);
                remainderIntent.putExtra("connectionInfoModel", connectionInfo);
                // The reminder list is opened with media_type catch_up.
                remainderIntent.putExtra("media_type", "catch_up");
                startActivity(remainderIntent);
                break;

            case R.id.iv_radio:
                // Radio opens LiveTVActivity with media_type radio_streams.
                Intent liveTvIntent = new Intent(dashBoardActivity, LiveTVActivity.class);
                liveTvIntent.putExtra("connectionInfoModel", connectionInfo);
                liveTvIntent.putExtra("media_type", "radio_streams");
                startActivity(liveTvIntent);
                break;

            case R.id.ll_upgrade_to_premium:
                Intent upgradeIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                upgradeIntent.putExtra("connectionInfoModel", connectionInfo);
                upgradeIntent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                upgradeIntent.putExtra("req_tag", 20);
                startActivity(upgradeIntent);
                break;
        }

    }

    /**
     * Looks up every view by id and wires focus scaling and click handling. It must run before
     * bindData, which sets text and visibility on these fields.
     */
    private void bindViews(View rootView) {
        liveTvLayout = rootView.findViewById(R.id.ll_livetv);
        moviesLayout = rootView.findViewById(R.id.ll_movies);
        seriesLayout = rootView.findViewById(R.id.ll_series);
        epgLayout = rootView.findViewById(R.id.ll_epg);
        vpnLayout = rootView.findViewById(R.id.ll_vpn);
        recentLayout = rootView.findViewById(R.id.ll_recent);
        favouriteLayout = rootView.findViewById(R.id.ll_favourite);
        settingsLayout = rootView.findViewById(R.id.ll_settings);
        catchUpLayout = rootView.findViewById(R.id.ll_catch_up);
        recordingLayout = rootView.findViewById(R.id.ll_recording);
        upgradeLayout = rootView.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = rootView.findViewById(R.id.ll_multi_screen);
        searchLayout = rootView.findViewById(R.id.ll_search);

        appListIcon = rootView.findViewById(R.id.iv_app_list);
        switchAccountIcon = rootView.findViewById(R.id.iv_switch_account);
        logoutIcon = rootView.findViewById(R.id.iv_logout);
        searchIcon = rootView.findViewById(R.id.iv_search);
        settingsIcon = rootView.findViewById(R.id.iv_setting);
        refreshIcon = rootView.findViewById(R.id.iv_refresh);
        wifiIcon = rootView.findViewById(R.id.iv_wifi);

        accountNameText = rootView.findViewById(R.id.tv_account_name);
        expireDateText = rootView.findViewById(R.id.tv_expire_date);
        appLogo = rootView.findViewById(R.id.app_logo);
        backgroundImage = rootView.findViewById(R.id.iv_backgroundmanager);
        roundCornerView = rootView.findViewById(R.id.skyRoundCorner);
        progressView = rootView.findViewById(R.id.progressLoadingVodSeries);

        tickerLayout = rootView.findViewById(R.id.rl_tickerinfo);
        tickerTitle = rootView.findViewById(R.id.txt_tickertitle);
        tickerView = rootView.findViewById(R.id.txttickertext);

        lockAppListIcon = rootView.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = rootView.findViewById(R.id.iv_reminder_list);
        radioIcon = rootView.findViewById(R.id.iv_radio);

        labelSearch = rootView.findViewById(R.id.txt_lable_search);
        labelEpg = rootView.findViewById(R.id.txt_lable_epg);
        labelLiveTv = rootView.findViewById(R.id.txt_lable_livetv);
        labelVod = rootView.findViewById(R.id.txt_lable_vod);
        labelSeries = rootView.findViewById(R.id.txt_lable_series);
        labelVpn = rootView.findViewById(R.id.txt_lable_vpn);
        labelFavourites = rootView.findViewById(R.id.txt_lable_fav);
        labelHistory = rootView.findViewById(R.id.txt_lable_his);
        labelCatchUp = rootView.findViewById(R.id.txt_lable_catchup);
        labelSettings = rootView.findViewById(R.id.txt_lable_setting);
        labelRecording = rootView.findViewById(R.id.txt_lable_recording);
        labelMultiScreen = rootView.findViewById(R.id.txt_lable_multiscreen);

        noDataText = rootView.findViewById(R.id.text_no_data_found);

        connectionsGrid = rootView.findViewById(R.id.recycler_connections);
        vodSeriesGrid = rootView.findViewById(R.id.vodserieshg);
        vodLayout = rootView.findViewById(R.id.llvod);

        mainLayout = rootView.findViewById(R.id.fl_mainlayout);
        menuLayout = rootView.findViewById(R.id.fl_menulayout);

        notificationIcon = rootView.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7f));
        notificationIcon.setOnClickListener(this);

        // The notification icon is shown unless UtilMethods reports that notifications are hidden.
        boolean isContentMail = AppHelper.isTvDevice(dashBoardActivity);
        if (!isContentMail) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }


        // A TextView runs its marquee only while selected, so the labels are marked selected up
        // front to let long titles scroll without focus.
        labelSearch.setSelected(true);
        labelEpg.setSelected(true);
        labelLiveTv.setSelected(true);
        labelVod.setSelected(true);
        labelVpn.setSelected(true);
        labelFavourites.setSelected(true);
        labelHistory.setSelected(true);
        labelCatchUp.setSelected(true);
        labelSettings.setSelected(true);
        labelRecording.setSelected(true);
        labelMultiScreen.setSelected(true);

        // Each header icon gets a FocusScaleListener built with factor 1.7f for its focus changes.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);

        settingsLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);

        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Gives the Live TV tile the first focus, so remote navigation starts there.
        liveTvLayout.requestFocus();
    }

    /**
     * Builds the menu in display order. The menuConstant values, not list positions, identify each
     * action; the 24/7 entry (6) appears only in code mode and shifts every later entry by one, so
     * Live TV sits at position 1 normally and at 2 in code mode.
     */
    private List<MenuModel> buildMenuItems(List<MenuModel> menuModels) {

        List<MenuModel> menuitems = new ArrayList<>();

        MenuModel model = new MenuModel();
        model.setMenuName(dashBoardActivity.getResources().getString(R.string.str_search));
        model.setMenuIcon(R.drawable.ic_search_svg);
        model.setMenuConstant(1);
        menuitems.add(model);
        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            MenuModel channel247 = new MenuModel();
            channel247.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_247));
            channel247.setMenuIcon(R.drawable.ic_247_video_white_24dp);
            channel247.setMenuConstant(6);
            menuitems.add(channel247);
        }
        MenuModel livetv = new MenuModel();
        livetv.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_live_tv));
        livetv.setMenuIcon(R.drawable.new_ic_tv);
        livetv.setMenuConstant(2);
        menuitems.add(livetv);

        MenuModel epg = new MenuModel();
        epg.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_epg));
        epg.setMenuIcon(R.drawable.new_ic_epg);
        epg.setMenuConstant(3);
        menuitems.add(epg);

        MenuModel movie = new MenuModel();
        movie.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_movie));
        movie.setMenuIcon(R.drawable.new_ic_movies);
        movie.setMenuConstant(4);
        menuitems.add(movie);

        MenuModel series = new MenuModel();
        series.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_series));
        series.setMenuIcon(R.drawable.new_ic_series);
        series.setMenuConstant(5);
        menuitems.add(series);

        MenuModel vpn = new MenuModel();
        vpn.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_vpn));
        vpn.setMenuIcon(R.drawable.ic_settings_vpn_svg);
        vpn.setMenuConstant(7);
        menuitems.add(vpn);

        MenuModel favourites = new MenuModel();
        favourites.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_favourites));
        favourites.setMenuIcon(R.drawable.new_ic_favourites);
        favourites.setMenuConstant(9);
        menuitems.add(favourites);

        MenuModel recent = new MenuModel();
        recent.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_recents));
        recent.setMenuIcon(R.drawable.new_ic_history);
        recent.setMenuConstant(8);
        menuitems.add(recent);

        MenuModel catchup = new MenuModel();
        catchup.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_catch_up));
        catchup.setMenuIcon(R.drawable.new_ic_catch_up);
        catchup.setMenuConstant(11);
        menuitems.add(catchup);

        MenuModel recording = new MenuModel();
        recording.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_recording));
        recording.setMenuIcon(R.drawable.new_ic_recording);
        recording.setMenuConstant(12);
        menuitems.add(recording);

        MenuModel multiScreen = new MenuModel();
        multiScreen.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_multi_screen));
        multiScreen.setMenuIcon(R.drawable.new_ic_multi_screen);
        multiScreen.setMenuConstant(13);
        menuitems.add(multiScreen);

        MenuModel settings = new MenuModel();
        settings.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_settings));
        settings.setMenuIcon(R.drawable.new_ic_settings);
        settings.setMenuConstant(10);
        menuitems.add(settings);


        return menuitems;
    }

    /**
     * Dispatches on the clicked entry's menuConstant; position comes from the adapter bound to the
     * same list. A null or empty list does nothing, and constants without a case are ignored.
     */
    private void handleMenuClick(List<MenuModel> items, int position) {

        if (items == null || items.isEmpty()) {
            return;
        }

        switch (items.get(position).getMenuConstant()) {
            case 1:
                Intent searchIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                searchIntent.putExtra("connectionInfoModel", connectionInfo);
                searchIntent.putExtra("media_type", "universal_search");
                startActivity(searchIntent);
                break;

            case 2:
                openStreamType("live");
                break;

            case 3:
                Intent epgIntent = new Intent(dashBoardActivity, CategoryListActivity.class);
                epgIntent.putExtra("connectionInfoModel", connectionInfo);
                epgIntent.putExtra("media_type", "epg");
                startActivity(epgIntent);
                break;

            case 9:
                Intent favouriteIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                favouriteIntent.putExtra("connectionInfoModel", connectionInfo);
                favouriteIntent.putExtra("media_type", "universal_favourite");
                startActivity(favouriteIntent);
                break;

            case 4:
                openStreamType("movie");
                break;

            case 5:
                openStreamType("series");
                break;

            case 6:
                // 24/7 goes to openMediaCategory as its own media type, 24_7.
                openStreamType("24_7");
                break;

            case 8:
                Intent historyIntent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                historyIntent.putExtra("connectionInfoModel", connectionInfo);
                historyIntent.putExtra("media_type", "universal_history");
                startActivity(historyIntent);
                break;

            case 11:
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent catchupIntent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    catchupIntent.putExtra("connectionInfoModel", connectionInfo);
                    catchupIntent.putExtra("media_type", "catch_up");
                    startActivity(catchupIntent);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case 12:
                // Same recording path as the header tile in onClick.
                logSharePlugins();
                openRecordingPlugin();
                break;

            case 13:
                Intent multiScreenIntent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                multiScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(multiScreenIntent);
                break;

            case 10:
                UtilMethods.openSettingsScreen(remoteConfig, dashBoardActivity, connectionInfo);
                break;

            case 7:
                // Same ad-first VPN rule as the header tile in onClick.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashBoardActivity,
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashBoardActivity.rewardedAd
                    );
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent vpnIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                        vpnIntent.putExtra("connectionInfoModel", connectionInfo);
                        vpnIntent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        vpnIntent.putExtra("req_tag", 19);
                        startActivity(vpnIntent);
                    } else {
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Set by loadLiveChannels: true only when at least one radio channel is stored.
     */
    public boolean hasMediaList = false;

    /**
     * Opens the category screen for mediaType through UtilMethods.openMediaCategory with the
     * current connection; clicks and menu entries both use it.
     */
    @SuppressLint("StaticFieldLeak")
    private void openStreamType(final String mediaType) {

        UtilMethods.openStreamList(dashBoardActivity,
                connectionInfo, mediaType);

    }

    private void logSharePlugins() {
        PackageManager pm = dashBoardActivity.getPackageManager();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");

        pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

    }

    /**
     * When the recording plugin is installed, finds activities that handle ACTION_SEND with a
     * package name containing the plugin package and sends them an explicit intent with colours,
     * remote config JSON and the recording path. Without the plugin it opens
     * SettingsFragmentActivity with req_tag 12 for the recording plugin instead.
     */
    @SuppressWarnings("unchecked")
    private void openRecordingPlugin() {

        if (AppHelper.isPluginInstalled(dashBoardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            List<ResolveInfo> resInfos =
                    pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            Intent targetShareIntent;

            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resolveInfo = resInfos.get(i);


                String packageName = resolveInfo.activityInfo.packageName;
                // Matching uses contains, so any package whose name includes the plugin package
                // name is targeted.
                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    targetShareIntent = new Intent();
                    targetShareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    targetShareIntent.setAction(Intent.ACTION_SEND);
                    targetShareIntent.setType("*/*");
                    // Colours are read from this app's resources into a ColorModel and sent as
                    // JSON under colorModelforrecording, next to the serialized remote config.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));

                    colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoardActivity.getResources().getColor(R.color.focused_color));
                    Gson gson = new Gson();
                    String colorjson = gson.toJson(colorModel);
                    String remoteconfigjson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorjson);
                    bundle.putString("remoteConfigModelforrecording", remoteconfigjson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    targetShareIntent.putExtra("showrecordinglist", bundle);
                    targetShareIntent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    targetShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    // setPackage together with setComponent pins the intent to exactly that
                    // activity.
                    targetShareIntent.setPackage(packageName);
                    targetShareIntents.add(targetShareIntent);
                }
            }

            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // createChooser wraps the first target; the remaining ones go into
                // EXTRA_INITIAL_INTENTS so the chooser lists them too.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                dashBoardActivity.startActivity(chooserIntent);
            }

        } else {
            Intent settingIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);

            settingIntent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            settingIntent.putExtra("req_tag", 12);
            settingIntent.putExtra("reqfor", "Recording Plugin");
            settingIntent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(settingIntent);
        }


    }

    /**
     * Called on the main thread when a FavoriteEvent is posted; it shows the movie row again
     * unless the host is destroyed. With a non-empty movie cache this redisplays the cached list
     * without reading the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteEvent event) {
        if (!dashBoardActivity.isDestroyed()) {
            openCategory("movie");
        }
    }

    /**
     * Opens the item at position in list. Without a connection or without both username and
     * password it plays directly, picking the player package by item type and ignoring the
     * package_name argument; otherwise it opens MovieSeriesDetailActivity, behind the parental
     * dialog when the item is flagged.
     */
    public void openMediaDetail(Context mContext, ConnectionInfoModel connectionInfoModel, List<BaseModel> list, int position, String package_name) {
        BaseModel baseModel = list.get(position);
        Intent intent;

        // A null connection takes this branch before getUsername is called, thanks to
        // short-circuit evaluation.
        if (connectionInfoModel == null || TextUtils.isEmpty(connectionInfoModel.getUsername())
                || TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            if (baseModel instanceof VodModel) {
                package_name = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
            } else if (baseModel instanceof SeriesModel) {
                package_name = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
            } else {
                package_name = RequestNames.DEFAULT_PLAYER;
            }
            AppHelper.openMediaItem(
                    mContext,
                    connectionInfoModel,
                    baseModel,
                    package_name,
                    null,
                    false
            );
        } else {
            UtilMethods.logDebug("pac123_", String.valueOf(mContext));
            UtilMethods.logDebug("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            boolean isparentalcontrol = false;
            if (baseModel instanceof VodModel) {
                isparentalcontrol = ((VodModel) baseModel).isParental_control();
            } else if (baseModel instanceof SeriesModel) {
                isparentalcontrol = ((SeriesModel) baseModel).isParental_control();
            }
            // Flagged items open the detail screen only from onConfirm; cancelling does nothing.
            if (isparentalcontrol) {
                DialogUtils.showParentalDialog(mContext, new DialogListeners.ParentalCallback() {
                    @Override
                    public void onConfirm(Dialog alertDialog) {
                        Intent intentm = new Intent(mContext, MovieSeriesDetailActivity.class);
                        intentm.putExtra("connectionInfoModel", connectionInfoModel);
                        intentm.putExtra("media_model", list.get(position));
                        intentm.putExtra("adapterpos", position);
                        mContext.startActivity(intentm);
                    }

                    @Override
                    public void onCancel(Dialog alertDialog) {
                    }
                });
            } else {

                intent = new Intent(mContext, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", list.get(position));
                intent.putExtra("adapterpos", position);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Each new selection cancels the pending detail request and schedules another after 500 ms, so
     * scrolling quickly through ten items sends one request, for the last of them.
     */
    private void scheduleSelection(int position) {
        selectedPosition = position;
        positionHandler.removeCallbacks(positionRunnable);
        positionHandler.postDelayed(positionRunnable, 500);
    }

    /**
     * Shows a cached movie or series list when one is present; otherwise LoadMediaTask reads it
     * from the database.
     */
    private void openMediaType(String mediaType) {
        if (mediaType.equalsIgnoreCase("movie")) {
            if (movieList != null && !movieList.isEmpty()) {
                displayMediaList(movieList);
            } else {
                // The list passed in is replaced inside the task, so a null or empty cache is
                // acceptable here.
                new LoadMediaTask(mediaType, movieList).execute();
            }
        } else if (mediaType.equalsIgnoreCase("series")) {
            if (seriesList != null && !seriesList.isEmpty()) {
                displayMediaList(seriesList);
            } else {
                new LoadMediaTask(mediaType, seriesList).execute();
            }
        } else if (mediaType.equalsIgnoreCase("live")) {
            progressView.setVisibility(View.GONE);
        } else if (mediaType.equalsIgnoreCase("epg")) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every movie or series of the connection from AppDatabase off the main thread, sorted
     * or unsorted by the user's preference, then, while its type is still the current one, passes
     * the new list to displayMediaList, which also refills the cache.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadMediaTask extends BackgroundTask<Void, Void> {
        public String mediaType;
        public List<BaseModel> mediaItems;

        public LoadMediaTask(String mediaType, List<BaseModel> mediaItems) {
            this.mediaType = mediaType;
            this.mediaItems = mediaItems;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... Void) {
            // Always starts a new list; the list given to the constructor is not read.
            mediaItems = new ArrayList<>();
            if (mediaType.equalsIgnoreCase("movie")) {
                if (!MyApplication.getInstance().getPrefManager().isDefaultMoviesSort()) {
                    List<VodModel> movies = AppDatabase.getInstance(dashBoardActivity).getMovies(connectionInfo.getUid(), "All");
                    mediaItems.addAll(movies);

                } else {
                    mediaItems.addAll(AppDatabase.getInstance(dashBoardActivity).getSortedMovies(connectionInfo.getUid(), "All"));
                }
            } else if (mediaType.equalsIgnoreCase("series")) {

                if (!MyApplication.getInstance().getPrefManager().isDefaultSeriesSort()) {
                    List<SeriesModel> series = AppDatabase.getInstance(dashBoardActivity).getSeries(connectionInfo.getUid(), "All");
                    mediaItems.addAll(series);
                } else {
                    mediaItems.addAll(AppDatabase.getInstance(dashBoardActivity).getSortedSeries(connectionInfo.getUid(), "All"));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void mVoid) {
            super.onPostExecute(mVoid);
            progressView.setVisibility(View.GONE);
            if (mediaType.equalsIgnoreCase(currentMediaType)) {
                displayMediaList(mediaItems);
            }
        }

    }

    /**
     * Decides whether to refetch before showing movies or series. A stored fetch date that is
     * empty or differs from today's dd-MMM-yyyy string counts as stale; then, if the activity's
     * shouldFetchData is set, FetchDataActivity is launched for this type. Every other case shows
     * the row from the database through openMediaType.
     */
    private void loadMediaIfStale() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Today in the same text form as the stored fetch dates, so staleness is a plain string
        // comparison.
        String date = String.valueOf(DateFormat.format("dd-MMM-yyyy", calendar));

        if (currentMediaType.equalsIgnoreCase("movie")) {
            if (MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals("")
                    || !MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals(date)) {

                if (dashBoardActivity.shouldFetchData &&
                        currentMediaType.equalsIgnoreCase("movie")) {

                    Intent intent = new Intent(dashBoardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    // Passes the connection, the media type and the flags fromMain and
                    // isjumptodashboard, both true.
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", currentMediaType);
                    dashBoardActivity.startActivity(intent);

                } else {
                    openMediaType(currentMediaType);
                }


            } else {
                openMediaType(currentMediaType);
            }
        } else if (currentMediaType.equalsIgnoreCase("series")) {

            if (MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals("")
                    || !MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals(date)) {

                if (dashBoardActivity.shouldFetchData &&
                        currentMediaType.equalsIgnoreCase("series")) {

                    Intent intent = new Intent(dashBoardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", currentMediaType);
                    dashBoardActivity.startActivity(intent);

                } else {
                    openMediaType(currentMediaType);
                }

            } else {
                openMediaType(currentMediaType);
            }
        } else {
            openMediaType(currentMediaType);
        }

    }

    /**
     * Called by MenuAdapter on focus changes; only focus gains are handled. Entries 2 to 5 load
     * content, so the spinner shows at once and others hide it. The load is then debounced: moving
     * from Movies to Series within 500 ms cancels the Movies load, and only Series loads.
     */
    public final void handleMenuFocus(MenuAdapter.MenuViewHolder holder, int position, boolean hasFocus) {
        if (menuModels == null || menuModels.isEmpty()) {
            return;
        }

        if (!hasFocus) {
            return;
        }
        int type = menuModels.get(position).getMenuConstant();
        if (type == 2 || type == 3 ||
                type == 4 || type == 5) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }

        selectedMenu = menuModels.get(position);
        menuHandler.removeCallbacks(selectionRunnable);
        menuHandler.postDelayed(selectionRunnable, 500);
    }

    /**
     * Binds items to the row and refreshes the caches. Non-empty input is first copied into
     * mediaList and then into the cache of the current type; that order matters because items may
     * be that very cache, and clearing it before the copy would lose them. Null or empty input
     * hides the row and background and focuses the no-data text.
     */
    private void displayMediaList(final List<BaseModel> items) {
        progressView.setVisibility(View.GONE);
        if (items != null && items.size() > 0) {
            if (mediaList != null && !mediaList.isEmpty()) {
                mediaList.clear();
                mediaList.addAll(items);
            } else {
                mediaList = new ArrayList<>();
                mediaList.addAll(items);
            }
            if (currentMediaType.equalsIgnoreCase("movie")) {
                if (movieList != null && !movieList.isEmpty()) {
                    movieList.clear();
                } else {
                    movieList = new ArrayList<>();
                }
                movieList.addAll(mediaList);

            } else if (currentMediaType.equalsIgnoreCase("series")) {
                if (seriesList != null && !seriesList.isEmpty()) {
                    seriesList.clear();
                } else {
                    seriesList = new ArrayList<>();
                }
                seriesList.addAll(mediaList);
            }
            // Adapter creation is posted to the grid's queue, so it runs on the main thread after
            // the current work.
            vodSeriesGrid.post(new Runnable() {
                @Override
                public void run() {
                    vodSeriesGrid.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    vodSeriesAdapter = new VodSeriesAdapter(dashBoardActivity, items, new VodSeriesAdapter.VodSeriesListener() {
                        @Override
                        public void onItemLongClick(int position) {

                        }

                        @Override
                        public void onItemFocus(int position) {

                        }

                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, BaseModel item, int position) {
                            String package_name = "";
                            // This package name takes effect only when openMediaDetail does not
                            // choose its own.
                            if (item instanceof VodModel) {
                                package_name = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (item instanceof SeriesModel) {
                                package_name = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }
                            openMediaDetail(dashBoardActivity, connectionInfo, items, position, package_name);

                        }

                    }, connectionInfo, null, (currentMediaType.equalsIgnoreCase("episodes") || currentMediaType.equalsIgnoreCase("seasons")), null, vodSeriesGrid);
                    // Same TV versus touch layout choice as the menu grid in setupMenu.
                    if (AppHelper.isTvDevice(dashBoardActivity)) {
                        vodSeriesGrid.setNumRows(1);
                        vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        vodSeriesGrid.setLayoutManager(new GridLayoutManager(dashBoardActivity, 1, RecyclerView.HORIZONTAL, false));
                    }
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    vodSeriesGrid.setHasFixedSize(true);
                    vodSeriesGrid.setAdapter(vodSeriesAdapter);
                    // Each selection in the row schedules the delayed detail request that updates
                    // the background.
                    vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            scheduleSelection(position);
                        }
                    });
                }
            });
        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            // INVISIBLE hides the background but keeps its space in the layout.
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }

    /**
     * Stores both strings as arguments, which the framework keeps when it recreates the fragment;
     * onCreate reads them back.
     */
    public static DashboardFifteenFragment newInstance(String param1, String param2) {
        DashboardFifteenFragment fragment = new DashboardFifteenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
}

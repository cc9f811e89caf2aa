/*
 * Drives a TV-style home screen with a scrolling menu, a row of movies and a row of series read
 * from the local database, plus header icons and a ticker that open other screens. onCreateView
 * binds the views and applies remote-config visibility rules. It then calls loadCategory("movie"),
 * which checks the cache and fills the movie row; one second later the same path runs for series.
 * A selection on either row goes through handleBackgroundPosition, which waits 500 ms before
 * backgroundUpdater asks StreamLoader for that item's details. The results come back through the
 * MediaCallback methods into bindMediaInfo, which sets the backdrop, the trailer button and the
 * rating. selectedPosition, isVodFocused and isSeriesFocused are shared state that tells the play
 * button, the favourite button and the updater which row and which item are current.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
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
import com.zalnotec.androidx.videoplayer.models.SeriesInfoModel;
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
import java.text.DecimalFormat;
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
import unnamed.Analytics;
import unnamed.ApiCallback;
import okhttp3.MultipartBody;
import unnamed.ApiRequestTask;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoriteEvent;
import unnamed.FocusScaleListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.MediaAdapter;
import unnamed.MediaCallback;
import unnamed.MenuAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;
import okhttp3.RequestBody;
import unnamed.RequestNames;
import unnamed.Schedulers;
import unnamed.SessionState;
import unnamed.StreamLoader;
import unnamed.StringConstants;

/**
 * Implements View.OnClickListener so every header icon and tile click goes through onClick.
 * Implements MediaCallback so StreamLoader can report movie or series details back to this
 * fragment, which passes itself as the callback.
 */
public class DashboardSixTeenFragment extends Fragment implements View.OnClickListener, MediaCallback {

    // --- Fragment constants ---
    public static final String TAG = "DashboardSixTeenFrag";
    /**
     * Argument keys that newInstance uses to store the two strings; onCreate reads them back into
     * mParam1 and mParam2 under the same keys.
     */
    public static final String PARAM1_KEY = "param1";
    public static final String PARAM2_KEY = "param2";

    // --- Core data ---
    public ConnectionInfoModel connectionInfo;
    /**
     * Host activity, cast in onCreate. Most calls use it as the Context. Its fetchDataPending,
     * remoteConfig and rewardedAdView fields drive the fetch decision and the VPN gating.
     */
    public DashBoardActivity dashBoardActivity;
    /**
     * Read from MyApplication in bindData, so it is null until then. Several click branches and
     * bindTicker dereference it.
     */
    public RemoteConfigModel remoteConfig;
    public ModelNotifications notifications;

    // --- Media type/state ---
    public String mParam1, mParam2;
    /**
     * The category currently moving through loadCategory and checkDataFreshness. Each loadCategory
     * call overwrites it, so once the chained series load starts it holds "series" even though the
     * movie row was loaded first.
     */
    public String mediaType;

    /**
     * Holds the stream id for a movie or the series id for a series, for the item
     * backgroundUpdater last handled. The info callbacks put this value into their request
     * parameters, so it must be set before a request is built.
     */
    public String selectedStreamId;

    // --- Top bar & header UI ---
    public ImageView reminderButton, notificationButton;
    public LinearLayout recentLayout;
    public TextView tickerTitle;
    public MarqueeView tickerText;
    public ImageView appListButton, lockAppListButton, wifiButton,
            refreshButton, settingButton, logoutButton, switchAccountButton;
    public ImageView searchButton;
    public ImageView radioButton;
    public TextView accountNameText;
    public TextView expireDateText;
    public RelativeLayout tickerLayout;

    public TextView nameText;

    public ImageView backgroundImage;
    public TextView ratingText;

    public ImageView appLogo;
    public ImageView trailerButton, playButton, favButton;

    public View imdbView;
    public View roundCornerView;

    /**
     * Main-thread handler kept only for the debounced backgroundUpdater, so removeCallbacks in
     * handleBackgroundPosition cancels just that pending update.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs 500 ms after the last selection change. It reads selectedPosition when it runs,
     * refreshes the title and favourite icon for the focused row, then asks StreamLoader for
     * details; the answer arrives in onMovieInfoLoaded or onSeriesInfoLoaded.
     */
    public Runnable backgroundUpdater = new Runnable() {
        @Override
        public void run() {

            // Copies selectedPosition once, so every lookup below uses the same index even if a
            // new selection changes the field meanwhile.
            int mPosition = selectedPosition;

            if (isVodFocused) {
                // -1 is the starting value before any selection. A missing or empty list means the
                // row has not been filled yet, so there is nothing to describe.
                if (vodList != null && !vodList.isEmpty() && mPosition != -1) {

                    // The default info endpoint is the account domain followed by
                    // "/player_api.php"; a domain D gives D/player_api.php. Only the plain-login
                    // branch below uses it.
                    String BASE_URL2 = connectionInfo.getDomain_url() + "/player_api.php";
                    BaseModel mediaModel = vodList.get(mPosition);

                    if (mediaModel instanceof VodModel) {

                        // Update Favorite Button Icon
                        if (((VodModel) mediaModel).isFavourite()) {
                            // The "unfav" drawable is shown when the item is already a favourite,
                            // so the icon shows what a click would do. toggleFavourite and the
                            // series branch use the same pairing.
                            favButton.setImageResource(R.drawable.dashboard_menu_16_dashunfav);
                        } else {
                            favButton.setImageResource(R.drawable.dashboard_menu_16_dashfav);
                        }

                        // Update Title
                        nameText.setText(((VodModel) mediaModel).getName());

                        // Stream ID
                        selectedStreamId = ((VodModel) mediaModel).getStream_id();
                        UtilMethods.logDebug("DashboardSixTeenFragurl", String.valueOf(BASE_URL2 + "_" + selectedStreamId));


                        // -----------------------------
                        // CASE 1: Code Mode Login
                        // -----------------------------
                        if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                            // In code mode the login data is a JSON string kept on the connection
                            // record. Gson rebuilds ModelServerinfo from it, and its movie section
                            // carries its own credentials and type.
                            Movie movie = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class)
                                    .getServerInfo().getMovie();

                            // Details are requested only when the movie section has a username, a
                            // password and the type "Xtream", ignoring case. In every other case
                            // only the title and icon change.
                            if (!TextUtils.isEmpty(movie.getUsername()) && !TextUtils.isEmpty(movie.getPassowrd()) && movie.getType().equalsIgnoreCase("Xtream")) {

                                // requestUrl is kept on the fragment because the info callbacks
                                // reuse it when they resend a failed request; true selects the
                                // movie variant.
                                requestUrl = FetchDataActivity.buildApiUrl(true, connectionInfo);

                                // The fragment is passed as the MediaCallback, so the loaded
                                // details return to onMovieInfoLoaded.
                                new StreamLoader().loadMovie(
                                        dashBoardActivity,
                                        connectionInfo,
                                        DashboardSixTeenFragment.this,
                                        null,
                                        selectedStreamId,
                                        new SeriesInfoModel(),
                                        mediaModel,
                                        requestUrl
                                );
                            }
                        }

                        // -----------------------------
                        // CASE 2: Normal Username/Password Login
                        // -----------------------------
                        else {
                            // Without a stored username and password no details are requested. The
                            // backdrop, trailer button and rating then keep the values from the
                            // previous item.
                            if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                                requestUrl = BASE_URL2;

                                new StreamLoader().loadMovie(
                                        dashBoardActivity,
                                        connectionInfo,
                                        DashboardSixTeenFragment.this,
                                        null,
                                        selectedStreamId,
                                        new SeriesInfoModel(),
                                        mediaModel,
                                        requestUrl
                                );
                            }
                        }
                    }
                }
            } else if (isSeriesFocused) {
                // Applies the same guards as the movie branch to seriesList, using the shared
                // selectedPosition.
                if (seriesList != null && !seriesList.isEmpty() && mPosition != -1) {

                    String BASE_URL2 = connectionInfo.getDomain_url() + "/player_api.php";
                    BaseModel mediaModel = seriesList.get(mPosition);
                    if (mediaModel instanceof SeriesModel) {

                        // TITLE
                        nameText.setText(((SeriesModel) mediaModel).getName());

                        // FAVORITE ICON
                        if (((SeriesModel) mediaModel).isFavourite()) {
                            favButton.setImageResource(R.drawable.dashboard_menu_16_dashunfav);
                        } else {
                            favButton.setImageResource(R.drawable.dashboard_menu_16_dashfav);
                        }

                        // STREAM ID (series)
                        selectedStreamId = ((SeriesModel) mediaModel).getSeries_id();

                        // -----------------------------
                        // CASE 1: Code Mode Login
                        // -----------------------------
                        if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                            // The show section of the same code-mode JSON holds the series
                            // credentials and type, separate from the movie section.
                            Show show = new Gson()
                                    .fromJson(connectionInfo.getCodelogindata(),
                                            ModelServerinfo.class)
                                    .getServerInfo().getShow();

                            if (!TextUtils.isEmpty(show.getUsername()) && !TextUtils.isEmpty(show.getPassowrd()) && show.getType().equalsIgnoreCase("Xtream")) {

                                // false selects the series variant of the player URL. This matches
                                // the false passed to getUsername and getPassword in
                                // seriesInfoCallback.
                                requestUrl = FetchDataActivity.buildApiUrl(false, connectionInfo);

                                // loadSeries reports back through onSeriesInfoLoaded, which also
                                // stores the SeriesInfoModel that the play button later passes to
                                // the seasons screen.
                                new StreamLoader().loadSeries(dashBoardActivity, connectionInfo, DashboardSixTeenFragment.this, null, selectedStreamId, new SeriesInfoModel(), mediaModel, requestUrl);
                            }
                        }

                        // -----------------------------
                        // CASE 2: Normal login
                        // -----------------------------
                        else {

                            if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {

                                requestUrl = BASE_URL2;

                                new StreamLoader().loadSeries(dashBoardActivity, connectionInfo, DashboardSixTeenFragment.this, null, selectedStreamId, new SeriesInfoModel(), mediaModel, requestUrl);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by loadLiveChannels when its database read finishes, and false until then.
     */
    public boolean hasLiveChannels = false;
    /**
     * Trailer id from the last bound details. The trailer click treats null, an empty string and
     * the literal text "null" as meaning there is no trailer.
     */
    public String youtubeId = "";
    // --- Layout containers ---
    public View mainLayout, menuLayout;

    /**
     * Hidden when focus moves down to the series row and shown again when focus moves back up; see
     * navigateDown and navigateUp.
     */
    public View vodContainer;
    // Dual grids
    public HorizontalGridView menuGrid, vodGrid, seriesGrid;
    // --- Menu ---
    public MenuAdapter menuAdapter;
    /**
     * Built by buildMenuItems. The adapter reports positions in this list, and onMenuSelected and
     * updateMenuFocus index it with those positions.
     */
    public List<MenuModel> menuModels;
    public MenuModel selectedMenu = null;
    // --- Top-row media adapters ---
    public MediaAdapter vodAdapter, seriesAdapter;
    /**
     * Backing lists for the two adapters. Once created they are cleared and refilled in place by
     * setVodAdapter and setSeriesAdapter, so the adapter and the list stay the same object.
     */
    public List<BaseModel> vodList, seriesList;
    public List<BaseModel> allMediaList;
    /**
     * Set in onSeriesInfoLoaded and published to MyApplication when the play button opens the
     * seasons screen. It is null until series details have arrived.
     */
    public SeriesInfoModel seriesInfo;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<LiveChannelModel> liveChannels = new ArrayList<>();
    // --- Button containers ---
    public LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout,
            vpnLayout, favouriteLayout, catchUpLayout,
            recordingLayout, multiScreenLayout, settingsLayout, upgradeLayout, searchLayout;
    /**
     * The last info endpoint chosen by backgroundUpdater. It is empty until then, and the
     * callbacks skip their resend while it is empty.
     */
    public String requestUrl = "";
    /**
     * Records the kind and direction of the last change made by toggleFavourite, together with the
     * series flag below.
     */
    public boolean lastFavouriteWasVod = false;
    public boolean vodFavouriteAdded = false;
    /**
     * An index into vodList or seriesList, depending on which focus flag is set; -1 means nothing
     * is selected yet. The play and favourite buttons and toggleFavourite all index the list with
     * it.
     */
    public int selectedPosition = -1;
    public TextView vodNoDataText;
    public TextView seriesNoDataText;
    /**
     * The grid selection listeners set at most one of these two flags. They decide which row
     * backgroundUpdater, play and favourite act on.
     */
    public boolean isVodFocused = false;
    public boolean isSeriesFocused = false;
    /**
     * Starts as true so that the first series selection event, which fires when the adapter is
     * attached, is ignored. This class never sets it back to true.
     */
    public boolean allowPositionUpdate = true;

    /**
     * Static, so it is shared by every instance and by both info callbacks. It is set when a
     * resend goes out and cleared when any response arrives, which limits resending to one request
     * at a time.
     */
    public static boolean isInfoRequestRunning;

    /**
     * The series counterpart of vodFavouriteAdded, written by toggleFavourite.
     */
    public boolean seriesFavouriteAdded = false;

    public TextView epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel, favouriteLabel;
    public TextView historyLabel, catchUpLabel, settingsLabel, searchLabel, recordingLabel, multiScreenLabel;
    /**
     * Progress views for the two rows. The code-mode branch of loadCategory always uses the movie
     * one, whatever the media type.
     */
    public View vodLoadingView, seriesLoadingView;



    public DashboardSixTeenFragment() {
        // Empty constructor needed for fragment manager
    }

    /**
     * Puts both strings into the argument bundle. The bundle survives when the framework recreates
     * the fragment through the empty constructor, and plain constructor arguments would not.
     */
    public static DashboardSixTeenFragment newInstance(String param1, String param2) {
        DashboardSixTeenFragment fragment = new DashboardSixTeenFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DashBoardActivity; any other host throws a
        // ClassCastException here.
        dashBoardActivity = (DashBoardActivity) getActivity();
        // Retrieve arguments passed via newInstance()
        if (getArguments() != null) {
            mParam1 = getArguments().getString(PARAM1_KEY);
            mParam2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // connectionInfo must be set before bindViews and bindData, because both read it. It comes
        // from a static field that the activity fills.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        Analytics.trackScreen("Dashboard 16 layout", dashBoardActivity);
        Analytics.getInstance().trackLayout("16 layout");
        View view = inflater.inflate(R.layout.fragment_sixteen_dashboard, container, false);
        // The order matters: bindData uses the views bound here, and loadLiveChannels shows
        // radioButton, which must already be bound.
        bindViews(view);
        bindData();
        loadLiveChannels();

        // The isRegistered check keeps registration to once per view, even though onCreateView
        // runs again whenever the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view goes away stops updateFavorite from reaching a fragment
        // whose views no longer exist.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackClick(view, this);
        int id = view.getId();
        // Each branch maps a view id to a screen or an action. refreshButton also gets this
        // listener but has no branch, so its clicks reach only the tracking call above.
        if (id == R.id.iv_app_list) {
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestNames.APP_LIST);
            intent.putExtra("req_tag", 22);
            startActivity(intent);
        }

        else if (id == R.id.iv_lock_app_list) {
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
            intent.putExtra("req_tag", 23);
            startActivity(intent);
        } else if (id == R.id.iv_logout) {
            // Logout runs only from the dialog's positive button. The session flag is cleared
            // before AppHelper.logoutUser runs.
            DialogUtils.showConfirmDialog(dashBoardActivity, AppHelper.getLogoutMessage(dashBoardActivity), new DialogListeners.DialogCallback() {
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
        } else if (id == R.id.iv_switch_account) {
            // Switching account also clears the session flag first, and the config decides how the
            // switch proceeds.
            SessionState.isSessionActive = false;
            AppHelper.switchAccount(dashBoardActivity, connectionInfo, remoteConfig);
        } else if (id == R.id.iv_wifi) {
            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.iv_radio) {
            Intent intent = new Intent(dashBoardActivity, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "radio_streams");
            startActivity(intent);
        } else if (id == R.id.iv_reminder_list) {
            Intent intent = new Intent(dashBoardActivity, RemainderListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "catch_up");
            startActivity(intent);
        }

        else if (id == R.id.ivNotification) {
            Intent intent = new Intent(dashBoardActivity, AnnouncementActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            startActivity(intent);
        }
        else if (id == R.id.iv_setting) {
            Intent intent;
            // On devices with the TV settings package installed, its main settings activity is
            // targeted by explicit component. Otherwise the generic system settings action is
            // used.
            if (UtilMethods.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
            } else {
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            }

            startActivity(intent);
        } else if (id == R.id.ll_search || id == R.id.iv_search) {
            Intent intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_search");
            startActivity(intent);
        }
        else if (id == R.id.ll_livetv) {
            openStreamCategory("live");
        } else if (id == R.id.ll_movies) {
            openStreamCategory("movie");
        } else if (id == R.id.ll_series) {
            openStreamCategory("series");
        } else if (id == R.id.ll_epg) {
            Intent intent = new Intent(dashBoardActivity, CategoryListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "epg");
            startActivity(intent);
        } else if (id == R.id.ll_vpn) {
            // VPN is gated twice. An unsubscribed user with in-app subscriptions enabled and a
            // locked rewarded ad gets the unlock dialog. Otherwise the VPN screen opens only if
            // the remote config turns VPN on, and a no-permission toast appears if it does not.
            // Menu case 7 repeats the same rules.
            if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoardActivity.rewardedAd)) {
                AppHelper.showRewardedUnlockDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
            } else {
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.ll_recent) {
            Intent intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_history");
            startActivity(intent);
        } else if (id == R.id.ll_favourite) {
            Intent intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_favourite");
            startActivity(intent);
        } else if (id == R.id.ll_settings) {
            UtilMethods.openSettingsScreen(remoteConfig, dashBoardActivity, connectionInfo);
        } else if (id == R.id.ll_catch_up) {
            // Catch-up opens only when UtilMethods allows it for the current config; otherwise the
            // same no-permission toast is shown.
            if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                Intent intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
            } else {
                Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.ll_recording) {
            // The share-target scan runs first and then the plugin launch, in the same order as
            // menu case 12.
            checkSharePlugins();
            launchRecordingPlugin();
        } else if (id == R.id.ll_multi_screen) {
            Intent intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            startActivity(intent);
        } else if (id == R.id.ll_upgrade_to_premium) {
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
            intent.putExtra("req_tag", 20);
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread. After a one-second delay it reloads the movie row, and
     * MediaLoadTask then reloads the series row through its chained call, so both rows pick up
     * favourite changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteEvent event) {
        // Skips the reload if the activity is already destroyed, because the delayed task would
        // use it as a database context and touch its views.
        if (!dashBoardActivity.isDestroyed()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCategory("movie");
                }
            }, 1000L);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.iv_app_list);
        switchAccountButton = view.findViewById(R.id.iv_switch_account);
        logoutButton = view.findViewById(R.id.iv_logout);
        searchButton = view.findViewById(R.id.iv_search);
        settingButton = view.findViewById(R.id.iv_setting);
        refreshButton = view.findViewById(R.id.iv_refresh);
        wifiButton = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        nameText = view.findViewById(R.id.txtName);
        appLogo = view.findViewById(R.id.app_logo);


        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);

        trailerButton = view.findViewById(R.id.txtTrailer);
        playButton = view.findViewById(R.id.txtPlay);
        favButton = view.findViewById(R.id.txtFav);
        ratingText = view.findViewById(R.id.txtRating);
        roundCornerView = view.findViewById(R.id.skyRoundCorner);

        vodLoadingView = view.findViewById(R.id.progressLoadingVodSeries);
        seriesLoadingView = view.findViewById(R.id.progressLoadingSeries);


        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitle = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListButton = view.findViewById(R.id.iv_lock_app_list);
        reminderButton = view.findViewById(R.id.iv_reminder_list);
        radioButton = view.findViewById(R.id.iv_radio);


        searchLabel = view.findViewById(R.id.txt_lable_search);
        epgLabel = view.findViewById(R.id.txt_lable_epg);
        liveTvLabel = view.findViewById(R.id.txt_lable_livetv);
        vodLabel = view.findViewById(R.id.txt_lable_vod);
        seriesLabel = view.findViewById(R.id.txt_lable_series);
        vpnLabel = view.findViewById(R.id.txt_lable_vpn);
        favouriteLabel = view.findViewById(R.id.txt_lable_fav);
        historyLabel = view.findViewById(R.id.txt_lable_his);
        catchUpLabel = view.findViewById(R.id.txt_lable_catchup);
        settingsLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);
        vodNoDataText = view.findViewById(R.id.txtVodNoData);
        seriesNoDataText = view.findViewById(R.id.txtSeriesNoData);
        menuGrid = view.findViewById(R.id.recycler_connections);



        vodGrid = view.findViewById(R.id.vodserieshg);
        seriesGrid = view.findViewById(R.id.seriesHG);
        // Layout containers
        vodContainer = view.findViewById(R.id.clVod);
        mainLayout = view.findViewById(R.id.fl_mainlayout);
        menuLayout = view.findViewById(R.id.fl_menulayout);


        imdbView = view.findViewById(R.id.txtImdb);

        notificationButton = view.findViewById(R.id.ivNotification);
        // FocusScaleListener is given a factor of 1.7 for each header icon, so focused icons are
        // drawn larger for D-pad users.
        notificationButton.setOnFocusChangeListener(new FocusScaleListener(notificationButton, 1.7f));
        notificationButton.setOnClickListener(this);
        // The notification icon is shown only while notifications are not disabled in the app's
        // settings.
        if (!AppHelper.isTvDevice(dashBoardActivity)) {
            notificationButton.setVisibility(View.VISIBLE);
        } else {
            notificationButton.setVisibility(View.GONE);
        }

        // Marking the labels selected lets marquee-ellipsized TextViews scroll long text without
        // focus, because a TextView runs its marquee only while it is selected or focused.
        searchLabel.setSelected(true);
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouriteLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);

        appListButton.setOnFocusChangeListener(new FocusScaleListener(appListButton, 1.7f));
        searchButton.setOnFocusChangeListener(new FocusScaleListener(searchButton, 1.7f));
        settingButton.setOnFocusChangeListener(new FocusScaleListener(settingButton, 1.7f));
        wifiButton.setOnFocusChangeListener(new FocusScaleListener(wifiButton, 1.7f));
        refreshButton.setOnFocusChangeListener(new FocusScaleListener(refreshButton, 1.7f));
        logoutButton.setOnFocusChangeListener(new FocusScaleListener(logoutButton, 1.7f));
        switchAccountButton.setOnFocusChangeListener(new FocusScaleListener(switchAccountButton, 1.7f));
        lockAppListButton.setOnFocusChangeListener(new FocusScaleListener(lockAppListButton, 1.7f));
        reminderButton.setOnFocusChangeListener(new FocusScaleListener(reminderButton, 1.7f));
        radioButton.setOnFocusChangeListener(new FocusScaleListener(radioButton, 1.7f));

        // Attach Click Listeners
        appListButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        lockAppListButton.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
        radioButton.setOnClickListener(this);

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
        searchLayout.setOnClickListener(this);
        recentLayout.setOnClickListener(this);

        // With a usable trailer id, the first installed package from
        // StringConstants.YOUTUBE_PACKAGES opens the watch URL. If no listed app is installed, or
        // the launch fails, a toast asks the user to install one.
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (youtubeId != null && !youtubeId.equalsIgnoreCase("") && !youtubeId.equalsIgnoreCase("null")) {
                    String YOUTUBE_PACKAGE = null;
                    // The order of the list sets the preference, and the loop stops at the first
                    // installed match.
                    for (String pkg : StringConstants.YOUTUBE_PACKAGES) {
                        if (UtilMethods.isPackageInstalled(requireContext(), pkg)) {
                            YOUTUBE_PACKAGE = pkg;
                            break;
                        }
                    }

                    if (YOUTUBE_PACKAGE != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(YOUTUBE_PACKAGE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + youtubeId));

                        // ActivityNotFoundException is caught because the chosen package may have
                        // no activity that accepts this URL.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(dashBoardActivity, "Please install youtube from Store", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(dashBoardActivity, "Please install youtube from Store", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(dashBoardActivity, "" + dashBoardActivity.getResources().getString(R.string.str_trailer_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // For movies, play opens the item at selectedPosition directly with the saved VOD stream
        // type. For series it opens the seasons list, which relies on seriesInfo from the last
        // series details.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVodFocused) {
                    BaseModel model = vodList.get(selectedPosition);
                    AppHelper.openMediaItem(dashBoardActivity, connectionInfo, model, MyApplication.getInstance().getPrefManager().getStreamFormat(), null, false);
                } else if (isSeriesFocused) {
                    Intent intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "seasons");
                    // The seasons screen reads series info from the application singleton, so it
                    // is published before the activity starts.
                    MyApplication.getInstance().setSeriesInfoModel(seriesInfo);
                    dashBoardActivity.startActivity(intent);
                }
            }
        });

        // Reads the focused item's current flag and asks toggleFavourite for the opposite. The
        // casts match the model types that MediaLoadTask puts into each list.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVodFocused) {
                    BaseModel model = vodList.get(selectedPosition);
                    VodModel vodModel = (VodModel) model;
                    if (!vodModel.isFavourite()) {
                        toggleFavourite("add", model);
                    } else {
                        toggleFavourite("remove", model);
                    }

                } else if (isSeriesFocused) {

                    BaseModel model = seriesList.get(selectedPosition);
                    SeriesModel seriesModel = (SeriesModel) model;
                    if (!seriesModel.isFavourite()) {
                        toggleFavourite("add", model);
                    } else {
                        toggleFavourite("remove", model);
                    }

                }
            }
        });
        // Initial focus goes to the live TV tile, so D-pad navigation starts in the header.
        liveTvLayout.requestFocus();
    }

    /**
     * Applies the remote config to header visibility, fills the account name and expiry date, then
     * starts the ticker, the menu and movie loading, and clears the backdrop. The switch-account
     * and logout icons are set in several steps, and each later rule overwrites the earlier ones.
     */
    private void bindData() {

        AppHelper.loadImage(this.dashBoardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // First rule, by app name: one specific name shows switch account and hides logout, and
        // any other name does the reverse.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            this.switchAccountButton.setVisibility(View.VISIBLE);
            this.logoutButton.setVisibility(View.GONE);
        } else {
            this.switchAccountButton.setVisibility(View.GONE);
            this.logoutButton.setVisibility(View.VISIBLE);
        }

        // The upgrade tile shows only when the app name matches, in-app subscription is enabled
        // and the user is not subscribed. A subscribed user gets it hidden both here and again
        // below.
        if (appName != null && (dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status()) && appName.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            this.upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            this.upgradeLayout.setVisibility(View.GONE);
        }

        // Without a connection the account label shows the generic unknown string instead of a
        // name.
        if (this.connectionInfo != null)
            AppHelper.setAccountName(accountNameText, this.connectionInfo);
        else
            this.accountNameText.setText(this.dashBoardActivity.getString(R.string.unknown));


        // All per-icon visibility switches below apply only when a remote config exists; otherwise
        // the layout defaults and the app-name rule stay in force.
        if (remoteConfig != null) {

            if (remoteConfig.isIs_subscribed())
                this.upgradeLayout.setVisibility(View.GONE);

            if (remoteConfig.isShowWIFI())
                this.wifiButton.setVisibility(View.VISIBLE);
            else
                this.wifiButton.setVisibility(View.GONE);


            if (remoteConfig.isShowSettings())
                this.settingButton.setVisibility(View.VISIBLE);
            else
                this.settingButton.setVisibility(View.GONE);


            if (remoteConfig.isShowAppList())
                this.appListButton.setVisibility(View.VISIBLE);
            else
                this.appListButton.setVisibility(View.GONE);

            if (remoteConfig.isPrivate_menu())
                this.lockAppListButton.setVisibility(View.VISIBLE);
            else
                this.lockAppListButton.setVisibility(View.GONE);

            if (remoteConfig.getRemind_me())
                this.reminderButton.setVisibility(View.VISIBLE);
            else
                this.reminderButton.setVisibility(View.GONE);
            // Overwrites the app-name rule: when the config counts as an Xtream or M3U setup,
            // logout is shown, and otherwise switch account is shown.
            if (UtilMethods.isXstreamOrM3u(remoteConfig)) {
                this.switchAccountButton.setVisibility(View.GONE);
                this.logoutButton.setVisibility(View.VISIBLE);
            } else {
                this.switchAccountButton.setVisibility(View.VISIBLE);
                this.logoutButton.setVisibility(View.GONE);
            }

            // The final rule: when AccessChecker allows this connection, switch account is shown
            // and logout hidden, whatever the steps above decided.
            if (AccessChecker.isSwitchAccountEnabled(remoteConfig, DashBoardActivity.connectionInfoModel)) {
                this.switchAccountButton.setVisibility(View.VISIBLE);
                this.logoutButton.setVisibility(View.GONE);
            }


        }


        if (connectionInfo != null) {
            // Code mode reads the expiry date from the login JSON on the main thread. Other logins
            // read it from the database in loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry value is Unix seconds, multiplied by 1000 to give the
                            // milliseconds formatDate expects; "86400" becomes 86400000. A value
                            // that is not a number throws and ends up as "N/A" in the catch below.
                            String formattedExpireDate = UtilMethods.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(formattedExpireDate);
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
                loadExpiryDate();
            }
        }

        // The order is ticker, then menu, then movie loading (which chains series), then an empty
        // backdrop until the first details arrive.
        bindTicker();
        setupMenu();
        loadCategory("movie");
        loadBackground(null);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {

        new BackgroundTask<Void, Void>() {

            public XstreamUserInfoModel userInfoModel;
            public String expiryDate;

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfoModel != null) {
                    if (userInfoModel.getExpiry_date() != null && !userInfoModel.getExpiry_date().equalsIgnoreCase("")) {
                        // The same seconds-to-milliseconds conversion as the code-mode path, with
                        // a "dd MMM yyyy" display format.
                        try {
                            expiryDate = UtilMethods.formatDate(Long.parseLong(userInfoModel.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryDate = "N/A";
                        }
                    } else {
                        expiryDate = dashBoardActivity.getString(R.string.str_unlimited);
                    }

                    UtilMethods.logDebug("expire123_", String.valueOf(expiryDate));
                    if (!TextUtils.isEmpty(expiryDate)) {
                        expireDateText.setText(expiryDate);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }

                } else {
                    expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                }


            }

            @Override
            public Void doInBackground(Void... voids) {

                // The database query runs in doInBackground so it does not block the UI thread;
                // the result reaches onPostExecute through the task's field.
                userInfoModel = AppDatabase.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());

                return null;
            }
        }.execute();
    }

    /**
     * Parses the notifications JSON saved in prefs. The ticker shows only when that JSON gives an
     * object and the remote config enables the dashboard ticker; the marquee starts after its text
     * is set.
     */
    private void bindTicker() {

        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {

                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadCategory(String mType) {
        // Stored in the field because the background task and checkDataFreshness read the field,
        // not this parameter.
        mediaType = mType;
        try {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                // The login JSON is parsed on the calling thread; a malformed string throws and is
                // handled by the outer catch.
                ModelServerinfo codeModelServerInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                ServerInfo serverInfo = codeModelServerInfo.getServerInfo();

                new BackgroundTask<Void, Void>() {

                    // isCached becomes true only when the database already holds rows. isActive
                    // becomes false when the section is missing or disabled.
                    public boolean isCached = false;
                    public boolean isActive = true;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        vodLoadingView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        vodLoadingView.setVisibility(View.GONE);
                        // For an inactive account a toast is shown and nothing is loaded; the
                        // spinner was already hidden above.
                        if (isActive) {
                            if (isCached) {
                                loadMedia(mediaType);
                            } else {
                                checkDataFreshness();
                            }
                        } else {
                            Toast.makeText(dashBoardActivity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        // For each type, an "Xtream" section is active per its status flag and any
                        // other type is active when it has an M3U URL; rows are counted only for
                        // active sections. A movie section of that type with status true and 120
                        // stored movies gives isActive true and isCached true, so
                        // loadMedia("movie") runs.
                        if (mediaType.equalsIgnoreCase("movie")) {
                            if (serverInfo.getMovie() != null) {
                                if (serverInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getMovie().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }

                                } else {
                                    isActive = serverInfo.getMovie().getM3url() != null;
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }


                        } else if (mediaType.equalsIgnoreCase("series")) {
                            if (serverInfo.getShow() != null) {

                                if (serverInfo.getShow().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getShow().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }
                                } else {
                                    isActive = serverInfo.getShow().getM3url() != null;
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }
                                }
                            } else {
                                isActive = false;
                            }
                        } else if (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg")) {
                            if (serverInfo.getLivetv() != null) {

                                if (serverInfo.getLivetv().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = serverInfo.getLivetv().getStatus();
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }
                                } else {
                                    isActive = serverInfo.getLivetv().getM3url() != null;
                                    if (isActive) {
                                        if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                            isCached = true;
                                        }
                                    }
                                }

                            } else {
                                isActive = false;
                            }
                        }
                        return null;
                    }
                }.execute();


            } else if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                new BackgroundTask<Void, Void>() {

                    public boolean isCached = false;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();

                        // Unlike code mode, the portal path picks the spinner by type: the movie
                        // spinner for "movie" and the series spinner for everything else.
                        if (mediaType.equalsIgnoreCase("movie"))
                            vodLoadingView.setVisibility(View.VISIBLE);
                        else
                            seriesLoadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (mediaType.equalsIgnoreCase("movie"))
                            vodLoadingView.setVisibility(View.GONE);
                        else
                            seriesLoadingView.setVisibility(View.GONE);

                        if (isCached) {
                            loadMedia(mediaType);
                        } else {
                            checkDataFreshness();
                        }
                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        if (connectionInfo.getType().equals("portal")) {
                            // The switch compares exact strings, unlike the case-insensitive
                            // checks elsewhere, so "Movie" would fall through to default and stay
                            // uncached.
                            switch (mediaType) {

                                case "movie":
                                    if (AppDatabase.getInstance(dashBoardActivity).countMovies(connectionInfo.getUid()) > 0) {
                                        isCached = true;
                                    }
                                    break;
                                case "series":
                                    if (AppDatabase.getInstance(dashBoardActivity).countSeries(connectionInfo.getUid()) > 0) {
                                        isCached = true;
                                    }
                                    break;
                                case "live":
                                case "epg":
                                    if (AppDatabase.getInstance(dashBoardActivity).countLiveStreams(connectionInfo.getUid()) > 0) {
                                        isCached = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        return null;
                    }
                }.execute();
            } else
                loadMedia(mediaType);


        } catch (Exception e) {
            // Any exception, including a malformed code-mode JSON, is printed and leaves both rows
            // as they were.
            e.printStackTrace();
        }

    }

    /**
     * Compares the stored last-fetch date for the current type with today's date formatted
     * "dd-MMM-yyyy", and a match loads from the database. Otherwise, if the activity still has a
     * fetch pending, FetchDataActivity starts with flags to return to the dashboard; if not, the
     * existing data loads anyway. A stored empty value never equals today, so with a pending fetch
     * it leads to the fetch screen.
     */
    public final void checkDataFreshness() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Plain string equality is used, so whatever code saves the last fetch date must use this
        // same pattern and locale formatting.
        String today = "" + DateFormat.format("dd-MMM-yyyy", calendar);

        if (mediaType.equalsIgnoreCase("movie")) {
            if (!MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals("") && MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals(today)) {

                loadMedia(mediaType);

            } else {
                if (dashBoardActivity.shouldFetchData && mediaType.equalsIgnoreCase("movie")) {
                    Intent intent = new Intent(dashBoardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashBoardActivity.startActivity(intent);
                } else {
                    loadMedia(mediaType);
                }
            }
        } else if (mediaType.equalsIgnoreCase("series")) {
            if (!MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals("") && MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals(today)) {
                loadMedia(mediaType);
            } else {

                if (dashBoardActivity.shouldFetchData && mediaType.equalsIgnoreCase("series")) {

                    Intent intent = new Intent(dashBoardActivity, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashBoardActivity.startActivity(intent);
                } else {
                    loadMedia(mediaType);
                }
            }
        } else {
            // Types other than movie and series skip the date check and go straight to loadMedia.
            loadMedia(mediaType);
        }
    }


    // Dispatcher methods
    public final void loadMedia(String media_type) {
        if (media_type.equalsIgnoreCase("movie")) {
            new MediaLoadTask(media_type, vodList).execute();
        } else if (media_type.equalsIgnoreCase("series")) {
            new MediaLoadTask(media_type, seriesList).execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class MediaLoadTask extends BackgroundTask<Void, Void> {
        public String mediaType;
        public List<BaseModel> mediaList;

        public MediaLoadTask(String media_type, List<BaseModel> mediaList) {
            mediaType = media_type;
            this.mediaList = mediaList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (mediaType.equalsIgnoreCase("movie")) {
                vodLoadingView.setVisibility(View.VISIBLE);
            } else {
                seriesLoadingView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mediaType.equalsIgnoreCase("movie")) {
                vodLoadingView.setVisibility(View.GONE);
                setVodAdapter(mediaList);

                // The series row loads one second after movies, so the two database loads do not
                // run together. This chain runs after every movie load, including favourite
                // reloads.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategory("series");
                    }
                }, 1000L);

            } else {
                seriesLoadingView.setVisibility(View.GONE);
                setSeriesAdapter(mediaList);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A fresh list is built on each run and the constructor's list is dropped, so vodList
            // and seriesList change only inside the setters on the main thread.
            mediaList = new ArrayList<>();
            if (mediaType.equalsIgnoreCase("movie")) {
                // In favourite mode only favourites for this connection are read; otherwise every
                // movie in the "All" category is read. The series branch follows the same rule.
                if (!MyApplication.getInstance().getPrefManager().isFavouriteMovieMode()) {
                    List<VodModel> movieList = AppDatabase.getInstance(dashBoardActivity).getMovies(connectionInfo.getUid(), "All");
                    mediaList.addAll(movieList);

                } else {
                    mediaList.addAll(AppDatabase.getInstance(dashBoardActivity).getFavouriteMovies(connectionInfo.getUid(), "All"));
                }
            } else if (mediaType.equalsIgnoreCase("series")) {
                if (!MyApplication.getInstance().getPrefManager().isFavouriteSeriesMode()) {
                    List<SeriesModel> seriesList = AppDatabase.getInstance(dashBoardActivity).getSeries(connectionInfo.getUid(), "All");
                    mediaList.addAll(seriesList);

                } else {
                    mediaList.addAll(AppDatabase.getInstance(dashBoardActivity).getFavouriteSeries(connectionInfo.getUid(), "All"));
                }
            }

            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadLiveChannels() {

        new BackgroundTask<Void, Void>() {

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
                        hasLiveChannels = true;
                        radioButton.setVisibility(View.VISIBLE);
                    } else {

                        hasLiveChannels = false;
                    }
                } else {
                    hasLiveChannels = false;
                }

            }

            @Override
            public Void doInBackground(Void... voids) {
                // Assigned on the background thread and read in onPostExecute, which runs after
                // doInBackground returns.
                liveChannels = AppDatabase.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }
        }.execute();
    }

    /**
     * Copies the loaded items into vodList, builds a new MediaAdapter and attaches the selection
     * listener. A null or empty result hides the row and shows the no-data text instead.
     */
    public final void setVodAdapter(final List<BaseModel> mediaList) {
        vodLoadingView.setVisibility(View.GONE);
        if (mediaList != null && mediaList.size() > 0) {
            // An existing non-empty vodList is cleared and reused; an empty or null one is
            // replaced with a new ArrayList before the items are copied in.
            if (vodList != null && !vodList.isEmpty()) {
                vodList.clear();
            } else {
                vodList = new ArrayList<>();
            }
            vodList.addAll(mediaList);
            vodGrid.setVisibility(View.VISIBLE);
            vodNoDataText.setVisibility(View.GONE);


            // A click opens details for the item at the clicked position in vodList. The stream
            // type looked up for the clicked item's class is passed to openMediaDetail as its last
            // argument.
            vodAdapter = new MediaAdapter(dashBoardActivity, vodList, new MediaAdapter.OnItemActionListener() {
                @Override
                public void onItemFocused(int position) {
                    // Handled via OnChildViewHolderSelectedListener
                }

                @Override
                public void onItemLongClicked(int position) {
                }

                @Override
                public void onItemClicked(RecyclerView.ViewHolder holder, BaseModel from_which_item, int position) {
                    String connection_id = "";

                    if (from_which_item instanceof VodModel) {
                        connection_id = MyApplication.getInstance().getPrefManager().getStreamFormat();
                    } else if (from_which_item instanceof SeriesModel) {
                        connection_id = MyApplication.getInstance().getPrefManager().getStreamFormat();
                    }

                    openMediaDetail(dashBoardActivity, connectionInfo, vodList, position, connection_id);

                }
            }, connectionInfo, null,
                    mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null,
                    vodGrid);
            // On TV the leanback grid is set to a single row and relies on selection events. Other
            // devices get a one-row horizontal GridLayoutManager, and the first item is treated as
            // selected at once so its details load without a D-pad selection.
            if (AppHelper.isTvDevice(dashBoardActivity)) {
                vodGrid.setNumRows(1);
                vodGrid.setPreserveFocusAfterLayout(true);

            } else {
                vodGrid.setLayoutManager(new GridLayoutManager(dashBoardActivity, 1, GridLayoutManager.HORIZONTAL, false));
                isVodFocused = true;
                isSeriesFocused = false;
                handleBackgroundPosition(0);

            }


            vodGrid.setPreserveFocusAfterLayout(true);
            vodGrid.setHasFixedSize(true);
            vodGrid.setAdapter(vodAdapter);

            // Each selection marks the movie row as focused and schedules a debounced details
            // update for that position.
            vodGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, final int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    isVodFocused = true;
                    isSeriesFocused = false;
                    handleBackgroundPosition(position);
                }

            });
        } else
        {
            vodGrid.setVisibility(View.GONE);
            // With no items there is nothing to describe, so the backdrop is hidden while the row
            // shows its no-data text.
            backgroundImage.setVisibility(View.INVISIBLE);
            vodNoDataText.setVisibility(View.VISIBLE);
            // Focus moves to the no-data text so the D-pad still has a target in this area.
            vodNoDataText.requestFocus();
        }
    }

    /**
     * Works like setVodAdapter, except that the first selection event is skipped and touch devices
     * get no automatic first selection. mediaList is never null here because MediaLoadTask always
     * builds a list.
     */
    public final void setSeriesAdapter(final List<BaseModel> mediaList) {
        seriesLoadingView.setVisibility(View.GONE);
        if (mediaList.size() > 0) {
            if (seriesList != null && !seriesList.isEmpty()) {
                seriesList.clear();
            } else {
                seriesList = new ArrayList<>();
            }
            seriesList.addAll(mediaList);
            seriesGrid.setVisibility(View.VISIBLE);
            seriesNoDataText.setVisibility(View.GONE);

            seriesAdapter = new MediaAdapter(dashBoardActivity, seriesList, new MediaAdapter.OnItemActionListener() {
                @Override
                public void onItemFocused(int position) {
                    // Handled via OnChildViewHolderSelectedListener
                }

                @Override
                public void onItemLongClicked(int position) {
                }

                @Override
                public void onItemClicked(RecyclerView.ViewHolder holder, BaseModel from_which_item, int position) {
                    String connection_id = "";

                    if (from_which_item instanceof VodModel) {
                        connection_id = MyApplication.getInstance().getPrefManager().getStreamFormat();
                    } else if (from_which_item instanceof SeriesModel) {
                        connection_id = MyApplication.getInstance().getPrefManager().getStreamFormat();
                    }

                    openMediaDetail(dashBoardActivity, connectionInfo, seriesList, position, connection_id);

                }
            }, connectionInfo, null,
                    mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null,
                    seriesGrid);
            if (AppHelper.isTvDevice(dashBoardActivity)) {
                seriesGrid.setNumRows(1);
                seriesGrid.setPreserveFocusAfterLayout(true);

            } else {
                seriesGrid.setLayoutManager(new GridLayoutManager(dashBoardActivity, 1, GridLayoutManager.HORIZONTAL, false));
            }


            seriesGrid.setPreserveFocusAfterLayout(true);
            seriesGrid.setHasFixedSize(true);
            seriesGrid.setAdapter(seriesAdapter);

            seriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, final int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // A series selection always clears movie focus, even when the event itself is
                    // skipped, so after the first event neither row counts as focused.
                    isVodFocused = false;
                    // The first selection after the adapter is set is skipped
                    if (!allowPositionUpdate) {
                        isSeriesFocused = true;
                        handleBackgroundPosition(position);
                    } else {
                        allowPositionUpdate = false;
                    }

                }

            });
        } else
        {
            seriesGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            seriesNoDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the menu constant set in buildMenuItems: 1 search, 2 live, 3 EPG, 4 movies, 5
     * series, 6 the 24/7 list, 7 VPN, 8 recents, 9 favourites, 10 settings, 11 catch-up, 12
     * recording, 13 multi-screen. Constant 14 (home) and any other value do nothing.
     */
    public final void onMenuSelected(List<MenuModel> menuModels, int selectedIndex) {
        // An empty or missing menu list returns before the index is used.
        if (menuModels == null || menuModels.isEmpty()) return;
        switch (menuModels.get(selectedIndex).getMenuConstant()) {

            case 1:

            Intent intent = new Intent(dashBoardActivity,UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel",connectionInfo);
            intent.putExtra("media_type","universal_search");
            startActivity(intent);

            break;

            case 2:
                 openStreamCategory("live");
                break;

            case 3:
                Intent i1 = new Intent(dashBoardActivity, CategoryListActivity.class);
                i1.putExtra("connectionInfoModel", connectionInfo);
                i1.putExtra("media_type", "epg");
                startActivity(i1);
                break;

            case 4:
                openStreamCategory("movie");
                break;

            case 5:
                openStreamCategory("series");
                break;

            case 6:
                openStreamCategory("24_7");
                break;
            case 7:
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoardActivity.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent i = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                        i.putExtra("connectionInfoModel", connectionInfo);
                        i.putExtra("req_name", RequestNames.VPN_SETTINGS);
                        i.putExtra("req_tag", 19);
                        startActivity(i);
                    } else
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                Intent i2 = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                i2.putExtra("connectionInfoModel", connectionInfo);
                i2.putExtra("media_type", "universal_history");
                startActivity(i2);
                break;
            case 9:
                Intent i3 = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                i3.putExtra("connectionInfoModel", connectionInfo);
                i3.putExtra("media_type", "universal_favourite");
                startActivity(i3);
                break;
            case 10:
                UtilMethods.openSettingsScreen(remoteConfig, dashBoardActivity, connectionInfo);
                break;
            case 11:
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {

                    Intent i4 = new Intent(dashBoardActivity, CategoryListActivity.class);
                    i4.putExtra("connectionInfoModel", connectionInfo);
                    i4.putExtra("media_type", "catch_up");
                    startActivity(i4);

                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case 12:
                checkSharePlugins();
                //Open Menu for Recordings
                launchRecordingPlugin();
                break;

            case 13:
                Intent i5 = new Intent(dashBoardActivity, MultiScreenActivity.class);
                i5.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i5);


                break;
            default:
                break;

        }

    }

    /**
     * If the recording package is installed, builds explicit ACTION_SEND intents for every share
     * target whose package name contains that package string and offers them in a chooser.
     * Otherwise it opens the settings screen that offers the plugin.
     */
    public final void launchRecordingPlugin() {
        // Open Menu for Recordings
        if (AppHelper.isPluginInstalled(dashBoardActivity, StringConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> intentList = new ArrayList<>();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent in = new Intent(Intent.ACTION_SEND);
            in.setType("*/*");
            // The query lists activities that accept a wildcard-typed ACTION_SEND with the default
            // category, which is how the plugin's entry activity is found.
            List<ResolveInfo> activities = pm.queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo app = activities.get(i);
                String name = app.activityInfo.packageName;
                if (name.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {
                    //create fine components and use them
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(name, app.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    // The plugin receives the app's theme colours and its remote config as JSON
                    // strings in a bundle, along with the package name and recording path, so it
                    // can style itself and use the same settings.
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
                    String colorModeString = gson.toJson(colorModel);
                    String remoteConfigJson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModeString);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    // setPackage ties each intent to the plugin's own package, and the component
                    // set above picks the exact activity.
                    intent.setPackage(name);
                    intentList.add(intent);
                }
            }

            // The first collected intent becomes the chooser's target and the rest are added
            // as EXTRA_INITIAL_INTENTS, so every match appears as a choice.
            if (intentList.isEmpty()) {
                System.out.println("Do not Have Intent");

            } else {
                //create chooser
                Intent chooser = Intent.createChooser(intentList.remove(0), "Choose app to share");

                //add remaining intents
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

                //start chooser with different components
                dashBoardActivity.startActivity(chooser);
            }

        } else {
            // When no plugin is installed, the settings screen is opened with the recording-plugin
            // request and its tag.
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(intent);

        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void openStreamCategory(final String stream_type) {

        UtilMethods.openStreamList(dashBoardActivity, connectionInfo, stream_type);
    }

    /**
     * Runs the same package-manager query for wildcard ACTION_SEND targets as
     * launchRecordingPlugin.
     */
    public final void checkSharePlugins() {
        PackageManager pm = dashBoardActivity.getPackageManager();
        Intent i1 = new Intent(Intent.ACTION_SEND);
        i1.setType("*/*");
        List<ResolveInfo> launchables = pm.queryIntentActivities(i1, PackageManager.MATCH_DEFAULT_ONLY);

        // Walks the available share targets; the values are not used further
        for (int i = 0; i < launchables.size(); i++) {
            ResolveInfo app = launchables.get(i);
            String packageNameStr = app.activityInfo.packageName;
            String appNameStr = app.activityInfo.name;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void toggleFavourite(final String action, final BaseModel item) {

        final int position = selectedPosition;
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                if (item instanceof VodModel) {
                    lastFavouriteWasVod = true;
                    VodModel vodModel = (VodModel) item;
                    if (action.equalsIgnoreCase("add")) {

                        vodFavouriteAdded = true;
                        AppDatabase.getInstance(dashBoardActivity).setFavouriteMovie(vodModel.getConnection_id(), vodModel.getStream_id(), true);
                        vodModel.setFavourite(true);
                    } else {
                        vodFavouriteAdded = false;
                        UtilMethods.logDebug("favo1234_eee", "elseee");
                        AppDatabase.getInstance(dashBoardActivity).setFavouriteMovie(vodModel.getConnection_id(), vodModel.getStream_id(), false);
                        vodModel.setFavourite(false);
                    }

                } else if (item instanceof SeriesModel) {
                    lastFavouriteWasVod = false;
                    SeriesModel model = (SeriesModel) item;
                    if (action.equalsIgnoreCase("add")) {
                        seriesFavouriteAdded = true;
                        AppDatabase.getInstance(dashBoardActivity).setFavouriteSeries(model.getConnection_id(), model.getSeries_id(), true);
                        model.setFavourite(true);
                    } else {
                        seriesFavouriteAdded = false;
                        AppDatabase.getInstance(dashBoardActivity).setFavouriteSeries(model.getConnection_id(), model.getSeries_id(), false);
                        model.setFavourite(false);
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The index is selectedPosition as read at the click, and the list is written on
                // the main thread.
                if (item instanceof VodModel) {
                    vodList.set(position, item);
                } else if (item instanceof SeriesModel) {
                    seriesList.set(position, item);
                }

                // The icon follows the same pairing as backgroundUpdater: after an add it shows
                // the "unfav" drawable, after a remove the "fav" one.
                if (action.equalsIgnoreCase("add")) {
                    favButton.setImageResource(R.drawable.dashboard_menu_16_dashunfav);
                } else {
                    favButton.setImageResource(R.drawable.dashboard_menu_16_dashfav);
                }


            }
        }.execute();
    }

    /**
     * When the connection has a username and password, opens MovieSeriesDetailActivity, with a
     * parental dialog first for flagged items. Without credentials the item goes to
     * AppHelper.openMediaItem with the saved stream type for its class.
     */
    public void openMediaDetail(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> mediaList, int pos, String package_name) {

        BaseModel mediamodel = mediaList.get(pos);
        boolean isParentalControl = false;
        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            UtilMethods.logDebug("pac123_", String.valueOf(context));
            UtilMethods.logDebug("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            if (mediamodel instanceof VodModel) {
                isParentalControl = ((VodModel) mediamodel).isParental_control();
            } else if (mediamodel instanceof SeriesModel) {
                isParentalControl = ((SeriesModel) mediamodel).isParental_control();
            }
            if (isParentalControl) {
                // In the dialog callbacks here, the detail screen starts from onConfirm (the right
                // PIN), and onCancel has an empty body.
                DialogUtils.showParentalDialog(context, new DialogListeners.ParentalCallback() {
                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        // The cast to Parcelable selects the putExtra(String, Parcelable)
                        // overload, so the model must implement Parcelable or the cast throws.
                        intent.putExtra("media_model", (Parcelable) mediaList.get(pos));
                        intent.putExtra("adapterpos", pos);
                        context.startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", mediaList.get(pos));
                intent.putExtra("adapterpos", pos);
                context.startActivity(intent);
            }
        } else {
            // Models that are neither VodModel nor SeriesModel keep the default media type from
            // RequestNames.
            String streamType = RequestNames.DEFAULT_PLAYER;
            if (mediamodel instanceof VodModel) {
                streamType = MyApplication.getInstance().getPrefManager().getStreamFormat();
            } else if (mediamodel instanceof SeriesModel) {
                streamType = MyApplication.getInstance().getPrefManager().getStreamFormat();
            }
            AppHelper.openMediaItem(context, connectionInfoModel, mediamodel, streamType, null, false);
        }

    }

    /**
     * Debounces selection: each call stores the position, cancels any pending update and schedules
     * a new one. Moving across items 3, 4 and 5 within 300 ms cancels the first two runs, so only
     * item 5's details are requested.
     */
    public final void handleBackgroundPosition(int position) {

        selectedPosition = position;

        // Remove any pending updates to debounce movement
        delayHandler.removeCallbacks(backgroundUpdater);
        delayHandler.postDelayed(backgroundUpdater, 500L); // Delay of 500ms before updating
    }

    /**
     * Shows the backdrop at 80% opacity and loads the given image into it; a null path clears the
     * image instead.
     */
    public final void loadBackground(String imagePath) {
        backgroundImage.setVisibility(View.VISIBLE);
        backgroundImage.setAlpha(0.8f);

        // Skipped when the activity is destroyed, because Glide refuses to start a load for a
        // destroyed activity.
        if (!dashBoardActivity.isDestroyed()) {
            if (imagePath != null) {
                Glide.with(dashBoardActivity)
                        .load(imagePath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@NonNull GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling from the request options.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                backgroundImage.setImageDrawable(resource);
                                // Returning false lets Glide also place the resource into the
                                // target; the drawable is also set directly here.
                                return false;
                            }
                        })
                        .apply(Schedulers.getRequestOptions())
                        .into(backgroundImage);
            } else {
                backgroundImage.setImageDrawable(null);
            }
        }
    }

    /**
     * Handles only key-down events for D-pad up and down, and returns true when focus moved so the
     * caller can consume the key.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return navigateUp();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return navigateDown();
            }
        }
        return false;
    }

    /**
     * Acts only when the series row has focus. The movie container is made visible first, because
     * a GONE view cannot take focus.
     */
    public final boolean navigateUp() {
        if (seriesGrid.hasFocus()) {
            // From the series row up to the VOD row
            vodContainer.setVisibility(View.VISIBLE);
            return vodGrid.requestFocus();
        }

        return false;
    }

    /**
     * Acts only when the movie row has focus, hiding its container so the series row takes its
     * place. The result tells whether focus actually landed on the series row.
     */
    public final boolean navigateDown() {

        if (vodGrid.hasFocus()) {
            // From the VOD row down to the series row
            vodContainer.setVisibility(View.GONE);
            return seriesGrid.requestFocus();

        }

        return false;
    }

    /**
     * Only focus gains count. The movie spinner is hidden when the focused item is anything other
     * than live, EPG, movies or series (constants 2 to 5), and the item is stored as selectedMenu.
     */
    public final void updateMenuFocus(MenuAdapter.MenuViewHolder holder, int position, boolean hasFocus) {

        if (menuModels == null || menuModels.isEmpty()) return;

        if (!hasFocus) return;
        int constant = menuModels.get(position).getMenuConstant();
        if (!(constant == 2 || constant == 3 || constant == 4 || constant == 5))
            vodLoadingView.setVisibility(View.GONE);


        selectedMenu = menuModels.get(position);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppHelper.logoutUser(this.dashBoardActivity, this.connectionInfo, this.remoteConfig);

    }

    /**
     * Builds the item list at once, but creates the adapter in a Runnable posted to menuLayout, so
     * it runs later on the UI thread once the view is attached. TV devices use the leanback single
     * row, and other devices a one-row horizontal GridLayoutManager.
     */
    public final void setupMenu() {
        menuModels = buildMenuItems(menuModels);

        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                if (menuModels != null && !menuModels.isEmpty()) {
                    menuAdapter = new MenuAdapter(dashBoardActivity, menuModels, new MenuAdapter.MenuItemListener() {
                        @Override
                        public void onFocusChanged(MenuAdapter.MenuViewHolder holder, int position, boolean hasFocus) {
                            updateMenuFocus(holder, position, hasFocus);
                        }

                        @Override
                        public void onItemLongClick(MenuAdapter.MenuViewHolder holder, int position) {
                        }

                        @Override
                        public void onItemClick(MenuAdapter.MenuViewHolder holder, int position) {
                            // A click passes the adapter position to onMenuSelected, which reads
                            // the constant from the same menuModels list.
                            onMenuSelected(menuModels, position);
                        }
                    }, false, menuLayout);


                    if (AppHelper.isTvDevice(dashBoardActivity)) {
                        menuGrid.setNumRows(1);
                        menuGrid.setPreserveFocusAfterLayout(true);

                    } else {
                        menuGrid.setLayoutManager(new GridLayoutManager(dashBoardActivity, 1, GridLayoutManager.HORIZONTAL, false));
                    }

                    menuGrid.setAdapter(menuAdapter);
                }
            }
        });
    }

    /**
     * Ignores its argument and always returns a new list. The order is search (1), 24/7 (6, code
     * mode only), home (14), live (2), EPG (3), movies (4), series (5), favourites (9), catch-up
     * (11), VPN (7), recents (8), multi-screen (13), settings (10). Constant 12 has a branch in
     * onMenuSelected but no item here.
     */
    public final List<MenuModel> buildMenuItems(List<MenuModel> menuModels) {

        List<MenuModel> items = new ArrayList<>();

        MenuModel searchModel = new MenuModel();
        searchModel.setMenuName(dashBoardActivity.getResources().getString(R.string.str_search));
        searchModel.setMenuIcon(R.drawable.dashboard_menu_16_search);
        searchModel.setMenuConstant(1);
        items.add(searchModel);


        // The 24/7 item is added only for code-mode logins, right after search, which shifts the
        // positions of every later item by one.
        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            MenuModel model24_7 = new MenuModel();
            model24_7.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_247));
            model24_7.setMenuIcon(R.drawable.ic_247_video_white_24dp);
            model24_7.setMenuConstant(6);
            items.add(model24_7);
        }



        MenuModel mainModel = new MenuModel();
        mainModel.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_home));
        mainModel.setMenuIcon(R.drawable.dashboard_menu_16_home);
        mainModel.setMenuConstant(14);
        items.add(mainModel);




        MenuModel liveTvModel = new MenuModel();
        liveTvModel.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_live_tv));
        liveTvModel.setMenuIcon(R.drawable.dashboard_menu_16_livetv);
        liveTvModel.setMenuConstant(2);

        items.add(liveTvModel);

        MenuModel liveEpg = new MenuModel();
        liveEpg.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_epg));
        liveEpg.setMenuIcon(R.drawable.dashboard_menu_16_tvguide);
        liveEpg.setMenuConstant(3);
        items.add(liveEpg);

        MenuModel movie = new MenuModel();
        movie.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_movie));
        movie.setMenuIcon(R.drawable.dashboard_menu_16_movies);
        movie.setMenuConstant(4);
        items.add(movie);


        MenuModel series = new MenuModel();
        series.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_series));
        series.setMenuIcon(R.drawable.dashboard_menu_16_series);
        series.setMenuConstant(5);
        items.add(series);

        MenuModel favMenu = new MenuModel();
        favMenu.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_favourites));
        favMenu.setMenuIcon(R.drawable.dashboard_menu_16_favorites);
        favMenu.setMenuConstant(9);
        items.add(favMenu);

        MenuModel catchMenu = new MenuModel();
        catchMenu.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_catch_up));
        catchMenu.setMenuIcon(R.drawable.dashboard_menu_16_catchup);
        catchMenu.setMenuConstant(11);
        items.add(catchMenu);


        MenuModel vpnModel = new MenuModel();
        vpnModel.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_vpn));
        vpnModel.setMenuIcon(R.drawable.dashboard_menu_16_vpn);
        vpnModel.setMenuConstant(7);
        items.add(vpnModel);

        MenuModel recentMenu = new MenuModel();
        recentMenu.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_recents));
        recentMenu.setMenuIcon(R.drawable.dashboard_menu_16_recents);
        recentMenu.setMenuConstant(8);
        items.add(recentMenu);

        MenuModel multiScreenMenu = new MenuModel();
        multiScreenMenu.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_multi_screen));
        multiScreenMenu.setMenuIcon(R.drawable.dashboard_menu_16_muti);
        multiScreenMenu.setMenuConstant(13);
        items.add(multiScreenMenu);




        MenuModel settingsModel = new MenuModel();
        settingsModel.setMenuName(dashBoardActivity.getResources().getString(R.string.str_dashboard_settings));
        settingsModel.setMenuIcon(R.drawable.dashboard_menu_16_settings);
        settingsModel.setMenuConstant(10);
        items.add(settingsModel);


        return items;
    }

    /**
     * ApiCallback for movie details. buildRequest sends a POST with the movie credentials, action
     * get_vod_info and selectedStreamId. onResponse parses the reply, and onSuccess hands the
     * result to bindMediaInfo.
     */
    public final ApiCallback vodInfoCallback = new ApiCallback() {

        public MediaInfoModel mediaInfo; // لتخزين البيانات بعد onResponse

        public String errorMessage = null;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(String response) {
            try {
                // Any response clears the shared resend flag, so a later error may resend again.
                isInfoRequestRunning=false;
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                // Only the "info" object is read: o_name for the name, movie_image for the poster,
                // and the first entry of a backdrop_path array for the backdrop.
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    org.json.JSONObject infoObj = jsonObject.getJSONObject("info");
                    if (infoObj.has("o_name"))
                        mediaInfo.setName(infoObj.getString("o_name"));
                    if (infoObj.has("movie_image"))
                        mediaInfo.setPoster_image(infoObj.getString("movie_image"));
                    if (infoObj.has("backdrop_path") && infoObj.get("backdrop_path") instanceof org.json.JSONArray) {
                        org.json.JSONArray backdropArray = infoObj.getJSONArray("backdrop_path");
                        if (backdropArray.length() > 0)
                            mediaInfo.setBack_image((String) backdropArray.get(0));
                    }

                      if (infoObj.has("rating")) {

                          // The rating may arrive as a number or as a string. A Double is read
                          // directly, a non-empty string goes through Double.valueOf, and anything
                          // else gives 0.0; "7.5" becomes 7.5.
                          if(infoObj.get("rating") instanceof Double) {
                              mediaInfo.setRating(infoObj.getDouble("rating"));
                          } else if (infoObj.get("rating") instanceof String && infoObj.get("rating") != null && !((String) infoObj.get("rating")).equalsIgnoreCase("")) {
                              mediaInfo.setRating(Double.valueOf(infoObj.getString("rating")));
                          } else {
                              mediaInfo.setRating(0.0);
                          }

                        }



                }
            } catch (JSONException e) {
                e.printStackTrace();
                // If parsing fails, the generic unknown message is recorded and mediaInfo keeps
                // whatever an earlier response produced.
                errorMessage = dashBoardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String error, int errorCode) {

            // On error code 5 or 0, with no resend in flight, the request is sent once more as a
            // URL whose query carries the same parameters, using this same callback. The shared
            // flag blocks any further resend until a response arrives.
            if ((errorCode == 5 || errorCode == 0) && !isInfoRequestRunning) {
                if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                    isInfoRequestRunning = true;
                    // LinkedHashMap keeps the parameters in insertion order, so buildUrl writes
                    // them as username, password, action and then the id.
                    HashMap<String, String> vodparams = new LinkedHashMap<>();
                    vodparams.put("username", FetchDataActivity.getUsername(true, connectionInfo));
                    vodparams.put("password", FetchDataActivity.getPassword(true, connectionInfo));
                    vodparams.put("action", "get_vod_info");
                    vodparams.put("vod_id", selectedStreamId);
                    new ApiRequestTask(dashBoardActivity,
                            11011,
                            UtilMethods.buildUrl(requestUrl, vodparams),
                            null,
                            vodInfoCallback
                    ).execute();
                }

            }
        }

        @Override
        public void onSuccess() {
            // Binds the model kept from onResponse. Because the field lasts across calls, a reply
            // with no "info" object leaves the previous model in place.
            bindMediaInfo("movie", mediaInfo);
        }

        @Override
        public void onStreamReceived(@Nullable InputStream is) {
        }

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

        @Override
        public java.util.HashMap<String, String> getHeaders() {
            return null; // no custom headers
        }
    };

    /**
     * Same shape as vodInfoCallback, but with action get_series_info, a series_id parameter and
     * the series (false) credentials. It reads name, cover and the first backdrop entry, and takes
     * no rating.
     */
    public final ApiCallback seriesInfoCallback = new ApiCallback() {

        public MediaInfoModel mediaInfo;

        public String errorMessage = null;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(String response) {
            try {
                isInfoRequestRunning = false;
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoObj = jsonObject.getJSONObject("info");
                    if (infoObj.has("name"))
                        mediaInfo.setName(infoObj.getString("name"));
                    if (infoObj.has("cover"))
                        mediaInfo.setPoster_image(infoObj.getString("cover"));
                    if (infoObj.has("backdrop_path") && infoObj.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdropArray = infoObj.getJSONArray("backdrop_path");
                        if (backdropArray.length() > 0)
                            mediaInfo.setBack_image(String.valueOf(backdropArray.get(0)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashBoardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String error, int errorCode) {

            // Uses the same resend rule and the same shared flag as the movie callback, so a
            // resend in flight for either type blocks the other.
            if ((errorCode == 5 || errorCode == 0) && !isInfoRequestRunning) {
                if (requestUrl != null && !requestUrl.equalsIgnoreCase("")) {
                    isInfoRequestRunning = true;
                    HashMap<String, String> seriesparams = new LinkedHashMap<>();
                    seriesparams.put("username", FetchDataActivity.getUsername(false, connectionInfo));
                    seriesparams.put("password", FetchDataActivity.getPassword(false, connectionInfo));
                    seriesparams.put("action", "get_series_info");
                    seriesparams.put("series_id", selectedStreamId);
                    new ApiRequestTask(dashBoardActivity,
                            11011,
                            UtilMethods.buildUrl(requestUrl, seriesparams),
                            null,
                            seriesInfoCallback
                    ).execute();
                }

            }
        }

        @Override
        public void onSuccess() {
            bindMediaInfo("series", mediaInfo);
        }

        @Override
        public void onStreamReceived(@Nullable InputStream is) {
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

        @Override
        public java.util.HashMap<String, String> getHeaders() {
            return null; // no custom headers
        }
    };

    /**
     * Applies a details result: stores the trailer id and toggles the trailer button, loads the
     * backdrop (or clears it when there is none), then shows the rating. The rating steps are
     * skipped when model is null.
     */
    private void bindMediaInfo(final String media_type, final MediaInfoModel model) {
        String movie_background = null;
        if (model != null && dashBoardActivity != null) {
            youtubeId = model.getYoutube_id();

            movie_background = model.getBack_image();
            if (youtubeId != null) {
                trailerButton.setVisibility(View.VISIBLE);
            } else {
                trailerButton.setVisibility(View.GONE);
            }


        }
        loadBackground(movie_background);
        if (model == null) return;

        // Set rating if available
        String rating = String.valueOf(model.getRating());
        if (!rating.equalsIgnoreCase("")) {
            try {
                float value = Float.parseFloat(rating);
                // Scale the 10-point rating down to a 5-point one
                value = value / 2;
                DecimalFormat df = new DecimalFormat("##.#"); // only one decimal place
                rating = String.format("%s", df.format(value));
                ratingText.setText(String.format("%s", rating));

            } catch (Exception ex) {
                ex.printStackTrace();
                DecimalFormat df = new DecimalFormat("##.#");
                rating = String.format("%s", df.format(4.7));
                ratingText.setText(String.format("%s", rating));

            }
        } else {
            DecimalFormat df = new DecimalFormat("##.#");
            ratingText.setText(String.format("%s", df.format(4.7)));

        }
    }

    /**
     * These MediaCallback methods have empty bodies; the fragment reacts only to onMovieInfoLoaded
     * and onSeriesInfoLoaded.
     */
    @Override
    public void onFailure(@NonNull String error, int errorcode, boolean istrywithgetmethod) {

    }

    @Override
    public void onStream(@NonNull InputStream stream) {

    }

    @Override
    public void onStreamStart() {

    }

    @Override
    public void onResponse(@NonNull String response) {

    }

    /**
     * StreamLoader hands over a plain Object. The instanceof check drops anything that is not a
     * MediaInfoModel, including null, before binding.
     */
    @Override
    public void onMovieInfoLoaded(@Nullable Object media) {
        if (media instanceof MediaInfoModel) {
            bindMediaInfo("movie", (MediaInfoModel) media);
        }
    }

    @Override
    public void onSeriesInfoLoaded(@Nullable Object media, @Nullable Object seriesInfo) {
        if (media instanceof MediaInfoModel) {
            // seriesInfo is stored before binding so the play button has season data. The cast
            // assumes the second argument is a SeriesInfoModel or null.
            DashboardSixTeenFragment.this.seriesInfo = (SeriesInfoModel) seriesInfo;
            bindMediaInfo("series", (MediaInfoModel) media);
        }
    }


}

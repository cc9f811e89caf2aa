/*
 * Builds and drives a TV-style dashboard screen hosted by DashBoardActivity. It has a six-column
 * menu grid of feature tiles, a one-row content strip that previews movies, series or live
 * channels from the local database, and a header of account, expiry, ticker and shortcut icons.
 * onCreateView wires the views, then bindData fills the header, builds the menu, opens the movie
 * preview and asks loadBackdrop for a rounded backdrop. Focus on a menu tile or a content item is
 * debounced by 500 ms on main-thread handlers: the first switches the preview list through
 * openCategory, the second requests movie or series info over HTTP and swaps the backdrop image.
 * Loaded lists are cached in fields so that switching back reuses them, and clicks on tiles, icons
 * and labels launch other activities with the current ConnectionInfoModel.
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
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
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
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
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
import unnamed.Analytics;
import unnamed.ApiCallback;
import okhttp3.MultipartBody;
import unnamed.ApiRequestTask;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.CategoryAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoriteEvent;
import unnamed.FocusScaleListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.LiveChannelAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestNames;
import okhttp3.RequestBody;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import unnamed.SessionState;
import unnamed.StringConstants;
import unnamed.VodSeriesAdapter;

/**
 * Must be attached to a DashBoardActivity, because onCreate casts the host to it, and it listens
 * on EventHub only while its view exists. Most fields hold views looked up once in findViews. The
 * rest is state shared across asynchronous callbacks: mediaType names the category last requested,
 * displayedList backs the content grid, and movieList, seriesList and liveList cache each category
 * after its first non-empty display.
 */
public class DashboardEightTeenFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "DashboardPurpleFragment";
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Main-thread handler used only to debounce menu focus. menuFocusRunnable is removed and
     * re-posted on every focus change, so only the tile still focused 500 ms after the last move
     * acts.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Runnable menuFocusRunnable = this::onMenuFocusDelayed;
    /**
     * Static, so it is shared by every instance of this fragment. onError sets it when it starts a
     * retry of an info request, and the next onResponse of either callback clears it. This keeps
     * at most one retry outstanding at a time.
     */
    public static boolean infoRequestInFlight = false;
    public HorizontalGridView contentGrid;
    public HorizontalGridView secondaryGrid;
    public TextView searchLabelHint, seriesLabelHint, vodLabel, epgLabel, liveTvLabelHint, labelVpn, recentLabel, catchUpLabel, settingsLabel, recordingLabel, multiScreenLabel;
    public LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout, favouriteLayout, recentLayout, searchLayout, settingsLayout, catchUpLayout, recordingLayout, upgradeLayout, multiScreenLayout;
    /**
     * Host activity, taken in onCreate. Most calls use it as the Context, and several read its
     * remoteConfig, rootLayout and needsDataFetch fields directly.
     */
    public DashBoardActivity dashBoard;
    public String arg1;
    public String arg2;
    public ConnectionInfoModel connectionInfo;
    public RemoteConfigModel remoteConfig;
    /**
     * Category last asked for, either "movie", "series" or "live" as set by openCategory. Async
     * callbacks and showMediaList read this field at the moment they run, not at the moment they
     * were started.
     */
    public String mediaType;
    /**
     * The three per-type caches are refilled by showMediaList and showLiveChannels whenever a
     * non-empty list is shown. displayedList is the copy behind the current grid, and
     * selectionRunnable indexes it by adapter position.
     */
    public List<BaseModel> liveList, movieList, seriesList, displayedList;
    public ImageView appListIcon, switchAccountIcon, logoutIcon, searchIcon, settingsIcon, refreshIcon, wifiIcon;
    public TextView accountNameText, liveTvLabel, moviesLabel, seriesLabel, searchLabel, historyLabel, favouriteLabel, expireDateText;
    public ImageView appLogo, backgroundImage;
    public View backgroundRoundCorner, menuLayout;
    public MarqueeView tickerText;
    public ModelNotifications notifications;
    public View loadingView;
    public ImageView notificationIcon;
    public RelativeLayout tickerLayout;
    public TextView tickerTitle;
    public ImageView lockAppListIcon, reminderIcon, radioIcon;

    public TextView noDataText;
    /**
     * Menu entry most recently focused. onMenuFocusDelayed reads it once the 500 ms debounce
     * expires, so later focus changes overwrite it before it is used.
     */
    public MenuModel focusedMenu = null;
    public TextView favouriteLabelShort;
    public VerticalGridView menuGrid;
    public VodSeriesAdapter menuAdapter;
    public LiveChannelAdapter liveAdapter;

    public View topDivider, bottomDivider;
    public View vodLayout, mainLayout;

    /**
     * True only after loadLiveContent found at least one stored radio channel. It stays false when
     * the query returns null or an empty list.
     */
    public boolean hasLiveContent = false;
    public List<LiveChannelModel> liveChannelList = new ArrayList<>();

    /**
     * Id of the content item last selected. Both info callbacks send it, as vod_id or series_id,
     * in the first request and in the retry.
     */
    public String selectedStreamId;
    public CategoryAdapter categoryAdapter;
    public List<MenuModel> menuModels;
    /**
     * Adapter position selected in the menu grid. Only the TV-mode selection listener updates it,
     * so it stays -1 in touch mode, and focusContentUp then treats it as part of the first row.
     */
    public int menuPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting here fixes the host type: attaching this fragment to any other activity throws
        // ClassCastException. When no arguments were set, arg1 and arg2 stay null.
        dashBoard = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            arg1 = getArguments().getString(ARG_PARAM1);
            arg2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackScreen("Dashboard 18 layout", dashBoard);
        Analytics.getInstance().trackLayout("18 layout");
        // Takes the connection currently held in DashBoardActivity's static field. Reassigning
        // that static later does not update this fragment's field until the view is created again.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_eightteen_dashboard, container, false);
        // findViews must run before bindData. bindData writes to the header views and posts onto
        // menuLayout and mainLayout, and findViews is what looks those views up.
        findViews(view);
        bindData();
        loadLiveContent();
        // The isRegistered guard stops a recreated view from registering twice. onDestroyView
        // undoes the registration, so favourite events stop arriving once the view is gone.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteEvent event) {
        // Delivered on the main thread. Reopening "movie" switches the preview to movies even when
        // another category was showing. With a non-empty movieList cache it redraws from that
        // cache and does not read the database. It does nothing once the host activity is
        // destroyed.
        if (!dashBoard.isDestroyed()) {
            openCategory("movie");
        }
    }

    /**
     * Standard fragment factory. The two strings travel in the arguments Bundle, so they survive
     * the fragment being recreated, and onCreate reads them back.
     */
    public static DashboardEightTeenFragment newInstance(String param1, String param2) {
        DashboardEightTeenFragment fragment = new DashboardEightTeenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the host for key events. Only key-down D-pad up and down are handled. A true
     * result means focus actually moved, so the host should consume the event. For example, with
     * the menu focused at position 7, down moves focus to the switch-account or wifi icon.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return focusContentUp();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return focusMenuDown();
            }
        }
        return false;
    }

    private void showTicker() {
        // Notifications arrive as a JSON string stored in preferences. The ticker row shows only
        // when that string parses to a non-null object and the remote config ticker flag is on; in
        // every other case the whole row is hidden.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitle.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // The marquee is started after both texts are set, so it scrolls the new message.
                tickerText.startScrolling();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    // Shows the radio button when radio channels are stored for this connection
    @SuppressLint("StaticFieldLeak")
    private void loadLiveContent() {
        // The database read runs in doInBackground, off the main thread, and the flag and icon are
        // updated in onPostExecute. The icon is only ever made visible here, so with no radio
        // channels it keeps whatever visibility the layout gives it.
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                liveChannelList = AppDatabase.getInstance(dashBoard).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveChannelList != null) {
                    if (!liveChannelList.isEmpty()) {
                        hasLiveContent = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasLiveContent = false;
                    }
                } else {
                    hasLiveContent = false;
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {

            public String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                // Reads the stored user record for this connection's uid off the main thread. A
                // missing record is handled in onPostExecute.
                userInfo = AppDatabase.getInstance(dashBoard).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (userInfo != null) {
                    // The expiry is stored as a numeric string of seconds, and multiplying by 1000
                    // gives the milliseconds that formatDate expects: "1700000000" becomes
                    // 1700000000000 before formatting as dd MMM yyyy. A null or empty value means
                    // there is no expiry, and the unlimited text is used.
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryText = UtilMethods.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashBoard.getString(R.string.str_unlimited);
                    }

                    UtilMethods.logDebug("expire123_", String.valueOf(expiryText));
                    // Covers an empty formatted result. That case and a missing user record both
                    // fall back to the unlimited text, so the label is never left blank by this
                    // task.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashBoard.getString(R.string.str_unlimited));
                    }
                } else {
                    expireDateText.setText(dashBoard.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    private void setupMenuGrid() {
        // The menu models are built synchronously, but the adapter is created inside a post. That
        // way menuLayout, which is handed to the adapter, is attached and laid out first.
        menuModels = buildMenuModels(menuModels);

        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                if (menuModels != null && !menuModels.isEmpty()) {
                    categoryAdapter = new CategoryAdapter(dashBoard, menuModels, new CategoryAdapter.CategoryListener() {
                        @Override
                        public void onCategoryClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                            // Clicks dispatch on the tapped entry through onMenuItemSelected.
                            // Focus changes go to onMenuFocusChanged, which drives the debounced
                            // preview switch.
                            onMenuItemSelected(menuModels, position);
                        }

                        @Override
                        public void onCategoryLongClick(CategoryAdapter.CategoryViewHolder holder, int position) {

                        }

                        @Override
                        public void onCategoryFocusChanged(CategoryAdapter.CategoryViewHolder holder, int position, boolean hasFocus) {
                            onMenuFocusChanged(holder, position, hasFocus);
                        }
                    }, false, menuLayout);
                    // TV mode keeps the leanback grid's own layout with six columns and reports
                    // selection through a listener that records menuPosition. Touch mode installs
                    // a six-column GridLayoutManager instead and never updates menuPosition.
                    if (AppHelper.isTvDevice(dashBoard)) {
                        menuGrid.setNumColumns(6);
                        menuGrid.setPreserveFocusAfterLayout(true);
                        menuGrid.setHorizontalSpacing(5);
                        menuGrid.setVerticalSpacing(10);

                        menuGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                            @Override
                            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                                super.onChildViewHolderSelected(parent, child, position, subposition);
                                menuPosition = position;
                            }
                        });
                    } else {
                        menuGrid.setLayoutManager(new GridLayoutManager(dashBoard, 6, GridLayoutManager.VERTICAL, false));
                    }
                    menuGrid.setAdapter(categoryAdapter);
                }
            }
        });
    }


    private List<MenuModel> buildMenuModels(List<MenuModel> menuModels) {

        // The parameter is replaced by a new list on every call, so calling again gives a fresh
        // set of entries instead of appending duplicates. List order is the grid order, and the
        // focus and click switches match on the menu constant, not the position.
        menuModels = new ArrayList<>();

        MenuModel search = new MenuModel();
        search.setMenuName(dashBoard.getResources().getString(R.string.str_search));
        search.setMenuIcon(R.drawable.ic_search_svg);
        search.setMenuConstant(1);
        menuModels.add(search);

        // Added only for code-mode connections. It then sits at index 1 and shifts every later
        // entry by one, giving 13 entries instead of 12. Positions 0–5 still make up the first row
        // of six.
        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            MenuModel md24 = new MenuModel();
            md24.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_247));
            md24.setMenuIcon(R.drawable.ic_247_video_white_24dp);
            md24.setMenuConstant(6);
            menuModels.add(md24);
        }

        MenuModel liveTV = new MenuModel();
        liveTV.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_live_tv));
        liveTV.setMenuIcon(R.drawable.new_ic_tv);
        liveTV.setMenuConstant(2);
        menuModels.add(liveTV);

        MenuModel epg = new MenuModel();
        epg.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_epg));
        epg.setMenuIcon(R.drawable.new_ic_epg);
        epg.setMenuConstant(3);
        menuModels.add(epg);

        MenuModel vod = new MenuModel();
        vod.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_movie));
        vod.setMenuIcon(R.drawable.new_ic_movies);
        vod.setMenuConstant(4);
        menuModels.add(vod);

        MenuModel series = new MenuModel();
        series.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_series));
        series.setMenuIcon(R.drawable.new_ic_series);
        series.setMenuConstant(5);
        menuModels.add(series);

        MenuModel vpn = new MenuModel();
        vpn.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_vpn));
        vpn.setMenuIcon(R.drawable.ic_settings_vpn_svg);
        vpn.setMenuConstant(7);
        menuModels.add(vpn);

        // Favourites carry constant 9 and history 8, even though favourites come first in the
        // grid. The switches match on the constant, so the two orders are independent.
        MenuModel favourites = new MenuModel();
        favourites.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_favourites));
        favourites.setMenuIcon(R.drawable.new_ic_favourites);
        favourites.setMenuConstant(9);
        menuModels.add(favourites);

        MenuModel history = new MenuModel();
        history.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_recents));
        history.setMenuIcon(R.drawable.new_ic_history);
        history.setMenuConstant(8);
        menuModels.add(history);

        MenuModel catchupp = new MenuModel();
        catchupp.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_catch_up));
        catchupp.setMenuIcon(R.drawable.new_ic_catch_up);
        catchupp.setMenuConstant(11);
        menuModels.add(catchupp);

        MenuModel recording = new MenuModel();
        recording.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_recording));
        recording.setMenuIcon(R.drawable.new_ic_recording);
        recording.setMenuConstant(12);
        menuModels.add(recording);

        MenuModel multiScreen = new MenuModel();
        multiScreen.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_multi_screen));
        multiScreen.setMenuIcon(R.drawable.new_ic_multi_screen);
        multiScreen.setMenuConstant(13);
        menuModels.add(multiScreen);

        // Settings uses constant 10 although it is placed last. The row order can change without
        // touching the click or focus switches.
        MenuModel settings = new MenuModel();
        settings.setMenuName(dashBoard.getResources().getString(R.string.str_dashboard_settings));
        settings.setMenuIcon(R.drawable.new_ic_settings);
        settings.setMenuConstant(10);
        menuModels.add(settings);


        return menuModels;
    }


    public final void onMenuFocusChanged(CategoryAdapter.CategoryViewHolder holder, int position, boolean hasFocus) {
        // Focus loss and an empty menu are ignored. For Live TV, EPG, Movies and Series (constants
        // 2–5) the spinner shows at once, because a preview switch is about to follow; focus on
        // any other tile hides it.
        if (menuModels == null || menuModels.isEmpty()) return;
        if (!hasFocus) return;

        int menuId = menuModels.get(position).getMenuConstant();
        if (menuId == 2 ||
                menuId == 3 ||
                menuId == 4 ||
                menuId == 5) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // Remembers the tile for the delayed runnable. If focus passes Live TV, then EPG, then
        // Movies within 500 ms, only the Movies preview is opened.
        focusedMenu = menuModels.get(position);

        // Cancel any previously scheduled action
        uiHandler.removeCallbacks(menuFocusRunnable);

        // Schedule new action after 500ms
        uiHandler.postDelayed(menuFocusRunnable, 500);
    }

    public final void onMenuFocusDelayed() {
        if (focusedMenu == null) return;
        // Runs on the main looper 500 ms after the last focus change. EPG (3) previews the live
        // list just as Live TV (2) does. A tile without a preview only hides the spinner and keeps
        // the previous list on screen.
        int id = focusedMenu.getMenuConstant();

        switch (id) {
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
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    private void onMenuItemSelected(List<MenuModel> menuModels, int position) {

        if (menuModels == null || menuModels.isEmpty()) return;

        // Click handler for menu tiles, dispatched on the entry's constant rather than its
        // position. 24/7, Live TV, Movies and Series go through openStreamType; the others start
        // their activity directly or show a no-permission toast.
        MenuModel menuModel = menuModels.get(position);
        int menuConstant = menuModel.getMenuConstant();

        switch (menuConstant) {

            case 1:

                Intent searchIntent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                searchIntent.putExtra("connectionInfoModel", connectionInfo);
                searchIntent.putExtra("media_type", "universal_search");
                startActivity(searchIntent);
                break;
            case 6:
                openStreamType("24_7");
                break;

            case 2:
                openStreamType("live");
                break;

            case 3:

                Intent epgIntent = new Intent(dashBoard, CategoryListActivity.class);
                epgIntent.putExtra("connectionInfoModel", connectionInfo);
                epgIntent.putExtra("media_type", "epg");
                startActivity(epgIntent);
                break;

            case 4:
                openStreamType("movie");
                break;


            case 5:

                openStreamType("series");
                break;


            case 7:
                // VPN first offers a reward dialog when the user is not subscribed, in-app
                // subscription is on and a reward is available. Otherwise it opens the VPN
                // settings screen only when the remote config turns VPN on, and shows the
                // no-permission toast in every other case.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashBoard.rewardedAd != null && dashBoard.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoard.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashBoard, dashBoard.getString(R.string.str_rewarded_unlock_vpn_header), dashBoard.getString(R.string.str_rewarded_unlock_vpn_text), dashBoard.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent vpnIntent = new Intent(dashBoard, SettingsFragmentActivity.class);
                    vpnIntent.putExtra("connectionInfoModel", connectionInfo);
                    vpnIntent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    vpnIntent.putExtra("req_tag", 19);
                    startActivity(vpnIntent);
                } else
                    Toast.makeText(dashBoard, dashBoard.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;

            case 8:

                Intent recentIntent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                recentIntent.putExtra("connectionInfoModel", connectionInfo);
                recentIntent.putExtra("media_type", "universal_history");
                startActivity(recentIntent);
                break;

            case 9:

                Intent favIntent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                favIntent.putExtra("connectionInfoModel", connectionInfo);
                favIntent.putExtra("media_type", "universal_favourite");
                startActivity(favIntent);
                break;

            case 10:
                UtilMethods.openSettingsScreen(remoteConfig, dashBoard, connectionInfo);
                break;

            case 11:
                // Catch-up opens only when canAccessCatchUp allows it for the current remote
                // config; otherwise the user sees the no-permission toast.
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    Intent catchUpIntent = new Intent(dashBoard, CategoryListActivity.class);
                    catchUpIntent.putExtra("connectionInfoModel", connectionInfo);
                    catchUpIntent.putExtra("media_type", "catch_up");
                    startActivity(catchUpIntent);
                } else
                    Toast.makeText(dashBoard, dashBoard.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;


            case 12:
                // Recording first runs checkPlugins. shareRecordingIntent then either hands off to
                // the recording plugin or opens the screen that offers it.
                checkPlugins();
                shareRecordingIntent();
                break;

            case 13:

                Intent intent = new Intent(dashBoard, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    private void bindData() {
        // The logo is loaded before remoteConfig is read, so it does not depend on the config. The
        // blocks below all read remoteConfig and connectionInfo, and later blocks can overwrite
        // visibility set by earlier ones.
        AppHelper.loadImage(dashBoard, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // The account icons start from the stored app name: the switch-account icon for one fixed
        // name, the logout icon for every other name. The Xtream-mode and AccessChecker rules
        // further down can overwrite this, so the last matching rule wins.
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // The upgrade row needs the fixed app name, in-app subscription switched on and no
        // subscription yet. A subscribed remote config hides it again a few lines below.
        if (appName != null && dashBoard.remoteConfigModel != null && dashBoard.remoteConfigModel.getSub_in_app_status() && appName.equalsIgnoreCase("Purple IPTV") && !dashBoard.remoteConfigModel.isIs_subscribed()) {
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        // Without a connection the account line reads unknown. The expiry block below is then
        // skipped entirely, so the expiry text keeps whatever the layout gives it.
        if (connectionInfo != null)
            AppHelper.setAccountName(accountNameText, connectionInfo);
        else
            accountNameText.setText(dashBoard.getString(R.string.unknown));

        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
            }


            // Each remote config flag maps one-to-one to a header icon's visibility: wifi,
            // settings, app list, private app list and reminders.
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
            // Xtream mode forces logout instead of switch-account. A positive AccessChecker result
            // then forces switch-account back, which overrides both the app-name rule and the mode
            // rule.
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
            // In code mode the expiry comes from the login JSON stored on the connection, in
            // seconds like the database value. Any parse or number failure is caught and shows
            // N/A. Other connections read the expiry from the database asynchronously.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            String actual_exp_date_in_millies = modelServerinfo.getUserInfo().getExpDate();
                            String expiry_date = UtilMethods.formatDate((Long.parseLong(actual_exp_date_in_millies)) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expiry_date);
                            new StringBuilder().append("bindData: exp date: ").append(expiry_date);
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
        // This order matters: the ticker and the menu grid need remoteConfig and connectionInfo
        // set above. The movie preview becomes the initial content, and loadBackdrop(null) shows
        // the default image until an item's own backdrop arrives.
        showTicker();
        setupMenuGrid();
        openCategory("movie");
        loadBackdrop(null);
    }


    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        // mediaType is set first because the async tasks below and showMediaList read the field
        // later. A non-empty cache for the type short-circuits everything else, so access checks
        // and database reads happen only on the first visit to a category or after it came back
        // empty.
        mediaType = type;

        if (type.equalsIgnoreCase("movie")) {
            if (movieList != null && !movieList.isEmpty()) {
                showMediaList(movieList);
                return;
            }
        } else if (mediaType.equalsIgnoreCase("series")) {
            if (seriesList != null && !seriesList.isEmpty()) {
                showMediaList(seriesList);
                return;
            }
        } else if (mediaType.equalsIgnoreCase("live")) {
            if (liveList != null && !liveList.isEmpty()) {
                showLiveChannels(liveList);
                return;
            }
        }

        try {
            // For code-mode connections, the matching section of the stored server info is
            // checked. An Xtream section is active when its status flag is set, and any other type
            // is active when getM3url is non-null. Either is accessible only when the database
            // already holds rows for this uid, and a missing section marks the account inactive.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                new StringBuilder().append("openCategory: iscodemode:").append(FetchDataActivity.isCodeLogin(connectionInfo));
                // Parsed on the calling thread before the task starts. A malformed or null login
                // string throws here, the outer catch swallows it, and the preview stays
                // unchanged.
                ServerInfo codelogindata = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo();
                new BackgroundTask<Void, Void>() {
                    // Both flags are written in doInBackground and read in onPostExecute. A
                    // section that is active with no stored rows keeps isAccessible false.
                    public boolean isAccessible = false, isActive = true;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        loadingView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public Void doInBackground(Void... voids) {

                        if (mediaType.equalsIgnoreCase("movie")) {
                            if (codelogindata.getMovie() == null) {
                                isActive = false;
                            } else {
                                if (codelogindata.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = codelogindata.getMovie().getStatus();
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countMovies(connectionInfo.getUid()) > 0)
                                            isAccessible = true;

                                } else {
                                    isActive = codelogindata.getMovie().getM3url() != null;
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countMovies(connectionInfo.getUid()) > 0)
                                            isAccessible = true;
                                }
                            }
                        } else if (mediaType.equalsIgnoreCase("series")) {
                            if (codelogindata.getShow() == null) {
                                isActive = false;
                            } else {
                                if (codelogindata.getShow().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = codelogindata.getShow().getStatus();
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countSeries(connectionInfo.getUid()) > 0)
                                            isAccessible = true;
                                } else {
                                    isActive = codelogindata.getShow().getM3url() != null;
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countSeries(connectionInfo.getUid()) > 0)
                                            isAccessible = true;
                                }
                            }
                        } else if (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg")) {
                            if (codelogindata.getLivetv() == null) {
                                isActive = false;
                            } else {
                                if (codelogindata.getLivetv().getType().equalsIgnoreCase("Xtream")) {
                                    isActive = codelogindata.getLivetv().getStatus();
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countLiveStreams(connectionInfo.getUid()) > 0)
                                            isAccessible = true;
                                } else {
                                    isActive = codelogindata.getLivetv().getM3url() != null;
                                    if (isActive)
                                        if (AppDatabase.getInstance(dashBoard).countLiveStreams(connectionInfo.getUid()) > 0)
                                            isAccessible = true;
                                }
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        loadingView.setVisibility(View.GONE);
                        // Active with stored rows loads straight from the database. Active without
                        // rows goes through the daily-fetch check in triggerLoadCurrentDate.
                        // Inactive only shows a toast, with the spinner already hidden.
                        if (isActive) {
                            if (isAccessible) loadMediaList(mediaType);
                            else triggerLoadCurrentDate();
                        } else
                            Toast.makeText(dashBoard, "This account is no longer Active", Toast.LENGTH_SHORT).show();

                    }
                }.execute();
            } else if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                // Portal connections skip the active check and only test whether rows exist for
                // the uid. Every other connection type loads from the database directly.
                new BackgroundTask<Void, Void>() {
                    public boolean isAccessible = false;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        loadingView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public Void doInBackground(Void... voids) {
                        if (connectionInfo.getType().equals("portal")) {
                            switch (mediaType) {
                                case "movie":
                                    if (AppDatabase.getInstance(dashBoard).countMovies(connectionInfo.getUid()) > 0)
                                        isAccessible = true;
                                    break;
                                case "series":
                                    if (AppDatabase.getInstance(dashBoard).countSeries(connectionInfo.getUid()) > 0)
                                        isAccessible = true;
                                    break;

                                case "live":
                                case "epg":
                                    if (AppDatabase.getInstance(dashBoard).countLiveStreams(connectionInfo.getUid()) > 0)
                                        isAccessible = true;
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
                        loadingView.setVisibility(View.GONE);
                        if (isAccessible) loadMediaList(mediaType);
                        else triggerLoadCurrentDate();
                    }
                }.execute();
            } else loadMediaList(mediaType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides whether stored movies or series count as fresh. Today's date, formatted as
     * dd-MMM-yyyy, is compared with the date saved at the last load. A match reads from the
     * database. Otherwise, if the activity flags that a fetch is needed, FetchDataActivity starts
     * for this media type and nothing is shown here; if not, the stored rows are read anyway. Live
     * and EPG always read straight away.
     */
    private void triggerLoadCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String currentDate = String.valueOf(DateFormat.format("dd-MMM-yyyy", cal));
        if (mediaType.equalsIgnoreCase("movie")) {
            // The empty check keeps a never-set date from counting as a match. A saved string
            // equal to today's string loads at once; an older one with needsDataFetch true opens
            // the fetch screen instead.
            if (!MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals("") && MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate().equals(currentDate)) {
                loadMediaList(mediaType);
            } else {
                if (dashBoard.shouldFetchData && mediaType.equalsIgnoreCase("movie")) {
                    Intent intent = new Intent(dashBoard, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashBoard.startActivity(intent);

                } else {
                    loadMediaList(mediaType);
                }
            }
        } else if (mediaType.equalsIgnoreCase("series")) {
            if (!MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals("") && MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate().equals(currentDate)) {
                loadMediaList(mediaType);
            } else {
                if (dashBoard.shouldFetchData && mediaType.equalsIgnoreCase("series")) {
                    Intent intent = new Intent(dashBoard, FetchDataActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("fromMain", true);
                    intent.putExtra("isjumptodashboard", true);
                    intent.putExtra("media_type", mediaType);
                    dashBoard.startActivity(intent);
                } else {
                    loadMediaList(mediaType);
                }
            }
        } else {
            loadMediaList(mediaType);
        }
    }

    /**
     * Starts the database loader only when the cache for the type is null or empty; otherwise it
     * shows the cache. Live and EPG share liveList, and any other type does nothing.
     */
    private void loadMediaList(String media_type) {
        if (media_type.equalsIgnoreCase("movie")) {
            if (movieList == null || movieList.isEmpty()) {
                new MediaListLoader(media_type, movieList).execute();
            } else {
                showMediaList(movieList);
            }
        } else if (media_type.equalsIgnoreCase("series")) {
            if (seriesList == null || seriesList.isEmpty()) {
                new MediaListLoader(media_type, seriesList).execute();

            } else {
                showMediaList(seriesList);
            }
        } else if (media_type.equalsIgnoreCase("live") || media_type.equalsIgnoreCase("epg")) {
            if (liveList == null || liveList.isEmpty()) {
                new MediaListLoader(media_type, liveList).execute();

            } else {
                showLiveChannels(liveList);
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class MediaListLoader extends BackgroundTask<Void, Void> {
        public String mediaType;
        public List<BaseModel> mediaList;

        public MediaListLoader(String media_type, List<BaseModel> mediaList) {
            super();
            this.mediaType = media_type;
            this.mediaList = mediaList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!mediaType.equalsIgnoreCase(DashboardEightTeenFragment.this.mediaType)) return;
            loadingView.setVisibility(View.GONE);

            // Only "live" goes to the channel strip. Movie, series and any other value go through
            // showMediaList, which shows the no-data text when the list is empty.
            if (!mediaType.equalsIgnoreCase("live")) {
                showMediaList(mediaList);
            } else {
                showLiveChannels(mediaList);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Starts from a fresh list on each run, so the list passed to the constructor is
            // replaced rather than extended.
            mediaList = new ArrayList<>();

            if (mediaType.equalsIgnoreCase("movie")) {
                // When the user has filtered this type, only visible rows are read; otherwise
                // every row for the uid is read. "All" is passed as the category in both cases.
                if (!MyApplication.getInstance().getPrefManager().isShowHideMovieCategory()) {
                    List<VodModel> vodModels = AppDatabase.getInstance(dashBoard).getMovies(connectionInfo.getUid(), "All");
                    new StringBuilder().append("doInBackground: total movies:").append(vodModels.size());
                    mediaList.addAll(vodModels);
                } else
                    mediaList.addAll(AppDatabase.getInstance(dashBoard).getVisibleMovies(connectionInfo.getUid(), "All"));
            } else if (mediaType.equalsIgnoreCase("series")) {
                if (!MyApplication.getInstance().getPrefManager().isShowHideSeriesCategory()) {
                    List<SeriesModel> seriesModels = AppDatabase.getInstance(dashBoard).getSeries(connectionInfo.getUid(), "All");
                    new StringBuilder().append("doInBackground: total movies:").append(seriesModels.size());
                    mediaList.addAll(seriesModels);
                } else
                    mediaList.addAll(AppDatabase.getInstance(dashBoard).getVisibleSeries(connectionInfo.getUid(), "All"));
            } else if (mediaType.equalsIgnoreCase("live")) {
                if (!MyApplication.getInstance().getPrefManager().isShowHideTvCategory()) {
                    List<LiveChannelWithEpgModel> liveChannelModels = AppDatabase.getInstance(dashBoard).getChannelsByCategory(connectionInfo.getUid(), "All");
                    new StringBuilder().append("doInBackground: total movies:").append(liveChannelModels.size());
                    mediaList.addAll(liveChannelModels);
                } else
                    mediaList.addAll(AppDatabase.getInstance(dashBoard).getVisibleLiveChannels(connectionInfo.getUid(), "All"));
            }

            return null;
        }
    }


    /**
     * Copies the list into displayedList, which the selection runnable indexes, then refreshes the
     * cache for the current mediaType with the same items. When it is called with a cache list
     * itself, such as movieList, the copy through displayedList is what stops clear() from
     * emptying the data before it is added back.
     */
    private void showMediaList(final List<BaseModel> mediaList) {

        // Movies and series show without the line background and dividers that showLiveChannels
        // adds, so switching from live resets them here.
        contentGrid.setBackground(null);
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (mediaList != null && mediaList.size() > 0) {
            if (displayedList == null || displayedList.isEmpty()) {
                displayedList = new ArrayList<>();
                displayedList.addAll(mediaList);
            } else {
                displayedList.clear();
                displayedList.addAll(mediaList);
            }
            if (mediaType.equalsIgnoreCase("movie")) {
                if (movieList != null && !movieList.isEmpty()) {
                    movieList.clear();
                } else {
                    movieList = new ArrayList<>();
                }
                movieList.addAll(displayedList);
            } else if (mediaType.equalsIgnoreCase("series")) {
                if (seriesList != null && !seriesList.isEmpty()) {
                    seriesList.clear();
                } else {
                    seriesList = new ArrayList<>();
                }
                seriesList.addAll(displayedList);
            } else if (mediaType.equalsIgnoreCase("live")) {
                if (liveList != null && !liveList.isEmpty()) {
                    liveList.clear();
                } else {
                    liveList = new ArrayList<>();
                }
                liveList.addAll(displayedList);
            }

            // The adapter is built in a post so that contentGrid, which the adapter receives, has
            // finished layout. The adapter gets the caller's list, not displayedList.
            contentGrid.post(new Runnable() {
                @Override
                public void run() {
                    contentGrid.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    menuAdapter = new VodSeriesAdapter(dashBoard, mediaList, new VodSeriesAdapter.VodSeriesListener() {
                        @Override
                        public void onItemFocus(int pos) {
                        }

                        @Override
                        public void onItemLongClick(int position) {

                        }


                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                            // Clicks open the detail flow for the clicked position. VodModel items
                            // take the VOD player preference, episode items take the series one,
                            // and any other model passes an empty name.
                            String package_name = "";
                            if (model instanceof VodModel) {
                                package_name = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (model instanceof SeriesModel) {
                                package_name = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }
                            openMediaDetail(dashBoard, connectionInfo, mediaList, position, package_name);
                        }
                    }, connectionInfo, null, mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null, contentGrid);

                    // TV mode uses the leanback grid's single-row layout. Touch mode installs a
                    // one-row horizontal GridLayoutManager instead.
                    if (AppHelper.isTvDevice(dashBoard)) {
                        contentGrid.setNumRows(1);
                        contentGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        contentGrid.setLayoutManager(new GridLayoutManager(dashBoard, 1, GridLayoutManager.HORIZONTAL, false));
                    }
                    contentGrid.setPreserveFocusAfterLayout(true);
                    contentGrid.setHasFixedSize(true);
                    contentGrid.setAdapter(menuAdapter);
                    // Selection, not click, drives the backdrop. Every selected position is
                    // debounced through scheduleSelection, which eventually requests that item's
                    // info.
                    contentGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            new StringBuilder().append("onChildViewHolderSelected: called:").append(position);
                            scheduleSelection(position);
                        }
                    });


                }
            });

        } else {
            // A null or empty list hides the strip and the backdrop and moves focus to the no-data
            // text, so D-pad focus does not stay on a hidden view.
            contentGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }


    /**
     * Follows the same flow as showMediaList for the live strip. It adds the line background and
     * dividers, uses a LiveChannelAdapter whose callbacks do nothing here, and never calls
     * scheduleSelection, so selecting a channel leaves the backdrop as it was. It reads
     * mediaList.size() directly, so it expects a non-null list.
     */
    public final void showLiveChannels(final List<BaseModel> mediaList) {
        contentGrid.setBackground(ContextCompat.getDrawable(dashBoard, R.drawable.bg_dashboard_live_line18));
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        new StringBuilder().append("setLiveChannelAdapter: mediaList size:").append(mediaList.size());
        loadingView.setVisibility(View.GONE);

        if (mediaList.size() > 0) {
            if (displayedList == null || displayedList.isEmpty()) {
                displayedList = new ArrayList<>();
                displayedList.addAll(mediaList);
            } else {
                displayedList.clear();
                displayedList.addAll(mediaList);
            }

            // Only the live cache is refreshed here, and only while mediaType is still "live".
            if (mediaType.equalsIgnoreCase("live")) {
                if (liveList != null && !liveList.isEmpty()) {
                    liveList.clear();
                } else {
                    liveList = new ArrayList<>();
                }
                liveList.addAll(displayedList);
            }


            contentGrid.post(new Runnable() {
                @Override
                public void run() {
                    contentGrid.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    liveAdapter = new LiveChannelAdapter(dashBoard, mediaList, null, true, new LiveChannelAdapter.LiveChannelListener() {

                        @Override
                        public void onItemClick(int pos) {
                        }

                        @Override
                        public void onItemFocus(int pos) {
                        }

                        @Override
                        public void onItemLongClick(int position) {
                        }

                        @Override
                        public void onPlayExternal(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String package_name, boolean isChannelSelectionDialogVisible) {
                        }

                        @Override
                        public void onItemMenu(RecyclerView.ViewHolder holder, LiveChannelModel model, int position) {
                        }
                    }, connectionInfo, contentGrid);

                    if (AppHelper.isTvDevice(dashBoard)) {
                        contentGrid.setNumRows(1);
                        contentGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        contentGrid.setLayoutManager(new GridLayoutManager(dashBoard, 1, GridLayoutManager.HORIZONTAL, false));
                    }


                    contentGrid.setPreserveFocusAfterLayout(true);
                    contentGrid.setHasFixedSize(true);
                    contentGrid.setAdapter(liveAdapter);
                    contentGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            new StringBuilder().append("onChildViewHolderSelected: called:").append(position);
                        }
                    });

                }
            });


        } else {
            contentGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }


    /**
     * When the connection has both a username and a password, protected VOD or series items ask
     * for the parental check first, and the rest open MovieSeriesDetailActivity with the model and
     * its adapter position. Without them, the player package comes from preferences by model type,
     * falling back to RequestNames.DEFAULT_PLAYER, and AppHelper.openMediaInfo takes over.
     */
    public void openMediaDetail(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> mediaModelList, int position, String package_name) {
        BaseModel model = mediaModelList.get(position);
        boolean isprotected = false;
        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            UtilMethods.logDebug("pac123_", String.valueOf(context));
            UtilMethods.logDebug("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            if (model instanceof VodModel) {
                isprotected = ((VodModel) model).isParental_control();
            } else if (model instanceof SeriesModel) {
                isprotected = ((SeriesModel) model).isParental_control();
            }
            if (isprotected) {
                // The detail screen is opened from onConfirm (the right PIN); onCancel does nothing.
                DialogUtils.showParentalDialog(context, new DialogListeners.ParentalCallback() {

                    @Override
                    public void onCancel(Dialog dialog) {
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_model", mediaModelList.get(position));
                        intent.putExtra("adapterpos", position);
                        context.startActivity(intent);
                    }
                });

            } else {
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", mediaModelList.get(position));
                intent.putExtra("adapterpos", position);
                context.startActivity(intent);
            }
        } else {
            // The package_name argument is overwritten here, so the caller's choice has no effect
            // in this branch.
            package_name = RequestNames.DEFAULT_PLAYER;
            if (model instanceof VodModel) {
                package_name = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
            } else if (model instanceof SeriesModel) {
                package_name = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
            }
            AppHelper.openMediaItem(context, connectionInfoModel, model, package_name, null, false);
        }

    }


    @SuppressLint("StaticFieldLeak")
    private void openStreamType(final String stream_type) {
        // Launching by stream type is left to UtilMethods, with the current connection and host.
        UtilMethods.openStreamList(dashBoard, connectionInfo, stream_type);
    }

    @SuppressLint("StaticFieldLeak")
    private void findViews(View view) {
        // Looks up every view once. The fields stay bound to this view hierarchy until it is
        // destroyed and onCreateView runs again.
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


        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);

        wifiIcon = view.findViewById(R.id.iv_wifi);

        accountNameText = view.findViewById(R.id.tv_account_name);
        liveTvLabel = view.findViewById(R.id.txtLiveTV);
        moviesLabel = view.findViewById(R.id.txtMovies);
        seriesLabel = view.findViewById(R.id.txtSeries);
        searchLabel = view.findViewById(R.id.txtSearch);
        historyLabel = view.findViewById(R.id.txtHistory);
        favouriteLabel = view.findViewById(R.id.txtFavorite);
        // The series, movies and live header labels switch the preview in place through
        // openCategory. The history, favourite and search labels each open the universal screen
        // with a different media_type.
        seriesLabel.setOnClickListener(view1 -> openCategory("series"));
        historyLabel.setOnClickListener(view1 -> {
            Intent intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_history");
            startActivity(intent);
        });
        // The favourite label shows only in TV mode, although its click handler is attached either
        // way.
        if (AppHelper.isTvDevice(dashBoard))
            favouriteLabel.setVisibility(View.VISIBLE);
        else favouriteLabel.setVisibility(View.GONE);
        favouriteLabel.setOnClickListener(view1 -> {
            Intent intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_favourite");
            startActivity(intent);
        });
        searchLabel.setOnClickListener(view1 -> {
            Intent intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_search");
            startActivity(intent);
        });

        moviesLabel.setOnClickListener(view1 -> openCategory("movie"));
        liveTvLabel.setOnClickListener(view1 -> openCategory("live"));

        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);
        backgroundRoundCorner = view.findViewById(R.id.skyRoundCorner);
        loadingView = view.findViewById(R.id.progressLoadingVodSeries);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitle = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);
        searchLabelHint = view.findViewById(R.id.txt_lable_search);
        epgLabel = view.findViewById(R.id.txt_lable_epg);
        liveTvLabelHint = view.findViewById(R.id.txt_lable_livetv);
        vodLabel = view.findViewById(R.id.txt_lable_vod);
        seriesLabelHint = view.findViewById(R.id.txt_lable_series);
        labelVpn = view.findViewById(R.id.txt_lable_vpn);
        favouriteLabelShort = view.findViewById(R.id.txt_lable_fav);
        recentLabel = view.findViewById(R.id.txt_lable_his);
        catchUpLabel = view.findViewById(R.id.txt_lable_catchup);
        settingsLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);
        noDataText = view.findViewById(R.id.text_no_data_found);


        menuGrid = view.findViewById(R.id.recycler_connections);
        contentGrid = view.findViewById(R.id.vodserieshg);
        vodLayout = view.findViewById(R.id.llvod);
        topDivider = view.findViewById(R.id.viewTempTop);
        bottomDivider = view.findViewById(R.id.viewTempBottom);
        mainLayout = view.findViewById(R.id.fl_mainlayout);
        menuLayout = view.findViewById(R.id.fl_menulayout);
        notificationIcon = view.findViewById(R.id.ivNotification);
        notificationIcon.setOnFocusChangeListener(new FocusScaleListener(notificationIcon, 1.7F));
        notificationIcon.setOnClickListener(this);
        // The notification icon is shown unless isNotificationHidden reports it hidden.
        if (!AppHelper.isTvDevice(dashBoard))
            notificationIcon.setVisibility(View.VISIBLE);
        else
            notificationIcon.setVisibility(View.GONE);
        // setSelected(true) on the tile labels gives each TextView the selected state it needs for
        // marquee ellipsizing to scroll.
        searchLabelHint.setSelected(true);
        epgLabel.setSelected(true);
        liveTvLabelHint.setSelected(true);
        vodLabel.setSelected(true);
        labelVpn.setSelected(true);
        favouriteLabelShort.setSelected(true);
        recentLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7F));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7F));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7F));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7F));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7F));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7F));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7F));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7F));
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7F));

        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7F));


        // All tile layouts and header icons route to onClick, which dispatches on the view id.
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
        reminderIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Initial focus goes to the search label in the header.
        searchLabel.requestFocus();


    }


    @Override
    public void onClick(View v) {
        // Every click is reported to analytics before the switch dispatches it.
        Analytics.getInstance().trackClick(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_catch_up:
                if (UtilMethods.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(dashBoard, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else
                    Toast.makeText(dashBoard, dashBoard.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;


            case R.id.ll_epg:
                intent = new Intent(dashBoard, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.iv_switch_account:
                // Switching account and logging out both clear SessionState.isSessionActive before
                // handing over to AppHelper.
                SessionState.isSessionActive = false;
                AppHelper.switchAccount(dashBoard, connectionInfo, remoteConfig);
                break;


            case R.id.ll_favourite:
                intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;


            case R.id.iv_setting:
                // System settings open only after the user confirms. The TV settings app is
                // started by explicit component when installed, otherwise the generic settings
                // action. A failure to start shows a toast instead of crashing.
                DialogUtils.showConfirmDialog(dashBoard, dashBoard.getResources().getString(R.string.str_system_setting_warning), new DialogListeners.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        try {
                            if (UtilMethods.isPackageInstalled(dashBoard, "com.android.tv.settings")) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(dashBoard, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.iv_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;


            case R.id.iv_app_list:


                // The app list, private app list, refresh, VPN and upgrade shortcuts all open
                // SettingsFragmentActivity. A request name and a tag select the screen shown
                // there.
                intent = new Intent(dashBoard, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoard, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            // The reminder list is opened with the catch_up media_type.
            case R.id.iv_reminder_list:
                intent = new Intent(dashBoard, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.iv_refresh:
                intent = new Intent(dashBoard, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // Same VPN rule as menu constant 7: reward dialog first, then VPN settings only
                // when the remote config allows it, otherwise the no-permission toast.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashBoard.rewardedAd != null && dashBoard.remoteConfigModel.getSub_in_app_status() && AppHelper.isRewardedAdLoaded(dashBoard.rewardedAd)) {
                    AppHelper.showRewardedUnlockDialog(dashBoard, dashBoard.getString(R.string.str_rewarded_unlock_vpn_header), dashBoard.getString(R.string.str_rewarded_unlock_vpn_text), dashBoard.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoard, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN_SETTINGS);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else
                    Toast.makeText(dashBoard, dashBoard.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoard, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.ll_settings:
                UtilMethods.openSettingsScreen(remoteConfig, dashBoard, connectionInfo);
                break;

            case R.id.ll_livetv:
                openStreamType("live");
                break;

            case R.id.ll_series:
                openStreamType("series");
                break;


            case R.id.ll_movies:
                openStreamType("movie");
                break;


            case R.id.ll_recent:
                intent = new Intent(dashBoard, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_recording:
                // Same recording flow as menu constant 12.
                checkPlugins();
                shareRecordingIntent();
                break;

            case R.id.ivNotification:
                intent = new Intent(dashBoard, AnnouncementActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashBoard, AppHelper.getLogoutMessage(dashBoard), new DialogListeners.DialogCallback() {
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
            case R.id.iv_radio:
                // Opens the live TV screen in radio_streams mode. loadLiveContent makes this icon
                // visible when radio channels are stored.
                Intent intent1 = new Intent(dashBoard, LiveTVActivity.class);
                intent1.putExtra("connectionInfoModel", connectionInfo);
                intent1.putExtra("media_type", "radio_streams");
                startActivity(intent1);
                break;
            case R.id.ll_multi_screen:

                intent = new Intent(dashBoard, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Logout itself is left to AppHelper, with the connection and remote config.
        AppHelper.logoutUser(dashBoard, connectionInfo, remoteConfig);
    }


    private void loadBackdrop(String imageUrl) {
        // A null URL selects the bundled default image in loadBackground.
        mainLayout.post(() -> loadBackground(imageUrl));  // wait before setting height
    }


    public final void loadBackground(String imageUrl) {


        backgroundImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = backgroundRoundCorner.getLayoutParams();
        // The backdrop height is half the main layout plus 75 on TV or 90 otherwise. For example,
        // a main layout 1080 tall gives 615 on TV and 630 on a touch device. The value is written
        // into the round-corner view's layout params.
        int height = mainLayout.getHeight() / 2 + (AppHelper.isTvDevice(dashBoard) ? 75 : 90);

        layoutParams.height = height;
        backgroundImage.setAlpha(0.80f);

        // No image load starts once the activity is destroyed. On failure the image view stays
        // visible at 80% alpha. Loaded images are shown with corners rounded by 20 on all sides.
        if (!dashBoard.isDestroyed()) {
            RequestBuilder<Drawable> imageRequest = Glide.with(dashBoard).load(imageUrl == null ? R.drawable.testimgvod : imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    backgroundImage.setAlpha(0.80f);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).transition(DrawableTransitionOptions.withCrossFade()).transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));

            imageRequest.into(backgroundImage);
        }
    }


    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the input unchanged. A white
     * rounded-rect path is painted first, then the bitmap is drawn with SRC_IN, so source pixels
     * survive only where the path was painted and the corners become transparent.
     */
    public static Bitmap roundBitmapCorners(@NonNull Bitmap bitmap, float oldTopLeftRadius, float oldTopRightRadius, float oldBottomRightRadius, float oldBottomLeftRadius) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        final Path clippingPath = new Path();
        // addRoundRect reads eight values from this array, an x and a y radius for each corner.
        final float[] radii = new float[8];
        radii[0] = oldTopLeftRadius;
        radii[1] = oldTopLeftRadius;
        radii[2] = oldTopRightRadius;
        radii[3] = oldTopRightRadius;
        radii[4] = oldBottomRightRadius;
        radii[5] = oldBottomRightRadius;
        radii[6] = oldBottomLeftRadius;
        radii[7] = oldBottomLeftRadius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        clippingPath.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(clippingPath, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }


    /**
     * Shrinks the bitmap to 40% before blurring, so a radius of 5 covers more of the picture. It
     * then blurs with RenderScript and rounds all corners by 20. For example, a 1000x600 input
     * comes back as a 400x240 bitmap, smaller than what was passed in.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context applicationContext) {
        float BITMAP_SCALE = 0.4f;
        float BLUR_RADIUS = 5f;

        bitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE),
                false);

        // This bitmap becomes the output allocation; the blur overwrites its pixels and copyTo
        // writes them back into it.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        RenderScript rs = RenderScript.create(applicationContext);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);

        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return roundBitmapCorners(outputBitmap, 20, 20, 20, 20);
    }

    /**
     * Debounces selection in the content strip. Only the position still selected 500 ms after the
     * last move reaches selectionRunnable, so scrolling quickly across ten items sends one info
     * request, not ten.
     */
    private void scheduleSelection(int position) {
        selectedPosition = position;

        // Cancel previous scheduled update
        selectionHandler.removeCallbacks(selectionRunnable);

        // Schedule new update after 500ms
        selectionHandler.postDelayed(selectionRunnable, 500);
    }

    /**
     * Callback for get_vod_info requests started by selectionRunnable and by its own retry. It
     * parses the response into mediaInfo, and onSuccess passes that to onMediaInfoLoaded to update
     * the backdrop.
     */
    public final ApiCallback movieInfoCallback = new ApiCallback() {
        public String errorMessage = null;
        public MediaInfoModel mediaInfo;

        @Override
        public RequestBody buildRequest() {
            new StringBuilder().append("setParams: username :").append(FetchDataActivity.getUsername(true, connectionInfo));
            new StringBuilder().append("setParams: password :").append(FetchDataActivity.getPassword(true, connectionInfo));
            // Uses the movie-side credentials (true) and reads selectedStreamId when the request
            // is built, so it takes the id current at that time.
            return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("username", FetchDataActivity.getUsername(true, connectionInfo)).addFormDataPart("password", FetchDataActivity.getPassword(true, connectionInfo)).addFormDataPart("action", "get_vod_info").addFormDataPart("vod_id", selectedStreamId).build();
        }

        @Override
        public void onSuccess() {
            onMediaInfoLoaded("movie", mediaInfo);
        }

        @Override
        public void onResponse(String response) {
            try {
                // Clears the shared retry guard on any response, even one that fails to parse.
                infoRequestInFlight = false;
                final JSONObject dataObj = new JSONObject(response);
                // mediaInfo is replaced only when the response has an info object. A reply without
                // it leaves the previous item's info in place for onSuccess.
                if (dataObj.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoObj = dataObj.getJSONObject("info");

                    if (infoObj.has("o_name")) {
                        mediaInfo.setName(infoObj.getString("o_name"));
                    }
                    if (infoObj.has("movie_image")) {
                        mediaInfo.setPoster_image(infoObj.getString("movie_image"));
                    }
                    // Only an array-valued backdrop_path is used, and only its first entry. A
                    // string value or an empty array leaves the back image unset.
                    if (infoObj.has("backdrop_path") && infoObj.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backArray = infoObj.getJSONArray("backdrop_path");
                        if (backArray.length() > 0) {
                            mediaInfo.setBack_image((String) backArray.get(0));
                        }
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashBoard.getString(R.string.unknown);

            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onError(String errorMessage, int statusCode) {
            // On status 5 or 0, it retries once with the parameters appended to baseUrl instead of
            // going through buildRequest. The static guard blocks another retry until some
            // response clears it, so a failed retry ends the retries. An empty baseUrl, as before
            // any selection, skips the retry.
            if (statusCode == 5 || statusCode == 0) {
                if (!infoRequestInFlight && baseUrl != null && !baseUrl.equalsIgnoreCase("")) {
                    infoRequestInFlight = true;

                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("username", FetchDataActivity.getUsername(true, connectionInfo));
                    params.put("password", FetchDataActivity.getPassword(true, connectionInfo));
                    params.put("action", "get_vod_info");
                    params.put("vod_id", selectedStreamId);
                    new ApiRequestTask(DashboardEightTeenFragment.this.dashBoard, 11011, UtilMethods.buildUrl(baseUrl, params), null, DashboardEightTeenFragment.this.movieInfoCallback).execute();
                }
            }
        }
    };

    /**
     * Series counterpart of movieInfoCallback: it sends get_series_info with the series-side
     * credentials (false) and reads name, cover and backdrop_path. It shares the static retry
     * guard, so a movie retry in flight also suppresses series retries.
     */
    public final ApiCallback seriesInfoCallback = new ApiCallback() {
        public String errorMessage = null;
        public MediaInfoModel mediaInfo;

        @Override
        public RequestBody buildRequest() {
            new StringBuilder().append("setParams: username :").append(FetchDataActivity.getUsername(false, connectionInfo));
            new StringBuilder().append("setParams: password :").append(FetchDataActivity.getPassword(false, connectionInfo));
            return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("username", FetchDataActivity.getUsername(false, connectionInfo)).addFormDataPart("password", FetchDataActivity.getPassword(false, connectionInfo)).addFormDataPart("action", "get_series_info").addFormDataPart("series_id", selectedStreamId).build();
        }

        @Override
        public void onSuccess() {
            onMediaInfoLoaded("series", mediaInfo);
        }

        @Override
        public void onResponse(String response) {
            try {
                infoRequestInFlight = false;
                final JSONObject dataObj = new JSONObject(response);
                if (dataObj.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoObj = dataObj.getJSONObject("info");

                    if (infoObj.has("name")) {
                        mediaInfo.setName(infoObj.getString("name"));
                    }
                    if (infoObj.has("cover")) {
                        mediaInfo.setPoster_image(infoObj.getString("cover"));
                    }
                    if (infoObj.has("backdrop_path") && infoObj.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backArray = infoObj.getJSONArray("backdrop_path");
                        if (backArray.length() > 0) {
                            // String.valueOf accepts a first element that is not a string.
                            mediaInfo.setBack_image(String.valueOf(backArray.get(0)));
                        }
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashBoard.getString(R.string.unknown);

            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStreamReceived(@Nullable InputStream inputStream) {

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onError(String errorMessage, int statusCode) {
            if (statusCode == 5 || statusCode == 0) {
                if (!infoRequestInFlight && baseUrl != null && !baseUrl.equalsIgnoreCase("")) {
                    infoRequestInFlight = true;

                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("username", FetchDataActivity.getUsername(false, connectionInfo));
                    params.put("password", FetchDataActivity.getPassword(false, connectionInfo));
                    params.put("action", "get_series_info");
                    params.put("series_id", selectedStreamId);
                    new ApiRequestTask(DashboardEightTeenFragment.this.dashBoard, 11011, UtilMethods.buildUrl(baseUrl, params), null, DashboardEightTeenFragment.this.seriesInfoCallback).execute();
                }
            }
        }
    };

    private void onMediaInfoLoaded(String type, MediaInfoModel mediaInfo) {
        // A null mediaInfo, or a missing host, falls back to loadBackdrop(null) and the default
        // image.
        loadBackdrop((mediaInfo != null && dashBoard != null) ? mediaInfo.getBack_image() : null);
    }


    /**
     * Endpoint of the last info request, kept so that onError can rebuild a retry URL. It is empty
     * until the first selection sends a request.
     */
    public String baseUrl = "";

    /**
     * Position handed from scheduleSelection to selectionRunnable; -1 means nothing has been
     * selected yet.
     */
    public int selectedPosition = -1;

    public Handler selectionHandler = new Handler(Looper.getMainLooper());
    public Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns before any request when nothing is displayed or selected. It uses the
            // position recorded when the debounce began, and returns when that position is no
            // longer in range of displayedList.
            if (displayedList == null || displayedList.isEmpty() || selectedPosition == -1 || selectedPosition >= displayedList.size()) return;

            String playerApi = connectionInfo.getDomain_url() + "/player_api.php";

            BaseModel model = displayedList.get(selectedPosition);

            if (model instanceof VodModel) {
                selectedStreamId = ((VodModel) model).getStream_id();
                UtilMethods.logDebug(TAG + "url", String.valueOf(playerApi + "_" + selectedStreamId));


                if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                    // In code mode, the movie section of the stored login JSON supplies the
                    // credentials. Only an Xtream section with both username and password set
                    // sends a request; other types leave the backdrop as it is.
                    Movie movie = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo().getMovie();

                    if (!TextUtils.isEmpty(movie.getUsername()) && !TextUtils.isEmpty(movie.getPassowrd())) {
                        if (movie.getType().equalsIgnoreCase("Xtream")) {
                            baseUrl = FetchDataActivity.buildApiUrl(true, connectionInfo);
                            new ApiRequestTask(dashBoard, 11111, FetchDataActivity.buildApiUrl(true, connectionInfo), null, movieInfoCallback).execute();
                        }
                    }

                } else {
                    // Other connections need a username and a password on the connection itself;
                    // without them no info is requested.
                    if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {

                        // Build base URL
                        baseUrl = playerApi;
                        // Load movie info
                        new ApiRequestTask(dashBoard, 11111, playerApi, null, movieInfoCallback).execute();
                    }
                }
            } else if (model instanceof SeriesModel) {
                // Series items send their series id, and the flow mirrors the movie branch using
                // the show section and seriesInfoCallback. Any other model, live channels
                // included, matches neither branch and requests nothing.
                selectedStreamId = ((SeriesModel) model).getSeries_id();

                if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                    Show show = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo().getShow();

                    if (!TextUtils.isEmpty(show.getUsername()) && !TextUtils.isEmpty(show.getPassowrd())) {
                        if (show.getType().equalsIgnoreCase("Xtream")) {
                            baseUrl = FetchDataActivity.buildApiUrl(false, connectionInfo);
                            new ApiRequestTask(dashBoard, 11111, FetchDataActivity.buildApiUrl(false, connectionInfo), null, seriesInfoCallback).execute();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                        // Build base URL
                        baseUrl = playerApi;

                        // Load series info
                        new ApiRequestTask(dashBoard, 11111, playerApi, null, seriesInfoCallback).execute();
                    }
                }
            }
        }
    };

    /**
     * Without the recording plugin, opens the settings screen that offers it. With the plugin, it
     * finds every activity that accepts ACTION_SEND of any type and whose package name contains
     * the plugin package, and builds an explicit intent for each. A chooser then lets the user
     * pick one.
     */
    private void shareRecordingIntent() {

        if (AppHelper.isPluginInstalled(dashBoard, StringConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashBoard.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);

                String packageName = ri.activityInfo.packageName;

                new StringBuilder().append("Package Name:").append(packageName);

                if (packageName.contains(StringConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent targetedShareIntent = new Intent();
                    targetedShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));


                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");


                    // Colours are read from this app's resources and sent as JSON along with the
                    // remote config. The bundle also carries the request type and the background
                    // setting, and the intent adds this app's package name, the path toggle and
                    // the recording path.
                    ColorModel colorModel=new ColorModel();
                    colorModel.setUnselected_btn_color(dashBoard.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashBoard.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashBoard.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoard.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoard.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoard.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoard.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoard.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoard.getResources().getColor(R.color.focused_color));





                    Gson  colorModelData = new Gson();
                    String colorModelDataforrecording = colorModelData.toJson(colorModel);

                    Gson  remoteConfigData = new Gson();
                    String remoteConfigModelforrecording = remoteConfigData.toJson(remoteConfig);

                    Bundle showrecordinglist = new Bundle();
                    showrecordinglist.putString("colorModelforrecording", colorModelDataforrecording);
                    showrecordinglist.putString("remoteConfigModelforrecording", remoteConfigModelforrecording);
                    showrecordinglist.putString("reqtype", "showrecordinglist");
                    showrecordinglist.putString("currently_selected_background_image", StringConstants.SELECTED_BACKGROUND_IMAGE);

                    targetedShareIntent.putExtra("showrecordinglist", showrecordinglist);


                    targetedShareIntent.putExtra("pkgname", dashBoard.getPackageName());
                    targetedShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetedShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    // setPackage repeats the component's package, so the intent can only resolve
                    // inside the plugin.
                    targetedShareIntent.setPackage(packageName);

                    targetedShareIntents.add(targetedShareIntent);
                }
            }

            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // createChooser takes the first intent as its target, and the rest go into
                // EXTRA_INITIAL_INTENTS; remove(0) keeps the first from appearing twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashBoard.startActivity(chooserIntent);

            }
        } else {
            Intent intent = new Intent(dashBoard, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoard.startActivity(intent);
        }

    }


    /**
     * Positions above 5 lie below the first row of six; position 8, for example, is in the second
     * row. Down from there leaves the grid for the switch-account icon when it is visible, or
     * otherwise for the wifi icon. In touch mode menuPosition stays -1, so this never applies.
     */
    private boolean focusMenuDown() {
        if (menuGrid.hasFocus() && menuPosition > 5) {
            if (switchAccountIcon.getVisibility() == View.VISIBLE) {
                return switchAccountIcon.requestFocus();
            } else {
                return wifiIcon.requestFocus();
            }
        }
        return false;
    }


    /**
     * Up from the first menu row, positions 0 to 5, moves focus into the content strip. Because
     * menuPosition stays -1 outside TV mode, any focused menu item qualifies there.
     */
    private boolean focusContentUp() {
        if (menuGrid.hasFocus() && menuPosition <= 5) {
            return contentGrid.requestFocus();
        }
        return false;
    }


    private void checkPlugins() {

        PackageManager pm = dashBoard.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);

            String packageName = ri.activityInfo.packageName;
            new StringBuilder().append("checkplugin: activities:").append(packageName);
            new StringBuilder().append("checkplugin: activityInfo:").append(ri.activityInfo.name);

        }
    }


}

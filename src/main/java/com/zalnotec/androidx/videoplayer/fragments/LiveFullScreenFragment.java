/*
 * Declares the state of a full-screen live TV player fragment. It holds references to the player
 * view, the channel grids, the program guide labels, the control buttons and the ad layouts, along
 * with the loaded and filtered channel lists, the selection indexes and several handler and
 * runnable pairs for timed work. The fragment serves as its own click listener and receives the ad
 * player's log and player-event callbacks, so UI clicks and ad events share these same fields.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import unnamed.ChannelListAdapter;
import unnamed.ChannelFilter;
import unnamed.ExperimentalApi;
import unnamed.CoordinateListener;
import unnamed.AppSettings;
import unnamed.ApiCallback;
import unnamed.Disposable;

@ExperimentalApi
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {

    /**
     * This is static, so its value is shared by every instance and outlives any single fragment
     * being recreated.
     */
    public static boolean isCastingVideo;
    public static final String ARG_PARAM1 = "param1";
    /**
     * As a compile-time constant false, any block guarded by a plain if on this flag is dropped by
     * the Java compiler.
     */
    public static final boolean ENABLE_LOGGING = false;
    /**
     * This is static and mutable like isCastingVideo, so a value set by one instance is seen by
     * all instances.
     */
    public static boolean autoPlay;
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "LiveFullScreenFragment";
    public ImageView controlButton;
    public TextView currentEpgTime;
    public LiveTVActivity activity;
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
    public View credentialsView;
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
    public String serverUrl;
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
    public AppSettings appSettings;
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
    public TextView programTitleText;
    public TextView programTimeText;
    public Disposable disposable;
    public View focusedView = null;
    /**
     * This list and filteredList start empty rather than null, so code can iterate or take their
     * size before any channels are loaded.
     */
    public List<BaseModel> channelList = new ArrayList<>();
    public List<BaseModel> filteredList = new ArrayList<>();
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
    public final Runnable progressRunnable;
    public String selectedChannelName;
    public int adCounter;
    public final int fadeDurationMs;
    public boolean adPending;
    public CoordinateListener overlayController;
    /**
     * None of these auto-hide handlers or runnables is initialized here, so each one stays null
     * until it is assigned and must be checked before use.
     */
    public Handler autoHideHandler2;
    public Runnable autoHideRunnable2;
    public Handler autoHideHandler3;
    public Runnable autoHideRunnable3;
    public BaseModel currentModel;
    public Handler autoHideHandler;
    @SuppressLint("StaticFieldLeak")
    public Runnable autoHideRunnable;
    public Handler backgroundHandler;
    public Runnable backRunnable;
    public Runnable backgroundRunnable;
    public ApiCallback adsCallback;
}

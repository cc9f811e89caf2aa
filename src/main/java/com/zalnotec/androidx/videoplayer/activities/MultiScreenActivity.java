/*
 * Hosts a grid of live-TV players laid out by a FlowLayout. After a connection check and a layout
 * choice, it builds one focusable FrameLayout per screen, and each frame holds a
 * MultiScreenFragment that starts playback on focus and stops it when focus leaves. Clicks and
 * long-clicks on a frame either play it, open StandaloneActivity, or show a popup menu. Choosing
 * media runs through LiveCategoryFragment and then CatchupChannelFragment in a separate overlay
 * container, and the shared listener loads the chosen channel into the frame recorded in the
 * static selectedContainerId. onVideoAdded moves a frame's video into a full-screen layout with a
 * channel/EPG info panel, restoreFromBigScreen moves it back, and the back key unwinds these
 * states in a fixed order.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.CatchupChannelFragment;
import com.zalnotec.androidx.videoplayer.fragments.LiveCategoryFragment;
import com.zalnotec.androidx.videoplayer.fragments.MultiScreenFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.FlowLayout;
import com.zalnotec.androidx.videoplayer.views.WDate;
import com.zalnotec.androidx.videoplayer.views.WDigitalClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import unnamed.Analytics;
import unnamed.PopupListAdapter;
import unnamed.DialogUtils;
import unnamed.AppHelper;
import unnamed.DialogListeners;
import unnamed.ListenerRegistry;
import unnamed.BackgroundTask;

/**
 * Every container id is both a View id in flowLayout and the fragment container id, so
 * findViewById(id) and fragmentManager.findFragmentById(id) resolve to the same screen.
 */
public class MultiScreenActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MultiScreenActivity";
    public FlowLayout flowLayout;
    public FragmentManager fragmentManager;
    /**
     * Pre-incremented before each frame is created, so ids run 1, 2, 3 and so on and never collide
     * with the -1 "none" value; nothing shown resets it.
     */
    public int containerViewCount = 0;
    /**
     * The fragment shown in the overlay container, or null once clearExtraFragment hides it;
     * onKeyDown and onBackPressedCompat branch on its type.
     */
    public Fragment currentFragment;
    /**
     * Ids of frames that have been given a channel. Membership decides whether a click plays or
     * opens the picker and which popup items appear.
     */
    public ArrayList<Integer> addedContainerIds = new ArrayList<>();
    public FrameLayout extraFragmentContainer;
    public ConnectionInfoModel connectionInfo;
    public PopupWindow popupWindow;
    /**
     * Static, so the value is shared by every instance of the activity; -1 means no frame chosen.
     * openLiveCategory and onVideoAdded set both.
     */
    public static int selectedContainerId = -1, currentContainerId = -1;
    /**
     * Self-reference used as the Context inside the anonymous listeners below.
     */
    public MultiScreenActivity activity;
    /**
     * parentFullScreenLayout's visibility marks big-screen mode, and fullScreenLayout receives the
     * video view moved out of a frame.
     */
    public FrameLayout fullScreenLayout,parentFullScreenLayout;
    /**
     * The frame whose child was moved to full screen; restoreFromBigScreen puts the child back
     * here.
     */
    public View bigScreenContainer;

    public RelativeLayout infoLayout;
    public TextView liveChannelNameView, channelNumberView, currentEpgTimeView, currentEpgNameView, currentEpgDescriptionView, nextEpgTimeView, nextEpgNameView, secondNextEpgTimeView, secondNextEpgNameView;
    public TextView noEpgView;
    public TextView extraInfoView;
    public WDigitalClock liveClockView;
    public WDate liveDateView;
    public ImageView channelLogoView;
    public LinearLayout epgDetailsLayout;

    /**
     * Set in initData to the preferred time zone and used for every EPG start–end label.
     */
    public SimpleDateFormat timeFormat;
    public ProgressBar epgProgressBar;
    /**
     * The last frame clicked directly; it regains focus when big-screen mode is left by the back
     * key.
     */
    public View focusedView;
    public boolean isPlayingOnBigScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews, which needs the inflated views. bindViews must
        // run before initData, because initData can lead to setupScreenLayout, which uses
        // flowLayout.
        super.onCreate(savedInstanceState);
        setContentView(com.dorvobex.rain.player.R.layout.activity_multi_screen);
        this.activity = this;
        UtilMethods.setupWindow(this);
        bindViews();
        initData();
        Analytics.getInstance().logEvent("ACTIVITY ", "Multi-Screen");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UtilMethods.logDebug("click123_", String.valueOf(currentFragment));
        Fragment fragment = currentFragment;
        // Swallow every key except DPAD_CENTER while the category overlay is shown
        if (fragment instanceof LiveCategoryFragment && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && ((LiveCategoryFragment) fragment).overlayView.getVisibility() == View.VISIBLE) {
            UtilMethods.logDebug("click123_", "onKeyDown");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        timeFormat = AppHelper.createTimeFormat(activity);
        // The time zone comes from a stored preference id, so EPG times follow the user's setting
        // rather than the device zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        fragmentManager = getSupportFragmentManager();
        // The same extra key is used again when this activity restarts itself and when
        // StandaloneActivity is opened. If the extra is absent this is null and no screens are
        // ever built.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        showMultiInstructionDialog();
    }

    private void bindViews() {
        flowLayout = findViewById(com.dorvobex.rain.player.R.id.flowLayout);
        extraFragmentContainer = findViewById(com.dorvobex.rain.player.R.id.extra_fragment_container);

        fullScreenLayout = findViewById(com.dorvobex.rain.player.R.id.full_screen_layout);
        parentFullScreenLayout = findViewById(com.dorvobex.rain.player.R.id.parent_full_screen_layout);
        infoLayout = findViewById(com.dorvobex.rain.player.R.id.rl_info);


        liveDateView = findViewById(com.dorvobex.rain.player.R.id.live_date);
        liveClockView = findViewById(com.dorvobex.rain.player.R.id.live_clock);

        liveChannelNameView = findViewById(com.dorvobex.rain.player.R.id.live_classic_channel_name);
        channelNumberView = findViewById(com.dorvobex.rain.player.R.id.live_full_channel_no);
        channelLogoView = findViewById(com.dorvobex.rain.player.R.id.live_full_channel_logo);
        epgDetailsLayout = findViewById(com.dorvobex.rain.player.R.id.ll_epg_details);
        currentEpgTimeView = findViewById(com.dorvobex.rain.player.R.id.live_classic_current_epg_time);
        currentEpgNameView = findViewById(com.dorvobex.rain.player.R.id.live_classic_current_epg_name);
        currentEpgDescriptionView = findViewById(com.dorvobex.rain.player.R.id.live_classic_current_epg_description);
        epgProgressBar = findViewById(com.dorvobex.rain.player.R.id.live_classic_epg_progress);
        nextEpgTimeView = findViewById(com.dorvobex.rain.player.R.id.live_classic_next_epg_time);
        nextEpgNameView = findViewById(com.dorvobex.rain.player.R.id.live_classic_next_epg_name);
        secondNextEpgTimeView = findViewById(com.dorvobex.rain.player.R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameView = findViewById(com.dorvobex.rain.player.R.id.live_classic_sec_next_epg_name);
        noEpgView = findViewById(com.dorvobex.rain.player.R.id.live_classic_no_epg);

        // Both views send their clicks to onClick below, which toggles the info panel.
        fullScreenLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);



    }



    /**
     * The connection type is compared case-insensitively. For "playlist" a confirm dialog leads
     * straight to setupScreenLayout, while "portal" and "onestream" first go through the stored
     * connection limit. Any other type, or a null connectionInfo, leaves the grid empty.
     */
    public final void showMultiInstructionDialog() {
        if (connectionInfo != null) {
            if (connectionInfo.getType().equalsIgnoreCase("playlist")) {
                DialogUtils.showConfirmDialog(activity, "Please make sure your playlist supports multiple request at a time.", this::setupScreenLayout);
            } else if (connectionInfo.getType().equalsIgnoreCase("portal") || connectionInfo.getType().equalsIgnoreCase("onestream")) {

                new StringBuilder().append("showMultiInstructionDialog: 2").append(connectionInfo.toString());
                checkConnectionLimit();
            }
        }
    }

    /**
     * The stored user info is read in doInBackground, off the main thread, and the dialog is shown
     * in onPostExecute, back on the main thread, since dialogs need the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final void checkConnectionLimit() {
        new BackgroundTask<Void, Void>() {


            public XstreamUserInfoModel xstreamUserInfoModel;

            @Override
            public Void doInBackground(Void... params) {


                // A sub-profile uses its parent's record. For example, parent id 12 with uid 40
                // reads profile 12, while parent id 0 with uid 40 reads profile 40.
                long profileId = connectionInfo.getParent_profile_id() > 0 ? connectionInfo.getParent_profile_id() : connectionInfo.getUid();
                xstreamUserInfoModel = AppDatabase.getInstance(activity).getXstreamUserInfo(
                        profileId);

                return null;
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The layout is built only when a max-connection value is stored; that value fills
                // both placeholders of the message. In every other case nothing further happens
                // and the grid stays empty.
                if (xstreamUserInfoModel != null && xstreamUserInfoModel.getMax_connection() != null) {
                    DialogUtils.showConfirmDialog(activity, activity.getString(com.dorvobex.rain.player.R.string.multiscreen_popup_msg, xstreamUserInfoModel.getMax_connection(), xstreamUserInfoModel.getMax_connection()), new DialogListeners.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            setupScreenLayout();
                        }
                    });
                } else if (xstreamUserInfoModel != null) {
                    new StringBuilder().append("onPostExecute: xstreamUserInfoModel is not null ").append(xstreamUserInfoModel.toString());
                }
            }


        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        ListenerRegistry.getInstance().register(this);
        Analytics.getInstance().startSession();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onStop() {
        super.onStop();
        ListenerRegistry.getInstance().unregister();
        Analytics.getInstance().logEvent("Multiscreen", "EXO");




    }

    /**
     * Passed to both picker fragments. Picking a group swaps the category list for that group's
     * channel list in the overlay, and picking a channel closes the overlay and loads the channel
     * into the frame recorded in selectedContainerId.
     */
    public DialogListeners.ChannelSelectListener channelSelectListener = new DialogListeners.ChannelSelectListener() {
        @Override
        public void onGroupSelected(String selectedGroupName) {
            FragmentTransaction supportFragmentManager = fragmentManager.beginTransaction();
            // Tracking the channel list here lets a back press return to the category list for the
            // same frame.
            currentFragment = CatchupChannelFragment.newInstance(connectionInfo, selectedGroupName, channelSelectListener);
            supportFragmentManager.replace(com.dorvobex.rain.player.R.id.extra_fragment_container, currentFragment, currentFragment.getClass().getName());
            supportFragmentManager.commit();
        }

        @Override
        public void onChannelSelected(LiveChannelWithEpgModel liveTvModel) {
            clearExtraFragment();
            if (selectedContainerId != -1) {
                // Recording the frame as filled makes later clicks play it and gives its popup the
                // full-screen, change, stop and aspect-ratio items.
                if (!addedContainerIds.contains(selectedContainerId)) {
                    addedContainerIds.add(selectedContainerId);
                }
                // A fresh MultiScreenFragment carrying the channel takes the frame's slot in place
                // of the empty or old one.
                addMultiScreenFragment(selectedContainerId, liveTvModel);
            }
        }
    };

    public final void addContainerView() {
        // Creating the view also attaches an empty MultiScreenFragment to it. The frame wraps its
        // content and leaves sizing to the FlowLayout's layout type.
        flowLayout.addView(createContainerView(++containerViewCount), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Back unwinds one state per press: channel list to category list, category list to the grid,
     * then the info panel, then big screen, and only then the exit dialog.
     */
    @Override
    public void onBackPressedCompat() {
        if (currentFragment instanceof CatchupChannelFragment) {
            openLiveCategory(selectedContainerId);
        } else if (currentFragment instanceof LiveCategoryFragment) {
            clearExtraFragment();
        } else if(infoLayout.getVisibility() == View.VISIBLE){
            infoLayout.setVisibility(View.GONE);
            fullScreenLayout.requestFocus();

        }else if(isPlayingOnBigScreen){
            if (focusedView != null) {
                // Focus goes back to the clicked frame before its video is moved back into it.
                focusedView.requestFocus();
            }
            restoreFromBigScreen();
        }else {
            confirmExit();
        }
    }

    /**
     * onRestart relaunches this activity with the same connection and finishes the current one, so
     * the grid is rebuilt from scratch.
     */
    public final void confirmExit() {
        DialogUtils.showExitDialog(activity, new DialogListeners.ExitListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onRestart() {
                Intent intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The layout either comes from a dialog or from the saved preference. Both paths map the type
     * to a frame count: LAYOUT_2 gives 2, 3A/3B give 3, 4A/4B give 4, and LAYOUT_6 gives 6. An
     * unknown type creates no frames but is still passed to flowLayout.
     */
    public final void setupScreenLayout() {
        int screenCount = 0, layoutType;
        if (MyApplication.getInstance().getPrefManager().isMultiScreenLayoutDialog()) {
            DialogUtils.showLayoutDialog(activity, new DialogListeners.LayoutSelectListener() {
                @Override
                public void onLayoutSelected(int layoutType) {
                    UtilMethods.logDebug("multi1231_layoutType", String.valueOf(layoutType));
                    // This local and the layoutType parameter shadow the outer variables, so the
                    // dialog path never uses the outer ones.
                    int screenCount = 0;
                    if (layoutType == FlowLayout.LAYOUT_2) {
                        screenCount = 2;
                    } else if (layoutType == FlowLayout.LAYOUT_4A || layoutType == FlowLayout.LAYOUT_4B) {
                        screenCount = 4;
                    } else if (layoutType == FlowLayout.LAYOUT_3A || layoutType == FlowLayout.LAYOUT_3B) {
                        screenCount = 3;
                    } else if (layoutType == FlowLayout.LAYOUT_6) {
                        screenCount = 6;
                    }
                    UtilMethods.logDebug("multi1231_screenCount", String.valueOf(screenCount));
                    Analytics.logMessage("MULTISCREEN SCREEN COUNT:" + screenCount, activity);
                    for (int i = 0; i < screenCount; i++) {
                        addContainerView();
                    }
                    // The layout type is applied after the children exist. For example, LAYOUT_4B
                    // adds frames 1 to 4 and then tells flowLayout how to arrange them.
                    flowLayout.setCurrentLayoutType(layoutType);
                }
            });
        } else {
            layoutType = MyApplication.getInstance().getPrefManager().getMultiScreenDefaultLayout();
            if (layoutType == FlowLayout.LAYOUT_2) {
                screenCount = 2;
            } else if (layoutType == FlowLayout.LAYOUT_4A || layoutType == FlowLayout.LAYOUT_4B) {
                screenCount = 4;
            } else if (layoutType == FlowLayout.LAYOUT_3A || layoutType == FlowLayout.LAYOUT_3B) {
                screenCount = 3;
            } else if (layoutType == FlowLayout.LAYOUT_6) {
                screenCount = 6;
            }
            UtilMethods.logDebug("multi1231_screenCount", String.valueOf(screenCount));
            Analytics.logMessage("MULTISCREEN SCREEN COUNT:" + screenCount, activity);
            for (int i = 0; i < screenCount; i++) {
                addContainerView();
            }
            flowLayout.setCurrentLayoutType(layoutType);
        }

    }



    /**
     * The id passed in becomes the frame's View id, which ties it to its fragment.
     * addContainerView attaches the returned frame to flowLayout.
     */
    public final View createContainerView(final int containerId) {

        final FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundResource(com.dorvobex.rain.player.R.drawable.bg_multi_player);
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        frameLayout.setId(containerId);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StringBuilder().append("onClick: frameLayout ").append(frameLayout.getId());
                // Remembered so that leaving big screen can return focus to this frame.
                focusedView = frameLayout;
                handleFragmentClick(containerId);
            }
        });
        frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                handleContainerLongClick(view, containerId);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        frameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                new StringBuilder().append("onFocusChange: called---").append(hasFocus);
                // Focus drives playback. Moving the D-pad from frame 1 to frame 2 stops frame 1's
                // fragment, starts frame 2's, and sets currentContainerId to 2. Frames whose
                // fragment is not a MultiScreenFragment are ignored.
                Fragment fragmentById = fragmentManager.findFragmentById(containerId);
                if (fragmentById instanceof MultiScreenFragment) {
                    if (hasFocus) {
                        currentContainerId = containerId;
                        ((MultiScreenFragment) fragmentById).startPlayback();
                    } else {
                        ((MultiScreenFragment) fragmentById).stopPlayback();
                    }
                }
            }
        });
        addMultiScreenFragment(containerId, null);
        return frameLayout;
    }

    public final void handleContainerLongClick(View view, int containerId) {
        showPopupMenu(view, containerId);
    }

    public final void showPopupMenu(final View anchorView, final int containerId) {
        // Any earlier popup is dismissed so that only one menu is open at a time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        final View inflate = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.dorvobex.rain.player.R.layout.layout_popup, null);
        RecyclerView rv = inflate.findViewById(com.dorvobex.rain.player.R.id.recycler_popup);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        popupWindow = new PopupWindow(inflate, (int) activity.getResources().getDimension(com.dorvobex.rain.player.R.dimen.popup_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ArrayList<String> items = new ArrayList<>();
        // A filled frame gets four actions and an empty frame gets only "add media"; "close" is
        // always last, so positions differ between the two cases.
        if (addedContainerIds.contains(containerId)) {
            items.add(activity.getString(com.dorvobex.rain.player.R.string.multi_do_full_screen));
            items.add(activity.getString(com.dorvobex.rain.player.R.string.multi_change_media));
            items.add(activity.getString(com.dorvobex.rain.player.R.string.multi_stop_media));
            items.add(activity.getString(com.dorvobex.rain.player.R.string.change_aspect_ratio));
        } else {
            items.add(activity.getString(com.dorvobex.rain.player.R.string.multi_add_media));
        }
        items.add(activity.getString(com.dorvobex.rain.player.R.string.popup_close));
        rv.setAdapter(new PopupListAdapter(activity, items, new PopupListAdapter.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(PopupListAdapter.PopupViewHolder holder, int position) {
                // Items are matched by their displayed text rather than by position, because the
                // list length depends on whether the frame is filled.
                String text = items.get(position);
                if (text.equals(activity.getString(com.dorvobex.rain.player.R.string.multi_add_media))) {
                    openLiveCategory(containerId);
                } else if (text.equals(activity.getString(com.dorvobex.rain.player.R.string.multi_change_media))) {
                    openLiveCategory(containerId);
                } else if (text.equals(activity.getString(com.dorvobex.rain.player.R.string.change_aspect_ratio))) {
                    // The fragment is cast to MultiScreenFragment; every fragment this activity
                    // places in a frame is of that type.
                    Fragment base = fragmentManager.findFragmentById(containerId);
                    if (base != null) {
                        ((MultiScreenFragment) base).changeAspectRatio();
                    }
                } else if (text.equals(activity.getString(com.dorvobex.rain.player.R.string.multi_stop_media))) {
                    // Stopping clears the filled mark and puts an empty fragment (null channel) in
                    // the frame, so the next click opens the category picker.
                    addedContainerIds.remove(Integer.valueOf(containerId));
                    addMultiScreenFragment(containerId, null);
                }else if (text.equals(activity.getString(com.dorvobex.rain.player.R.string.multi_do_full_screen))) {
                    Fragment fragment = fragmentManager.findFragmentById(containerId);
                    // Opens the frame's current channel full-screen in StandaloneActivity with the
                    // same connection. The grid activity stays underneath.
                    activity.startActivity(new Intent(activity, StandaloneActivity.class).putExtra("liveChannelWithEpgModel", ((MultiScreenFragment) fragment).getLiveChannelWithEpgModel()).putExtra("connectionInfoModel", activity.connectionInfo));

                }popupWindow.dismiss();
            }
        }));
        if (popupWindow != null && anchorView != null) {
            // The popup shifts 100 px right of the anchor and up by half the anchor's height. For
            // example, a 300 px frame gives a y offset of -150, so the menu overlaps the lower
            // half of the frame instead of sitting below it.
            popupWindow.showAsDropDown(anchorView, 100, -(anchorView.getHeight() / 2));
        }
    }

    /**
     * Each call builds a new fragment whose listener forwards clicks and long clicks to the same
     * handlers as the frame. Touching the player surface therefore behaves like touching the
     * frame.
     */
    public final Fragment addMultiScreenFragment(final int containerId, LiveChannelWithEpgModel liveChannelWithEpgModel) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // nextInt(9) yields 0 to 8, so the value passed on is 2 to 10 inclusive.
        int firstRandomNumber = (new Random().nextInt(9) + 2);
        MultiScreenFragment multiScreenFragment = MultiScreenFragment.newInstance(containerId, liveChannelWithEpgModel, new MultiScreenFragment.OnItemInteractionListener() {
            @Override
            public void onItemClick(int containerId) {
                handleFragmentClick(containerId);
                new StringBuilder().append("onfragclick:id: ").append(containerId);
            }

            @Override
            public void onItemLongClick(View view, int containerId) {
                handleContainerLongClick(view, containerId);
            }
        },firstRandomNumber);
        // The tag is empty; fragments are looked up later only by container id.
        fragmentTransaction.replace(containerId, multiScreenFragment, "");
        fragmentTransaction.commitAllowingStateLoss();
        return multiScreenFragment;
    }

    /**
     * For a filled frame, a click starts playback if it is stopped and opens StandaloneActivity if
     * it is already playing. An empty frame opens the category picker instead.
     */
    public final void handleFragmentClick(int containerId) {
        new StringBuilder().append("onFlowFragmentClick: called:").append(containerId);
        if (addedContainerIds.contains(containerId)) {
            currentContainerId = containerId;
            MultiScreenFragment currentFragment = (MultiScreenFragment) fragmentManager.findFragmentById(containerId);

            if (!currentFragment.isPlaying()) {
                // Focusing the frame also fires its focus listener, which calls startPlayback on
                // the same fragment.
                findViewById(containerId).requestFocus();
                currentFragment.startPlayback();
            } else {
                //go to standalone activity
                activity.startActivity(new Intent(activity, StandaloneActivity.class).putExtra("liveChannelWithEpgModel", currentFragment.getLiveChannelWithEpgModel()).putExtra("connectionInfoModel", activity.connectionInfo));
            }
        } else {
            openLiveCategory(containerId);
        }
    }

    /**
     * The chosen frame is stored in the static fields before the picker opens, because
     * channelSelectListener reads selectedContainerId when a channel is finally picked.
     */
    public void openLiveCategory(int selectedContainerId) {
        MultiScreenActivity.selectedContainerId = selectedContainerId;
        MultiScreenActivity.currentContainerId = selectedContainerId;
        extraFragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The "multi_screen" argument and the false flag are passed through as they stand; the
        // overlay fragment becomes currentFragment so key and back handling can see it.
        LiveCategoryFragment liveCategoryFragment = LiveCategoryFragment.newInstance(connectionInfo, "multi_screen", channelSelectListener, false);
        currentFragment = liveCategoryFragment;
        fragmentTransaction.replace(com.dorvobex.rain.player.R.id.extra_fragment_container, liveCategoryFragment, liveCategoryFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Hides the overlay and drops its views. Setting currentFragment to null lets onKeyDown and
     * onBackPressedCompat fall through to the grid states.
     */
    public final void clearExtraFragment() {
        extraFragmentContainer.setVisibility(View.GONE);
        extraFragmentContainer.removeAllViews();
        currentFragment = null;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.dorvobex.rain.player.R.id.full_screen_layout) {
            // The panel shows for 5 seconds after each click.
            infoLayout.setVisibility(View.VISIBLE);
            infoLayout.requestFocus();
            // A no-argument Handler posts to the current thread's looper, here the main thread.
            // Earlier pending hides are not cancelled, so after two clicks 3 s apart the panel
            // hides 2 s after the second click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infoLayout.setVisibility(View.GONE);
                }
            }, 5000);
        } else if (id == com.dorvobex.rain.player.R.id.rl_info) {
            infoLayout.setVisibility(View.GONE);
            fullScreenLayout.requestFocus();
        }
    }

    /**
     * Only child 0 of the frame is moved. It must be detached from the frame before
     * fullScreenLayout.addView, because Android throws if a view that still has a parent is added
     * elsewhere. fullScreenLayout is emptied first so it never holds two videos.
     */
    public final void playOnBigScreen() {
        if (bigScreenContainer != null) {

            if (fullScreenLayout != null) {
                fullScreenLayout.removeAllViews();
            }

            View videoView = ((ViewGroup) bigScreenContainer).getChildAt(0);

            new StringBuilder().append("playOnBigScreen: ").append(((ViewGroup) bigScreenContainer).getChildCount());

            ((ViewGroup) bigScreenContainer).removeAllViews();

            parentFullScreenLayout.setVisibility(View.VISIBLE);

            if (videoView != null) {
                fullScreenLayout.addView(videoView);
            }

            isPlayingOnBigScreen = true;

            // The fragment is looked up by selectedContainerId, which onVideoAdded sets just
            // before calling here, so it matches bigScreenContainer.
            Fragment fragmentById = fragmentManager.findFragmentById(selectedContainerId);
            UtilMethods.logDebug("multi1234_ff", String.valueOf(fragmentById));
            UtilMethods.logDebug("multi1234_playOnBigScreen", "playOnBigScreen");
            if (fragmentById instanceof MultiScreenFragment) {
                ((MultiScreenFragment) fragmentById).onBigScreen();
            }
        }
    }

    public final void onVideoAdded(int videoAddedViewId) {
        UtilMethods.logDebug("multu123__", "videoAddedViewId");
        // The given id becomes the selected, current and big-screen frame in one step, so
        // restoreFromBigScreen and the fragment lookups below all target it.
        selectedContainerId = videoAddedViewId;
        currentContainerId = videoAddedViewId;
        bigScreenContainer = findViewById(videoAddedViewId);
        UtilMethods.logDebug("multu123__", String.valueOf(bigScreenContainer));
        playOnBigScreen();

        //show info
        Fragment fragmentById = fragmentManager.findFragmentById(selectedContainerId);
        UtilMethods.logDebug("multi1234_ff", String.valueOf(fragmentById));
        if (fragmentById instanceof MultiScreenFragment) {
            // The channel is read straight from the fragment's field to fill the info panel, which
            // then hides after 5 seconds like the manual toggle.
            LiveChannelWithEpgModel liveChannelWithEpgModel = ((MultiScreenFragment) fragmentById).liveChannelWithEpgModel;
            bindChannelInfo(liveChannelWithEpgModel);
            infoLayout.setVisibility(View.VISIBLE);
            infoLayout.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infoLayout.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * A null model leaves every view unchanged. The channel number is cast to int before display,
     * and the logo falls back to the TV drawable while loading or on error.
     */
    private void bindChannelInfo(LiveChannelWithEpgModel liveChannelWithEpgModel) {
        boolean isEpgAvailable = false;
        if (liveChannelWithEpgModel != null) {
            LiveChannelModel liveTVModel = liveChannelWithEpgModel.getLiveTVModel();
            liveChannelNameView.setText(liveTVModel.getName());
            liveChannelNameView.setSelected(true);
            channelNumberView.setText(String.valueOf((int) liveTVModel.getNum()));

            BaseRequestOptions<RequestOptions> appendWidthHeight = new RequestOptions();
            appendWidthHeight.placeholder(com.dorvobex.rain.player.R.drawable.ic_smart_tv_svg);
            appendWidthHeight.error(com.dorvobex.rain.player.R.drawable.ic_smart_tv_svg);
            com.bumptech.glide.Glide.with(activity)
                    .load(liveTVModel.getStream_icon())
                    .apply(appendWidthHeight)
                    .into(channelLogoView);

            if (liveChannelWithEpgModel.getEpg_list() != null && liveChannelWithEpgModel.getEpg_list().size() > 0) {
                noEpgView.setVisibility(View.GONE);
                epgDetailsLayout.setVisibility(View.VISIBLE);
                nextEpgNameView.setText("");
                nextEpgTimeView.setText("");
                secondNextEpgNameView.setText("");
                secondNextEpgTimeView.setText("");
                int epgIndex = 0;
                // Entries that have already ended are skipped. The first remaining entry becomes
                // the current programme and the next two fill the following slots. For example, at
                // 10:30 with entries ending 10:00, 11:00, 12:00, 13:00 and 14:00, the first is
                // skipped, the 11:00 entry is current, 12:00 is next, 13:00 is second-next, and
                // the loop stops.
                for (int i = 0; i < liveChannelWithEpgModel.getEpg_list().size(); i++) {
                    EPGModel epgModel = liveChannelWithEpgModel.getEpg_list().get(i);
                    if (epgModel.getEnd_time() > System.currentTimeMillis()) {
                        isEpgAvailable = true;
                        if (epgIndex == 0) {
                            epgIndex++;
                            currentEpgNameView.setText(epgModel.getProgramme_title());
                            currentEpgDescriptionView.setText(epgModel.getProgramme_desc());
                            currentEpgTimeView.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));
                            final long start = epgModel.getStart_time();
                            final long end = epgModel.getEnd_time();
                            // Progress is measured in milliseconds. A 10:00–11:00 programme viewed
                            // at 10:30 gives a max of 3,600,000 and a progress of 1,800,000, so
                            // the bar is half full. A programme that has not started yet gives a
                            // negative position, which ProgressBar clamps to 0.
                            final long total = end - start;
                            final long now = System.currentTimeMillis();
                            final long pos = now - start;
                            epgProgressBar.setMax((int) total);
                            epgProgressBar.setProgress((int) pos);
                        } else if (epgIndex == 1) {
                            epgIndex++;
                            nextEpgNameView.setText(epgModel.getProgramme_title());
                            nextEpgTimeView.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));
                        } else if (epgIndex == 2) {
                            secondNextEpgNameView.setText(epgModel.getProgramme_title());
                            secondNextEpgTimeView.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));
                            // The third upcoming entry fills the last slot, so the rest of the
                            // list is not scanned.
                            break;
                        }
                    }
                }
                // Every entry has already ended, so the text is cleared and the no-EPG message
                // replaces the details.
                if (!isEpgAvailable) {
                    currentEpgNameView.setText("");
                    currentEpgDescriptionView.setText("");
                    currentEpgTimeView.setText("");
                    nextEpgNameView.setText("");
                    nextEpgTimeView.setText("");
                    secondNextEpgNameView.setText("");
                    secondNextEpgTimeView.setText("");
                    noEpgView.setVisibility(View.VISIBLE);
                    epgDetailsLayout.setVisibility(View.GONE);
                }
            } else {
                noEpgView.setVisibility(View.VISIBLE);
                epgDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses playOnBigScreen: child 0 of fullScreenLayout goes back into the frame it came from.
     * The info panel and big-screen layout are hidden, and the fragment is told it has left full
     * screen.
     */
    public final void restoreFromBigScreen() {
        if (bigScreenContainer != null) {
            View childAt = fullScreenLayout.getChildAt(0);
            fullScreenLayout.removeAllViews();
            ((ViewGroup) bigScreenContainer).addView(childAt);
            parentFullScreenLayout.setVisibility(View.GONE);
            isPlayingOnBigScreen = false;
            Fragment fragmentById = fragmentManager.findFragmentById(selectedContainerId);
            UtilMethods.logDebug("multi1234_ff", String.valueOf(fragmentById));
            infoLayout.setVisibility(View.GONE);
            if (fragmentById instanceof MultiScreenFragment) {
                ((MultiScreenFragment) fragmentById).onReturnFromBigScreen();
            }
        }
    }
}

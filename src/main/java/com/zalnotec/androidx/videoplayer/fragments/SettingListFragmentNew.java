/*
 * Builds the settings screen for SettingListActivity as a grid of SettingModel tiles, each tagged
 * with an integer constant that decides what a click does. onCreateView binds the static layouts.
 * loadSettings then builds the list from the remote config and connection info, hands it to a
 * SettingAdapter, and sets the static layouts' visibility to match. loadAuthorizationAndProfile
 * reads the device authorization and active profile from AppDatabase on a background task, inserts
 * or updates the matching tiles, and only then shows the grid, which stays invisible behind the
 * progress bar until then. refreshProfile repeats the profile step on each resume, and every tile
 * edit goes through the shared settingModels list that the adapter reads.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.app.UiModeManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.MassiveSDKActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingGeneralActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingListActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.SettingModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.AppHelper;
import unnamed.PremiumUpgradeHelper;
import unnamed.FeatureFlags;
import unnamed.BackgroundTask;
import unnamed.SettingAdapter;

/**
 * Registered as the click listener for every static row in bindViews; grid tiles are handled by
 * the adapter listener created in loadSettings instead.
 */
public class SettingListFragmentNew extends Fragment implements View.OnClickListener {
    public static final String TAG = "SettingListFragmentNew";
    /**
     * Set in onCreate from the host; its connectionInfo, connectionModel, subscriptionInfo and
     * headerView fields are read throughout, so the fragment only works inside
     * SettingListActivity.
     */
    public SettingListActivity activity;
    public RecyclerView settingRecyclerView;
    public ProgressBar progressBar;
    public SettingAdapter adapter;
    /**
     * The one list shared by buildSettingList, the adapter and the background callbacks; it stays
     * null until onCreateView runs, and onResume and the callbacks treat that as "view not built
     * yet".
     */
    public ArrayList<SettingModel> settingModels;
    /**
     * Taken from MyApplication in loadSettings; the click handler and hide helpers read this
     * field, while buildSettingList gets the same object as its parameter.
     */
    public RemoteConfigModel remoteConfig;
    public LinearLayout aboutUsLayout;
    public LinearLayout parentalControlLayout;
    public LinearLayout playerSelectionLayout;
    public LinearLayout externalPlayerLayout;
    public LinearLayout timeFormatLayout;
    public LinearLayout clearCacheLayout;
    public LinearLayout changeLanguageLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout supportUsLayout;
    public LinearLayout checkUpdateLayout;
    public LinearLayout shareScreenLayout;
    public LinearLayout speedTestLayout;
    public LinearLayout generalSettingsLayout;
    public LinearLayout deviceTypeLayout;
    public LinearLayout appPluginLayout;
    public LinearLayout liveChatLayout;
    /**
     * Adapter position of the grid child last selected, written by the listener set in
     * loadSettings and read by onKeyDown to detect the top row.
     */
    public int selectedPosition;
    public LinearLayout streamFormatLayout;
    public LinearLayout refreshDataLayout;
    public LiveVerticalGridView settingGrid;
    /**
     * Column count for the phone layout manager and the top-row limit in onKeyDown; large screens
     * get 6 columns, set directly in loadSettings.
     */
    public static final int GRID_COLUMNS = 5;
    public View streamFormatLine;
    public View shareScreenLine;
    public View deviceLine;
    public View supportLine;
    public View privacyLine;
    public View clearCacheLine;

    public static SettingListFragmentNew newInstance() {
        return new SettingListFragmentNew();
    }

    public SettingListFragmentNew() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if another activity hosts this fragment; getActivity
        // is non-null here because onCreate runs after attach.
        activity = (SettingListActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting_listnew, container, false);
        // bindViews must come first: loadSettings sets visibility on the bound layouts and
        // configures settingGrid, and would hit null fields otherwise.
        bindViews(view);
        loadSettings();
        return view;
    }

    private void bindViews(View view) {
        aboutUsLayout = view.findViewById(R.id.ll_about_us);
        appPluginLayout = view.findViewById(R.id.ll_appplugin);
        streamFormatLayout = view.findViewById(R.id.ll_stream_format);
        parentalControlLayout = view.findViewById(R.id.ll_parental_control);
        playerSelectionLayout = view.findViewById(R.id.ll_player_selection);
        externalPlayerLayout = view.findViewById(R.id.ll_external_player);
        timeFormatLayout = view.findViewById(R.id.ll_time_format);
        clearCacheLayout = view.findViewById(R.id.ll_clear_catch);
        changeLanguageLayout = view.findViewById(R.id.ll_change_language);
        privacyPolicyLayout = view.findViewById(R.id.ll_privacy_policy);
        supportUsLayout = view.findViewById(R.id.ll_support_us);
        supportLine = view.findViewById(R.id.view_supportline);
        privacyLine = view.findViewById(R.id.view_privacyline);
        clearCacheLine = view.findViewById(R.id.view_clearcache);
        checkUpdateLayout = view.findViewById(R.id.ll_check_update);
        shareScreenLayout = view.findViewById(R.id.ll_share_screen);
        speedTestLayout = view.findViewById(R.id.ll_speed_test);
        generalSettingsLayout = view.findViewById(R.id.ll_general_settings);
        deviceTypeLayout = view.findViewById(R.id.ll_device_type);
        refreshDataLayout = view.findViewById(R.id.ll_refresh_data);
        liveChatLayout = view.findViewById(R.id.ll_livechatsupport);
        streamFormatLine = view.findViewById(R.id.view_stream_format);
        shareScreenLine = view.findViewById(R.id.view_share_screen);
        deviceLine = view.findViewById(R.id.device_view);


        // All eighteen static rows share this fragment as their listener, so onClick can only tell
        // them apart by view id.
        aboutUsLayout.setOnClickListener(this);
        streamFormatLayout.setOnClickListener(this);
        parentalControlLayout.setOnClickListener(this);
        playerSelectionLayout.setOnClickListener(this);
        externalPlayerLayout.setOnClickListener(this);
        timeFormatLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        supportUsLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        shareScreenLayout.setOnClickListener(this);
        changeLanguageLayout.setOnClickListener(this);
        speedTestLayout.setOnClickListener(this);
        generalSettingsLayout.setOnClickListener(this);
        deviceTypeLayout.setOnClickListener(this);
        refreshDataLayout.setOnClickListener(this);
        appPluginLayout.setOnClickListener(this);
        liveChatLayout.setOnClickListener(this);

        settingGrid = view.findViewById(R.id.setting_grid);
        settingRecyclerView = view.findViewById(R.id.setting_rv);
        progressBar = view.findViewById(R.id.progress_settings);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int tag = STATIC_ROWS.get(id, -1);
        if (tag == -1) {
            return;
        }
        // A row takes the path of its tile (the general settings screen, the premium dialog, the
        // share screen's rewarded gate); a row whose tile is not listed opens its page directly.
        int index = settingModels == null || adapter == null ? -1 : findSettingIndex(tag);
        if (index != -1) {
            adapter.listener.onItemClick(null, index);
        } else {
            onSettingClick(tag, ((android.widget.TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
        }
    }

    /** The static rows' ids and the tile constants of the pages they name. */
    public static final android.util.SparseIntArray STATIC_ROWS = new android.util.SparseIntArray();

    static {
        int[][] rows = {{R.id.ll_about_us, 1}, {R.id.ll_stream_format, 2}, {R.id.ll_parental_control, 3},
                {R.id.ll_player_selection, 4}, {R.id.ll_external_player, 5}, {R.id.ll_share_screen, 6},
                {R.id.ll_time_format, 7}, {R.id.ll_clear_catch, 8}, {R.id.ll_change_language, 9},
                {R.id.ll_privacy_policy, 10}, {R.id.ll_support_us, 11}, {R.id.ll_appplugin, 12},
                {R.id.ll_check_update, 13}, {R.id.ll_speed_test, 14}, {R.id.ll_general_settings, 15},
                {R.id.ll_device_type, 16}, {R.id.ll_refresh_data, 17}, {R.id.ll_livechatsupport, 18}};
        for (int[] row : rows) {
            STATIC_ROWS.put(row[0], row[1]);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // settingModels is already set by onCreateView, so this also runs on the first resume,
        // alongside loadAuthorizationAndProfile; both update the same profile tile through
        // updateProfileItem, which reuses an existing tile instead of adding a second one.
        if (settingModels != null) {
            refreshProfile();
        }
    }

    /**
     * Appends a tile whose constant later selects its click action; the order of calls is the grid
     * order, because tiles are never sorted.
     */
    public final void addSettingItem(ArrayList<SettingModel> list, String name, int iconRes, int constant) {
        SettingModel model = new SettingModel();
        model.setSettingname(name);
        model.setSetingic(iconRes);
        model.setSettingconst(constant);
        list.add(model);
    }

    /**
     * Appends to the settingModels field, not to a new list, so the caller must create that list
     * first; rmc, connectionInfo and the four support getters are dereferenced directly and must
     * be non-null.
     */
    public final ArrayList<SettingModel> buildSettingList(RemoteConfigModel rmc) {
        // When a profile is active, a placeholder tile with constant 29 and an empty name goes
        // first; loadAuthorizationAndProfile later fills it with the profile name and image, or
        // clearProfileItem removes it while the name is still empty.
        if (activity.connectionInfo != null && activity.connectionInfo.getActiveProfileId() != null) {
            SettingModel profileItem = new SettingModel();
            profileItem.setSettingconst(29);
            profileItem.setSettingname("");
            profileItem.setProfileImageUrl("");
            settingModels.add(profileItem);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_acc_info), R.drawable.ic_settings_user_info, 1);
        if (!FeatureFlags.isAccountSwitchHidden()) {
            addSettingItem(settingModels, activity.getString(R.string.my_purple_account), R.drawable.ic_switch_account_svg, 30);
        }
        if (UtilMethods.isShowRemoveAds()) {
            addSettingItem(settingModels, activity.getString(R.string.str_dashboard_premium), R.drawable.ic_ads_remove, 26);
        }
        // The type is compared case-insensitively, so "Portal" or "ONESTREAM" also show the stream
        // format tile.
        if (activity.connectionInfo.getType().equalsIgnoreCase("portal") || activity.connectionInfo.getType().equalsIgnoreCase("onestream")) {
            addSettingItem(settingModels, activity.getString(R.string.settings_stream_format), R.drawable.ic_settings_strream_format, 2);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_parental_control), R.drawable.ic_settings_parent_control_svg, 3);
        addSettingItem(settingModels, activity.getString(R.string.settings_player_selection), R.drawable.ic_settings_player_selection_svg, 4);
        addSettingItem(settingModels, activity.getString(R.string.settings_external_player), R.drawable.ic_settings_external_players_svg, 5);
        if (rmc.isIs_remote_support()) {
            addSettingItem(settingModels, activity.getString(R.string.settings_share_screen), R.drawable.ic_share_screen_svg, 6);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_time_format), R.drawable.ic_settings_clock_svg, 7);
        // This remote flag arrives as a string: only a case-insensitive "true" adds the tile, and
        // null or any other text leaves it out.
        if (rmc.getClear_catch() != null && rmc.getClear_catch().equalsIgnoreCase("true")) {
            addSettingItem(settingModels, activity.getString(R.string.settings_clear_catch), R.drawable.ic_settings_clear_catch_svg, 8);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_change_language), R.drawable.ic_settings_languages_svg, 9);
        if (rmc.getWeb_privacy_policy() != null && !rmc.getWeb_privacy_policy().equals("")) {
            addSettingItem(settingModels, activity.getString(R.string.settings_privacy_policy), R.drawable.ic_privacy_policy_svg, 10);
        }
        // The support tile needs all four contact fields to be non-empty; a single blank field
        // leaves it out.
        if (!TextUtils.isEmpty(rmc.getSupport_email()) && !TextUtils.isEmpty(rmc.getSupport_whatsapp()) && !TextUtils.isEmpty(rmc.getSupport_skype()) && !TextUtils.isEmpty(rmc.getSupport_telegram())) {
            addSettingItem(settingModels, activity.getString(R.string.settings_support_us), R.drawable.ic_settings_support_svg, 11);
        }
        if (rmc.isApp_external_plugin()) {
            addSettingItem(settingModels, activity.getString(R.string.settings_app_plugin), R.drawable.ic_extension_black_24dp, 12);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_check_update), R.drawable.ic_settings_update_svg, 13);
        addSettingItem(settingModels, activity.getString(R.string.settings_speed_test), R.drawable.ic_settings_speed_test_svg, 14);
        if (UtilMethods.isGeneralSettingsEnabled(rmc)) {
            addSettingItem(settingModels, activity.getString(R.string.settings_general_setting), R.drawable.ic_settings_general_settings, 15);
        }
        if (AppHelper.isSubProfileEnabled(rmc)) {
            addSettingItem(settingModels, activity.getString(R.string.settings_subprofile_setting), R.drawable.ic_baseline_supervised_user_circle_24, 25);
        }
        if (rmc.getTheme_change_allow() != null && rmc.getTheme_change_allow().equalsIgnoreCase("true")) {
            addSettingItem(settingModels, activity.getString(R.string.settings_themes), R.drawable.ic_theme_style_24, 24);
        }
        if (rmc.isShow_device_type()) {
            addSettingItem(settingModels, activity.getString(R.string.settings_device_type), R.drawable.ic_settings_device_svg, 16);
        }
        addSettingItem(settingModels, activity.getString(R.string.settings_refresh_data), R.drawable.ic_refresh_main_svg, 17);
        // The chat URL must be non-null and non-empty, and must contain the substring "http"
        // anywhere; a value without it is rejected.
        if (rmc.getChat_url() != null && !rmc.getChat_url().equals("") && rmc.getChat_url().contains("http")) {
            addSettingItem(settingModels, activity.getString(R.string.live_chat_support), R.drawable.ic_chat_black_24dp, 18);
        }
        // Privacy consent entry
        if (UtilMethods.isPrivacyConsentRequired(requireContext())) {
            addSettingItem(settingModels, activity.getString(R.string.privacy_consent), R.drawable.ic_baseline_security_24, 27);
        }
        return settingModels;
    }

    private void loadSettings() {
        // A new list on every call; buildSettingList fills and returns this same instance, so the
        // reassignment keeps it.
        settingModels = new ArrayList<>();
        remoteConfig = MyApplication.getRemoteConfig();
        settingModels = buildSettingList(remoteConfig);

        if (settingModels != null && settingModels.size() > 0) {
            // The grid stays invisible with the spinner showing until the callback in
            // loadAuthorizationAndProfile has inserted its tiles and shows the grid.
            settingGrid.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adapter = new SettingAdapter(activity, settingModels, new SettingAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(SettingAdapter.ItemViewHolder holder, int position) {
                    // Looks up by adapter position in the shared list, so tiles inserted later by
                    // the background callbacks are included once the adapter has been notified.
                    SettingModel dataModel = settingModels.get(position);
                    Analytics.getInstance().trackSettingClick(dataModel.getSettingname());
                    if (dataModel.getSettingconst() == 15) {//General
                        activity.startActivity(new Intent(activity, SettingGeneralActivity.class)
                                .putExtra("connectionInfoModel", activity.connectionInfo));
                    } else if (dataModel.getSettingconst() == 26) {//premium
                        PremiumUpgradeHelper.showUpgrade(activity);
                    } else if (dataModel.getSettingconst() == 27) {//privacy consent
                        activity.startActivity(new Intent(activity, MassiveSDKActivity.class));
                    } else if (dataModel.getSettingconst() == 6) {//share screen
                        // Share screen is gated: an unsubscribed user with in-app subscription
                        // status on and a rewarded-eligible connection gets a rewarded dialog
                        // instead of the setting. If any condition is false, the click falls
                        // through to onSettingClick with 6; subscriptionInfo is dereferenced once
                        // connectionModel is non-null.
                        if (remoteConfig != null && !remoteConfig.isIs_subscribed()
                                && activity.connectionModel != null && activity.subscriptionInfo.getSub_in_app_status()
                                && AppHelper.isRewardedAdLoaded(activity.connectionModel)) {
                            AppHelper.showRewardedUnlockDialog(
                                    activity,
                                    activity.getString(R.string.str_rewarded_unlock_share_screen),
                                    activity.getString(R.string.str_rewarded_unlock_share_screen_text),
                                    activity.connectionModel);
                        } else {
                            onSettingClick(6, dataModel.getSettingname());
                        }
                    } else {
                        // Every other constant, including profile 29 and authorization 28, opens
                        // SettingsFragmentActivity with that constant as req_tag.
                        onSettingClick(dataModel.getSettingconst(), dataModel.getSettingname());
                    }
                }

                @Override
                public void onItemBind(SettingAdapter.ItemViewHolder holder, int position) {
                }

                @Override
                public void onItemUnbind(SettingAdapter.ItemViewHolder holder, int position) {
                }
            });

            // Large screens use the grid's own column count with looping turned off; other screens
            // attach a 5-column vertical GridLayoutManager.
            if (AppHelper.isTvDevice(activity)) {
                settingGrid.setNumColumns(6); // 6 columns on TV/large screen
                settingGrid.setLoop(false);
            } else {
                settingGrid.setLayoutManager(new GridLayoutManager(activity, GRID_COLUMNS, GridLayoutManager.VERTICAL, false));
            }
            settingGrid.setVerticalSpacing(10);
            settingGrid.setHorizontalSpacing(10);
            // Keeps the focused tile focused across the relayout that follows when the callbacks
            // change the list.
            settingGrid.setPreserveFocusAfterLayout(true);
            settingGrid.setAdapter(adapter);

            settingGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // Only selection changes update this, so it keeps the last focused tile even
                    // after focus leaves the grid.
                    selectedPosition = position;
                }
            });

        }
        // Must run after the adapter exists: its callback returns early while adapter is null and
        // would then never show the grid.
        loadAuthorizationAndProfile();
        //Visibility
        if (activity.connectionInfo.getType().equalsIgnoreCase("portal") || activity.connectionInfo.getType().equalsIgnoreCase("onestream")) {
            streamFormatLayout.setVisibility(View.VISIBLE);
            streamFormatLine.setVisibility(View.VISIBLE);
        } else {
            streamFormatLayout.setVisibility(View.GONE);
            streamFormatLine.setVisibility(View.GONE);
        }
        if (remoteConfig.isIs_remote_support()) {
            shareScreenLayout.setVisibility(View.VISIBLE);
            shareScreenLine.setVisibility(View.VISIBLE);
        } else {
            shareScreenLayout.setVisibility(View.GONE);
            shareScreenLine.setVisibility(View.GONE);
        }
        if (remoteConfig.isShow_device_type()) {
            deviceTypeLayout.setVisibility(View.VISIBLE);
            deviceLine.setVisibility(View.VISIBLE);
        } else {
            deviceTypeLayout.setVisibility(View.GONE);
            deviceLine.setVisibility(View.GONE);
        }
        if (remoteConfig.getChat_url() != null && !remoteConfig.getChat_url().equals("") && remoteConfig.getChat_url().contains("http")) {
            liveChatLayout.setVisibility(View.VISIBLE);
        } else {
            liveChatLayout.setVisibility(View.GONE);
        }
        hideSupportIfEmpty();
        hidePrivacyPolicyIfEmpty();
        hideClearCacheIfDisabled();
        hidePluginIfDisabled();
    }

    private void hideClearCacheIfDisabled() {
        // Hidden with GONE, which frees its space, when the flag is null or not "true"; nothing
        // changes if remoteConfig is null.
        if (remoteConfig != null && (remoteConfig.getClear_catch() == null || !remoteConfig.getClear_catch().equalsIgnoreCase("true"))) {
            clearCacheLayout.setVisibility(View.GONE);
            clearCacheLine.setVisibility(View.GONE);
        }
    }

    private void hideSupportIfEmpty() {
        // Runs only when all four contact fields are empty, and uses INVISIBLE, so the row keeps
        // its space in the layout.
        if (remoteConfig != null && TextUtils.isEmpty(remoteConfig.getSupport_email()) && TextUtils.isEmpty(remoteConfig.getSupport_whatsapp())
                && TextUtils.isEmpty(remoteConfig.getSupport_skype()) && TextUtils.isEmpty(remoteConfig.getSupport_telegram())) {
            supportLine.setVisibility(View.INVISIBLE);
            supportUsLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hidePrivacyPolicyIfEmpty() {
        // A null or empty policy URL hides the row with INVISIBLE, keeping its space.
        if (remoteConfig != null && (remoteConfig.getWeb_privacy_policy() == null || remoteConfig.getWeb_privacy_policy().equals(""))) {
            privacyPolicyLayout.setVisibility(View.INVISIBLE);
            privacyLine.setVisibility(View.INVISIBLE);
        }
    }

    private void hidePluginIfDisabled() {
        // Only the layout is hidden, since no separator line is bound for the plugin row.
        if (remoteConfig != null && !remoteConfig.isApp_external_plugin()) {
            appPluginLayout.setVisibility(View.GONE);
        }
    }

    public final void loadAuthorizationAndProfile() {
        // Profile ID is read here, the database is queried on a background thread
        final Long profileId = (activity.connectionInfo != null)
                ? activity.connectionInfo.getActiveProfileId() : null;

        new BackgroundTask<Void, Object[]>() {
            @Override
            public Object[] doInBackground(Void... voids) {
                AppDatabase db = AppDatabase.getInstance(activity);
                // Later code only checks this for null, so its type stays Object.
                Object auth = db.getCloudUser();
                ProfileModel profile = (profileId != null)
                        ? db.getProfileById(profileId) : null;
                return new Object[]{auth, profile};
            }

            @Override
            public void onPostExecute(Object[] result) {
                super.onPostExecute(result);
                // By the time the query finishes, the fragment may be detached or the list and
                // adapter not yet built; updating them then would touch a dead view.
                if (!isAdded() || settingModels == null || adapter == null) {
                    return;
                }

                Object authorization =
                        (result != null) ? result[0] : null;
                ProfileModel activeProfile =
                        (result != null) ? (ProfileModel) result[1] : null;

                // The authorization tile, constant 28, is left out in television UI mode even when
                // an authorization record exists.
                if (authorization != null && !isTvMode()) {
                    SettingModel authItem = new SettingModel();
                    authItem.setSettingname(activity.getString(R.string.device_authorization_center));
                    authItem.setSetingic(R.drawable.ic_settings_device_svg);
                    authItem.setSettingconst(28);
                    // findAccountInsertIndex puts it at the premium tile's slot or right after the
                    // account tile, otherwise at the end.
                    settingModels.add(findAccountInsertIndex(), authItem);
                }

                // A missing profile drops the empty placeholder from buildSettingList; a
                // placeholder that refreshProfile has already named stays.
                if (activeProfile != null) {
                    updateProfileItem(activeProfile);
                } else {
                    clearProfileItem();
                }

                // One full refresh covers the insert, update and possible removal above, since any
                // of them may have shifted positions.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                settingGrid.setVisibility(View.VISIBLE);
                // Focus moves into the grid only once it is visible and filled, so D-pad users
                // land on a tile.
                settingGrid.requestFocus();
            }
        }.execute();
    }

    /**
     * Returns the index found before any change: a real index means the tile was updated in place,
     * and -1 means a new tile went to index 0. With the placeholder at 0 it returns 0, and
     * refreshProfile notifies a change at 0; with no tile it inserts at 0 and returns -1, which
     * signals an insert.
     */
    public final int updateProfileItem(ProfileModel activeProfile) {
        int position = findSettingIndex(29);
        SettingModel profileItem = position != -1 ? settingModels.get(position) : new SettingModel();
        profileItem.setSettingconst(29);
        profileItem.setSettingname(activeProfile.getProfileName());
        // A null image becomes an empty string, so the tile never holds a null image URL.
        profileItem.setProfileImageUrl(activeProfile.getProfileImage() != null ? activeProfile.getProfileImage() : "");
        if (position == -1) {
            settingModels.add(0, profileItem);
        }
        return position;
    }

    public final void clearProfileItem() {
        int position = findSettingIndex(29);
        // Only the unnamed placeholder is removed; a tile that already has a profile name stays.
        if (position != -1 && settingModels.get(position).getSettingname().isEmpty()) {
            settingModels.remove(position);
        }
    }

    /**
     * A linear scan that returns the first match or -1; if constants repeat, only the earliest
     * index is found.
     */
    public final int findSettingIndex(int itemType) {
        for (int index = 0; index < settingModels.size(); index++) {
            if (settingModels.get(index).getSettingconst() == itemType) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The first tile with constant 26 wins at its own index; otherwise the result is the index
     * after the last 30, otherwise the list size. For [29, 1, 30, 2, 3] it returns 3, just after
     * the account tile. For [1, 30, 26, 3] it returns 2, the premium slot, which is the same place
     * because buildSettingList adds 26 right after 30.
     */
    public final int findAccountInsertIndex() {
        int accountItemIndex = -1;
        for (int index = 0; index < settingModels.size(); index++) {
            int itemType = settingModels.get(index).getSettingconst();
            if (itemType == 26) {
                return index;
            }
            if (itemType == 30) {
                accountItemIndex = index;
            }
        }
        return accountItemIndex != -1 ? accountItemIndex + 1 : settingModels.size();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on a key-down Up press while the focused view has the id frame_vod.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.frame_vod) {
            // Positions below the column count (5, or 6 on TV) are the first row, so Up from there moves
            // focus to the header's plugin row, and returning true consumes the key.
            int columns = AppHelper.isTvDevice(activity) ? 6 : GRID_COLUMNS;
            if (selectedPosition < columns) {
                activity.headerView.appPluginLayout.requestFocus();
                return true;
            }
        }
        return false;
    }

    public final void refreshProfile() {
        // Needs an active profile id; without one nothing is reloaded and the tile keeps its last
        // state.
        if (activity.connectionInfo != null && activity.connectionInfo.getActiveProfileId() != null) {
            // The null check above guarantees that unboxing the Long succeeds.
            long profileId = activity.connectionInfo.getActiveProfileId();
            new BackgroundTask<Void, ProfileModel>() {
                @Override
                public ProfileModel doInBackground(Void... voids) {
                    return AppDatabase.getInstance(activity).getProfileById(profileId);
                }

                @Override
                public void onPostExecute(ProfileModel profile) {
                    super.onPostExecute(profile);
                    // The same guards as loadAuthorizationAndProfile, plus a missing profile row,
                    // in which case the tile is left as it was.
                    if (!isAdded() || profile == null || settingModels == null || adapter == null) {
                        return;
                    }
                    // -1 means updateProfileItem inserted at 0, so the adapter gets an insert
                    // notification instead of a change at a position that did not exist.
                    int position = updateProfileItem(profile);
                    if (position != -1) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyItemInserted(0);
                    }
                }
            }.execute();
        }
    }

    public final void onSettingClick(int req_tag, String Setname) {
        // Every generic tile opens SettingsFragmentActivity, passing the constant as req_tag, the
        // label as req_name and the current connection info.
        Intent intentSettings = new Intent(activity, SettingsFragmentActivity.class);
        intentSettings.putExtra("req_tag", req_tag);
        intentSettings.putExtra("req_name", Setname);
        intentSettings.putExtra("connectionInfoModel", activity.connectionInfo);
        startActivity(intentSettings);
    }

    /** Whether the device is in television UI mode. */
    public final boolean isTvMode() {
        // A null service gives false, so callers treat the device as not a TV.
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(android.content.Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }
}

/*
 * Robolectric tests for the settings list opened from the design-Five dashboard for a stored
 * portal playlist, and for the settings pages its tiles start. Before each test the playlist is
 * stored and the launcher is started with the servers from AppRun.startStandIns. openList goes
 * through the dashboard, clickTile clicks one grid tile by its constant and returns the started
 * intent, and openPage builds the SettingsFragmentActivity that intent names. Page tests read and
 * change preferences through prefs(). The cloud-account tests register through signedInAccountPage
 * and fill dialogs with fillIn.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_EPGFragment;
import com.zalnotec.androidx.videoplayer.fragments.PerentalSettingFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingListFragmentNew;
import com.zalnotec.androidx.videoplayer.fragments.SettingsAccountInfo;
import com.zalnotec.androidx.videoplayer.fragments.SettingsDeviceAuthFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsPurpleAccountFragment;
import com.zalnotec.androidx.videoplayer.models.PUserModel;
import com.google.zxing.client.android.Intents;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.fragments.SettingsDeviceTypeFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsRefreshDataFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsShareScreenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSevenFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsStreamFormatFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsThemeFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.SettingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;
import unnamed.RequestNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings list as a dashboard opens it (design Five's settings tile) for a stored portal
 * playlist, after the launcher has loaded the configuration; and the pages its tiles open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListActivityTest {

    /** The page class each tile constant opens in SettingsFragmentActivity. */
    static final Map<Integer, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        // A tag missing from this map must open a host with no page at all, as the loop over every
        // tile checks.
        PAGES.put(1, SettingsAccountInfo.class);
        PAGES.put(2, SettingsStreamFormatFragment.class);
        PAGES.put(3, PerentalSettingFragment.class);
        PAGES.put(6, SettingsShareScreenFragment.class);
        PAGES.put(16, SettingsDeviceTypeFragment.class);
        PAGES.put(17, SettingsRefreshDataFragment.class);
        PAGES.put(24, SettingsThemeFragment.class);
        PAGES.put(28, SettingsDeviceAuthFragment.class);
        PAGES.put(30, SettingsPurpleAccountFragment.class);
    }

    private RemoteConfigServer server;
    /**
     * Static so the static helpers can pass it to the dashboard; it is reassigned before each
     * test.
     */
    static ConnectionInfoModel connection;

    @Before
    public void storePlaylist() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        ConnectionInfoModel model = new ConnectionInfoModel();
        model.setFriendly_name("Home TV");
        model.setDomain_url("http://127.0.0.1:1");
        model.setUsername("user");
        model.setPassword("pass");
        model.setType("portal");
        // Read back from the database so connection holds the uid the database gave it, which the
        // tests compare with the uid in started intents.
        connection = AppRun.onIo(() -> {
            db.insertConnection(model);
            return db.getAllConnections().get(0);
        });
        AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the dashboard (design Five) and clicks its settings tile. */
    static SettingListActivity openList() throws Exception {
        // These two preferences make the dashboard show design Five, whose layout has the
        // ll_settings tile.
        MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
        MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefault("L5");
        Activity dashboard = AppRun.build(new Intent(AppRun.app(), DashBoardActivity.class).putExtra("connectionInfoModel", connection));
        // Cleared so the intent read next is the one the settings click started, not one queued
        // while the dashboard was built.
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.ll_settings).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingListActivity.class.getName(), started.getComponent().getClassName());
        SettingListActivity list = (SettingListActivity) AppRun.build(started);
        View grid = list.findViewById(R.id.setting_grid);
        // The list is returned only once its grid is visible.
        assertTrue(AppRun.waitUntil(() -> grid.getVisibility() == View.VISIBLE, 3000));
        return list;
    }

    static SettingListFragmentNew fragment(SettingListActivity list) {
        return (SettingListFragmentNew) list.currentFragment;
    }

    /** Clicks the tile of a constant in the grid and returns what the click started. */
    static Intent clickTile(SettingListActivity list, int constant) throws Exception {
        SettingListFragmentNew fragment = fragment(list);
        // findSettingIndex gives the tile's adapter position; a negative value fails here with the
        // constant in the message.
        int position = fragment.findSettingIndex(constant);
        assertTrue("tile " + constant, position >= 0);
        RecyclerView grid = fragment.settingGrid;
        // Scrolls the tile into view and waits for its holder to be bound. The wait's result is
        // not checked, so the click below needs that holder to exist.
        grid.scrollToPosition(position);
        AppRun.waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 1000);
        // Cleared so the returned intent is the one this click started.
        shadowOf(list).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the page of a tile as the list does and returns the host. */
    static SettingsFragmentActivity openPage(SettingListActivity list, int constant) throws Exception {
        return (SettingsFragmentActivity) AppRun.build(clickTile(list, constant));
    }

    static Fragment page(SettingsFragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.settings_page_container);
    }

    @Test
    public void eachTileOpensItsPageWithTheTagTheLabelAndThePlaylist() throws Exception {
        SettingListActivity list = openList();
        for (SettingModel tile : fragment(list).settingModels) {
            int tag = tile.getSettingconst();
            // Tiles 15, 26 and 27 are skipped; tests below show 15 and 27 starting
            // SettingGeneralActivity and MassiveSDKActivity rather than the page host.
            if (tag == 15 || tag == 26 || tag == 27) continue;
            Intent started = clickTile(list, tag);
            assertEquals(SettingsFragmentActivity.class.getName(), started.getComponent().getClassName());
            // The host must receive the tile constant as req_tag, the tile's name as req_name and
            // the playlist; a missing tag reads as -1 and fails.
            assertEquals(tag, started.getIntExtra("req_tag", -1));
            assertEquals(tile.getSettingname(), started.getStringExtra("req_name"));
            assertEquals(connection.getUid(), ((ConnectionInfoModel) started.getParcelableExtra("connectionInfoModel")).getUid());
            SettingsFragmentActivity host = (SettingsFragmentActivity) AppRun.build(started);
            Fragment page = page(host);
            if (PAGES.containsKey(tag)) {
                assertEquals(PAGES.get(tag), page.getClass());
            } else {
                assertNull("tag " + tag + " has no page", page);
            }
        }
    }

    @Test
    public void aStaticRowTakesItsTilesPath() throws Exception {
        SettingListActivity list = openList();
        shadowOf(list).clearNextStartedActivities();
        // Static rows above the grid take the same paths as tiles: the refresh row starts the host
        // with tag 17, and general settings starts SettingGeneralActivity.
        list.findViewById(R.id.ll_refresh_data).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(17, started.getIntExtra("req_tag", -1));
        list.findViewById(R.id.ll_general_settings).performClick();
        assertEquals(SettingGeneralActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGeneralSettingThatNeedsARestartBringsTheRestartPrompt() throws Exception {
        SettingListActivity list = openList();
        Intent started = clickTile(list, 15);
        SettingGeneralActivity general = (SettingGeneralActivity) AppRun.build(started);
        ViewPager pager = general.findViewById(R.id.viewPager);
        // The third pager page holds the EPG settings fragment.
        pager.setCurrentItem(2);
        // waitUntil on false always runs to its limit, so this is a fixed 200 pause for the pager
        // to settle.
        AppRun.waitUntil(() -> false, 200);
        GeneralSetting_EPGFragment epg = (GeneralSetting_EPGFragment) ((unnamed.SettingPagerAdapter) pager.getAdapter()).getItem(2);
        // The first child of the first child of the fragment's view is taken as the old-layout
        // switch.
        android.widget.CompoundButton oldLayout = (android.widget.CompoundButton) ((android.view.ViewGroup) ((android.view.ViewGroup) epg.getView()).getChildAt(0)).getChildAt(0);
        oldLayout.performClick();
        assertFalse(MyApplication.getInstance().getPrefManager().isShowEpgOldLayout());

        // After a change, back shows a prompt and does not finish. Confirming the prompt finishes
        // the screen and starts SplashActivity.
        general.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(general.isFinishing());
        ((AlertDialog) prompt).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(general::isFinishing, 1000);
        assertEquals(SplashActivity.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        assertTrue(general.isFinishing());
    }

    private static PlayerPreferenceStore prefs() {
        return MyApplication.getInstance().getPrefManager();
    }

    @Test
    public void aParentalSwitchTurnedOffIsStored() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 3);
        // Turning off the Movies switch changes only that preference; Series stays enabled.
        assertTrue(host.findViewById(R.id.sw_livetv247).isShown());
        host.findViewById(R.id.sw_Movies).performClick();
        assertFalse(prefs().isMoviesEnabled());
        assertTrue(prefs().isSeriesEnabled());
    }

    @Test
    public void aStreamFormatChosenIsStoredAndResetRestoresTheDefault() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 2);
        RecyclerView formats = host.findViewById(R.id.recycler_sf);
        // Three format rows: the third stores ts and marks a default as set. Reset then restores
        // RequestNames.DEFAULT_STREAM_FORMAT.
        AppRun.waitUntil(() -> formats.getChildCount() == 3, 1000);
        formats.getChildAt(2).performClick();
        assertEquals("ts", prefs().getStreamFormat());
        assertTrue(prefs().isDefaultStreamFormatSet());

        host.findViewById(R.id.tv_btn_reset).performClick();
        assertEquals(RequestNames.DEFAULT_STREAM_FORMAT, prefs().getStreamFormat());
    }

    @Test
    public void refreshStartsTheFetchWithItsMediaTypeAndRefreshAllQueuesTheOthers() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 17);
        // Refreshing one type starts FetchDataActivity for that media type with isrefresh set to
        // true.
        host.findViewById(R.id.text_clearmovie).performClick();
        Intent fetch = shadowOf(host).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals("movie", fetch.getStringExtra("media_type"));
        assertTrue(fetch.getBooleanExtra("isrefresh", false));

        host.findViewById(R.id.text_clearall).performClick();
        // A fixed 300 pause, since waitUntil on false runs to its limit, before reading what
        // refresh-all started. It is a live fetch with movie, series and 24_7 queued in that
        // order.
        AppRun.waitUntil(() -> false, 300);
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals("live", all.getStringExtra("media_type"));
        assertEquals(Arrays.asList("movie", "series", "24_7"), all.getStringArrayListExtra("pending_refresh_all_media_types"));
    }

    @Test
    public void shareScreenShowsTheVersionAndAGrantedCaptureMarksItShared() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 6);
        assertEquals("Version 1.0", ((TextView) host.findViewById(R.id.text_current_version)).getText().toString());
        TextView share = host.findViewById(R.id.tv_btn_share_screen);
        share.performClick();
        // The share click starts an activity for result; feeding RESULT_OK back with no data must
        // relabel the button Shared.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Shared", share.getText().toString());
    }

    @Test
    public void theDeviceTypeChosenIsStored() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 16);
        RecyclerView layouts = host.findViewById(R.id.recycler_sf);
        // Two layout rows: the first sets the wanted layout and marks it user-selected, and the
        // second clears it.
        AppRun.waitUntil(() -> layouts.getChildCount() == 2, 1000);
        layouts.getChildAt(0).performClick();
        assertTrue(prefs().isWantedLayout());
        assertTrue(prefs().isWantedLayoutUserSelected());
        layouts.getChildAt(1).performClick();
        assertFalse(prefs().isWantedLayout());
    }

    @Test
    public void aThemeAppliedChangesTheDashboardShown() throws Exception {
        SettingsFragmentActivity host = openPage(openList(), 24);
        SettingsThemeFragment themes = (SettingsThemeFragment) page(host);
        // Theme previews are child fragments tagged by theme code; L5, applied in openList, shows
        // the applied marker.
        View five = themes.getChildFragmentManager().findFragmentByTag("L5").getView();
        assertTrue(five.findViewById(R.id.txt_applied).isShown());
        // Every tile must fit inside the grid's width and load its preview image.
        for (int i = 0; i < themes.grid.getChildCount(); i++) {
            View tile = themes.grid.getChildAt(i);
            assertTrue(tile.getRight() <= themes.grid.getWidth());
            android.widget.ImageView preview = tile.findViewById(R.id.iv_product_image);
            assertTrue(AppRun.waitUntil(() -> preview.getDrawable() != null, 1000));
        }

        // The fourth tile applies L7 and restarts the dashboard, which must then host
        // DashboardSevenFragment.
        themes.grid.getChildAt(3).performClick();
        assertEquals("L7", prefs().getUserThemeAppliedDefault());
        Intent reopened = shadowOf(host).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), reopened.getComponent().getClassName());
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(reopened);
        assertEquals(DashboardSevenFragment.class, dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void theThemeTilesKeepTheirPreviewsWhenTheScreenIsRestoredAfterProcessDeath() throws Exception {
        Intent themes = clickTile(openList(), 24);
        Bundle state = new Bundle();
        // Saves state from one host, then builds a new host from the same intent and that bundle,
        // so the page and its child fragments are rebuilt from saved state.
        Robolectric.buildActivity(SettingsFragmentActivity.class, themes).setup().saveInstanceState(state);
        SettingsFragmentActivity restored = Robolectric.buildActivity(SettingsFragmentActivity.class, themes).setup(state).get();
        View five = ((SettingsThemeFragment) page(restored)).getChildFragmentManager().findFragmentByTag("L5").getView();
        assertTrue(five.findViewById(R.id.txt_applied).isShown());
        android.widget.ImageView preview = five.findViewById(R.id.iv_product_image);
        assertTrue(AppRun.waitUntil(() -> preview.getDrawable() != null, 1000));
    }

    @Test
    public void privacyConsentTileShowsTheConsentTextAndDeclineStoresIt() throws Exception {
        // Tile 27 starts MassiveSDKActivity; declining stores no consent and finishes the prompt.
        Intent started = clickTile(openList(), 27);
        assertEquals(MassiveSDKActivity.class.getName(), started.getComponent().getClassName());
        Activity prompt = AppRun.build(started);
        assertTrue(((TextView) prompt.findViewById(R.id.tvConsentText)).getText().length() > 0);
        prompt.findViewById(R.id.btnDecline).performClick();
        assertFalse(prefs().isPrivacyConsent());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void accountInfoShowsTheStoredUserInfoAndSwitchingLeavesThePlaylist() throws Exception {
        // Stores user info for the playlist and marks the playlist as last logged in before the
        // page opens. The expiry is stored as epoch seconds and must appear formatted as the
        // asserted text.
        AppRun.onIo(() -> {
            XstreamUserInfoModel info = new XstreamUserInfoModel();
            info.setConnection_id(connection.getUid());
            info.setUser_name("user");
            info.setAccount_status("Active");
            info.setExpiry_date("1767268800");
            AppDatabase.getInstance(AppRun.app()).saveUserInfo(info);
            connection.setLast_login(true);
            AppDatabase.getInstance(AppRun.app()).updateConnection(connection);
            return null;
        });
        SettingsFragmentActivity host = openPage(openList(), 1);
        TextView expiry = host.findViewById(R.id.xi_tv_expiry_date);
        assertTrue(AppRun.waitUntil(() -> "01 Jan 2026".equals(expiry.getText().toString()), 3000));
        assertEquals("user", ((TextView) host.findViewById(R.id.xi_tv_username)).getText().toString());
        assertEquals("Active", ((TextView) host.findViewById(R.id.xi_tv_account_status)).getText().toString());

        TextView logout = host.findViewById(R.id.tv_btn_logout);
        // For this playlist the logout button reads as switch playlist. Confirming it finishes the
        // page and leaves no selected connection.
        assertEquals(host.getString(R.string.switch_playlist), logout.getText().toString());
        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitUntil(host::isFinishing, 1000));
        assertTrue(AppRun.waitUntil(() -> {
            // An exception from the database call counts as not done yet, so polling continues.
            try {
                return AppRun.onIo(() -> AppDatabase.getInstance(AppRun.app()).getSelectedConnection()) == null;
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void deviceAuthorisationAddsAScannedDeviceToTheCloudAccount() throws Exception {
        // A cloud user whose email matches the login email set below, plus a fixed ANDROID_ID;
        // with these, the page lists one device.
        PUserModel user = new PUserModel();
        user.setUserId("u1");
        user.setEmail("ann@example.com");
        AppRun.onIo(() -> {
            AppDatabase.getInstance(AppRun.app()).pUserDao().insertUser(user);
            return null;
        });
        prefs().setLoginUserEmail("ann@example.com");
        android.provider.Settings.Secure.putString(AppRun.app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "this-device");
        SettingListActivity list = openList();
        // Tile 28 may join the grid after it is first shown, so the test waits for it before
        // opening it.
        assertTrue(AppRun.waitUntil(() -> fragment(list).findSettingIndex(28) >= 0, 3000));
        SettingsFragmentActivity host = openPage(list, 28);
        RecyclerView devices = host.findViewById(R.id.recycler_device_auth);
        assertTrue(AppRun.waitUntil(() -> devices.getAdapter().getItemCount() == 1, 3000));

        // Camera permission is granted so the add click starts the scanner for result; the scanned
        // text fed back must add a second device and update the count label.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.findViewById(R.id.tv_btn_add_device).performClick();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "key-2, Living room TV"));
        assertTrue(AppRun.waitUntil(() -> devices.getAdapter().getItemCount() == 2, 3000));
        assertEquals("Signed-in devices: 2 of 5", ((TextView) host.findViewById(R.id.text_logged_devices_count)).getText().toString());
    }

    /** Types the texts into the dialog's fields in order and presses its positive button. */
    private static void fillIn(Dialog dialog, String... texts) {
        // Walks the decor view breadth-first and collects EditTexts in tree order, so texts go to
        // fields in that order. Passing more texts than there are fields throws.
        java.util.List<android.widget.EditText> fields = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(Arrays.asList(dialog.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof android.widget.EditText) fields.add((android.widget.EditText) view);
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Registers the cloud account from its settings page; the page opens again, signed in. */
    private static SettingsFragmentActivity signedInAccountPage(String email) throws Exception {
        // The account page starts signed out. Registering finishes it and starts it again, and the
        // new host must show the signed-in layout with the email.
        SettingsFragmentActivity host = openPage(openList(), 30);
        assertTrue(host.findViewById(R.id.layout_pu_not_logged_in).isShown());
        host.findViewById(R.id.tv_btn_pu_register).performClick();
        // secret becomes the current password that the password-change test gives.
        fillIn(ShadowDialog.getLatestDialog(), email, "secret");
        assertTrue(AppRun.waitUntil(host::isFinishing, 1000));
        SettingsFragmentActivity again = (SettingsFragmentActivity) AppRun.build(shadowOf(host).getNextStartedActivity());
        assertTrue(AppRun.waitUntil(() -> again.findViewById(R.id.layout_pu_logged_in).isShown(), 1000));
        assertEquals(email, ((TextView) again.findViewById(R.id.txt_pu_email)).getText().toString());
        return again;
    }

    @Test
    public void cloudAccountLogoutWithoutKeepingRemovesItsPlaylistsAndShowsTheOthers() throws Exception {
        ConnectionInfoModel cloud = new ConnectionInfoModel();
        cloud.setFriendly_name("Cloud");
        // A non-local connection, unlike the stored Home TV playlist.
        cloud.setLocal(false);
        AppRun.onIo(() -> {
            AppDatabase.getInstance(AppRun.app()).insertConnection(cloud);
            return null;
        });
        SettingsFragmentActivity host = signedInAccountPage("bo@example.com");
        host.findViewById(R.id.tv_btn_pu_logout).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        ((AlertDialog) logout).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A second dialog follows the logout confirmation, and its negative button is the choice
        // that removes the cloud playlists.
        assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != logout, 1000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.waitUntil(host::isFinishing, 2000));
        // Afterward the user playlist screen starts, only the local playlist remains, no cloud
        // user is stored and the login email is empty.
        assertEquals(UserPlaylistActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AppDatabase db = AppDatabase.getInstance(AppRun.app());
        assertEquals(Arrays.asList("Home TV"), AppRun.onIo(() -> {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (ConnectionInfoModel left : db.getAllConnections()) names.add(left.getFriendly_name());
            return names;
        }));
        assertNull(AppRun.onIo(db::getCloudUser));
        assertEquals("", prefs().getLoginUserEmail());
    }

    @Test
    public void cloudAccountChangesItsPasswordAndDeletingItClearsTheAppForANewLogin() throws Exception {
        SettingsFragmentActivity host = signedInAccountPage("cy@example.com");
        host.findViewById(R.id.tv_btn_change_password).performClick();
        // The fields are the current password, then the new one. A wrong current password shows
        // INVALID_PASSWORD, while secret changes the password to next.
        fillIn(ShadowDialog.getLatestDialog(), "wrong", "next");
        assertTrue(AppRun.waitUntil(() -> "INVALID_PASSWORD".equals(ShadowToast.getTextOfLatestToast()), 1000));
        host.findViewById(R.id.tv_btn_change_password).performClick();
        fillIn(ShadowDialog.getLatestDialog(), "secret", "next");
        assertTrue(AppRun.waitUntil(() -> host.getString(R.string.password_changed_successfully).equals(ShadowToast.getTextOfLatestToast()), 1000));

        host.findViewById(R.id.tv_btn_delete_account).performClick();
        // Deleting asks for the password, now next. Afterward the login screen starts, no
        // connections remain and the login email is empty.
        fillIn(ShadowDialog.getLatestDialog(), "next");
        assertTrue(AppRun.waitUntil(host::isFinishing, 2000));
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppRun.onIo(() -> AppDatabase.getInstance(AppRun.app()).getAllConnections()).isEmpty());
        assertEquals("", prefs().getLoginUserEmail());
    }
}

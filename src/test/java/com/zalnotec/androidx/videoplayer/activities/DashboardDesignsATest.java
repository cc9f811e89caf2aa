/*
 * Runs DashBoardActivity under Robolectric for the designs Four, Eight, Twelve, Thirteen and
 * Purple, checking what each shows and which screen its tiles start. The store helper inserts a
 * connection with user info and returns the stored row, and setup uses it once. Before building,
 * tests change the remote config, the stored connection or the preferences. The Purple default
 * test stores a second connection that points at the server's "/panel" path and checks that the
 * expiry from the panel's answer replaces the stored one. The upgrade-tile test keeps an
 * ActivityController so it can pause and resume the same activity.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.DashboardEightFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFourFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardPurpleFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardThirteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTwelveFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;
import unnamed.RequestNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard designs Four, Eight, Twelve, Thirteen and Purple opened as the playlist screen
 * opens them: DashBoardActivity with the "connectionInfoModel" of a stored connection, after the
 * launcher has loaded the configuration, with the user info stored for the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardDesignsATest {

    /** 2026-01-01 12:00 UTC, in seconds as the panels give it; the same day in every time zone. */
    private static final String EXPIRY = "1767268800";

    /**
     * Stopped after each test; its configUrl also gives the Purple test its panel address.
     */
    private RemoteConfigServer server;
    /**
     * Kept after setup so store, the Twelve test and the Purple test can write and read rows on
     * it.
     */
    private AppDatabase db;
    /**
     * The stored row that intent() sends and assertStarted compares uids against; the Purple
     * default test replaces it.
     */
    private ConnectionInfoModel connection;

    @Before
    public void storePlaylistAndUserInfo() throws Exception {
        db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        // Stores the row before the launcher runs, so the configuration loads with the connection
        // already present.
        connection = store("http://127.0.0.1:1", "user", "pass");
        AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fourWithoutTheRecordingPluginOpensThePluginPage() throws Exception {
        // The third argument is the account name expected on screen.
        DashBoardActivity dashboard = open("L4", DashboardFourFragment.class, "Home TV");
        click(dashboard, R.id.ll_recording);
        Intent started = assertStarted(dashboard, SettingsFragmentActivity.class);
        // The settings page is chosen by req_name, and req_tag 12 is expected to come with it.
        assertEquals(RequestNames.RECORDING_PLUGIN, started.getStringExtra("req_name"));
        assertEquals(12, started.getIntExtra("req_tag", 0));
    }

    @Test
    public void eightHidesTheAppListAsConfiguredAndItsRefreshTileOpensTheRefreshPage() throws Exception {
        // Set before open, so the design reads it while it builds; ll_app_list is then expected
        // GONE.
        MyApplication.getRemoteConfig().setShowAppList(false);
        DashBoardActivity dashboard = open("L8", DashboardEightFragment.class, "Home TV");
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_app_list).getVisibility());
        click(dashboard, R.id.ll_refreshdata);
        Intent started = assertStarted(dashboard, SettingsFragmentActivity.class);
        assertEquals(RequestNames.REFRESH_DATA, started.getStringExtra("req_name"));
        assertEquals(17, started.getIntExtra("req_tag", 0));
    }

    @Test
    public void twelveShowsTheSubProfileAndItsGuideTileOpensTheGuideCategories() throws Exception {
        // A sub-profile limit of "3" together with a stored sub-profile name makes the account
        // line expected to read "Kids" instead of "Home TV".
        MyApplication.getRemoteConfig().setSub_user_profile_max_limit("3");
        connection.setSub_profile_name("Kids");
        // Updates the stored row too, so the database agrees with the connection that intent()
        // sends.
        AppRun.onIo(() -> {
            db.updateConnection(connection);
            return null;
        });
        DashBoardActivity dashboard = open("L12", DashboardTwelveFragment.class, "Kids");
        assertTrue(dashboard.findViewById(R.id.tv_account_name).isShown());
        click(dashboard, R.id.ll_epg);
        assertEquals("epg", assertStarted(dashboard, CategoryListActivity.class).getStringExtra("media_type"));
    }

    @Test
    public void thirteenOpensTheCatchUpCategoriesWhenTheConfigurationAllowsCatchUp() throws Exception {
        // Catch-up is enabled in the config before the design builds; the tile is then expected to
        // open the categories with media_type "catch_up".
        MyApplication.getRemoteConfig().setCloudcatchup(true);
        DashBoardActivity dashboard = open("L13", DashboardThirteenFragment.class, "Home TV");
        click(dashboard, R.id.ll_catch_up);
        assertEquals("catch_up", assertStarted(dashboard, CategoryListActivity.class).getStringExtra("media_type"));
    }

    /**
     * No theme applied and none configured: the default design, which signs in to the panel's
     * player API and shows the expiry date of its answer, stored in place of the old one.
     */
    @Test
    public void purpleIsTheDefaultAndShowsTheExpiryThePanelAnswers() throws Exception {
        // Swaps "/config" for "/panel" in the server's URL, so the same server answers as the
        // panel with the "demo" account. The field now holds this second row, so intent() and
        // assertStarted use it.
        connection = store(server.configUrl().replace("/config", "/panel"), "demo", "demo123");
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(intent());
        assertEquals(DashboardPurpleFragment.class, shown(dashboard).getClass());
        assertEquals("Home TV", ((TextView) dashboard.findViewById(R.id.tv_account_name)).getText().toString());
        // 2030-01-01 00:00 UTC, the demo account's exp_date in panel.json.
        String panelExpiry = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(1893456000000L));
        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        assertTrue(AppRun.waitUntil(() -> panelExpiry.equals(expiry.getText().toString()), 5000));
        // The stored user info for this uid now holds the panel's "1893456000" in place of
        // EXPIRY's "1767268800".
        assertEquals("1893456000", AppRun.onIo(() -> db.getXstreamUserInfo(connection.getUid()).getExpiry_date()));

        click(dashboard, R.id.ll_recent);
        assertEquals("universal_history", assertStarted(dashboard, UniversalSearchHistoryLiveActivity.class).getStringExtra("media_type"));
    }

    @Test
    public void purpleRechecksTheUpgradeTileWhenTheUserComesBack() throws Exception {
        // Ads switched on before building, so the upgrade tile starts VISIBLE.
        MyApplication.getRemoteConfig().setShowAds(true);
        applyTheme("PURPLE");
        // An ActivityController instead of AppRun.build, so the test can pause and resume this
        // same instance.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class, intent()).setup();
        View upgrade = controller.get().findViewById(R.id.ll_upgrade_to_premium);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        MyApplication.getRemoteConfig().setShowAds(false);
        // The config changes while the activity lives; after pause and resume the tile is expected
        // GONE, so the check must run again on resume and not only at creation.
        controller.pause().resume();
        assertEquals(View.GONE, upgrade.getVisibility());
    }

    /**
     * Runs on the IO path via AppRun.onIo and returns the stored row with its uid. A second call
     * leaves two connections named "Home TV", so the row is picked by uid rather than by position.
     */
    private ConnectionInfoModel store(String url, String username, String password) throws Exception {
        ConnectionInfoModel playlist = new ConnectionInfoModel();
        playlist.setFriendly_name("Home TV");
        playlist.setDomain_url(url);
        playlist.setUsername(username);
        playlist.setPassword(password);
        playlist.setType("portal");
        return AppRun.onIo(() -> {
            db.insertConnection(playlist);
            // insertConnectionAndGetUid with the name and url yields the uid used to pick the row.
            // findFirst().get() throws if no row has that uid.
            long uid = db.insertConnectionAndGetUid("Home TV", url);
            ConnectionInfoModel stored = db.getAllConnections().stream().filter(c -> c.getUid() == uid).findFirst().get();
            XstreamUserInfoModel userInfo = new XstreamUserInfoModel();
            userInfo.setConnection_id(stored.getUid());
            // Every stored connection gets EXPIRY as its user info, which is the date open waits
            // for.
            userInfo.setExpiry_date(EXPIRY);
            db.saveUserInfo(userInfo);
            return stored;
        });
    }

    /**
     * Shared by open and the upgrade-tile test, which builds through its own controller.
     */
    private static void applyTheme(String theme) {
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        prefs.setUserThemeApplied(true);
        prefs.setUserThemeAppliedDefault(theme);
    }

    /** Applies the theme as the theme picker stores it, opens the dashboard and waits for the stored expiry. */
    private DashBoardActivity open(String theme, Class<? extends Fragment> design, String account) throws Exception {
        // Sets the theme before the build, since the design is chosen while the activity is
        // created.
        applyTheme(theme);
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(intent());
        assertEquals(design, shown(dashboard).getClass());
        assertEquals(account, ((TextView) dashboard.findViewById(R.id.tv_account_name)).getText().toString());
        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        // Polls up to 5000 ms for the day of EXPIRY. The Purple default test does not use open
        // because it expects the panel's date instead.
        assertTrue(AppRun.waitUntil(() -> "01 Jan 2026".equals(expiry.getText().toString()), 5000));
        return dashboard;
    }

    private Intent intent() {
        return new Intent(AppRun.app(), DashBoardActivity.class).putExtra("connectionInfoModel", connection);
    }

    private static Fragment shown(DashBoardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(Activity activity, int id) {
        // Clears the starts from the build, so assertStarted sees the start this click caused.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
    }

    /** The screen started last, with the dashboard's connection. */
    private Intent assertStarted(Activity activity, Class<? extends Activity> screen) {
        // Null when nothing was started, and the next line then fails the test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ConnectionInfoModel passed = started.getParcelableExtra("connectionInfoModel");
        assertEquals(connection.getUid(), passed.getUid());
        // Returned so callers can check extras such as req_name, req_tag or media_type.
        return started;
    }
}

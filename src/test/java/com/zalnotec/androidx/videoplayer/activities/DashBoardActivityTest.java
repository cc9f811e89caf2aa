/*
 * Drives DashBoardActivity under Robolectric once per dashboard design and checks what each design
 * shows and what it starts. The @Before step stores one connection and its user info through
 * AppRun.onIo, starts the config server and runs the launcher. Each test then stores a theme in
 * the preferences and builds the activity with the stored connection as the "connectionInfoModel"
 * extra. It checks the fragment in R.id.fragment_container, the account name and the expiry text,
 * and clicks one tile. click clears the starts recorded so far, so assertStarted reads the intent
 * that the click itself produced.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.DashboardElevenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFiveFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSevenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSixFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardnineFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each dashboard design opened as the playlist screen opens it: DashBoardActivity with the
 * "connectionInfoModel" of a stored connection, after the launcher has loaded the configuration,
 * with the user info stored for the connection and the theme applied in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    /** 2026-01-01 12:00 UTC, in seconds as the panels give it; the same day in every time zone. */
    private static final String EXPIRY = "1767268800";

    private RemoteConfigServer server;
    /**
     * Holds the row as read back from the database. intent() sends it, and assertStarted compares
     * every passed connection's uid against it.
     */
    private ConnectionInfoModel connection;

    @Before
    public void storePlaylistAndUserInfo() throws Exception {
        // A fresh database first, so getAllConnections().get(0) below can only find the connection
        // inserted in this step.
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        connection = new ConnectionInfoModel();
        connection.setFriendly_name("Home TV");
        connection.setDomain_url("http://127.0.0.1:1");
        connection.setUsername("user");
        connection.setPassword("pass");
        connection.setType("portal");
        // AppRun.onIo runs the database work and returns the lambda's result, so the field ends up
        // as the stored row with the uid the database gave it.
        connection = AppRun.onIo(() -> {
            db.insertConnection(connection);
            ConnectionInfoModel stored = db.getAllConnections().get(0);
            XstreamUserInfoModel userInfo = new XstreamUserInfoModel();
            // User info is keyed by the stored uid; its EXPIRY is the date that open waits for as
            // "01 Jan 2026".
            userInfo.setConnection_id(stored.getUid());
            userInfo.setExpiry_date(EXPIRY);
            db.saveUserInfo(userInfo);
            return stored;
        });
        // Runs last, after the rows exist, so the configuration is loaded before any dashboard is
        // built. Tests then change values in the remote config it loaded.
        AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fiveShowsTheAccountAndItsEpgTileOpensTheGuideCategories() throws Exception {
        DashBoardActivity dashboard = open("L5", DashboardFiveFragment.class);
        click(dashboard, R.id.ll_epg);
        // Checks the started screen, its "media_type" extra and that the same connection, compared
        // by uid, was passed on.
        assertStarted(dashboard, CategoryListActivity.class, "media_type", "epg");
    }

    @Test
    public void sixGetsTheConnectionThroughItsArgumentsAndOpensTheHistory() throws Exception {
        DashBoardActivity dashboard = open("L6", DashboardSixFragment.class);
        click(dashboard, R.id.ll_recent);
        assertStarted(dashboard, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history");
    }

    @Test
    public void sevenShowsTheAccountAndItsFavouritesTileOpensTheFavourites() throws Exception {
        DashBoardActivity dashboard = open("L7", DashboardSevenFragment.class);
        click(dashboard, R.id.ll_favourite);
        assertStarted(dashboard, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite");
    }

    @Test
    public void nineShowsTheAccountAndItsMoviesTileFetchesTheFilmsNotYetFetchedToday() throws Exception {
        DashBoardActivity dashboard = open("L9", DashboardnineFragment.class);
        click(dashboard, R.id.ll_movies);
        assertStarted(dashboard, FetchDataActivity.class, "media_type", "movie");
    }

    @Test
    public void tenShowsTheAccountAndItsSearchTileOpensTheSearch() throws Exception {
        DashBoardActivity dashboard = open("L10", DashboardTenFragment.class);
        click(dashboard, R.id.ll_search);
        assertStarted(dashboard, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
    }

    @Test
    public void elevenShowsTheAccountAndItsReminderIconOpensTheReminders() throws Exception {
        DashBoardActivity dashboard = open("L11", DashboardElevenFragment.class);
        click(dashboard, R.id.iv_reminder_list);
        assertStarted(dashboard, RemainderListActivity.class, "media_type", "catch_up");
    }

    @Test
    public void aCodeLoginShowsTheExpiryOfItsLoginDataAndTheStoredNotice() throws Exception {
        // 2027-01-01 12:00 UTC: the login data's date, not the one stored as user info.
        connection.setCodelogindata("{\"userInfo\":{\"exp_date\":\"1798804800\"},\"serverInfo\":{}}");
        // Writes the changed login data to the stored row as well, so the database matches the
        // connection sent in the intent.
        AppRun.onIo(() -> {
            AppDatabase.getInstance(AppRun.app()).updateConnection(connection);
            return null;
        });
        // The notice is stored as JSON, and the ticker is expected to show its "msg" field.
        MyApplication.getInstance().getPrefManager().setStoreNotificationModel("{\"title\":\"Notice\",\"msg\":\"Maintenance tonight\"}");
        // With the ticker switched on in the loaded config, rl_tickerinfo is expected to be shown.
        MyApplication.getRemoteConfig().setDashbord_ticker(true);

        // Expects "01 Jan 2027" from the login data's exp_date rather than the "01 Jan 2026" of
        // the stored EXPIRY.
        DashBoardActivity dashboard = open("L5", DashboardFiveFragment.class, "01 Jan 2027");
        assertTrue(dashboard.findViewById(R.id.rl_tickerinfo).isShown());
        assertEquals("Maintenance tonight", ((TextView) dashboard.findViewById(R.id.txttickertext)).getText().toString());
    }

    @Test
    public void withoutAUserThemeTheConfigurationsDefaultLayoutPicksTheDashboard() throws Exception {
        // The preferences hold no applied theme here, so the config's "l7" (lower case, unlike the
        // user themes) is expected to choose the Seven design.
        MyApplication.getRemoteConfig().setTheme_default_layout("l7");
        // Built directly rather than through open, because open would store a user theme first.
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(intent());
        assertEquals(DashboardSevenFragment.class, shown(dashboard).getClass());
    }

    /** Applies the theme as the theme picker stores it and opens the dashboard. */
    private DashBoardActivity open(String theme, Class<? extends Fragment> design) throws Exception {
        // The default expectation is the day of EXPIRY; only the code-login test passes another
        // date.
        return open(theme, design, "01 Jan 2026");
    }

    private DashBoardActivity open(String theme, Class<? extends Fragment> design, String expiryShown) throws Exception {
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        // Both the applied flag and the theme name are set; the tests rely on the user theme
        // winning over the config default.
        prefs.setUserThemeApplied(true);
        prefs.setUserThemeAppliedDefault(theme);
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(intent());
        assertEquals(design, shown(dashboard).getClass());
        TextView account = dashboard.findViewById(R.id.tv_account_name);
        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        assertEquals("Home TV", account.getText().toString());
        // The account name is read at once, but the expiry is polled for up to 5000 ms, so a value
        // set after build returns still passes.
        assertTrue(AppRun.waitUntil(() -> expiryShown.equals(expiry.getText().toString()), 5000));
        return dashboard;
    }

    private Intent intent() {
        // Uses the same extra key that assertStarted reads back from the started intent.
        return new Intent(AppRun.app(), DashBoardActivity.class).putExtra("connectionInfoModel", connection);
    }

    private static Fragment shown(DashBoardActivity dashboard) {
        // The design the activity picked is whatever fragment sits in R.id.fragment_container.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(Activity activity, int id) {
        // Drops the starts recorded while the activity was built, so the next read in
        // assertStarted returns the start this click caused.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
    }

    private void assertStarted(Activity activity, Class<? extends Activity> screen, String key, String value) {
        // If the click started nothing this is null, and the next line then fails the test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
        ConnectionInfoModel passed = started.getParcelableExtra("connectionInfoModel");
        // Connections are compared by uid only, not by their other fields.
        assertEquals(connection.getUid(), passed.getUid());
    }
}

/*
 * Opens the designs Fourteen, Fifteen, SevenTeen and teqiq in DashBoardActivity under Robolectric,
 * on the landscape 1280x720dp screen set by @Config. Setup matches DashBoardActivityTest: it
 * stores one connection with user info, starts the config server and runs the launcher before each
 * test builds the activity with an applied theme. Fourteen and Fifteen are driven through the
 * entries of the R.id.recycler_connections row, found by their label and waited for with
 * clickMenu. The other designs are driven by view id. One test drains every start recorded during
 * the build to find the fetch screen.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFifteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFourteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSevenTeenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTeqiqFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;
import unnamed.RequestNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard designs Fourteen, Fifteen, SevenTeen and TeqIQ, opened as DashBoardActivityTest
 * opens the others: DashBoardActivity with a stored connection and its stored user info, after the
 * launcher has loaded the configuration, with the design applied as the user's theme, on a TV-sized
 * screen, where the menu rows show all their entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class DashboardDesignsBTest {

    /** 2026-01-01 12:00 UTC in seconds, as the panels give it. */
    private static final String EXPIRY = "1767268800";

    /**
     * Stopped after each test by stop.
     */
    private RemoteConfigServer server;
    /**
     * The row read back from the database, with its uid; open sends it and assertStarted compares
     * against it.
     */
    private ConnectionInfoModel connection;

    @Before
    public void storePlaylistAndUserInfo() throws Exception {
        // A fresh database, so get(0) below finds only the connection inserted here.
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        connection = new ConnectionInfoModel();
        connection.setFriendly_name("Home TV");
        connection.setDomain_url("http://127.0.0.1:1");
        connection.setUsername("user");
        connection.setPassword("pass");
        connection.setType("portal");
        // AppRun.onIo returns the stored row, which replaces the unsaved object in the field.
        connection = AppRun.onIo(() -> {
            db.insertConnection(connection);
            ConnectionInfoModel stored = db.getAllConnections().get(0);
            XstreamUserInfoModel userInfo = new XstreamUserInfoModel();
            userInfo.setConnection_id(stored.getUid());
            userInfo.setExpiry_date(EXPIRY);
            db.saveUserInfo(userInfo);
            return stored;
        });
        // Runs after the rows are stored, so the configuration is loaded before any dashboard
        // builds.
        AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fourteenShowsTheAccountAndItsMenuOpensTheMultiScreen() throws Exception {
        DashBoardActivity dashboard = open("L14", DashboardFourteenFragment.class);
        // The entry is found by its label text, not by a view id.
        clickMenu(dashboard, "Multi Screen");
        assertStarted(dashboard, MultiScreenActivity.class);
    }

    @Test
    public void fifteenWithoutTheRecordingPluginOpensItsSettingsPage() throws Exception {
        DashBoardActivity dashboard = open("L15", DashboardFifteenFragment.class);
        clickMenu(dashboard, "Recording");
        Intent started = assertStarted(dashboard, SettingsFragmentActivity.class);
        assertEquals(RequestNames.RECORDING_PLUGIN, started.getStringExtra("req_name"));
        assertEquals(12, started.getIntExtra("req_tag", 0));
        // Besides req_name and req_tag 12, the page title "Recording Plugin" is expected in
        // "reqfor".
        assertEquals("Recording Plugin", started.getStringExtra("reqfor"));
    }

    @Test
    public void fifteenWithoutTodaysFilmsSendsTheUserToFetchThem() throws Exception {
        DashBoardActivity dashboard = open("L15", DashboardFifteenFragment.class);
        Intent fetch = null;
        // Nothing is cleared first, so this reads every start recorded while the activity was
        // built. It keeps the last FetchDataActivity one and stops when getNextStartedActivity
        // returns null.
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            if (FetchDataActivity.class.getName().equals(next.getComponent().getClassName())) fetch = next;
        }
        assertNotNull(fetch);
        assertEquals("movie", fetch.getStringExtra("media_type"));
        // Both extras default to false here, so a missing extra fails the test.
        assertTrue(fetch.getBooleanExtra("fromMain", false));
        assertTrue(fetch.getBooleanExtra("isjumptodashboard", false));
        assertEquals(connection.getUid(), ((ConnectionInfoModel) fetch.getParcelableExtra("connectionInfoModel")).getUid());
    }

    @Test
    public void seventeenOpensTheCatchUpCategoriesWhenTheConfigurationAllowsIt() throws Exception {
        MyApplication.getRemoteConfig().setCloudcatchup(true);
        DashBoardActivity dashboard = open("L17", DashboardSevenTeenFragment.class);
        click(dashboard, R.id.ll_catch_up);
        assertEquals("catch_up", assertStarted(dashboard, CategoryListActivity.class).getStringExtra("media_type"));
    }

    @Test
    public void teqiqShowsTheAccountAndItsRefreshIconOpensTheRefreshPage() throws Exception {
        // The theme name is stored in lower case as "teqiq", as it stands.
        DashBoardActivity dashboard = open("teqiq", DashboardTeqiqFragment.class);
        click(dashboard, R.id.iv_refresh);
        Intent started = assertStarted(dashboard, SettingsFragmentActivity.class);
        assertEquals(RequestNames.REFRESH_DATA, started.getStringExtra("req_name"));
        assertEquals(17, started.getIntExtra("req_tag", 0));
    }

    /** Applies the theme as the theme picker stores it and opens the dashboard. */
    private DashBoardActivity open(String theme, Class<? extends Fragment> design) throws Exception {
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        prefs.setUserThemeApplied(true);
        // The applied flag and the theme name together make the user theme choose the design.
        prefs.setUserThemeAppliedDefault(theme);
        Intent intent = new Intent(AppRun.app(), DashBoardActivity.class).putExtra("connectionInfoModel", connection);
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(intent);
        // The design is whatever fragment sits in R.id.fragment_container after the build.
        assertEquals(design, dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        TextView account = dashboard.findViewById(R.id.tv_account_name);
        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        assertEquals("Home TV", account.getText().toString());
        // Polled for up to 5000 ms for the day of EXPIRY, so an expiry set after the build still
        // passes.
        assertTrue(AppRun.waitUntil(() -> "01 Jan 2026".equals(expiry.getText().toString()), 5000));
        return dashboard;
    }

    /** Clicks the entry of the menu row that shows the given name, once the row is laid out. */
    private static void clickMenu(Activity activity, String name) throws Exception {
        // The menu row's children are its entries.
        ViewGroup menu = activity.findViewById(R.id.recycler_connections);
        // A one-element array so the lambda below can hand back the view it found, since a lambda
        // can only capture effectively final locals.
        View[] entry = new View[1];
        // Polls because the entries may be added after the build. The assignment inside the
        // condition keeps the last lookup, which is the one that succeeded.
        assertTrue(AppRun.waitUntil(() -> (entry[0] = find(menu, name)) != null, 5000));
        // Cleared only after the wait, so any starts recorded while waiting are dropped too and
        // only the click's start remains.
        shadowOf(activity).clearNextStartedActivities();
        entry[0].performClick();
    }

    /**
     * Scans only the row's current direct children. A child without txt_menu_name is skipped, and
     * the result is null when no label matches.
     */
    private static View find(ViewGroup menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(R.id.txt_menu_name);
            // contentEquals compares the label's CharSequence without converting it; "Multi
            // Screen" must match exactly, case included.
            if (label != null && name.contentEquals(label.getText())) return menu.getChildAt(i);
        }
        return null;
    }

    private static void click(Activity activity, int id) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
    }

    private Intent assertStarted(Activity activity, Class<? extends Activity> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Fails as an assertion when nothing was started, before the class name is read.
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ConnectionInfoModel passed = started.getParcelableExtra("connectionInfoModel");
        assertEquals(connection.getUid(), passed.getUid());
        return started;
    }
}

/*
 * Robolectric tests that build DashBoardActivity under a stored theme key and check three things:
 * which design fragment fills the container, that the account name and expiry appear, and that a
 * tile or list item starts the expected screen carrying the dashboard's connection. Setup runs in
 * a fixed order: a fresh database, the config server, then the connection and its user info stored
 * on the IO helper, and only then the launcher. open writes the theme preferences before building
 * the activity. click clears the recorded started activities before clicking, so assertStarted
 * reads only what that click started.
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
import com.zalnotec.androidx.videoplayer.fragments.DashboardEightTeenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardMastermindFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSixTeenFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;
import unnamed.RequestNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The designs SixTeen, EightTeen and Mastermind opened as the playlist screen opens them:
 * DashBoardActivity with the "connectionInfoModel" of a stored connection, after the launcher has
 * loaded the configuration, with the user info stored and the theme applied in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardDesignsCTest {

    /** 2026-01-01 12:00 UTC, in seconds as the panels give it; the same day in every time zone. */
    private static final String EXPIRY = "1767268800";

    /**
     * A new config server is started for each test and stopped after it.
     */
    private RemoteConfigServer server;
    /**
     * Replaced in setup by the row read back from the database; its uid is what every started
     * screen's connection is compared with.
     */
    private ConnectionInfoModel connection;

    @Before
    public void storePlaylistAndUserInfo() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        connection = new ConnectionInfoModel();
        connection.setFriendly_name("Home TV");
        connection.setDomain_url("http://127.0.0.1:1");
        connection.setUsername("user");
        connection.setPassword("pass");
        connection.setType("portal");
        // The block's return value becomes the connection. Reading index 0 relies on this being
        // the only connection in the fresh database.
        connection = AppRun.onIo(() -> {
            db.insertConnection(connection);
            ConnectionInfoModel stored = db.getAllConnections().get(0);
            XstreamUserInfoModel userInfo = new XstreamUserInfoModel();
            // Ties the user info to the stored row's uid; open later waits for this expiry to show
            // on the dashboard.
            userInfo.setConnection_id(stored.getUid());
            userInfo.setExpiry_date(EXPIRY);
            db.saveUserInfo(userInfo);
            return stored;
        });
        // Runs only after the connection and user info are stored.
        AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void mastermindShowsTheAccountAndItsAccountTileOpensTheAccountPage() throws Exception {
        // MASTERMIND is the theme key that selects this design.
        DashBoardActivity dashboard = open("MASTERMIND", DashboardMastermindFragment.class);
        click(dashboard, R.id.ll_account);
        Intent started = assertStarted(dashboard, SettingsFragmentActivity.class);
        // The default of -1 makes a missing req_tag fail instead of passing by chance.
        assertEquals(RequestNames.ACCOUNT_INFO, started.getStringExtra("req_name"));
        assertEquals(1, started.getIntExtra("req_tag", -1));
    }

    @Test
    public void sixTeenShowsTheStoredFilmsAndAFilmOpensItsDetails() throws Exception {
        // The film is stored under this connection's uid before the dashboard opens, so SixTeen's
        // row can list it.
        AppRun.onIo(() -> {
            VodModel film = new VodModel();
            film.setConnection_id(connection.getUid());
            film.setCategory_id("7");
            film.setCategory_name("Drama");
            film.setName("A film");
            film.setStream_id("555");
            AppDatabase.getInstance(AppRun.app()).vodDao().insertVod(film);
            return null;
        });
        DashBoardActivity dashboard = open("L16", DashboardSixTeenFragment.class);
        ViewGroup films = dashboard.findViewById(R.id.vodserieshg);
        // The row fills asynchronously, so this waits up to 5000 ms for at least one child.
        assertTrue(AppRun.waitUntil(() -> films.getChildCount() > 0, 5000));

        click(films.getChildAt(0));
        Intent started = assertStarted(dashboard, MovieSeriesDetailActivity.class);
        VodModel shown = started.getParcelableExtra("media_model");
        assertEquals("555", shown.getStream_id());
        // The clicked film is child 0, so adapterpos must be 0; -1 is the default for a missing
        // extra.
        assertEquals(0, started.getIntExtra("adapterpos", -1));
    }

    @Test
    public void eightTeenShowsTheAccountAndItsMenuGridOpensTheGuideCategories() throws Exception {
        DashBoardActivity dashboard = open("L18", DashboardEightTeenFragment.class);
        ViewGroup menu = dashboard.findViewById(R.id.recycler_connections);
        // The third child is clicked, so at least three must exist first.
        assertTrue(AppRun.waitUntil(() -> menu.getChildCount() > 2, 5000));

        // Search, Live TV, then the guide.
        click(menu.getChildAt(2));
        Intent started = assertStarted(dashboard, CategoryListActivity.class);
        // The guide is requested through media_type "epg".
        assertEquals("epg", started.getStringExtra("media_type"));
    }

    /** Applies the theme as the theme picker stores it and opens the dashboard. */
    private DashBoardActivity open(String theme, Class<? extends Fragment> design) throws Exception {
        // The theme flag and key are written before build, so the fragment check right after build
        // sees the chosen design.
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        prefs.setUserThemeApplied(true);
        prefs.setUserThemeAppliedDefault(theme);
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(
                new Intent(AppRun.app(), DashBoardActivity.class).putExtra("connectionInfoModel", connection));
        // An exact class comparison: a subclass of the expected fragment would fail.
        assertEquals(design, dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        TextView account = dashboard.findViewById(R.id.tv_account_name);
        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        assertEquals("Home TV", account.getText().toString());
        // The expiry text appears asynchronously as the EXPIRY seconds formatted as day, short
        // month name and four-digit year; the account name is already set when build returns.
        assertTrue(AppRun.waitUntil(() -> "01 Jan 2026".equals(expiry.getText().toString()), 5000));
        return dashboard;
    }

    private static void click(Activity activity, int id) {
        // A convenience that finds the view by id in the activity and clicks it.
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // The view's context must be the Activity itself, or the cast fails. Clearing first leaves
        // only intents started by this click.
        shadowOf((Activity) view.getContext()).clearNextStartedActivities();
        view.performClick();
    }

    /** The screen started last, with the dashboard's connection. */
    private Intent assertStarted(Activity activity, Class<? extends Activity> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Compares class names because the intent names its target only through its component.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ConnectionInfoModel passed = started.getParcelableExtra("connectionInfoModel");
        // Only the uid is compared, not the whole connection.
        assertEquals(connection.getUid(), passed.getUid());
        return started;
    }
}

/*
 * Drives FetchDataActivity under Robolectric against a local PanelServer that serves the JSON file
 * PanelServer.DATA, then checks what the fetch left in a fresh AppDatabase and which screen it
 * reached. Each test stores a connection with save and launches the screen with an intent from
 * fetch, which names a first media type and a list of pending ones. The assertions compare table
 * counts and names with the arrays parsed from that same file. startPanel sets db and data for the
 * tests and helpers, and stopPanel closes the panel after every test.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.PanelServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchDataActivityTest {

    /**
     * Started anew for each test; its url() is the base of every connection's domain, playlist and
     * guide URL.
     */
    private PanelServer panel;
    /**
     * Reset in startPanel; tests read it only through AppRun.onIo.
     */
    private AppDatabase db;
    /**
     * The file the panel serves, parsed so expected counts follow the data rather than fixed
     * numbers.
     */
    private JsonObject data;

    @Before
    public void startPanel() throws Exception {
        // Reset before the panel starts, so no rows from an earlier test reach the counts.
        db = AppRun.freshDatabase();
        panel = PanelServer.start(0, PanelServer.DATA);
        // Reads PanelServer.DATA with the platform charset and keeps the top-level object, whose
        // live_streams, vod_streams and series arrays give the expected row counts.
        data = JsonParser.parseString(new String(Files.readAllBytes(PanelServer.DATA))).getAsJsonObject();
    }

    @After
    public void stopPanel() {
        // JUnit runs @After even when the test fails, so the panel is closed either way.
        panel.stop();
    }

    @Test
    public void xtreamLiveThenThePendingFilmsAndSeriesFillTheTablesAndOpenTheDashboard() throws Exception {
        ConnectionInfoModel conn = save(xtream("demo123"));

        // live is fetched first while movie and series wait in the pending list, so reaching the
        // dashboard means the whole chain ran.
        Activity reached = AppRun.follow(AppRun.build(fetch(conn, "live", "movie", "series")), 1500);

        assertEquals(DashBoardActivity.class, reached.getClass());
        long uid = conn.getUid();
        // The cast to long selects assertEquals(long, long) against the int array size.
        assertEquals(data.getAsJsonArray("live_streams").size(), (long) AppRun.onIo(() -> db.countLiveStreams(uid)));
        assertEquals(data.getAsJsonArray("vod_streams").size(), (long) AppRun.onIo(() -> db.countMovies(uid)));
        assertEquals(data.getAsJsonArray("series").size(), (long) AppRun.onIo(() -> db.countSeries(uid)));
        // Live categories come back in panel order; the radio category is filed under the
        // "radio_streams" type and is absent here.
        assertEquals(Arrays.asList("News", "Sports", "24/7 Classics"), names(AppRun.onIo(() -> db.getCategories(uid, true, "live"))));
        assertEquals(Arrays.asList("Radio"), names(AppRun.onIo(() -> db.getCategories(uid, true, "radio_streams"))));
        assertEquals(Arrays.asList("Hill Station"), names(AppRun.onIo(() -> db.getSeries(uid, "Drama"))));
        assertEquals(Arrays.asList("Night Chase", "Harbour Heist"), names(AppRun.onIo(() -> db.getMovies(uid, "Action"))));
        // The guide rows are looked up by the EPG id world.news, not by connection uid.
        assertEquals(4, AppRun.onIo(() -> db.getEpgByChannel("world.news", -1, -1)).size());
        ConnectionInfoModel stored = AppRun.onIo(() -> db.connectionInfoDao().getConnectionById(uid));
        // One timestamp per media type in the chain, each set only after its own fetch.
        assertTrue(stored.getLast_live_updated_time() > 0 && stored.getLast_vod_updated_time() > 0 && stored.getLast_series_updated_time() > 0);
    }

    /** Back while the films are still pending: the live rows are stored and the screen closes quietly. */
    @Test
    public void leavingDuringTheFetchStopsIt() throws Exception {
        ConnectionInfoModel conn = save(xtream("demo123"));
        ActivityController<FetchDataActivity> screen = Robolectric.buildActivity(FetchDataActivity.class, fetch(conn, "live", "movie")).setup();
        long end = System.currentTimeMillis() + 30000;
        // Polls every 10 ms, for at most 30 s, until the first live rows exist, so the close falls
        // during the fetch rather than before it.
        while (AppRun.onIo(() -> db.countLiveStreams(conn.getUid())) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // Takes the screen through pause, stop and destroy, as leaving it does.
        screen.pause().stop().destroy();

        // Runs the tasks queued on the main looper so any callback of the stopped fetch runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No film rows: the pending movie fetch never ran after the screen was destroyed.
        assertEquals(0L, (long) AppRun.onIo(() -> db.countMovies(conn.getUid())));
    }

    @Test
    public void anM3uPlaylistStoresItsChannelsUnderTheirGroups() throws Exception {
        // Unlike the XSTREAM connections, this one carries no username or password; the playlist
        // and guide are given as full URLs on the panel.
        ConnectionInfoModel playlist = new ConnectionInfoModel();
        playlist.setFriendly_name("Home");
        playlist.setDomain_url(panel.url() + "/playlist/home.m3u");
        playlist.setEpg_url(panel.url() + "/playlist/guide.xml");
        playlist.setType("playlist");
        playlist.setLoginType("M3U");
        ConnectionInfoModel conn = save(playlist);

        Activity reached = AppRun.follow(AppRun.build(fetch(conn, "live")), 1500);

        assertEquals(DashBoardActivity.class, reached.getClass());
        List<LiveChannelWithEpgModel> sports = AppRun.onIo(() -> db.getChannelsByCategory(conn.getUid(), "Sports"));
        // Channels keep their playlist order within the Sports group.
        assertEquals(Arrays.asList("Football One", "Tennis Live"), sports.stream().map(c -> c.getLiveTVModel().getName()).collect(Collectors.toList()));
        // The stream link is stored as the full panel URL of the playlist entry.
        assertEquals(panel.url() + "/playlist/stream/201.ts", sports.get(0).getLiveTVModel().getLinkTS());
        // For this playlist, Radio is listed among the live categories, after the other three.
        assertEquals(Arrays.asList("News", "Sports", "24/7 Classics", "Radio"), names(AppRun.onIo(() -> db.getCategories(conn.getUid(), true, "live"))));
        // Guide rows come from guide.xml under the EPG id football.one.
        assertEquals(3, AppRun.onIo(() -> db.getEpgByChannel("football.one", -1, -1)).size());
    }

    @Test
    public void aRefreshFromTheSettingsReplacesTheRowsAndReturns() throws Exception {
        ConnectionInfoModel conn = save(xtream("demo123"));
        // The first fetch fills the tables, so the refresh has rows to replace.
        AppRun.follow(AppRun.build(fetch(conn, "live")), 1500);

        Intent refresh = fetch(conn, "live").putExtra("isfromsetting", true).putExtra("isrefresh", true);
        Activity screen = AppRun.build(refresh);
        // Waits up to 10 s for the screen to finish on its own.
        assertTrue(AppRun.waitUntil(screen::isFinishing, 10000));

        // No next activity: the refresh returns to its caller instead of opening the dashboard.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The count equals the data size rather than twice it, so the old rows were replaced, not
        // added to.
        assertEquals(data.getAsJsonArray("live_streams").size(), (long) AppRun.onIo(() -> db.countLiveStreams(conn.getUid())));
        assertEquals(4, AppRun.onIo(() -> db.getEpgByChannel("world.news", -1, -1)).size());
    }

    @Test
    public void aPanelThatRefusesTheCredentialsLeavesTheDatabaseAndShowsTheError() throws Exception {
        ConnectionInfoModel conn = save(xtream("demo123"));
        AppRun.follow(AppRun.build(fetch(conn, "live")), 1500);
        // Kept from the successful fetch to show that the refused one leaves it unchanged.
        long fetchedAt = AppRun.onIo(() -> db.connectionInfoDao().getConnectionById(conn.getUid())).getLast_live_updated_time();
        // Only the in-memory model changes; the stored row keeps the old password, while the
        // intent carries this model.
        conn.setPassword("wrong");

        Activity screen = AppRun.build(fetch(conn, "live", "movie"));
        TextView status = screen.findViewById(R.id.txt_fetch_status);
        // Polls the status text for up to 10 s until it shows the refusal message.
        assertTrue(AppRun.waitUntil(() -> status.getText().toString().contains("Wrong username or password"), 10000));

        // The screen stays open to show the error and starts nothing.
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(data.getAsJsonArray("live_streams").size(), (long) AppRun.onIo(() -> db.countLiveStreams(conn.getUid())));
        // The pending movie fetch never ran once the live step failed.
        assertEquals(0L, (long) AppRun.onIo(() -> db.countMovies(conn.getUid())));
        assertEquals(fetchedAt, AppRun.onIo(() -> db.connectionInfoDao().getConnectionById(conn.getUid())).getLast_live_updated_time());
    }

    /**
     * The password is a parameter so that a test could build a connection the panel refuses.
     */
    private ConnectionInfoModel xtream(String password) {
        ConnectionInfoModel conn = new ConnectionInfoModel();
        conn.setFriendly_name("Panel");
        conn.setDomain_url(panel.url());
        conn.setUsername("demo");
        conn.setPassword(password);
        conn.setType("portal");
        conn.setLoginType("XSTREAM");
        return conn;
    }

    /** Stores the connection as a login does and reads back its uid. */
    private ConnectionInfoModel save(ConnectionInfoModel conn) throws Exception {
        // Both the insert and the lookup of the uid by friendly name and domain run inside one
        // onIo call; the uid is set on this same object, which the intents then carry.
        conn.setUid(AppRun.onIo(() -> {
            db.insertConnection(conn);
            return db.insertConnectionAndGetUid(conn.getFriendly_name(), conn.getDomain_url());
        }));
        return conn;
    }

    /** The fetch as its callers start it: the first media type, the others pending. */
    private static Intent fetch(ConnectionInfoModel conn, String mediaType, String... pending) {
        // The pending types always go in as an ArrayList extra, which is an empty list rather than
        // a missing extra when none are given.
        return new Intent(AppRun.app(), FetchDataActivity.class).putExtra("connectionInfoModel", conn)
                .putExtra("media_type", mediaType)
                .putStringArrayListExtra("pending_refresh_all_media_types", new ArrayList<>(Arrays.asList(pending)));
    }

    /**
     * Reads the category name from live rows and the name from films and series, so one helper
     * serves every list the tests compare.
     */
    private static List<String> names(List<? extends BaseModel> rows) {
        List<String> names = new ArrayList<>();
        for (BaseModel row : rows) {
            names.add(row instanceof LiveChannelModel ? ((LiveChannelModel) row).getCategory_name()
                    : row instanceof VodModel ? ((VodModel) row).getName()
                    : ((SeriesModel) row).getName());
        }
        return names;
    }
}

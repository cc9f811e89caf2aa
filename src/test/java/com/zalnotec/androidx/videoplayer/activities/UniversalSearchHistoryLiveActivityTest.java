/*
 * Exercises the screen behind the dashboard's Search, Favourites and Recent tiles on a fetched
 * playlist, with Fetched started and stopped around each test. Each test opens a dashboard and
 * prepares data, either through the Movies tile or by writing to the database directly. It then
 * opens the tile and compares the list's rows with an exact expected list.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.widget.EditText;
import android.widget.ListView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchHistoryLiveActivityTest {

    @Before
    public void start() throws Exception {
        Fetched.start();
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void theSearchTileFindsChannelsAndFilmsByPartOfTheirNameAndOpensAFilm() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L10");
        // The films arrive when the Movies tile is first opened.
        Fetched.open(dashboard, R.id.ll_movies);
        UniversalSearchHistoryLiveActivity search = (UniversalSearchHistoryLiveActivity) Fetched.open(dashboard, R.id.ll_search);
        EditText query = search.findViewById(R.id.et_search);
        ListView list = search.findViewById(R.id.lv_items);

        query.setText("news");
        // Matching is by part of the name and ignores case. "news" finds World News and City News,
        // in that order, and "HEIST" finds only Harbour Heist.
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("World News", "City News").equals(Fetched.rows(list)), 5000));
        query.setText("HEIST");
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("Harbour Heist").equals(Fetched.rows(list)), 5000));

        Fetched.choose(list, "Harbour Heist");
        assertEquals(MovieSeriesDetailActivity.class, AppRun.follow(search, 500).getClass());
    }

    @Test
    public void aFilmMadeFavouriteShowsUnderTheFavouritesTile() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L7");
        Fetched.open(dashboard, R.id.ll_movies);
        // The connection's uid is the key under which favourites and recent plays are written to
        // the database.
        long uid = dashboard.connectionInfoModel.getUid();
        AppRun.onIo(() -> {
            // The list must then show Harbour Heist, so the film stored as 1002 is that one.
            AppDatabase.getInstance(AppRun.app()).setFavouriteMovie(uid, "1002", true);
            return null;
        });

        UniversalSearchHistoryLiveActivity favourites = (UniversalSearchHistoryLiveActivity) Fetched.open(dashboard, R.id.ll_favourite);
        ListView list = favourites.findViewById(R.id.lv_items);
        assertTrue(AppRun.waitUntil(() -> Collections.singletonList("Harbour Heist").equals(Fetched.rows(list)), 5000));
    }

    @Test
    public void theRecentTileShowsThePlayedChannelsNewestFirstAndSkipsOnesNoLongerInThePlaylist() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L6");
        long uid = dashboard.connectionInfoModel.getUid();
        AppRun.onIo(() -> {
            // What the live screens store as a channel plays.
            AppDatabase db = AppDatabase.getInstance(AppRun.app());
            // Inserted oldest to newest: 201, 999, 102. Shown newest first, 102 gives City News.
            // 999 matches no channel in the playlist and is left out. 201 gives Football One.
            db.insertRecentPlay(uid, "201");
            db.insertRecentPlay(uid, "999");
            db.insertRecentPlay(uid, "102");
            return null;
        });

        UniversalSearchHistoryLiveActivity recent = (UniversalSearchHistoryLiveActivity) Fetched.open(dashboard, R.id.ll_recent);
        ListView list = recent.findViewById(R.id.lv_items);
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("City News", "Football One").equals(Fetched.rows(list)), 5000));
    }
}

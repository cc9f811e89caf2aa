/*
 * Walks a fetched playlist from the dashboard to VideoPlayerActivity three ways: a film, a series
 * episode and a catch-up show. For each it checks the item's name and length, that the position
 * advances, and that pause holds it. The film route ends with a film that has no file, which must
 * raise the player error toast. Fetched is started and stopped around the test.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void start() throws Exception {
        Fetched.start();
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void aFilmAnEpisodeAndACatchUpShowPlayFromThePanelAndAFilmWithoutAFileShowsTheError() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L9");
        CategoryListActivity films = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_movies);
        plays(Fetched.open(pick(films, "Action (2)", "Night Chase"), R.id.txt_play), "Night Chase", "1:30:00");

        CategoryListActivity series = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_series);
        // The series detail must show its play control before it is tapped; tapping it opens the
        // season list.
        Activity detail = pick(series, "Drama (1)", "Hill Station");
        assertTrue(AppRun.waitUntil(() -> detail.findViewById(R.id.txt_play).isShown(), 5000));
        plays(pick((CategoryListActivity) Fetched.open(detail, R.id.txt_play), "Season 1 (3)", "1. Arrival"), "Arrival", "45:00");

        // Set on the shared remote config, so it holds for the rest of the run, including the
        // Catch-up tile opened next.
        MyApplication.getRemoteConfig().setCloudcatchup(true);
        LiveTVActivity live = (LiveTVActivity) pick((CategoryListActivity) Fetched.open(dashboard, R.id.ll_catch_up), "News (1)", "World News");
        assertTrue(AppRun.waitUntil(() -> live.exoPlayer != null && live.exoPlayer.isPlaying(), 5000));
        // The menu key is expected to make the catch-up list fill.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        RecyclerView shows = live.findViewById(R.id.recycler_catch_up_channels);
        assertTrue(AppRun.waitUntil(() -> shows.getAdapter() != null && shows.getAdapter().getItemCount() > 0, 5000));
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, so the list is
        // laid out before position 0 is read.
        shows.layout(0, 0, 1280, 720);
        View show = shows.findViewHolderForAdapterPosition(0).itemView;
        show.performClick();
        // The player's title must match the text on the tapped show.
        plays(AppRun.follow(live, 500), ((TextView) show.findViewById(R.id.tv_catchup_title)).getText().toString(), "6:00:00");

        // Back on the films screen is expected to return its list to the categories, so that
        // Comedy can be chosen. Wrong Wedding has no file.
        films.onBackPressed();
        Fetched.open(pick(films, "Comedy (1)", "Wrong Wedding"), R.id.txt_play);
        assertTrue(AppRun.waitUntil(() -> dashboard.getString(R.string.player_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Chooses a category and one of its rows, and returns the screen that the row opens. */
    private static Activity pick(CategoryListActivity screen, String category, String row) throws Exception {
        ListView list = screen.findViewById(R.id.lv_items);
        // Each step waits for the wanted row to appear before choosing it.
        assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains(category), 5000));
        Fetched.choose(list, category);
        assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains(row), 5000));
        Fetched.choose(list, row);
        return AppRun.follow(screen, 500);
    }

    /** The player names the item and shows its length; its position runs while it plays and holds on pause. */
    private static void plays(Activity screen, String name, String duration) throws Exception {
        VideoPlayerActivity player = (VideoPlayerActivity) screen;
        assertEquals(name, text(player, R.id.txt_name));
        assertTrue(AppRun.waitUntil(() -> duration.equals(text(player, R.id.seek_duration)), 5000));
        // 3000 ms of looper time gives 00:03. After the pause, another 2000 ms must leave it at
        // 00:03, and back then finishes the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("00:03", text(player, R.id.seek_position));
        player.findViewById(R.id.btn_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("00:03", text(player, R.id.seek_position));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

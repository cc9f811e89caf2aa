/*
 * Follows a series from the L9 dashboard through its category, detail screen, seasons and
 * episodes, on data fetched from the panel by Fetched, and checks the stream URL handed to the
 * player. Fetched.start and Fetched.stop bracket each test.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieSeriesDetailActivityTest {

    @Before
    public void start() throws Exception {
        Fetched.start();
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void aSeriesOpensItsSeasonsFromThePanelAndASeasonsEpisodePlays() throws Exception {
        // Theme "L9" picks which dashboard design the fetch opens.
        DashBoardActivity dashboard = Fetched.dashboard("L9");
        CategoryListActivity categories = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_series);
        ListView list = categories.findViewById(R.id.lv_items);
        // Category rows carry their item count, here one series in Drama.
        assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains("Drama (1)"), 5000));
        Fetched.choose(list, "Drama (1)");
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("Hill Station").equals(Fetched.rows(list)), 5000));
        Fetched.choose(list, "Hill Station");
        // Choosing the series starts the detail screen, which follow returns.
        MovieSeriesDetailActivity detail = (MovieSeriesDetailActivity) AppRun.follow(categories, 500);

        assertEquals("Life at a remote mountain railway station.", ((TextView) detail.findViewById(R.id.txt_plot)).getText().toString());
        assertTrue(AppRun.waitUntil(() -> detail.findViewById(R.id.txt_play).isShown(), 5000));
        // The play button opens the season list in the same list screen class.
        CategoryListActivity seasons = (CategoryListActivity) Fetched.open(detail, R.id.txt_play);
        ListView rows = seasons.findViewById(R.id.lv_items);
        // Season rows show their episode counts, three and two.
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("Season 1 (3)", "Season 2 (2)").equals(Fetched.rows(rows)), 5000));
        Fetched.choose(rows, "Season 2 (2)");
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("1. Return", "2. New Line").equals(Fetched.rows(rows)), 5000));
        Fetched.choose(rows, "2. New Line");
        // Choosing an episode starts the player rather than another list, so its intent is read
        // without starting it.
        Intent player = shadowOf(seasons).getNextStartedActivity();
        // The episode URL is built from the panel URL, the credentials and the episode id.
        assertEquals(Fetched.panel.url() + "/series/demo/demo123/500105.mp4", ((PlayerModel) player.getSerializableExtra("player_model")).getMedia_url());
    }
}

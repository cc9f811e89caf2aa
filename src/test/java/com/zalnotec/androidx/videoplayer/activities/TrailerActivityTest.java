/*
 * Checks TrailerActivity, which plays a trailer chosen by an id extra from the address in the
 * trailer-URL preference, against a local trailer server started and stopped around each test.
 * Robolectric's shadow media player does not decode video. So before a player opens, the test
 * registers the served file with a length read from its MP4 movie header and a 200 ms preparation
 * delay. Advancing the main looper then moves playback on, so the time labels can be checked.
 * Other tests reach a trailer from a film's detail screen and cover the missing-id case.
 */
package com.zalnotec.androidx.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.rain.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.TrailerServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class TrailerActivityTest {
    private TrailerServer server;

    @Before
    public void setUp() throws Exception {
        server = TrailerServer.start(0, TrailerServer.DATA);
        // Stored before any activity starts, so every trailer request goes to this server.
        AppRun.app().getSharedPreferences(PlayerPreferenceStore.PREF_FILE_CUSTOM, 0).edit()
                .putString(PlayerPreferenceStore.PREF_TRAILER_URL, server.trailerUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The trailer of an id is fetched from the video service the setting names; the platform
     * player is told the length the served video declares, as a device's decoder would read it.
     */
    @Test
    public void theTrailerOfAnIdPlaysAndItsTimeLabelsFollow() throws Exception {
        String url = server.trailerUrl() + "tr_city_02";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(declaredDurationMs(url), 200));

        TrailerActivity activity = Robolectric.buildActivity(TrailerActivity.class,
                new Intent(AppRun.app(), TrailerActivity.class).putExtra("youtube_id", "tr_city_02")).setup().get();
        // 3300 ms covers the 200 ms preparation plus just over three seconds of play, so the
        // position reads 00:03. The total of 00:42 means the header declares between 42000 and
        // 42999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));

        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("00:42", ((TextView) activity.findViewById(R.id.seek_total_duration)).getText().toString());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.seek_current_position)).getText().toString());

        activity.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(!activity.mediaPlayer.isPlaying());
    }

    /**
     * A fetched playlist's films reached by the dashboard's Movies tile: one without a trailer
     * shows no Trailer on its detail; one with a trailer does, and it plays that trailer.
     */
    @Test
    public void aFilmsDetailOffersItsTrailerWhichPlays() throws Exception {
        Fetched.start();
        try {
            CategoryListActivity categories = (CategoryListActivity) Fetched.open(Fetched.dashboard("L9"), R.id.ll_movies);
            ListView list = categories.findViewById(R.id.lv_items);
            assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains("Action (2)"), 5000));
            Fetched.choose(list, "Action (2)");
            assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains("Harbour Heist"), 5000));
            Fetched.choose(list, "Harbour Heist");
            MovieSeriesDetailActivity without = (MovieSeriesDetailActivity) AppRun.follow(categories, 500);
            assertTrue(AppRun.waitUntil(() -> ((TextView) without.findViewById(R.id.txt_plot)).length() > 0, 5000));
            // Harbour Heist has no trailer, so its Trailer control must stay hidden. Waiting for
            // the plot first keeps this check from passing before the detail is filled.
            assertFalse(without.findViewById(R.id.txt_trailer).isShown());

            Fetched.choose(list, "Night Chase");
            MovieSeriesDetailActivity detail = (MovieSeriesDetailActivity) AppRun.follow(categories, 500);
            assertTrue(AppRun.waitUntil(() -> detail.findViewById(R.id.txt_trailer).isShown(), 5000));
            String url = server.trailerUrl() + "tr_ocean_01";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(declaredDurationMs(url), 200));
            TrailerActivity trailer = (TrailerActivity) Fetched.open(detail, R.id.txt_trailer);
            // 300 ms passes the 200 ms preparation delay. 01:35 means a declared length of 95
            // seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            assertTrue(trailer.mediaPlayer.isPlaying());
            assertEquals("01:35", ((TextView) trailer.findViewById(R.id.seek_total_duration)).getText().toString());
        } finally {
            Fetched.stop();
        }
    }

    @Test
    public void withoutAnIdItSaysSoAndCloses() {
        TrailerActivity activity = Robolectric.buildActivity(TrailerActivity.class,
                new Intent(AppRun.app(), TrailerActivity.class)).setup().get();

        // With no id extra, the screen shows a toast and finishes during setup.
        assertEquals("Invalid youtube Id.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The movie header's duration of the MP4 at url. */
    private static int declaredDurationMs(String url) throws Exception {
        // Reads the whole file from the server. ISO-8859-1 maps each byte to one char, so an index
        // in the string equals the same offset in the bytes.
        byte[] bytes;
        try (InputStream in = new URL(url).openStream()) {
            bytes = in.readAllBytes();
        }
        // at points just past the mvhd type, at the version and flags. In the 32-bit header layout
        // the timescale sits 12 bytes on and the duration 16 bytes on. If no mvhd is found,
        // indexOf gives -1 and at becomes 3.
        int at = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 4;
        ByteBuffer mvhd = ByteBuffer.wrap(bytes);
        // Duration over timescale gives seconds. Multiplying by 1000 as a long before dividing
        // keeps precision and avoids int overflow. For example, duration 25200 at timescale 600
        // gives 25200*1000/600 = 42000 ms.
        return (int) (mvhd.getInt(at + 16) * 1000L / mvhd.getInt(at + 12));
    }
}

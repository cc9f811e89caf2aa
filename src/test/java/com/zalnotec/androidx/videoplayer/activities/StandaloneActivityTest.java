/*
 * Drives StandaloneActivity, the single-channel player, against a local panel server that is
 * started and stopped around each test. Two tests open it directly with a hand-built portal
 * connection and a channel whose guide holds a past, a current and a coming programme. They check
 * playback, pausing and the now-and-next labels. The third test reaches the screen through the
 * dashboard, the multi-screen grid, the grid's picker and a second tap on a playing tile. It then
 * compares the labels with the guide the app stored for that channel.
 */
package com.zalnotec.androidx.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.MultiScreenFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PanelServer;
import start.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StandaloneActivityTest {
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start(0, PanelServer.DATA);
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Opened as the multi-screen grid opens a playing screen: its channel and the connection. */
    private StandaloneActivity open(String streamId) throws Exception {
        // The connection points at the panel's URL, so the stream for streamId is requested from
        // that server.
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setType("portal");
        connection.setDomain_url(panel.url());
        connection.setUsername("demo");
        connection.setPassword("demo123");
        LiveChannelModel channel = new LiveChannelModel();
        channel.setName("World News");
        channel.setNum(1);
        channel.setStream_id(streamId);
        // Guide times are relative to now. Night Report ended an hour ago. Morning Desk began ten
        // minutes ago and ends in twenty. Market Watch runs from twenty to fifty minutes ahead. So
        // the current and next labels must read Morning Desk and Market Watch.
        long now = System.currentTimeMillis();
        LiveChannelWithEpgModel model = new LiveChannelWithEpgModel();
        model.setLiveTVModel(channel);
        model.setEpg_list(Arrays.asList(epg("Night Report", now - 7_200_000, now - 3_600_000),
                epg("Morning Desk", now - 600_000, now + 1_200_000), epg("Market Watch", now + 1_200_000, now + 3_000_000)));
        return (StandaloneActivity) AppRun.build(new Intent(AppRun.app(), StandaloneActivity.class)
                .putExtra("liveChannelWithEpgModel", model).putExtra("connectionInfoModel", connection));
    }

    @Test
    public void theChannelPlaysOnceReadyWithItsNowAndNext() throws Exception {
        StandaloneActivity activity = open("101");

        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer.isPlaying(), 5000));
        assertEquals("World News", activity.channelNameView.getText().toString());
        assertEquals("Morning Desk", activity.currentEpgNameView.getText().toString());
        assertEquals("Market Watch", activity.nextEpgNameView.getText().toString());
    }

    /** The player view's pause control turns play-when-ready off; the channel stays paused. */
    @Test
    public void aPausedChannelStaysPaused() throws Exception {
        StandaloneActivity activity = open("101");
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer.isPlaying(), 5000));

        activity.exoPlayer.setPlayWhenReady(false);
        // waitUntil must report false here: over the 100 ms window the player must not go back to
        // playing.
        assertFalse(AppRun.waitUntil(() -> activity.exoPlayer.isPlaying(), 100));
    }

    /** Opened from a playing tile of the multi-screen grid, on the fetched playlist: the channel's stored guide. */
    @Test
    public void openedFromAMultiScreenTileItShowsTheChannelsGuide() throws Exception {
        Fetched.start();
        try {
            DashBoardActivity dashboard = Fetched.dashboard("PURPLE");
            // The dashboard shows the expiry once it has stored the account's login answer.
            TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
            assertTrue(AppRun.waitUntil(() -> expiry.length() > 0, 5000));
            MultiScreenActivity multi = (MultiScreenActivity) Fetched.open(dashboard, R.id.ll_multi_screen);
            // Opening the grid first shows a dialog. Its positive button is pressed, and the test
            // waits for a different dialog to become the latest. It picks that dialog's first list
            // entry before tapping the grid's first tile.
            assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
            AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
            limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != limit, 5000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            View tile = multi.flowLayout.getChildAt(0);
            tile.performClick();
            // The picker lists categories and then channels. A channel row's text is its number,
            // two spaces and its name.
            pick(multi, "News");
            pick(multi, "1  World News");
            assertTrue(AppRun.waitUntil(() -> ((MultiScreenFragment) multi.fragmentManager.findFragmentById(tile.getId())).isPlaying(), 5000));
            // A second tap on the tile, once its fragment plays, opens the standalone screen that
            // follow returns.
            tile.performClick();
            StandaloneActivity standalone = (StandaloneActivity) AppRun.follow(multi, 500);

            List<String> guide = new ArrayList<>();
            // Reads the app's stored guide for the channel through AppRun.onIo and keeps the
            // titles of programmes not yet ended, in the order the database returns them. The
            // first is expected as the current label. The second, or an empty string when only one
            // remains, is expected as the next label.
            for (EPGModelDescription epg : AppRun.onIo(() -> AppDatabase.getInstance(AppRun.app()).getEpgByChannel("world.news", -1, -1))) {
                if (epg.getEnd_time() > System.currentTimeMillis()) guide.add(epg.getProgramme_title());
            }
            assertTrue(AppRun.waitUntil(() -> guide.get(0).equals(standalone.currentEpgNameView.getText().toString()), 5000));
            assertEquals(guide.size() > 1 ? guide.get(1) : "", standalone.nextEpgNameView.getText().toString());
        } finally {
            Fetched.stop();
        }
    }

    /** Taps the row with this text in the grid's picker once it lists it. */
    private static void pick(MultiScreenActivity multi, String text) throws Exception {
        // A one-element array carries the found row out of the lambda, because locals captured by
        // a lambda must be effectively final.
        View[] row = new View[1];
        assertTrue(AppRun.waitUntil(() -> {
            RecyclerView list = multi.extraFragmentContainer.findViewById(R.id.recycler_picker);
            if (list == null) return false;
            // A RecyclerView creates its row views only during layout. So on each poll the list is
            // measured and laid out at 1280 by 720 before its children are searched. If several
            // rows match, the last one wins.
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 720);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.contentEquals(((TextView) list.getChildAt(i)).getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 5000));
        row[0].performClick();
    }

    private static EPGModel epg(String title, long start, long end) {
        EPGModel model = new EPGModel();
        model.setProgramme_title(title);
        model.setStart_time(start);
        model.setEnd_time(end);
        return model;
    }
}

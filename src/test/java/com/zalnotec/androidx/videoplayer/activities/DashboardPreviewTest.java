/*
 * Tests the live preview of dashboards L4, L8 and L9 after Fetched has started the servers and
 * fetched the panel playlist. For L4 and L8, the preview is a VLCPlayer child of fl_player, and
 * its source must match the channel that the full-screen intent carries. For L9, the fragment's
 * MediaPlayer must report playing, which needs ShadowMediaPlayer to know the address first. Each
 * path clears started activities before clicking fl_player, so the next intent is the click's.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.rain.player.R;
import com.fof.android.vlcplayer.VLCPlayer;
import com.zalnotec.androidx.videoplayer.fragments.DashboardnineFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VLC live preview of dashboards Four and Eight and the platform player's preview of nine,
 * after the panel's playlist is fetched: it plays the first channel of the first live category,
 * and a click opens that channel full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardPreviewTest {

    @Before
    public void start() throws Exception {
        Fetched.start();
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void fourPlaysTheFirstChannelAndOpensItFullScreen() throws Exception {
        previewOpensFullScreen(Fetched.dashboard("L4"));
    }

    @Test
    public void eightPlaysTheFirstChannelAndOpensItFullScreen() throws Exception {
        previewOpensFullScreen(Fetched.dashboard("L8"));
    }

    @Test
    public void ninePlaysTheFirstChannelAndOpensItFullScreen() throws Exception {
        // Robolectric's platform player decodes nothing: it plays only the address it knows, here
        // the panel's first channel, as a device's decoder would find it playable.
        String first = Fetched.panel.url() + "/live/demo/demo123/101.ts";
        // Registers the address with a duration of 3 600 000 ms and no preparation delay; it must
        // be registered before the dashboard is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        DashBoardActivity dashboard = Fetched.dashboard("L9");
        // Reads the fragment's player field directly from the container's fragment.
        MediaPlayer player = ((DashboardnineFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).player;
        // Preparing and starting happen asynchronously, so playback is polled for up to 5000 ms.
        assertTrue(AppRun.waitUntil(player::isPlaying, 5000));

        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.fl_player).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("live_fullscreen", started.getStringExtra("media_type"));
        // 101 is the stream id in the registered address; "News" is the group name expected for
        // it.
        assertEquals("101", ((LiveChannelWithEpgModel) started.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getStream_id());
        assertEquals("News", started.getStringExtra("currentlySelectedGroupName"));
    }

    private static void previewOpensFullScreen(DashBoardActivity dashboard) throws Exception {
        ViewGroup preview = dashboard.findViewById(R.id.fl_player);
        // Waits until the first child is a VLCPlayer, not merely until a child exists.
        assertTrue(AppRun.waitUntil(() -> preview.getChildCount() > 0 && preview.getChildAt(0) instanceof VLCPlayer, 5000));
        // The source is read before the click so it can be matched against the intent's channel.
        String playing = ((VLCPlayer) preview.getChildAt(0)).source.toString();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.iv_radio).getVisibility());

        shadowOf(dashboard).clearNextStartedActivities();
        preview.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("live_fullscreen", started.getStringExtra("media_type"));
        LiveChannelModel channel = ((LiveChannelWithEpgModel) started.getParcelableExtra("currentPlayingChannel")).getLiveTVModel();
        // The address is built from the channel's stream id; for stream 101 it is the panel url
        // followed by /live/demo/demo123/101.ts, the same form nine registers.
        assertEquals(Fetched.panel.url() + "/live/demo/demo123/" + channel.getStream_id() + ".ts", playing);
        assertEquals(channel.getCategory_name(), started.getStringExtra("currentlySelectedGroupName"));
        assertEquals(DashBoardActivity.connectionInfoModel.getUid(),
                ((ConnectionInfoModel) started.getParcelableExtra("connectionInfoModel")).getUid());
    }
}

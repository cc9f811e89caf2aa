package com.zalnotec.androidx.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setType("portal");
        connection.setDomain_url(panel.url());
        connection.setUsername("demo");
        connection.setPassword("demo123");
        LiveChannelModel channel = new LiveChannelModel();
        channel.setName("World News");
        channel.setNum(1);
        channel.setStream_id(streamId);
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

    private static EPGModel epg(String title, long start, long end) {
        EPGModel model = new EPGModel();
        model.setProgramme_title(title);
        model.setStart_time(start);
        model.setEnd_time(end);
        return model;
    }
}

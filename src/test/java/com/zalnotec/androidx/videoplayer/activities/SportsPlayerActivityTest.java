/*
 * Checks that the live screen's sports header opens a page whose web view loads the guide address
 * given by the remote configuration. The test serves an edited copy of the default config data
 * with an added sport_guide entry and points the app's preferences at that server. It then saves
 * one M3U playlist, runs the launcher, and opens LiveTVActivity directly on that playlist.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.view.View;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.PlayerPreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportsPlayerActivityTest {

    private RemoteConfigServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theLiveScreensSportsButtonShowsTheConfigurationsGuidePage() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        // The first server is stopped and a second one is started on the edited copy. The field
        // then refers to the second server, which the after-method stops.
        server.stop();
        Path data = Files.createTempFile("config", ".json");
        // Inserts the sport_guide key just before about_name. The final assertion expects {base}
        // to come out as the server's own address: configUrl with /config replaced by /sports.
        Files.writeString(data, Files.readString(RemoteConfigServer.DATA).replace("\"about_name\"",
                "\"sport_guide\": \"{base}/sports\", \"about_name\""));
        server = RemoteConfigServer.start(0, data);
        // Rewritten with the new server's configUrl so that the launcher reads the edited data
        // rather than the default.
        AppRun.app().getSharedPreferences(PlayerPreferenceStore.PREF_FILE_CUSTOM, 0).edit()
                .putString(PlayerPreferenceStore.PREF_MAIN_CONFIG_URL, server.configUrl()).commit();
        ConnectionInfoModel playlist = AppRun.onIo(() -> {
            ConnectionInfoModel m3u = new ConnectionInfoModel();
            m3u.setFriendly_name("News");
            m3u.setDomain_url(server.configUrl().replace("/config", "/playlist/News.m3u"));
            m3u.setType("playlist");
            db.insertConnection(m3u);
            // The database is fresh, so the only stored row is this playlist, read back with the
            // values the database gave it.
            return db.getAllConnections().get(0);
        });
        AppRun.startFromLauncher();

        LiveTVActivity live = (LiveTVActivity) AppRun.build(new Intent(AppRun.app(), LiveTVActivity.class)
                .putExtra("connectionInfoModel", playlist).putExtra("media_type", "live"));
        assertTrue(AppRun.waitUntil(() -> live.findViewById(R.id.header_sports) != null
                && live.findViewById(R.id.header_sports).getVisibility() == View.VISIBLE, 5000));
        live.findViewById(R.id.header_sports).performClick();

        SportsPlayerActivity page = (SportsPlayerActivity) AppRun.build(shadowOf(live).getNextStartedActivity());
        assertEquals(server.configUrl().replace("/config", "/sports"), shadowOf(page.webView).getLastLoadedUrl());
    }
}

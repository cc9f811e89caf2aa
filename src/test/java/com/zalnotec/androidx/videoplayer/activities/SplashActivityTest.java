/*
 * Runs the app from its launcher on a fresh database with no saved playlists. It checks that the
 * launcher reaches the custom login screen after loading the remote configuration. That
 * configuration must be parsed into the live config object and also saved as JSON in the
 * preferences.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;

import com.zalnotec.androidx.videoplayer.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutPlaylistsTheLauncherLoadsTheConfigurationAndOpensTheLogin() throws Exception {
        AppRun.freshDatabase();
        RemoteConfigServer server = AppRun.startStandIns();
        try {
            Activity reached = AppRun.startFromLauncher();

            assertEquals(CustomLoginActivity.class, reached.getClass());
            // The server's DNS list reaches the app, and is kept in the saved configuration.
            assertEquals("Main server", MyApplication.getRemoteConfig().getDnsArray().get(0).getDnsTitle());
            assertEquals(true, MyApplication.getInstance().getPrefManager().getRemoteConfigJson().contains("Main server"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }
}

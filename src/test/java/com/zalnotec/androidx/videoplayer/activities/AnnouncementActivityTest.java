/*
 * Opens AnnouncementActivity under Robolectric in two cases. In the first, with a fresh database,
 * the servers from AppRun.startStandIns running and a launcher start, the grid must list two
 * announcements, and a click on one opens a dialog with its title. In the second, with a bare
 * RemoteConfigModel set and no start, the grid is hidden and the no-data text shows.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    private static Activity openFromDashboard() throws Exception {
        // The page is built straight from an intent rather than by clicking through the dashboard.
        return AppRun.build(new Intent(AppRun.app(), AnnouncementActivity.class));
    }

    @Test
    public void theFetchedAnnouncementsAreListedAndOneOpensItsDialog() throws Exception {
        AppRun.freshDatabase();
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        RemoteConfigServer server = AppRun.startStandIns();
        try {
            AppRun.startFromLauncher();
            Activity page = openFromDashboard();
            RecyclerView grid = page.findViewById(R.id.vgAnnouncement);
            // The grid fills asynchronously, so this polls for up to 2000 ms for its two children.
            assertTrue(AppRun.waitUntil(() -> grid.getChildCount() == 2, 2000));
            assertEquals(View.GONE, page.findViewById(R.id.text_no_data_found).getVisibility());

            // Clicking the second tile opens a dialog, and the latest dialog is the one it opened.
            grid.getChildAt(1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("New sports channels", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAnnouncementsThePageShowsTheEmptyText() throws Exception {
        // A remote config with nothing set leaves no announcements to list.
        MyApplication.setRemoteConfig(new RemoteConfigModel());
        Activity page = openFromDashboard();
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_no_data_found).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vgAnnouncement).getVisibility());
    }
}

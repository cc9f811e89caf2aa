/*
 * Follows a playlist with profiles from the playlist screen into ChooseProfileActivity. A profile
 * is added through the chooser's dialog and then chosen. The test checks that the connection's
 * active profile id, both in the database and in the intent that opens FetchDataActivity, is the
 * new profile's id. The playlist and its first profile are written before the launcher start, so
 * the playlist screen finds them.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseProfileActivityTest {

    private RemoteConfigServer server;

    @After
    public void stop() {
        // Runs after the test even when it fails, so the server the test started is stopped.
        server.stop();
    }

    /**
     * A playlist with profiles, switched to from the playlist screen: a profile added in the
     * chooser and chosen becomes the playlist's active one, and the playlist then opens.
     */
    @Test
    public void anAddedProfileChosenBecomesTheActiveOneAndThePlaylistOpens() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        // AppRun.onIo runs the block for the database and returns its value, here the playlist's
        // uid.
        long uid = AppRun.onIo(() -> {
            ConnectionInfoModel playlist = new ConnectionInfoModel();
            playlist.setFriendly_name("Family");
            // The playlist URL points at the same server as the config, under
            // /playlist/Family.m3u.
            playlist.setDomain_url(server.configUrl().replace("/config", "/playlist/Family.m3u"));
            playlist.setType("playlist");
            playlist.setLoginType("M3U");
            playlist.setMultiProfile(true);
            db.insertConnection(playlist);
            ProfileModel dad = new ProfileModel();
            // The profile needs the uid the insert assigned, so the playlist is read back from the
            // database.
            dad.setConnection_uid(db.getAllConnections().get(0).getUid());
            dad.setProfileName("Dad");
            db.profileDao().insertProfile(dad);
            return dad.getConnection_uid();
        });
        UserPlaylistActivity playlists = (UserPlaylistActivity) AppRun.startFromLauncher();
        // Waits until the grid has more than one tile before clicking the first one, the saved
        // playlist.
        assertTrue(AppRun.waitUntil(() -> playlists.binding.vgvPlaylist.getChildCount() > 1, 5000));
        playlists.binding.vgvPlaylist.getChildAt(0).performClick();
        // The playlist screen finishes itself and starts the chooser, which is then built from
        // that intent.
        assertTrue(AppRun.waitUntil(playlists::isFinishing, 5000));
        ChooseProfileActivity chooser = (ChooseProfileActivity) AppRun.build(shadowOf(playlists).getNextStartedActivity());
        // The single row is the Dad profile inserted above.
        assertTrue(AppRun.waitUntil(() -> chooser.listProfiles.getCount() == 1, 5000));

        // The add button opens an AlertDialog, and find walks its view tree to reach the first
        // EditText in it.
        chooser.findViewById(R.id.btn_add_profile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView())).setText("Kids");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitUntil(() -> chooser.listProfiles.getCount() == 2, 5000));
        // The new profile appears after Dad, at position 1.
        assertEquals("Kids", chooser.listProfiles.getItemAtPosition(1));
        // Chooses the row at position 1, Kids; no row view is passed.
        chooser.listProfiles.performItemClick(null, 1, 1);

        assertTrue(AppRun.waitUntil(chooser::isFinishing, 5000));
        // Index 1 is taken as Kids, matching the list order seen above.
        ProfileModel kids = AppRun.onIo(() -> db.profileDao().getProfiles(uid)).get(1);
        // The profile id is boxed so that it compares equal to the Long that getActiveProfileId
        // returns.
        assertEquals(Long.valueOf(kids.getId()), AppRun.onIo(() -> db.connectionInfoDao().getConnectionById(uid)).getActiveProfileId());
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(kids.getId()), ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getActiveProfileId());
    }

    /**
     * Depth-first search that returns the first EditText under the given view, or null when there
     * is none.
     */
    private static View find(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

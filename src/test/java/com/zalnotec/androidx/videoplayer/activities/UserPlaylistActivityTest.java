/*
 * Starts the app on a fresh database holding two M3U playlists, so the launcher lands on the
 * playlist screen instead of the login. It checks that screen's grid and its delete, rename and
 * switch actions. Each action is a mode button followed by a tile tap. Delete and rename confirm
 * through the latest dialog and are checked both in the grid and in the stored connections.
 * Tapping a playlist with no fetched data hands it to the fetch screen, which is followed until
 * the dashboard opens.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPlaylistActivityTest {

    private RemoteConfigServer server;
    private AppDatabase db;
    /**
     * Set by the before-method from the activity the launcher reaches. The cast fails if the
     * launcher goes anywhere else.
     */
    private UserPlaylistActivity screen;

    @Before
    public void startWithTwoPlaylists() throws Exception {
        db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        AppRun.onIo(() -> {
            db.insertConnection(m3u("News", server));
            db.insertConnection(m3u("Sports", server));
            return null;
        });
        Activity reached = AppRun.startFromLauncher();
        screen = (UserPlaylistActivity) reached;
        // Waiting for the Sports tile, the second saved playlist, ensures the grid is filled
        // before any test reads it.
        assertTrue(AppRun.waitUntil(() -> tile("Sports") != null, 5000));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheSavedPlaylistsAndTheAddTile() {
        List<String> texts = AppRun.visibleTexts(screen.binding.vgvPlaylist);
        // The saved playlists appear in insertion order, followed by the add tile.
        assertEquals(Arrays.asList("News", "Sports", "+ Add playlist"), texts);
    }

    @Test
    public void deleteRemovesThePlaylistFromTheDatabase() throws Exception {
        screen.binding.linearDelete.performClick();
        tile("News").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRun.waitUntil(() -> tile("News") == null, 5000));
        // Only Sports remains in the database, not just missing from the grid.
        List<ConnectionInfoModel> left = AppRun.onIo(db::getAllConnections);
        assertEquals(1, left.size());
        assertEquals("Sports", left.get(0).getFriendly_name());
    }

    @Test
    public void renameStoresTheNewName() throws Exception {
        screen.binding.linearEdit.performClick();
        tile("News").performClick();
        AlertDialog editor = dialog();
        // The editor's first EditText, found depth-first in the dialog's view tree, receives the
        // new name.
        find(editor.getWindow().getDecorView(), EditText.class).setText("World news");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRun.waitUntil(() -> tile("World news") != null, 5000));
        List<ConnectionInfoModel> stored = AppRun.onIo(db::getAllConnections);
        assertEquals("World news", stored.get(0).getFriendly_name());
        // The renamed row keeps its first place in the stored order.
        assertEquals("Sports", stored.get(1).getFriendly_name());
    }

    @Test
    public void switchingToAPlaylistWithoutDataFetchesItAndOpensTheDashboard() throws Exception {
        tile("Sports").performClick();

        assertTrue(AppRun.waitUntil(screen::isFinishing, 5000));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        ConnectionInfoModel opened = next.getParcelableExtra("connectionInfoModel");
        assertEquals("Sports", opened.getFriendly_name());
        assertEquals("live", next.getStringExtra("media_type"));
        assertEquals(DashBoardActivity.class, AppRun.follow(AppRun.build(next), 1500).getClass());
        // The fetch step must have stored live streams under the opened playlist's uid.
        assertTrue(AppRun.onIo(() -> db.countLiveStreams(opened.getUid())) > 0);
    }

    static ConnectionInfoModel m3u(String name, RemoteConfigServer server) {
        ConnectionInfoModel playlist = new ConnectionInfoModel();
        playlist.setFriendly_name(name);
        // Derives the playlist address from the config server's. For example, name News turns a
        // URL ending in /config into one ending in /playlist/News.m3u.
        playlist.setDomain_url(server.configUrl().replace("/config", "/playlist/" + name + ".m3u"));
        playlist.setType("playlist");
        playlist.setLoginType("M3U");
        return playlist;
    }

    /** The tile that shows this name, or null. */
    private View tile(String name) {
        ViewGroup grid = screen.binding.vgvPlaylist;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The first TextView inside each child is taken as the tile's label. contentEquals
            // compares it with the CharSequence that getText returns.
            TextView label = find(grid.getChildAt(i), TextView.class);
            if (label != null && name.contentEquals(label.getText())) return grid.getChildAt(i);
        }
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself is returned if it matches, otherwise each
        // child subtree in order. Returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests for the multi-screen activity, run against a local panel server. Before each
 * test, a stored Xstream portal connection is fetched for live media; its user info holds a
 * connection limit of two. Each test then opens the multi-screen activity. chooseFourScreens
 * accepts the limit dialog and picks the four-tile layout. tile, picker, row and rows then read
 * the activity's tile fragments and the picker list in its extra container. The picker moves from
 * categories to that category's channels, and choosing a channel plays it in the tile that was
 * clicked.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.MultiScreenFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PanelServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenActivityTest {

    /**
     * Started before and stopped after every test; its url becomes the connection's domain and
     * begins the expected stream address.
     */
    private PanelServer panel;
    private ConnectionInfoModel conn;

    /** A panel playlist fetched, with the account's connection limit as its login stores it. */
    @Before
    public void fetchPlaylist() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        panel = PanelServer.start(0, PanelServer.DATA);
        conn = new ConnectionInfoModel();
        conn.setFriendly_name("Panel");
        conn.setDomain_url(panel.url());
        conn.setUsername("demo");
        conn.setPassword("demo123");
        conn.setType("portal");
        conn.setLoginType("XSTREAM");
        // Runs the database writes off the main thread and sets the uid they return on conn before
        // conn goes into any intent, so the activities get the stored connection's uid.
        conn.setUid(AppRun.onIo(() -> {
            db.insertConnection(conn);
            long uid = db.insertConnectionAndGetUid(conn.getFriendly_name(), conn.getDomain_url());
            XstreamUserInfoModel userInfo = new XstreamUserInfoModel();
            // The user info is saved under the uid returned above, so it belongs to this
            // connection.
            userInfo.setConnection_id(uid);
            userInfo.setMax_connection("2");
            db.saveUserInfo(userInfo);
            return uid;
        }));
        // Fetches live media for the connection with an empty list of media types still to
        // refresh, so nothing further is queued; AppRun.follow carries on with what the fetch
        // starts, bounded by 1500.
        AppRun.follow(AppRun.build(new Intent(AppRun.app(), FetchDataActivity.class).putExtra("connectionInfoModel", conn)
                .putExtra("media_type", "live").putStringArrayListExtra("pending_refresh_all_media_types", new ArrayList<>())), 1500);
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    @Test
    public void theFourScreenLayoutMakesFourTilesAndPlaysTheChosenChannelInOne() throws Exception {
        MultiScreenActivity activity = (MultiScreenActivity) AppRun.build(new Intent(AppRun.app(), MultiScreenActivity.class)
                .putExtra("connectionInfoModel", conn));
        chooseFourScreens();

        // Picking the fourth layout entry must give four tiles in the flow layout.
        assertEquals(4, activity.flowLayout.getChildCount());
        View second = activity.flowLayout.getChildAt(1);
        // Clicking a tile opens the picker for it, starting at the category rows.
        second.performClick();
        assertTrue(AppRun.waitUntil(() -> rows(activity).equals(Arrays.asList("News", "Sports", "24/7 Classics")), 5000));
        row(activity, 1).performClick();
        // Channel rows read as number, two spaces, name; the Sports category at row 1 holds two.
        assertTrue(AppRun.waitUntil(() -> rows(activity).equals(Arrays.asList("3  Football One", "4  Tennis Live")), 5000));
        row(activity, 0).performClick();

        // The chosen channel plays in the clicked tile at index 1, from panel url, live, username,
        // password and 201.ts. The picker is then hidden and the other three tiles stay idle.
        assertTrue(AppRun.waitUntil(() -> tile(activity, 1).isPlaying(), 5000));
        assertEquals("Football One", tile(activity, 1).getLiveChannelWithEpgModel().getLiveTVModel().getName());
        assertEquals(panel.url() + "/live/demo/demo123/201.ts",
                ((PlayerView) second.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().uri);
        assertEquals(View.GONE, activity.extraFragmentContainer.getVisibility());
        for (int i = 0; i < 4; i++) {
            if (i != 1) assertFalse(tile(activity, i).isPlaying());
        }
    }

    @Test
    public void thePickersComeBackWhenTheScreenIsMadeAgain() throws Exception {
        // Built through an ActivityController instead of AppRun.build so the test can recreate the
        // activity and reach the new instance through screen.get().
        ActivityController<MultiScreenActivity> screen = Robolectric.buildActivity(MultiScreenActivity.class,
                new Intent(AppRun.app(), MultiScreenActivity.class).putExtra("connectionInfoModel", conn)).setup();
        chooseFourScreens();
        screen.get().flowLayout.getChildAt(1).performClick();
        List<String> categories = Arrays.asList("News", "Sports", "24/7 Classics");
        assertTrue(AppRun.waitUntil(() -> rows(screen.get()).equals(categories), 5000));

        // Recreation must bring the picker back at the step it was on: first at the categories,
        // then, after a category is chosen, at its channels.
        screen.recreate();
        assertTrue(AppRun.waitUntil(() -> rows(screen.get()).equals(categories), 5000));
        row(screen.get(), 1).performClick();
        List<String> channels = Arrays.asList("3  Football One", "4  Tennis Live");
        assertTrue(AppRun.waitUntil(() -> rows(screen.get()).equals(channels), 5000));
        screen.recreate();
        assertTrue(AppRun.waitUntil(() -> rows(screen.get()).equals(channels), 5000));
    }

    /** Accepts the connection limit and picks the four-screen layout. */
    private static void chooseFourScreens() throws Exception {
        // The first dialog is the connection-limit one; its positive button accepts it.
        assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The layout dialog is read only once a dialog other than the limit one is the latest.
        assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != limit, 5000));
        AlertDialog layouts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id 3 pick the fourth entry of the layout list, which the four-tile
        // assertion in the first test shows is the four-screen layout.
        layouts.getListView().performItemClick(null, 3, 3);
    }

    private static MultiScreenFragment tile(MultiScreenActivity activity, int index) {
        // Each tile is a fragment hosted in the flow layout child at index, so that child's id
        // finds it.
        return (MultiScreenFragment) activity.fragmentManager.findFragmentById(activity.flowLayout.getChildAt(index).getId());
    }

    private static RecyclerView picker(MultiScreenActivity activity) {
        return activity.extraFragmentContainer.findViewById(R.id.recycler_picker);
    }

    private static View row(MultiScreenActivity activity, int position) {
        RecyclerView list = picker(activity);
        // Forces a 1280 by 720 measure and layout so the RecyclerView binds holders; without a
        // layout pass, findViewHolderForAdapterPosition finds none. A row placed beyond that
        // height gets no holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static List<String> rows(MultiScreenActivity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = picker(activity);
        // Returns an empty list while no picker or adapter exists yet, so waitUntil keeps polling
        // instead of failing.
        if (list == null || list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(activity, i);
            // An unbound row adds null, so the list cannot equal the expected texts until every
            // row is bound; each row is cast to a TextView.
            texts.add(row == null ? null : ((android.widget.TextView) row).getText().toString());
        }
        return texts;
    }
}

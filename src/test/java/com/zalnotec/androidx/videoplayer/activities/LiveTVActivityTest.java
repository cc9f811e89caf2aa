/*
 * Opens LiveTVActivity with the extras a dashboard passes, in its classic, fullscreen and radio
 * modes, after a fresh database, the remote config server and an XSTREAM fetch from a local
 * PanelServer. fetchPlaylist leaves a stored connection in conn and the filled tables that every
 * test reads. The tests drive the screen through clicks, key events and text input. They read
 * results from the RecyclerView rows, text views, the activity's player, its currentCategory and
 * channels fields, and the database. Time-based behaviour is reached by advancing the Robolectric
 * main looper clock with advance, while slower work is polled with AppRun.waitUntil.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.LiveRadioFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.PUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PanelServer;
import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live TV screens as the dashboards open them, on a playlist fetched from the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTVActivityTest {

    /**
     * Serves the playlist, guide and stream URLs that every assertion is built from.
     */
    private PanelServer panel;
    private AppDatabase db;
    /**
     * Stored connection with its uid, passed to each screen and used for database lookups.
     */
    private ConnectionInfoModel conn;
    private RemoteConfigServer config;

    /** The app as started (its configuration read), then a panel playlist added and fetched. */
    @Before
    public void fetchPlaylist() throws Exception {
        // The order matters: database, config server, launcher start, then the panel and the
        // fetch.
        db = AppRun.freshDatabase();
        config = AppRun.startStandIns();
        AppRun.startFromLauncher();
        panel = PanelServer.start(0, PanelServer.DATA);
        conn = new ConnectionInfoModel();
        conn.setFriendly_name("Panel");
        conn.setDomain_url(panel.url());
        conn.setUsername("demo");
        conn.setPassword("demo123");
        conn.setType("portal");
        conn.setLoginType("XSTREAM");
        // Inserts the connection and reads its uid back by friendly name and domain in one onIo
        // call.
        conn.setUid(AppRun.onIo(() -> {
            db.insertConnection(conn);
            return db.insertConnectionAndGetUid(conn.getFriendly_name(), conn.getDomain_url());
        }));
        // An empty pending list means only live is fetched before the dashboard is reached.
        AppRun.follow(AppRun.build(new Intent(AppRun.app(), FetchDataActivity.class).putExtra("connectionInfoModel", conn)
                .putExtra("media_type", "live").putStringArrayListExtra("pending_refresh_all_media_types", new ArrayList<>())), 1500);
    }

    @After
    public void stopPanel() {
        panel.stop();
        config.stop();
    }

    @Test
    public void theClassicScreenListsAChannelsCategoryPlaysItAndShowsItsGuide() throws Exception {
        // Classic mode: no current channel or group is passed.
        LiveTVActivity activity = open("live", null, null);
        RecyclerView list = activity.findViewById(R.id.recycler_channels);
        // Waits for the first category's rows; names reads them from laid-out view holders.
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Arrays.asList("World News", "City News")), 5000));
        assertEquals(Arrays.asList("News", "Sports", "24/7 Classics"), categories(activity));
        assertEquals("News", text(activity, R.id.text_channel_category_name));

        // The player's item is checked right after the click with no wait, so it is set within the
        // click itself.
        item(list, 1).performClick();

        assertEquals(panel.url() + "/live/demo/demo123/102.ts", activity.exoPlayer.getCurrentMediaItem().uri);
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer.isPlaying(), 5000));
        // Moves the main looper clock 600 ms so the delayed guide update can run.
        advance(600);
        // Taken with the wall clock after the advance, so on-now is judged at the same time the
        // screen shows.
        List<String> guide = guideNow("city.news");
        assertTrue(AppRun.waitUntil(() -> text(activity, R.id.live_classic_current_epg_name).equals(guide.get(0)), 5000));
        // The next title is the second unfinished programme, or empty when there is only one.
        assertEquals(guide.size() > 1 ? guide.get(1) : "", text(activity, R.id.live_classic_next_epg_name));

        // A channel of the next category plays from its own list.
        activity.findViewById(R.id.iv_right_category).performClick();
        // Sports is the category after News, and its two channels replace the list.
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Arrays.asList("Football One", "Tennis Live")), 5000));
        item(list, 0).performClick();
        assertEquals(panel.url() + "/live/demo/demo123/201.ts", activity.exoPlayer.getCurrentMediaItem().uri);
    }

    @Test
    public void theClassicSearchNarrowsTheChannelsAndClearingItShowsThemAll() throws Exception {
        LiveTVActivity activity = open("live", null, null);
        RecyclerView list = activity.findViewById(R.id.recycler_channels);
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Arrays.asList("World News", "City News")), 5000));
        activity.findViewById(R.id.live_search).performClick();
        EditText search = activity.findViewById(R.id.et_search);

        search.setText("city");
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Collections.singletonList("City News")), 5000));
        search.setText("gam");
        // "gam" matches no channel, so the list is empty and the no-channel view is shown.
        assertTrue(AppRun.waitUntil(() -> names(list).isEmpty() && activity.findViewById(R.id.live_classic_no_channel).isShown(), 5000));
        search.setText("");
        // An empty query brings back the category's full list in its original order.
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Arrays.asList("World News", "City News")), 5000));
    }

    @Test
    public void theFullScreenOpensOnTheDashboardsChannelWithItsGuideAndStepsThroughTheCategoriesWrappingAtTheEnds() throws Exception {
        // Opens fullscreen on the first News channel with its group, as a dashboard does.
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_FULLSCREEN, channel("News", 0), "News");
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer != null && activity.exoPlayer.isPlaying(), 5000));
        assertEquals(panel.url() + "/live/demo/demo123/101.ts", activity.exoPlayer.getCurrentMediaItem().uri);
        List<String> guide = guideNow("world.news");
        // The guide loads 500 ms after the info bar shows, which the channel list shows again.
        assertTrue(AppRun.waitUntil(() -> {
            // Each poll moves the looper clock 100 ms, so the delayed guide load can run while
            // waiting.
            advance(100);
            return text(activity, R.id.live_classic_current_epg_name).equals(guide.get(0));
        }, 5000));
        assertEquals(guide.size() > 1 ? guide.get(1) : "", text(activity, R.id.live_classic_next_epg_name));

        // Three steps right from News go through Sports and 24/7 Classics and wrap around to News.
        assertTrue(step(activity, R.id.iv_right_category, "Sports"));
        assertTrue(step(activity, R.id.iv_right_category, "24/7 Classics"));
        assertTrue(step(activity, R.id.iv_right_category, "News"));
        // One step left from News wraps to the last category.
        assertTrue(step(activity, R.id.iv_left_category, "24/7 Classics"));
        RecyclerView list = activity.findViewById(R.id.rvFullscreenChannel);
        // 24/7 Classics holds a single channel.
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Collections.singletonList("Classic Cartoons 24/7")), 5000));
    }

    @Test
    public void aTypedChannelNumberSwitchesToThatChannelAndAnUnknownOneSaysSo() throws Exception {
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_FULLSCREEN, channel("News", 0), "News");
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer != null && activity.exoPlayer.isPlaying(), 5000));

        // Two presses of 9 build the number "99" in the entry view.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        assertEquals("99", text(activity, R.id.tv_channel_by_number));
        // After 3.1 s of looper time the typed number is resolved; no channel has number 99, so
        // the not-found view shows and playback stays on 101.
        advance(3100);
        assertTrue(AppRun.waitUntil(() -> activity.findViewById(R.id.text_channel_by_number_not_found).isShown(), 5000));
        assertEquals(panel.url() + "/live/demo/demo123/101.ts", activity.exoPlayer.getCurrentMediaItem().uri);
        // More looper time passes before the next number is typed.
        advance(2100);

        // Number 3 counts across categories: World News is 1 and City News is 2, so 3 is Football
        // One in Sports.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals("3", text(activity, R.id.tv_channel_by_number));
        advance(3100);

        assertTrue(AppRun.waitUntil(() -> "Sports".equals(activity.currentCategory), 5000));
        assertEquals(panel.url() + "/live/demo/demo123/201.ts", activity.exoPlayer.getCurrentMediaItem().uri);
        assertEquals("Football One", text(activity, R.id.live_classic_channel_name));
    }

    @Test
    public void theFavouriteMarkIsKeptUnderTheActiveProfile() throws Exception {
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_FULLSCREEN, channel("News", 0), "News");
        RecyclerView list = activity.findViewById(R.id.rvFullscreenChannel);
        assertTrue(AppRun.waitUntil(() -> names(list).size() == 2, 5000));

        // Marks the playing channel, World News, as a favourite.
        activity.findViewById(R.id.iv_full_fav).performClick();

        // Favourites are read for the stored connection and the News group.
        assertTrue(AppRun.waitUntil(() -> favourites().equals(Collections.singletonList("World News")), 5000));
    }

    @Test
    public void aLockedChannelAsksForTheParentalPin() throws Exception {
        // Sets a subscription, the PIN 1234 and a cloud user before the screen opens.
        MyApplication.getInstance().getPrefManager().setPurchasedSubscribed(true, "test");
        MyApplication.getInstance().getPrefManager().setParentalControlPassword("1234");
        AppRun.onIo(() -> {
            PUserModel user = new PUserModel();
            user.setUserId("u1");
            db.pUserDao().insertUser(user);
            // The callable returns getCloudUser only so that onIo has a value to return.
            return db.getCloudUser();
        });
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_FULLSCREEN, channel("News", 0), "News");
        RecyclerView list = activity.findViewById(R.id.rvFullscreenChannel);
        assertTrue(AppRun.waitUntil(() -> names(list).size() == 2, 5000));

        activity.findViewById(R.id.iv_full_lock).performClick();
        // Waits until the stored News row at index 1 is marked as parental.
        assertTrue(AppRun.waitUntil(() -> io(() -> db.getChannelsByCategory(conn.getUid(), "News").get(1).getLiveTVModel().isParental_control()), 5000));
        assertTrue(AppRun.waitUntil(() -> item(list, 1) != null, 5000));
        // Clicking the locked row shows the PIN dialog, and playback stays on 101 until it is
        // answered.
        item(list, 1).performClick();

        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(pin.isShowing());
        assertEquals(panel.url() + "/live/demo/demo123/101.ts", activity.exoPlayer.getCurrentMediaItem().uri);
        advance(100);
        // The PIN goes into the first EditText found in the dialog's view tree.
        editText(pin.getWindow().getDecorView()).setText("1234");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the right PIN, playback switches to the locked channel's stream.
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer.getCurrentMediaItem().uri.endsWith("/102.ts"), 5000));
    }

    @Test
    public void theMenuKeyListsTheChannelsCatchUpProgrammes() throws Exception {
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_FULLSCREEN, channel("News", 0), "News");
        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer != null && activity.exoPlayer.isPlaying(), 5000));

        // The menu key opens the catch-up list for the playing channel.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

        RecyclerView shows = activity.findViewById(R.id.recycler_catch_up_channels);
        List<String> started = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (EPGModelDescription epg : AppRun.onIo(() -> db.getEpgByChannel("world.news", -1, -1))) {
            // Keeps programmes that have already started, each inserted at index 0, so the
            // expected list is in reverse database order.
            if (epg.getStart_time() < now) started.add(0, epg.getProgramme_title());
        }
        assertTrue(AppRun.waitUntil(() -> texts(shows, R.id.tv_catchup_title).equals(started), 5000));
        assertEquals("World News", text(activity, R.id.text_catch_up_channel_name));
    }

    @Test
    public void theRadioScreenListsAndPlaysTheRadioChannels() throws Exception {
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_RADIO, null, null);
        RecyclerView list = activity.findViewById(R.id.recycler_channels);
        // Radio mode lists only the radio channels, in stored order.
        assertTrue(AppRun.waitUntil(() -> names(list).equals(Arrays.asList("Jazz Radio", "Talk Radio Café")), 5000));

        item(list, 1).performClick();

        assertTrue(AppRun.waitUntil(() -> activity.exoPlayer != null && activity.exoPlayer.isPlaying(), 5000));
        assertEquals(panel.url() + "/live/demo/demo123/402.ts", activity.exoPlayer.getCurrentMediaItem().uri);
    }

    @Test
    public void theRadioMenuRefreshesTheChannelsAndARefusedLoginFailsTheRefresh() throws Exception {
        LiveTVActivity activity = open(LiveTVActivity.MEDIA_RADIO, null, null);
        assertTrue(AppRun.waitUntil(() -> names(activity.findViewById(R.id.recycler_channels)).size() == 2, 5000));
        // The first refresh succeeds and ends with the completion toast.
        refresh(activity, R.string.refresh_complated);
        List<String> radio = new ArrayList<>();
        // After the refresh the stored radio channels are the same two, in the same order.
        for (LiveChannelModel channel : AppRun.onIo(() -> db.getRadioChannels())) radio.add(channel.getName());
        assertEquals(Arrays.asList("Jazz Radio", "Talk Radio Café"), radio);

        // Only the in-memory model changes; the next screen is opened with it, and the panel
        // refuses it.
        conn.setPassword("changed");
        LiveTVActivity refused = open(LiveTVActivity.MEDIA_RADIO, null, null);
        assertTrue(AppRun.waitUntil(() -> names(refused.findViewById(R.id.recycler_channels)).size() == 2, 5000));
        // A refused refresh ends with the internal server error toast instead.
        refresh(refused, R.string.str_error_internal_server_error);
    }

    /** Chooses refresh in the screen's menu and waits for the toast that ends it. */
    private static void refresh(LiveTVActivity activity, int toast) throws Exception {
        // Opens the menu, then clicks refresh inside the fragment's popupWindow content.
        activity.findViewById(R.id.live_menu).performClick();
        ((LiveRadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment_container))
                .popupWindow.getContentView().findViewById(R.id.linear_refresh).performClick();
        // Compares the latest toast with the resource text, for up to 10 s.
        assertTrue(AppRun.waitUntil(() -> activity.getString(toast).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Opens the screen with the extras a dashboard passes. */
    private LiveTVActivity open(String mediaType, LiveChannelWithEpgModel current, String group) throws Exception {
        Intent intent = new Intent(AppRun.app(), LiveTVActivity.class).putExtra("connectionInfoModel", conn).putExtra("media_type", mediaType);
        // Only fullscreen callers pass the playing channel and its group.
        if (current != null) intent.putExtra("currentPlayingChannel", current).putExtra("currentlySelectedGroupName", group);
        LiveTVActivity activity = (LiveTVActivity) AppRun.build(intent);
        // The wait's result is not asserted; if the fragment never appears, the test fails at a
        // later step.
        AppRun.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment_container) != null, 5000);
        return activity;
    }

    private LiveChannelWithEpgModel channel(String category, int index) throws Exception {
        // Index into the category's rows as the database returns them.
        return AppRun.onIo(() -> db.getChannelsByCategory(conn.getUid(), category)).get(index);
    }

    private List<String> categories(LiveTVActivity activity) {
        List<String> names = new ArrayList<>();
        // The channels field holds one row per category, which is why category names are read from
        // it.
        for (LiveChannelModel category : activity.channels) names.add(category.getCategory_name());
        return names;
    }

    private List<String> favourites() {
        List<String> names = new ArrayList<>();
        for (LiveChannelWithEpgModel channel : io(() -> db.getFavouriteChannels(conn.getUid(), "News"))) {
            names.add(channel.getLiveTVModel().getName());
        }
        return names;
    }

    /** The titles of the channel's programmes that have not ended, the one on now first. */
    private List<String> guideNow(String epgId) throws Exception {
        List<String> titles = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (EPGModelDescription epg : AppRun.onIo(() -> db.getEpgByChannel(epgId, -1, -1))) {
            // Keeps programmes ending after now, in database order, so the one on air comes first.
            if (epg.getEnd_time() > now) titles.add(epg.getProgramme_title());
        }
        return titles;
    }

    /**
     * Depth-first search of the view tree; returns null when no EditText is found.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Turns checked exceptions into AssertionError for callers without a throws clause, such as
     * favourites and the lambda passed to waitUntil.
     */
    private static <T> T io(Callable<T> work) {
        try {
            return AppRun.onIo(work);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Presses a category arrow; true once the screen shows the expected category. */
    private static boolean step(LiveTVActivity activity, int arrow, String expected) throws Exception {
        activity.findViewById(arrow).performClick();
        // Two seconds of looper time pass before polling; both the label and currentCategory must
        // match.
        advance(2000);
        return AppRun.waitUntil(() -> text(activity, R.id.text_channel_category_name).equals(expected)
                && expected.equals(activity.currentCategory), 5000);
    }

    private static void advance(long ms) {
        // Moves the main looper clock forward and runs the tasks due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(LiveTVActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // Measuring and laying out at 1280 by 720 makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.tv_channel_name);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // No adapter yet gives an empty list, so waitUntil keeps polling.
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            // Rows without a bound holder become null, so comparisons fail until every row is laid
            // out.
            texts.add(row == null ? null : ((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}

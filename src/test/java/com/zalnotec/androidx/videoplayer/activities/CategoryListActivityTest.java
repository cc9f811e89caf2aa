/*
 * Walks the category list screen, reached from dashboard tiles, through three paths. Movies: a
 * category's film opens a detail screen whose play button starts VideoPlayerActivity. Catch-up:
 * only channels with an archive are listed, and one opens LiveTVActivity full screen. Guide: only
 * a programme still to come offers a reminder, which schedules an alarm, appears in the reminder
 * list and, when the alarm's intent is started, shows a dialog. Fetched.start and Fetched.stop
 * bracket each test, and Fetched.rows reads the rows a list shows.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    @Before
    public void start() throws Exception {
        Fetched.start();
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void theMoviesTileListsTheFetchedCategoriesAndAFilmOfOneOpensItsDetailThatPlaysIt() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L9");
        CategoryListActivity categories = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_movies);
        ListView list = categories.findViewById(R.id.lv_items);
        // Row labels carry an item count in parentheses; Action (2) then lists the two films
        // checked below.
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("Action (2)", "Comedy (1)").equals(Fetched.rows(list)), 5000));

        Fetched.choose(list, "Action (2)");
        // Choosing a category replaces the rows in the same ListView with its items; it opens no
        // new screen.
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("Night Chase", "Harbour Heist").equals(Fetched.rows(list)), 5000));
        Fetched.choose(list, "Night Chase");
        // Choosing a film starts the detail screen, and follow returns that activity.
        MovieSeriesDetailActivity detail = (MovieSeriesDetailActivity) AppRun.follow(categories, 500);

        TextView plot = detail.findViewById(R.id.txt_plot);
        assertEquals("Night Chase", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        // The name is there at once, so it is checked without waiting, but the plot arrives later
        // and is polled for.
        assertTrue(AppRun.waitUntil(() -> "A courier races through the city at night.".equals(plot.getText().toString()), 5000));
        detail.findViewById(R.id.txt_play).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets its model under player_model, and the media URL must start with the
        // panel's own URL.
        assertEquals(Fetched.panel.url() + "/movie/demo/demo123/1001.mp4", ((PlayerModel) player.getSerializableExtra("player_model")).getMedia_url());
    }

    @Test
    public void theCatchUpListHoldsOnlyTheChannelsWithAnArchiveAndOpensOneInTheFullScreenPlayer() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L5");
        // Catch-up is switched on in the remote config after the dashboard is built but before its
        // tile is clicked.
        MyApplication.getRemoteConfig().setCloudcatchup(true);
        CategoryListActivity categories = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_catch_up);
        ListView list = categories.findViewById(R.id.lv_items);
        // The guide test below sees News (2) with the same L5 setup. The catch-up count of one
        // therefore leaves out the channel without an archive.
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("News (1)").equals(Fetched.rows(list)), 5000));

        Fetched.choose(list, "News (1)");
        assertTrue(AppRun.waitUntil(() -> Arrays.asList("World News").equals(Fetched.rows(list)), 5000));
        // Choosing a channel here starts LiveTVActivity directly, so its intent is read as the
        // next started activity and not followed.
        Fetched.choose(list, "World News");
        Intent live = shadowOf(categories).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(LiveTVActivity.MEDIA_FULLSCREEN, live.getStringExtra("media_type"));
        // The chosen channel goes over as a parcelable under currentPlayingChannel, and its stream
        // id identifies World News.
        assertEquals("101", ((LiveChannelWithEpgModel) live.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getStream_id());

        // Back from the channel rows returns to the category rows; the screen is not closed.
        categories.onBackPressed();
        assertEquals(Arrays.asList("News (1)"), Fetched.rows(list));
    }

    /**
     * The guide's channel: its programme on now offers no reminder, the one to come does; the set
     * reminder lists in the reminder list, and its alarm opens the reminder dialog.
     */
    @Test
    public void aProgrammeToComeInTheGuideSetsAReminderThatListsAndRingsAndOneOnNowOffersNone() throws Exception {
        DashBoardActivity dashboard = Fetched.dashboard("L5");
        CategoryListActivity categories = (CategoryListActivity) Fetched.open(dashboard, R.id.ll_epg);
        ListView list = categories.findViewById(R.id.lv_items);
        assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains("News (2)"), 5000));
        Fetched.choose(list, "News (2)");
        assertTrue(AppRun.waitUntil(() -> Fetched.rows(list).contains("City News"), 5000));
        Fetched.choose(list, "City News");
        // In the guide, choosing the channel opens LiveTVActivity showing that channel's
        // programmes.
        LiveTVActivity guide = (LiveTVActivity) AppRun.follow(categories, 500);
        TextView next = guide.findViewById(R.id.live_classic_next_epg_name);
        assertTrue(AppRun.waitUntil(() -> {
            // Each poll advances the main looper by 600 ms, so delayed posts that load the next
            // programme get to run before its name is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return next.getText().length() > 0;
        }, 5000));

        Dialog before = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.live_classic_current_epg_name).performClick();
        // The latest dialog is the same object before and after the click on the programme on now,
        // so that click opened nothing.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The click on the next programme opens an AlertDialog, and its positive button sets the
        // reminder.
        next.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        // Setting the reminder schedules exactly one alarm with the system AlarmManager.
        assertTrue(AppRun.waitUntil(() -> alarms.getScheduledAlarms().size() == 1, 5000));

        // The reminder list opens from the same dashboard, which is still alive.
        RemainderListActivity reminders = (RemainderListActivity) Fetched.open(dashboard, R.id.iv_reminder_list);
        assertTrue(AppRun.waitUntil(() -> reminders.listReminders.getCount() == 1, 5000));
        // A reminder row reads channel · programme · time, built from the same texts the guide
        // showed.
        assertEquals("City News · " + next.getText() + " · " + ((TextView) guide.findViewById(R.id.live_classic_next_epg_time)).getText(),
                reminders.listReminders.getItemAtPosition(0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires at the saved reminder's start time.
        assertEquals(reminders.reminders.get(0).getStart_time(), alarm.getTriggerAtMs());
        // Building the activity from the intent inside the alarm's PendingIntent acts as the alarm
        // going off. The dialog must show, with the reminder's ids as its uid.
        DialogMessageActivity due = (DialogMessageActivity) AppRun.build(shadowOf(alarm.operation).getSavedIntent());
        assertTrue(due.dialog.isShowing());
        assertEquals(reminders.reminders.get(0).getIds(), due.uid);
    }
}

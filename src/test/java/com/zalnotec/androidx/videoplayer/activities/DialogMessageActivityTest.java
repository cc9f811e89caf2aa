/*
 * Tests DialogMessageActivity as reached from a reminder alarm and from the configuration's
 * notification. dueReminder stores a playlist connection and one reminder for it on the IO helper,
 * then runs the launcher. It takes the next scheduled alarm from the shadow AlarmManager, checks
 * that it fires at the programme start, and builds the activity from the alarm's saved intent. The
 * reminder tests click a dialog button and poll the database until that button's work lands. The
 * video test restarts the config server with an edited copy of its data before launching.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogMessageActivityTest {

    /**
     * One hour in milliseconds, the programme's length.
     */
    private static final long HOUR = 3_600_000L;

    private RemoteConfigServer server;
    private AppDatabase db;
    private long programmeStart;
    private long programmeEnd;

    @Before
    public void start() throws Exception {
        db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        // Truncates now to whole minutes, adds 120 minutes and converts back. For example, 1 000
        // 000 ms gives 16 minutes, then 136, then 8 160 000 ms: a minute boundary two hours ahead.
        programmeStart = (System.currentTimeMillis() / 60_000 + 120) * 60_000;
        programmeEnd = programmeStart + HOUR;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A stored reminder of a saved playlist, the app started from its launcher, and the
     * reminder's alarm come due: the screen that the alarm opens.
     */
    private DialogMessageActivity dueReminder() throws Exception {
        // Returns the stored reminder's id, later compared with the screen's uid.
        long reminderId = AppRun.onIo(() -> {
            ConnectionInfoModel playlist = new ConnectionInfoModel();
            playlist.setFriendly_name("News");
            playlist.setDomain_url("http://127.0.0.1:1/news.m3u");
            playlist.setType("playlist");
            db.insertConnection(playlist);
            LiveChannelModelforsc reminder = new LiveChannelModelforsc();
            // Index 0 is the only connection in the fresh database.
            reminder.setConnection_id(db.getAllConnections().get(0).getUid());
            reminder.setStream_id("101");
            reminder.setName("News 24");
            reminder.setLinkTS("http://127.0.0.1:1/live/101.ts");
            reminder.setProgramme_title("Evening news");
            reminder.setStart_time(programmeStart);
            reminder.setEnd_time(programmeEnd);
            db.liveChannelScDao().insertChannel(reminder);
            return db.liveChannelScDao().getAllChannels().get(0).getIds();
        });
        // The alarm is read only after the launcher has run.
        AppRun.startFromLauncher();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must fire exactly at the programme start.
        assertEquals(programmeStart, alarm.getTriggerAtMs());
        // The intent inside the alarm's pending operation is what opens the reminder screen.
        Intent due = shadowOf(alarm.operation).getSavedIntent();
        DialogMessageActivity screen = (DialogMessageActivity) AppRun.build(due);
        assertEquals(reminderId, screen.uid);
        assertTrue(screen.dialog.isShowing());
        return screen;
    }

    private String statusOf(long id) throws Exception {
        // Reads the first reminder's status; each test stores just one.
        return AppRun.onIo(() -> db.liveChannelScDao().getAllChannels().get(0).getChannelstatus());
    }

    @Test
    public void openShowMarksTheReminderWatchedAndPlaysTheChannelFullScreen() throws Exception {
        DialogMessageActivity screen = dueReminder();
        long id = screen.uid;
        screen.dialog.findViewById(R.id.cv_openshow).performClick();

        // The status changes asynchronously. An exception while reading counts as not yet, and
        // polling continues up to 5000 ms.
        assertTrue(AppRun.waitUntil(() -> {
            try {
                return "watched".equals(statusOf(id));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemainderTVActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("News 24", ((LiveChannelModelforsc) opened.getParcelableExtra("currentPlayingChannel")).getName());
        RemainderTVActivity player = (RemainderTVActivity) AppRun.build(opened);
        assertTrue(AppRun.waitUntil(() -> player.exoPlayer != null, 5000));
        // The player plays the reminder's linkTS and is set to play when ready.
        assertEquals("http://127.0.0.1:1/live/101.ts", player.exoPlayer.getCurrentMediaItem().uri);
        assertTrue(player.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void recordNowQueuesARecordingThatEndsWithTheProgramme() throws Exception {
        DialogMessageActivity screen = dueReminder();
        long id = screen.uid;
        long connection = screen.connectionInfoModel.getUid();
        screen.dialog.findViewById(R.id.cv_recordnow).performClick();

        assertTrue(AppRun.waitUntil(() -> {
            try {
                // Polls until at least one recording is queued for this connection.
                return !AppRun.onIo(() -> db.recordingScheduleDao().getRecordings(connection)).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        RecordingScheduleModel queued = AppRun.onIo(() -> db.recordingScheduleDao().getRecordings(connection)).get(0);
        // The recording spans exactly the programme window and records the reminder's link.
        assertEquals(programmeStart, queued.getStartTime());
        assertEquals(programmeEnd, queued.getEndTime());
        assertEquals("http://127.0.0.1:1/live/101.ts", queued.getUrl());
        // Recording marks the reminder "recordnow" instead of "watched".
        assertEquals("recordnow", statusOf(id));
    }

    @Test
    public void theConfigurationsVideoNotificationOpensOverTheFirstScreenAndPlays() throws Exception {
        // The default server is stopped so the edited data can be served in its place.
        server.stop();
        Path data = Files.createTempFile("config", ".json");
        // Inserts a notification member before every quoted "about_name" key. If the data lacked
        // that key, nothing would be added.
        Files.writeString(data, Files.readString(RemoteConfigServer.DATA).replace("\"about_name\"",
                "\"notification\": {\"title\": \"Welcome\", \"msg\": \"Enjoy\", \"isvideo\": \"true\", \"vdo_url\": \"http://127.0.0.1:1/intro.mp4\"}, \"about_name\""));
        server = RemoteConfigServer.start(0, data);
        // Points the stored config URL at the new server. commit writes synchronously, before the
        // launcher reads it.
        AppRun.app().getSharedPreferences(unnamed.PlayerPreferenceStore.PREF_FILE_CUSTOM, 0).edit()
                .putString(unnamed.PlayerPreferenceStore.PREF_MAIN_CONFIG_URL, server.configUrl()).commit();

        // The launcher's final activity must be the notification screen, or the cast below fails.
        Activity reached = AppRun.startFromLauncher();

        DialogMessageActivity screen = (DialogMessageActivity) reached;
        assertEquals("Welcome", ((TextView) screen.dialog.findViewById(R.id.txtTitle)).getText().toString());
        VideoView video = screen.dialog.findViewById(R.id.dialog_vdoplayer);
        assertEquals(View.VISIBLE, video.getVisibility());
        // START means the dialog's video was started, not only shown.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}

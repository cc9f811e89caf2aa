/*
 * A Robolectric test stores two playlists with one future reminder each and starts the app from
 * the launcher, which schedules their alarms. It then opens the reminder list for the first
 * playlist. Removing that reminder through the list and its confirmation dialog must delete only
 * its row and cancel only its alarm. The other playlist's reminder and alarm must stay in place.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemainderListActivityTest {

    /**
     * Started by the test itself and stopped after it.
     */
    private RemoteConfigServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Two playlists with a reminder each, their alarms set by the start: the dashboard's reminder
     * list of one shows its reminder alone, and removing it deletes it and takes back its alarm.
     */
    @Test
    public void listsThePlaylistsReminderAndRemovesItWithItsAlarm() throws Exception {
        AppDatabase db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        // Start time two hours ahead on a whole minute: the current time is cut to whole minutes,
        // 120 is added and the result is scaled back to ms. For example, now = 1,000,030,000 gives
        // 16667 + 120 = 16787 minutes, which is 1,007,220,000 ms. The programme then runs for one
        // hour.
        long start = (System.currentTimeMillis() / 60_000 + 120) * 60_000;
        List<ConnectionInfoModel> playlists = AppRun.onIo(() -> {
            for (String name : new String[]{"News", "Sports"}) {
                ConnectionInfoModel playlist = new ConnectionInfoModel();
                playlist.setFriendly_name(name);
                playlist.setDomain_url("http://127.0.0.1:1/" + name + ".m3u");
                playlist.setType("playlist");
                db.insertConnection(playlist);
                LiveChannelModelforsc reminder = new LiveChannelModelforsc();
                // Reads the uid of the last connection the database lists, so each reminder is
                // tied to the playlist inserted just before it only if the newest row comes last.
                reminder.setConnection_id(db.getAllConnections().get(db.getAllConnections().size() - 1).getUid());
                reminder.setStream_id("101");
                reminder.setName(name + " 24");
                reminder.setProgramme_title(name + " tonight");
                reminder.setStart_time(start);
                reminder.setEnd_time(start + 3_600_000);
                db.liveChannelScDao().insertChannel(reminder);
            }
            return db.getAllConnections();
        });
        AppRun.startFromLauncher();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        // Two alarms, one per stored reminder, are set during the launcher start.
        assertEquals(2, alarms.getScheduledAlarms().size());

        RemainderListActivity list = (RemainderListActivity) AppRun.build(new Intent(AppRun.app(), RemainderListActivity.class)
                .putExtra("connectionInfoModel", playlists.get(0)).putExtra("media_type", "catch_up"));
        assertTrue(AppRun.waitUntil(() -> list.listReminders.getCount() == 1, 5000));
        // The row text must begin with channel name and programme title joined by middle dots; the
        // rest of the text is not checked.
        assertTrue(((String) list.listReminders.getItemAtPosition(0)).startsWith("News 24 · News tonight · "));

        // Clicking the row asks for confirmation, and the positive button removes the reminder.
        list.listReminders.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRun.waitUntil(() -> list.findViewById(R.id.txt_no_reminders).isShown(), 5000));
        List<LiveChannelModelforsc> left = AppRun.onIo(() -> db.liveChannelScDao().getAllChannels());
        assertEquals(1, left.size());
        assertEquals("Sports tonight", left.get(0).getProgramme_title());
        // Only the removed reminder's alarm is gone.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}

/*
 * Lists the programme reminders that belong to the intent's connection and lets the user remove
 * them. loadReminders reads every stored reminder on a background task, keeps those whose
 * connection id equals the connection's uid, and on the main thread swaps them into the shared
 * reminders list before showReminders rebuilds the adapter. A tap asks for confirmation; remove
 * then cancels the matching alarm, deletes the row in the background and reloads, so the list
 * always mirrors the database after each change.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;

/**
 * The programme reminders stored for the connection (extras connectionInfoModel, media_type): a
 * row each with the channel, the programme and its times. Choosing one offers to remove it, which
 * also takes back its alarm.
 */
public class RemainderListActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public ListView listReminders;
    public TextView txtNoReminders;
    public final List<LiveChannelModelforsc> reminders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder_list);
        listReminders = findViewById(R.id.list_reminders);
        txtNoReminders = findViewById(R.id.txt_no_reminders);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // The click position indexes reminders directly, which holds because showReminders builds
        // one row per reminder in the same order and reminders only changes right before that
        // rebuild.
        listReminders.setOnItemClickListener((parent, view, position, id) -> confirmRemove(reminders.get(position)));
        loadReminders();
    }

    private void loadReminders() {
        new BackgroundTask<Void, List<LiveChannelModelforsc>>() {
            @Override
            public List<LiveChannelModelforsc> doInBackground(Void... voids) {
                List<LiveChannelModelforsc> own = new ArrayList<>();
                // All connections' reminders are read and filtered in memory rather than queried
                // by connection.
                for (LiveChannelModelforsc reminder : AppDatabase.getInstance(RemainderListActivity.this).liveChannelScDao().getAllChannels()) {
                    // With no connectionInfoModel nothing matches, so the list comes back empty
                    // and the no-reminders text shows.
                    if (connectionInfoModel != null && reminder.getConnection_id() == connectionInfoModel.getUid()) own.add(reminder);
                }
                return own;
            }

            @Override
            public void onPostExecute(List<LiveChannelModelforsc> own) {
                // The list is refilled in place on the main thread, so the click listener keeps
                // reading the same final list object.
                reminders.clear();
                reminders.addAll(own);
                showReminders();
            }
        }.execute();
    }

    private void showReminders() {
        // Times in the time zone chosen in the settings, as the reminder dialog shows them.
        SimpleDateFormat format = AppHelper.createTimeFormat(this);
        format.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        List<String> rows = new ArrayList<>();
        for (LiveChannelModelforsc reminder : reminders) {
            // Each row reads as channel · programme · start - end, with both times formatted in
            // the chosen time zone.
            rows.add(reminder.getName() + " · " + reminder.getProgramme_title() + " · "
                    + format.format(reminder.getStart_time()) + " - " + format.format(reminder.getEnd_time()));
        }
        listReminders.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty-state text and the list are kept exclusive: visible only when no reminder
        // matched.
        txtNoReminders.setVisibility(reminders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmRemove(LiveChannelModelforsc reminder) {
        DialogUtils.showConfirmDialog(this, getString(R.string.remove_reminder_question, reminder.getProgramme_title()),
                (DialogListeners.ConfirmListener) () -> remove(reminder));
    }

    /** Takes back the alarm DialogMessageActivity.scheduleReminder set, then deletes the row. */
    private void remove(LiveChannelModelforsc reminder) {
        // FLAG_NO_CREATE only looks up an existing PendingIntent with this request code and
        // intent, returning null instead of creating one, so no new alarm intent is made just to
        // cancel it.
        PendingIntent alarm = PendingIntent.getActivity(this, (int) reminder.getIds(), new Intent(this, DialogMessageActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // When no matching PendingIntent exists there is no alarm to cancel, and the row is still
        // deleted.
        if (alarm != null) ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase.getInstance(RemainderListActivity.this).liveChannelScDao().deleteByUid(reminder.getIds());
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                // Reloading after the delete refreshes both the rows and the click positions that
                // index them.
                loadReminders();
            }
        }.execute();
    }
}

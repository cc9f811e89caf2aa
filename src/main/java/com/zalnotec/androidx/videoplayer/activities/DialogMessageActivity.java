/*
 * Shows one dialog over an otherwise empty activity, chosen from the launching Intent's extras:
 * either a general notification (title, message, optional image or video) or a programme reminder for a
 * live channel. readIntentData parses the extras with Gson and picks the dialog. Each reminder
 * action writes one status for the stored uid ("watched", "recordnow" or "dismissed") to the
 * database on a background task, then sets uid back to -1. Record now either passes a duration to
 * DialogUtils when the programme has already started, or queues a pending RecordingScheduleModel
 * for a later start. The back key, onStop and every button dismiss the dialog and finish the
 * activity, so the activity never stays open without its dialog.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.LiveEPGFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.DialogUtils;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.PlayerPreferenceStore;

public class DialogMessageActivity extends AppCompatActivity {
    public static final String TAG = DialogMessageActivity.class.getSimpleName();
    public Context context;
    public Dialog dialog;
    /**
     * Comes from the "connectionInfoModel" Parcelable extra. It is passed on to
     * RemainderTVActivity, and when it is null Record now shows a toast instead of scheduling.
     */
    public ConnectionInfoModel connectionInfoModel;
    public LiveChannelModelforsc liveChannelModel;
    public ModelNotifications notificationModel;
    /**
     * Assigned in showReminderDialog and set to the time zone saved in preferences, so programme
     * times follow that setting rather than the device zone.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Reminder row id from the "uid" extra, where -1 means none. Every status write checks for -1
     * first and sets uid back to -1 after writing.
     */
    public long uid = -1;
    public VideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses sent through the dispatcher go to onBackPressedCompat, which closes the
        // screen (handing them back to the superclass would reach this callback again).
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedCompat();
            }
        };

        getOnBackPressedDispatcher().addCallback(this,callback);


        UtilMethods.setupWindow(this);

        readIntentData();

        Analytics.getInstance().logEvent("ACTIVITY ", "DialogMessageActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Tests the event's own key code, not the keyCode argument. Back is consumed by returning
        // true, after the dialog is dismissed so its window is closed before the activity
        // finishes.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            if (dialog != null) {
                dialog.dismiss();
            }

            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the screen is left, for example after Open show starts RemainderTVActivity, the dialog
     * is closed and the activity finishes, so it is never brought back with an old dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Reads the extras and picks a dialog. A non-reminder notification shows the notification
     * dialog. A reminder also needs the channel extra, and without it no dialog appears. Any
     * exception while building the reminder dialog is caught, and the activity is then left
     * without a dialog.
     */
    public final void readIntentData() {
        Gson gson = new Gson();
        Intent intent = getIntent();
        connectionInfoModel = intent.getParcelableExtra("connectionInfoModel");
        uid = intent.getLongExtra("uid", -1);
        new StringBuilder().append("getIntentdata:uid: ").append(uid);


        // Gson returns null for a null JSON string, so a missing "noti" extra leaves
        // notificationModel null and nothing is shown.
        notificationModel = gson.fromJson(intent.getStringExtra("noti"), ModelNotifications.class);
        liveChannelModel = gson.fromJson(intent.getStringExtra("liveChannelModelforscstr"), LiveChannelModelforsc.class);

        new StringBuilder().append("getIntentdata: liveChannelModelforsc").append(liveChannelModel);

        if (notificationModel != null) {
            if (!notificationModel.isIsreminder()) {
                showNotificationDialog();
            } else if (liveChannelModel != null) {
                try {
                    showReminderDialog(liveChannelModel);
                } catch (Exception e) {
                    new StringBuilder().append("getIntentdata: ctach").append(e.getMessage());
                }

            }
        }
    }

    public final void showReminderDialog(final LiveChannelModelforsc liveChannelModel) {
        dateFormat = AppHelper.createTimeFormat(this);

        // Start and end times are formatted in the time zone stored in preferences.
        dateFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));

        // Pressing back on the dialog itself counts the same as Dismiss: it writes "dismissed" for
        // the uid, then closes the dialog and finishes the activity.
        dialog = new Dialog(this, R.style.Theme_D1NoTitleDim) {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onBackPressed() {
                if (uid != -1) {
                    new BackgroundTask<Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            AppDatabase.getInstance(DialogMessageActivity.this).updateStatus(uid, "dismissed");
                            uid = -1;
                            return null;
                        }
                    }.execute();
                }
                super.onBackPressed();
                finish();
            }
        };
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A fully transparent background (color 0), so only the layout's own card is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.setContentView(R.layout.dialog_remainder);

        dialog.setCancelable(true);

        // set values for custom dialog components - text, image and button
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtCurrentEPGTitle = dialog.findViewById(R.id.live_classic_channel_name);
        TextView txtPrograme = dialog.findViewById(R.id.live_classic_current_epg_name);
        TextView txtPrgramTime = dialog.findViewById(R.id.live_classic_current_epg_time);
        final TextView live_classic_remaining_programme_time = dialog.findViewById(R.id.live_remaining_programme_time);
        final TextView live_classic_current_epg_description = dialog.findViewById(R.id.live_classic_current_epg_description);
        ProgressBar live_classic_epg_progress = dialog.findViewById(R.id.live_classic_epg_progress);
        // A reminder has no progress to show, so the EPG progress bar is hidden.
        live_classic_epg_progress.setVisibility(View.GONE);
        // set values for custom dialog components - text, image and button
        ImageView ivCurrentEPGIcon = dialog.findViewById(R.id.live_full_channel_logo);

        // Shows the programme as a range of two formatted times joined by " - ", for example
        // "20:00 - 21:00" if the format is hours and minutes.
        txtPrgramTime.setText(String.format("%s - %s",
                dateFormat.format(liveChannelModel.getStart_time()), dateFormat.format(liveChannelModel.getEnd_time())));

        // calculate the remaining time
        long millis = liveChannelModel.getEnd_time() - System.currentTimeMillis();

        // toMinutes truncates toward zero. For example, 150,000 ms left gives "2 min ", and a
        // programme that ended 3 minutes ago gives -180,000 ms, which becomes "-3 min ".
        @SuppressLint("DefaultLocale") String remainingProgrammeTime = String.format("%d min ",
                TimeUnit.MILLISECONDS.toMinutes(millis));

        // remove - sign from the time
        remainingProgrammeTime = remainingProgrammeTime.replace("-", "");
        // After the minus sign is removed, the label shows only the size of the gap, so "-3 min "
        // appears as "3 min " for both past and future.
        live_classic_remaining_programme_time.setText(remainingProgrammeTime);


        // An empty or null description hides the description view entirely.
        if (!TextUtils.isEmpty(liveChannelModel.getProgramme_desc())) {
            live_classic_current_epg_description.setVisibility(View.VISIBLE);
            String epgDesc = liveChannelModel.getProgramme_desc();
            live_classic_current_epg_description.setSelected(true);
            live_classic_current_epg_description.setMaxLines(1);
            live_classic_current_epg_description.setText(epgDesc);
        } else {
            live_classic_current_epg_description.setVisibility(View.GONE);
        }

        txtTitle.setText(String.format("%s Reminds You", getResources().getString(R.string.app_name)));
        txtCurrentEPGTitle.setText(liveChannelModel.getName());
        txtPrograme.setText(liveChannelModel.getProgramme_title());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_smart_tv_svg)
                .error(R.drawable.ic_smart_tv_svg);
        // The smart-TV drawable is shown while the channel icon loads and also if loading fails.
        com.bumptech.glide.Glide.with(this).load(liveChannelModel.getStream_icon()).apply(requestOptions).into(ivCurrentEPGIcon);
        final CardView btnOK = dialog.findViewById(R.id.cv_openshow);
        // Focus starts on the Open show card, so remote and D-pad users land on the watch action.
        btnOK.requestFocus();
        final CardView btnCancel = dialog.findViewById(R.id.cv_dismiss);
        CardView btnRecordNow = dialog.findViewById(R.id.cv_recordnow);
        btnRecordNow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {

                // The status write runs in the background, while the scheduling and finish below
                // go ahead on the UI thread without waiting for it.
                if (uid != -1) {
                    new BackgroundTask<Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            AppDatabase.getInstance(DialogMessageActivity.this).
                                    updateStatus(uid, "recordnow");
                            uid = -1;
                            return null;
                        }
                    }.execute();
                }

                // Without connection info no recording is scheduled, but the dialog still closes
                // and the activity still finishes.
                if (connectionInfoModel != null) {
                    scheduleFromActivity(liveChannelModel, connectionInfoModel);
                } else {
                    Toast.makeText(DialogMessageActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                finish();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                if (uid != -1) {
                    new BackgroundTask<Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            AppDatabase.getInstance(DialogMessageActivity.this).
                                    updateStatus(uid, "watched");
                            uid = -1;
                            return null;
                        }
                    }.execute();
                }
                // Opens the channel full screen in RemainderTVActivity with the "all" group and
                // the reminder's channel. Starting it triggers onStop here, which also finishes
                // this activity.
                Intent i = new Intent(DialogMessageActivity.this, RemainderTVActivity.class);
                i.putExtra("connectionInfoModel", connectionInfoModel);
                i.putExtra("currentlySelectedGroupName", "all");
                i.putExtra("media_type", "live_fullscreen");
                i.putExtra("currentPlayingChannel", liveChannelModel);
                startActivity(i);
                dialog.dismiss();
                finish();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {

                // Dismiss writes "dismissed", the same status as pressing back on the dialog.
                if (uid != -1) {
                    new StringBuilder().append("onClick: reminder dismissed 1: uid:").append(uid);
                    new BackgroundTask<Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            AppDatabase.getInstance(DialogMessageActivity.this).
                                    updateStatus(uid, "dismissed");
                            uid = -1;
                            return null;
                        }
                    }.execute();
                }
                dialog.dismiss();
                finish();
            }
        });

        // The dialog window's attributes are copied, then set to full width, content height and
        // centred, before the dialog is shown.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Builds the stream URL and either starts an immediate recording or queues a future one. A
     * stream id containing "http" is used as the URL as it is. Otherwise AppHelper builds a live
     * URL from the connection, the stream id, the "ts" extension and the channel's TS and m3u8
     * links.
     */
    public final void scheduleFromActivity(LiveChannelModelforsc data, ConnectionInfoModel connectionInfoModel) {
        String url;
        if (data != null && data.getStream_id().contains("http")) {
            url = data.getStream_id();
        } else {
            url = AppHelper.buildStreamUrl(
                    DialogMessageActivity.this,
                    this.connectionInfoModel,
                    "live",
                    data.getStream_id(), "ts",
                    data.getLinkTS(),data.getLinkM3u8());
        }

        // schedule logic...
        long startTime;
        long endTime;
        boolean canScheduleOnlyNow = false;

        // A programme that has already started is recorded from now until its end. One that starts
        // later is queued for its own start time.
        if (data.getStart_time() < System.currentTimeMillis()) {
            canScheduleOnlyNow = true;
            startTime = System.currentTimeMillis();
        } else {
            startTime = data.getStart_time();
        }


        if (canScheduleOnlyNow) {
            endTime = data.getEnd_time();
            long durationInMilli = endTime - startTime;

            // Start, end and duration are saved as debug values before the immediate recording is
            // handed over.
            UtilMethods.saveValue("schedule123_startTime", String.valueOf(startTime));
            UtilMethods.saveValue("schedule123_endTime", String.valueOf(endTime));
            UtilMethods.saveValue("schedule123_durationInMilli", String.valueOf(durationInMilli));

            // Integer division drops any partial minute. For example, 2,730,000 ms left becomes 45
            // minutes, not 45.5.
            int durationInMin = (int) (durationInMilli / 60000);

            DialogUtils.scheduleRecording(DialogMessageActivity.this, AppHelper.formatTitle(data.getProgramme_title().trim()), url, durationInMin,
                    connectionInfoModel, DialogUtils.SCHEDULE_TYPE);
        } else {

            // The pattern ddMMyyyyHHmm with Locale.US gives a 12-digit day-month-year-hour-minute
            // stamp. No zone is set, so the device default zone is used.
            String mTID = createDateFormat().format(startTime);

            // file name gets the start time appended
            String fileName = data.getProgramme_title().trim().replaceAll("[^a-zA-Z0-9&.]+", "_") + "_" + String.format("%s", mTID) + ".mp4";
            // schedule...
            RecordingScheduleModel newRecordingSchedule = new RecordingScheduleModel();
            SimpleDateFormat dateFormat = AppHelper.createTimeFormat(DialogMessageActivity.this);
            new StringBuilder().append("onPostExecute: before time:").append(dateFormat.format(newRecordingSchedule.getEndTime()));
            new StringBuilder().append("onPostExecute: after time:").append(dateFormat.format(LiveEPGFragment.adjustEndTime(newRecordingSchedule.getEndTime())));
            // The file name comes from the trimmed title, with each run of characters other than
            // letters, digits, "&" and "." turned into one underscore. For example, "News at 9:
            // Live!" becomes "News_at_9_Live_", followed by "_", the stamp and ".mp4".
            newRecordingSchedule.setConnection_id(this.connectionInfoModel.getUid());
            newRecordingSchedule.setShowName(fileName);
            newRecordingSchedule.setChannelName(data.getName());
            newRecordingSchedule.setStartTime(startTime);
            // The recording ends with the programme.
            newRecordingSchedule.setEndTime(LiveEPGFragment.adjustEndTime(data.getEnd_time()));
            newRecordingSchedule.setUrl(url);
            newRecordingSchedule.setRecordpath(MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
            newRecordingSchedule.setPkgname(MyApplication.getContext().getPackageName());
            // The new schedule starts with the pending-recording status string and is then passed
            // to AppHelper along with this activity's connection.
            newRecordingSchedule.setStatus(getString(R.string.recording_panding));

            AppHelper.addRecordingSchedule(DialogMessageActivity.this,
                    newRecordingSchedule, this.connectionInfoModel, DialogUtils.SCHEDULE_TYPE);

            // A success toast is shown once addRecordingSchedule returns.
            Toast.makeText(DialogMessageActivity.this, "Add to schedule recording successfully.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns a new formatter on each call, because SimpleDateFormat keeps mutable state and is
     * not thread-safe to share.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("ddMMyyyyHHmm", Locale.US);
    }

    public void onBackPressedCompat() {
        finish();
    }


    // Notification dialog
    public final void showNotificationDialog() {
        // custom dialog
        dialog = new Dialog(this, R.style.Theme_D1NoTitleDim) {
            // Pressing back on the notification dialog also finishes the activity, so no empty
            // screen is left behind.
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                finish();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);

        dialog.setCancelable(true);

        // set values for custom dialog components - text, image and button
        TextView text = dialog.findViewById(R.id.txtTitle);
        TextView txtdes = dialog.findViewById(R.id.txtDes);
        final VideoView dialogVideo = dialog.findViewById(R.id.dialog_vdoplayer);
        // Title and message are copied straight from the notification model.
        text.setText(notificationModel.getTitle());
        txtdes.setText(notificationModel.getMsg());
        ImageView image = dialog.findViewById(R.id.img_dialog);

        // A video notification plays its video; others show only text and, optionally, an image.
        if ("true".equals(notificationModel.getIsvideo()) && !TextUtils.isEmpty(notificationModel.getVdo_url())) {
            dialogVideo.setVisibility(View.VISIBLE);
            dialogVideo.setVideoURI(Uri.parse(notificationModel.getVdo_url()));
            dialogVideo.start();
        } else {
            dialogVideo.setVisibility(View.GONE);
        }

        // The image is shown only when isimage is exactly the string "true". Any other value, such
        // as "True", hides it.
        if ("true".equals(notificationModel.getIsimage())) {
            com.bumptech.glide.Glide.with(this).load(notificationModel.getImgUrl()).into(image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }


        CardView btnOK = dialog.findViewById(R.id.cardUpdate);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any video still playing is stopped before the dialog closes and the activity
                // finishes.
                if (dialogVideo.isPlaying()) dialogVideo.stopPlayback();
                dialog.dismiss();
                finish();
            }
        });

        // Uses the same window sizing as the reminder dialog: full width, content height, centred.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Sets an alarm at the stored reminder's programme start that opens this screen with it, as a
     * reminder notice with the reminder's row id as uid.
     */
    public static void scheduleReminder(Context context, LiveChannelModelforsc reminder, ConnectionInfoModel connection) {
        Gson gson = new Gson();
        ModelNotifications notice = new ModelNotifications();
        notice.setIsreminder(true);
        Intent intent = new Intent(context, DialogMessageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("noti", gson.toJson(notice))
                .putExtra("liveChannelModelforscstr", gson.toJson(reminder))
                .putExtra("uid", reminder.getIds())
                .putExtra("connectionInfoModel", connection);
        PendingIntent due = PendingIntent.getActivity(context, (int) reminder.getIds(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, reminder.getStart_time(), due);
    }

    /**
     * Blocking (database). Sets the alarm of each stored reminder that is still to start and not
     * yet answered.
     */
    public static void scheduleReminders(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        for (LiveChannelModelforsc reminder : db.liveChannelScDao().getAllChannels()) {
            if (reminder.getStart_time() > System.currentTimeMillis()
                    && !Arrays.asList("watched", "recordnow", "dismissed").contains(reminder.getChannelstatus())) {
                scheduleReminder(context, reminder, db.connectionInfoDao().getConnectionById(reminder.getConnection_id()));
            }
        }
    }

    /**
     * Shows the configuration's notification once: when it differs from the one stored last
     * (which the dashboards' ticker shows), it is stored and this screen opens with it.
     */
    public static void showNewNotification(Context context, RemoteConfigModel config) {
        if (config == null || config.getNotification() == null) return;
        String json = new Gson().toJson(config.getNotification());
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        if (json.equals(prefs.getStoreNotificationModel())) return;
        prefs.setStoreNotificationModel(json);
        context.startActivity(new Intent(context, DialogMessageActivity.class).putExtra("noti", json));
    }
}

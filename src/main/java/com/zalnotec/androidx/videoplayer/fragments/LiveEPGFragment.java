package com.zalnotec.androidx.videoplayer.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.activities.DialogMessageActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.DialogUtils;

/**
 * The TV guide page. So far only its rules are used: the end of a recording taken from the guide
 * (by the reminder's "record now") and the reminder of a programme chosen in the guide rows of the
 * live screen.
 */
public class LiveEPGFragment extends Fragment {

    /** A recording stops on the minute: the guide's end time without its seconds. */
    public static long adjustEndTime(long endTime) {
        return endTime - endTime % 60000;
    }

    /**
     * The programme at position of the channel's guide offers a reminder when it has not started
     * yet; confirmed, it is stored once for the channel and its alarm is set.
     */
    public static void offerReminder(Activity activity, ConnectionInfoModel connection, BaseModel model, int position) {
        if (!(model instanceof LiveChannelWithEpgModel) || ((LiveChannelWithEpgModel) model).getEpgDes_list() == null
                || position >= ((LiveChannelWithEpgModel) model).getEpgDes_list().size()) return;
        LiveChannelModel channel = ((LiveChannelWithEpgModel) model).getLiveTVModel();
        EPGModelDescription programme = ((LiveChannelWithEpgModel) model).getEpgDes_list().get(position);
        if (programme.getStart_time() <= System.currentTimeMillis()) return;
        LiveChannelModelforsc reminder = new LiveChannelModelforsc();
        reminder.setConnection_id(connection.getUid());
        reminder.setStream_id(channel.getStream_id());
        reminder.setName(channel.getName());
        reminder.setStream_icon(channel.getStream_icon());
        reminder.setLinkTS(channel.getLinkTS());
        reminder.setLinkM3u8(channel.getLinkM3u8());
        reminder.setProgramme_title(programme.getProgramme_title());
        reminder.setProgramme_desc(programme.getProgramme_desc());
        reminder.setStart_time(programme.getStart_time());
        reminder.setEnd_time(programme.getEnd_time());
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.set_reminder_question, programme.getProgramme_title()),
                (DialogListeners.ConfirmListener) () -> new BackgroundTask<Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
                        AppDatabase db = AppDatabase.getInstance(activity);
                        if (stored(db, reminder) == 0) {
                            db.liveChannelScDao().insertChannel(reminder);
                            reminder.setIds(stored(db, reminder));
                            DialogMessageActivity.scheduleReminder(activity, reminder, connection);
                        }
                        return null;
                    }
                }.execute());
    }

    /** The id of the reminder stored for the same channel and programme, 0 when there is none. */
    private static long stored(AppDatabase db, LiveChannelModelforsc reminder) {
        return db.liveChannelScDao().findChannelId(reminder.getConnection_id(), reminder.getStream_id(),
                reminder.getProgramme_title(), reminder.getStart_time(), reminder.getEnd_time());
    }
}

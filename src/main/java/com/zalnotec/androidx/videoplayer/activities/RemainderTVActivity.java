package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

/**
 * Plays a reminder's channel full screen: the live TV screen opened with the reminder
 * (extras connectionInfoModel, currentlySelectedGroupName, media_type, currentPlayingChannel), whose
 * channel is handed on as the live channel it stands for.
 */
public class RemainderTVActivity extends LiveTVActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Parcelable extra = intent.getParcelableExtra("currentPlayingChannel");
        if (extra instanceof LiveChannelModelforsc) {
            LiveChannelModelforsc reminder = (LiveChannelModelforsc) extra;
            LiveChannelModel channel = new LiveChannelModel();
            channel.setStream_id(reminder.getStream_id());
            channel.setName(reminder.getName());
            channel.setStream_icon(reminder.getStream_icon());
            channel.setLinkTS(reminder.getLinkTS());
            channel.setLinkM3u8(reminder.getLinkM3u8());
            LiveChannelWithEpgModel playing = new LiveChannelWithEpgModel();
            playing.setLiveTVModel(channel);
            intent.putExtra("currentPlayingChannel", playing);
        }
        super.onCreate(savedInstanceState);
    }
}

package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// Plays a reminder's channel full screen (extras connectionInfoModel, currentlySelectedGroupName, media_type, currentPlayingChannel): issue 8 fills it.
public class RemainderTVActivity extends BaseActivity {
}

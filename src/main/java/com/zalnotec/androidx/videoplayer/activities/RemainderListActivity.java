package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The programme reminders (extras connectionInfoModel, media_type): issue 8 fills it.
public class RemainderListActivity extends BaseActivity {
}

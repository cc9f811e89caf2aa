package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// Live TV, radio and the full-screen player (extras connectionInfoModel, media_type): issue 9 fills it.
public class LiveTVActivity extends BaseActivity {
}

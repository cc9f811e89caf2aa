package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The sports guide page (extra weburl): another issue fills it.
public class SportsPlayerActivity extends BaseActivity {
}

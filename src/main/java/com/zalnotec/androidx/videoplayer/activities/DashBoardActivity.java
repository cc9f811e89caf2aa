package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The dashboard: issue 7 fills it.
public class DashBoardActivity extends BaseActivity {
}

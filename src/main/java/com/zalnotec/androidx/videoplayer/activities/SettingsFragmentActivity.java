package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The settings pages host (extras req_name, req_tag): the settings issue fills it.
public class SettingsFragmentActivity extends BaseActivity {
}

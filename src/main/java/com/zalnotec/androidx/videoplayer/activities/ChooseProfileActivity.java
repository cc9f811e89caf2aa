package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The sub-profile chooser: issue 8 fills it.
public class ChooseProfileActivity extends BaseActivity {
}

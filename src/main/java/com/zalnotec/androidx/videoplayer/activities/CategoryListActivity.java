package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The category lists of a stream type (extras connectionInfoModel, media_type): issue 8 fills it.
public class CategoryListActivity extends BaseActivity {
}

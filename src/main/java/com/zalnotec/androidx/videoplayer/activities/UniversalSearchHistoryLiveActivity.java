package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// Search, history and favourites (extras connectionInfoModel, media_type): issue 8 fills it.
public class UniversalSearchHistoryLiveActivity extends BaseActivity {
}

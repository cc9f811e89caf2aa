package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The film and series detail (extras connectionInfoModel, media_model, adapterpos): issue 8 fills it.
public class MovieSeriesDetailActivity extends BaseActivity {
}

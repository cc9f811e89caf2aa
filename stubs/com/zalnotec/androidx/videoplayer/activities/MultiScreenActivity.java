/*
 * Interim shell of the multi-screen player: the first-commit MultiScreenActivity.java stays out
 * of the build until the multi-screen issue (10) brings it in; that issue deletes this file. The
 * dashboards' multi-screen tiles start it.
 */
package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

public class MultiScreenActivity extends BaseActivity {
}

/*
 * Interim shell of the settings list screen: the first-commit SettingListActivity.java stays out
 * of the build until the settings issue (11) brings it in; that issue deletes this file.
 */
package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

public class SettingListActivity extends BaseActivity {
}

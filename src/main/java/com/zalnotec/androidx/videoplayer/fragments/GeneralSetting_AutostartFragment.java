package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The auto start tab: whether the app starts when the device boots. */
public class GeneralSetting_AutostartFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_start_on_boot, prefs.isStartOnBootUp(), prefs::setStartOnBootUp, false);
    }
}

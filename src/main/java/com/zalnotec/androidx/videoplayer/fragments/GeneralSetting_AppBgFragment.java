package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The app background tab: whether the background follows the configuration's images (taken at start). */
public class GeneralSetting_AppBgFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_auto_background, prefs.isAutoBackground(), prefs::setAutoBackground, true);
    }
}

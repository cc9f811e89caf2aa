package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The catch-up tab: whether catch-up plays through its own address form. */
public class GeneralSetting_CatchupSettingFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_catchup_url, prefs.isCatchupUrlOption(), prefs::setCatchupUrlOption, false);
    }
}

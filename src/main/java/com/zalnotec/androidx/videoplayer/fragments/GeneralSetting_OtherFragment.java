package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The other settings tab: the intro video and the language choice at start. */
public class GeneralSetting_OtherFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_intro_video, prefs.isIntroVideo(), prefs::setIntroVideo, false);
        addSwitch(list, R.string.setting_language_selection, prefs.isShowLanguageSelection(), prefs::setShowLanguageSelection, false);
    }
}

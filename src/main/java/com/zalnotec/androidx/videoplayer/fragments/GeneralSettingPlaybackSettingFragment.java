package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The playback tab: OK plays the focused channel, and the aspect ratio control on the player. */
public class GeneralSettingPlaybackSettingFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_ok_to_play, prefs.isOkToPlayOption(), prefs::setOkToPlayOption, false);
        addSwitch(list, R.string.setting_aspect_ratio, prefs.isShowAspectRatio(), prefs::setShowAspectRatio, false);
    }
}

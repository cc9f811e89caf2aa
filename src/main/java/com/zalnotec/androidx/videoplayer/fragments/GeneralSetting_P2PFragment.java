package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The P2P tab: whether streams go through the P2P engine, which starts with the app. */
public class GeneralSetting_P2PFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.p2p_stream, prefs.isP2pSettingDefault(), on -> {
            prefs.setP2pSettingDefault(on);
            prefs.setP2pSettingDefaultFromUser(true);
        }, true);
    }
}

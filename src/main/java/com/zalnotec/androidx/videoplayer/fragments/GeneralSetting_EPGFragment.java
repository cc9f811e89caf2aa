package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The TV guide tab: the guide's layout (the screens already open keep theirs until a restart), its preview and time push. */
public class GeneralSetting_EPGFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        addSwitch(list, R.string.setting_epg_old_layout, prefs.isShowEpgOldLayout(), prefs::setShowEpgOldLayout, true);
        addSwitch(list, R.string.setting_epg_preview, prefs.isShowEpgPreview(), prefs::setShowEpgPreview, false);
        addSwitch(list, R.string.setting_epg_push_time, prefs.isEpgPushTime(), prefs::setEpgPushTime, false);
    }
}

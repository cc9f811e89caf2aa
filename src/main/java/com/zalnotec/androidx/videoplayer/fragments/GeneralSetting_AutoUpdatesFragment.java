/*
 * Fills the tab with five switches, each showing its current value from the preference store and
 * writing it back through the matching setter when toggled; every call passes false, so none of
 * them sets the screen's restartPending.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.widget.LinearLayout;

import com.dorvobex.rain.player.R;

import unnamed.PlayerPreferenceStore;

/** The auto updates tab: which content types the app refreshes daily. */
public class GeneralSetting_AutoUpdatesFragment extends GeneralSettingPage {

    @Override
    protected void addSwitches(LinearLayout list, PlayerPreferenceStore prefs) {
        // Rows appear in call order, since addSwitch appends each switch to the end of the column.
        addSwitch(list, R.string.setting_update_live, prefs.isUpdateDailyLive(), prefs::setUpdateDailyLive, false);
        addSwitch(list, R.string.setting_update_live247, prefs.isUpdateDailyLive247(), prefs::setUpdateDailyLive247, false);
        addSwitch(list, R.string.setting_update_movies, prefs.isUpdateDailyMovies(), prefs::setUpdateDailyMovies, false);
        addSwitch(list, R.string.setting_update_shows, prefs.isUpdateDailyShows(), prefs::setUpdateDailyShows, false);
        addSwitch(list, R.string.setting_update_epg, prefs.isUpdateDailyEpg(), prefs::setUpdateDailyEpg, false);
    }
}

package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.fragments.PerentalSettingFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsAccountInfo;
import com.zalnotec.androidx.videoplayer.fragments.SettingsDeviceAuthFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsDeviceTypeFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsPurpleAccountFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsRefreshDataFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsShareScreenFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsStreamFormatFragment;
import com.zalnotec.androidx.videoplayer.fragments.SettingsThemeFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

/**
 * The settings pages host. The int extra "req_tag" (a tile constant of the settings list) picks
 * the one page shown; "req_name" is only its title, and "connectionInfoModel" the playlist the
 * page works on (absent when the starter has none). A tag without a page leaves the host empty.
 */
public class SettingsFragmentActivity extends BaseActivity {

    /** The playlist of the starter; null when it passed none. */
    public ConnectionInfoModel connectionInfo;
    public int reqTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fragment);
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        reqTag = getIntent().getIntExtra("req_tag", -1);
        String name = getIntent().getStringExtra("req_name");
        if (name != null) {
            setTitle(name);
        }
        if (savedInstanceState == null) {
            Fragment page = createPage(reqTag);
            if (page != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.settings_page_container, page).commit();
            }
        }
    }

    /** The page of a tile constant, or null for a tag that has no page. */
    static Fragment createPage(int tag) {
        String arg = String.valueOf(tag);
        switch (tag) {
            case 1:
                return SettingsAccountInfo.newInstance(arg);
            case 2:
                return SettingsStreamFormatFragment.newInstance(arg);
            case 3:
                return PerentalSettingFragment.newInstance(arg, null);
            case 6:
                return SettingsShareScreenFragment.newInstance(arg, null);
            case 16:
                return SettingsDeviceTypeFragment.newInstance(arg);
            case 17:
                return SettingsRefreshDataFragment.newInstance(arg);
            case 24:
                return new SettingsThemeFragment();
            case 28:
                return SettingsDeviceAuthFragment.newInstance(arg);
            case 30:
                return SettingsPurpleAccountFragment.newInstance(arg);
            default:
                return null;
        }
    }
}

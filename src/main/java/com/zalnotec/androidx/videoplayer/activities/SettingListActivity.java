/*
 * Hosts the settings list screen. onCreate binds the grid and header and trims the header, then
 * places a SettingListFragmentNew in the fragment container only when the launching intent carries
 * a connection model. Key presses are offered to that fragment first, and only keys it does not
 * handle reach the default activity handling.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.VerticalGridView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.fragments.SettingListFragmentNew;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.PageHeaderView;
import com.dorvobex.rain.player.R;

import java.util.HashMap;

import standin.RewardedAdGate;
import unnamed.Analytics;

public class SettingListActivity extends BaseActivity {

    public SettingListActivity activity;
    public PageHeaderView headerView;
    public VerticalGridView settingList;
    public ConnectionInfoModel connectionInfo;
    /**
     * Holds the fragment shown by showSettingFragment. It stays null when the intent has no
     * connection model, in which case onKeyDown goes straight to the default handling.
     */
    public Fragment currentFragment;

    public HashMap<String,Integer> settingsMap;
    /** The rewarded-ad gate of the share screen tile (SettingListFragmentNew). */
    public RewardedAdGate connectionModel;
    /** The configuration whose in-app subscription status gates the share screen tile. */
    public RemoteConfigModel subscriptionInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_list);
        UtilMethods.setupWindow(this);
        activity = this;
        subscriptionInfo = MyApplication.getRemoteConfig();
        connectionModel = new RewardedAdGate();

        bindViews();
        initData();
        Analytics.getInstance().logEvent("ACTIVITY ", "SettingList");
    }

    private void bindViews() {
        settingList = (VerticalGridView)findViewById(R.id.recycler_setting_list);
        headerView= findViewById(R.id.header_view);
    }

    private void initData() {
        // The header is set up whether or not the extra is present; only the fragment depends on
        // it.
        setupHeader();
        connectionInfo = (ConnectionInfoModel) getIntent().getParcelableExtra("connectionInfoModel");
        if (connectionInfo != null) {
            showSettingFragment();
        }
    }

    public final void setupHeader() {
        headerView.titleView.setText(activity.getString(R.string.str_dashboard_settings));
        headerView.micButton.setVisibility(View.GONE);
        headerView.settingsIcon.setVisibility(View.GONE);
        headerView.castButton.setVisibility(View.GONE);
        headerView.subtitleView.setVisibility(View.GONE);
    }

    public final void showSettingFragment() {
        currentFragment = SettingListFragmentNew.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment's class name is passed as its tag, along with the container id.
        ft.replace(R.id.fragment_container, currentFragment, currentFragment.getClass().getName());
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment != null &&
                currentFragment instanceof SettingListFragmentNew) {
            SettingListFragmentNew settingListFragment = (SettingListFragmentNew) currentFragment;
            // A true result means the fragment consumed the key, so the activity reports it
            // handled and skips the default handling.
            if (settingListFragment.onKeyDown(keyCode, event))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a tabbed screen of general settings pages. onCreate binds the views and reads a connection
 * model from the launching intent. Only when that model is present does setupHeader run, which
 * trims the header and then calls setupFragments and setupTabs in that order. setupFragments fills
 * the pager adapter and a parallel list of tab titles, adding some pages only when remote config
 * allows, and setupTabs gives each tab a custom label view. Both back paths check restartPending
 * and may offer a restart through SplashActivity before leaving.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSettingPlaybackSettingFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_AppBgFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_AutoUpdatesFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_AutostartFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_CatchupSettingFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_EPGFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_OtherFragment;
import com.zalnotec.androidx.videoplayer.fragments.GeneralSetting_P2PFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.zalnotec.androidx.videoplayer.views.PageHeaderView;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.SettingPagerAdapter;

public class SettingGeneralActivity extends BaseActivity {

    public static final String TAG = "SettingGeneralActivity";

    /**
     * Set to this instance in onCreate and used as the context for dialogs, intents and tab
     * inflation; null until onCreate runs.
     */
    public SettingGeneralActivity activity;
    public SettingPagerAdapter pagerAdapter;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public ArrayList<String> tabTitles;
    public PageHeaderView headerView;
    public ProgressBar progressBar;
    public TextView noDataText;
    public LinearLayout dataLayout;
    public ConnectionInfoModel connectionInfo;
    public String label, extraText;
    /**
     * When true, leaving the screen first shows a restart dialog. Both back paths clear it before
     * the dialog opens, so each time it is set the prompt appears at most once.
     */
    public boolean restartPending;

    public SettingGeneralActivity() {
        this.extraText = "";
        this.restartPending = false;
    }

    /**
     * Returns the given instance's activity field, which onCreate points back at the same object,
     * so the result is null for an instance whose onCreate has not run.
     */
    public static SettingGeneralActivity unwrap(SettingGeneralActivity settingActivity) {
        return settingActivity.activity;
    }

    @Override
    public void onBackPressedCompat() {
        // The flag is cleared before the dialog is shown so that the cancel path, which calls this
        // method again, falls through to the default back handling instead of reopening the
        // dialog.
        if (this.restartPending) {
            this.restartPending = false;
            DialogUtils.showRestartDialog(this.activity, new DialogListeners.LogoutDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // Confirming starts SplashActivity and closes this screen, so the app goes
                    // through its start-up path again.
                    activity.startActivity(new Intent(SettingGeneralActivity.this.activity, SplashActivity.class));
                    activity.finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    onBackPressedCompat();
                }
            }, getString(R.string.restart_instruction));
            return;
        }
        super.onBackPressedCompat();
    }

    private void loadConnectionInfo() {
        // Without this extra, setupHeader never runs, so no pages, tabs or header changes are made
        // and only the views bound from the layout remain.
        this.connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        if (this.connectionInfo != null) {
            setupHeader();
        }
    }

    private void bindViews() {
        headerView= findViewById(R.id.header_view);
        tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.text_no_data_found);
        dataLayout = findViewById(R.id.ll_data);

        // The listener passed to addOnPageChangeListener has empty callbacks, so page changes trigger no work in this
        // class.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate( bundle);
        setContentView(R.layout.activity_universal_search_history_live);
        // Must be set before loadConnectionInfo, because setupTabs, reached through it, inflates
        // tab views with activity as the context.
        this.activity = this;
        UtilMethods.setupWindow(this);
        Analytics.getInstance().logEvent("ACTIVITY ", "SettingGeneral");
        bindViews();
        loadConnectionInfo();

    }

    public void setupHeader(){
        headerView.backContainer.setVisibility(View.VISIBLE);
        headerView.searchButton.setVisibility(View.GONE);
        headerView.castButton.setVisibility(View.GONE);
        headerView.micButton.setVisibility(View.GONE);
        headerView.settingsIcon.setVisibility(View.GONE);
        headerView.homeButton.setVisibility(View.GONE);
        headerView.moreIcon.setVisibility(View.GONE);
        headerView.subtitleView.setVisibility(View.INVISIBLE);
        headerView.titleView.setText("General Setting");
        // The header back button goes through onBackClick, whose cancel path finishes directly,
        // unlike the system back path.
        headerView.backButton.setOnClickListener((view) -> onBackClick(view));
        // setupFragments must run first: it creates tabTitles and attaches the adapter to the
        // pager, and setupTabs returns early while tabTitles is null.
        setupFragments();
        setupTabs();
    }

    public final void setupTabs() {
        if (tabTitles == null || tabLayout == null)
            return;

        // setupWithViewPager builds one tab per adapter page, so the loop relies on tabTitles
        // having exactly one entry per page added in setupFragments, in the same order. Example:
        // with catch-up enabled and P2P off there are seven pages, and tab index 4 shows the
        // catch-up title.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.size(); i++) {
            // Adapter titles are passed as empty strings, so this inflated view is the only place
            // the tab text appears.
            View tabView = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.layout_search_tab, null);
            ((TextView) tabView.findViewById(R.id.tab_text)).setText(tabTitles.get(i));
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    public final void setupFragments() {

        // A new adapter and title list are created on each call, so calling again replaces the
        // pages rather than appending to them.
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
        tabTitles = new ArrayList<>();
        GeneralSetting_AutostartFragment normalGeneralSettingFragment = new GeneralSetting_AutostartFragment();
        tabTitles.add(getString(R.string.auto_start));
        // Each page is added right after its title so the two lists stay index-aligned for
        // setupTabs.
        pagerAdapter.addFragment(normalGeneralSettingFragment.getFragment(), "");


        GeneralSetting_AutoUpdatesFragment generalSettingAutoUpdatesNewFragment = new GeneralSetting_AutoUpdatesFragment();
        tabTitles.add(getString(R.string.auto_updates));
        pagerAdapter.addFragment(generalSettingAutoUpdatesNewFragment.getFragment(), "");

        GeneralSetting_EPGFragment generalSettingEPGNewFragment = new GeneralSetting_EPGFragment();
        tabTitles.add(getString(R.string.tv_guide));
        pagerAdapter.addFragment(generalSettingEPGNewFragment.getFragment(), "");


        GeneralSetting_AppBgFragment generalSettingAppBgnewFragment = new GeneralSetting_AppBgFragment();
        tabTitles.add(getString(R.string.app_background));
        pagerAdapter.addFragment(generalSettingAppBgnewFragment.getFragment(), "");


        if (UtilMethods.isCatchUpEnabled(MyApplication.getRemoteConfig())) {
            GeneralSetting_CatchupSettingFragment generalSettingCatchupSettingNewFragment = new GeneralSetting_CatchupSettingFragment();
            tabTitles.add(getString(R.string.catchup_setting));
            pagerAdapter.addFragment(generalSettingCatchupSettingNewFragment.getFragment(), "");
        }
        // The P2P page needs three things: a non-null flag string, that string equal to "true"
        // ignoring case (so "TRUE" also counts), and a build that is not the lite version.
        if (MyApplication.getRemoteConfig().getIsp2penabled() != null) {
            if (MyApplication.getRemoteConfig().getIsp2penabled().equalsIgnoreCase("true")) {
                if (!UtilMethods.isLiteVersion()) {
                    GeneralSetting_P2PFragment generalSettingOtherNewFragment = new GeneralSetting_P2PFragment();
                    tabTitles.add(getString(R.string.p2p_stream));
                    pagerAdapter.addFragment(generalSettingOtherNewFragment.getFragment(), "");
                }
            }
        }


        GeneralSettingPlaybackSettingFragment generalSettingPlaybackSettingNewFragment = new GeneralSettingPlaybackSettingFragment();
        tabTitles.add(getString(R.string.playback_setting));
        pagerAdapter.addFragment(generalSettingPlaybackSettingNewFragment.getFragment(), "");


        GeneralSetting_OtherFragment generalSettingOtherNewFragment = new GeneralSetting_OtherFragment();
        tabTitles.add(getString(R.string.other_setting));
        pagerAdapter.addFragment(generalSettingOtherNewFragment.getFragment(), "");

        if (!tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // The adapter is attached only after all pages are added, and the tab setup that
            // follows depends on it being set.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike onBackPressedCompat, cancelling the restart dialog here finishes the screen directly
     * instead of running the back handling again.
     */
    public final void onBackClick( View view) {
        if (!restartPending) {
            activity.finish();
        } else {
            restartPending = false;
            DialogUtils.showRestartDialog(activity, new DialogListeners.LogoutDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    activity.startActivity(new Intent(activity, SplashActivity.class));
                    activity.finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    activity.finish();}
            }, getString(R.string.restart_instruction));
        }
    }


}

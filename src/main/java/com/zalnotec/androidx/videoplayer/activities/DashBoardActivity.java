package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.fragments.DashboardEightFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardEightTeenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardElevenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFifteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFiveFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFourteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFourFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardMastermindFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardPurpleFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSevenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSevenTeenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSixFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardSixTeenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTeqiqFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardThirteenFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardTwelveFragment;
import com.zalnotec.androidx.videoplayer.fragments.DashboardnineFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;

import java.util.Locale;

import standin.RewardedAdGate;
import unnamed.ActionListener;
import unnamed.PlayerPreferenceStore;

/**
 * The dashboard of the opened playlist (extra "connectionInfoModel"). It keeps what the dashboard
 * fragments read: the connection, the remote configuration, the rewarded-ad gate and the fetch
 * flag, and shows the dashboard of the applied theme.
 * <p>
 * Theme names, ignoring case: "L4" … "L18" pick the dashboards Four … EightTeen, and "PURPLE",
 * "MASTERMIND" and "TEQIQ" the designs of those names. Each design's case is added to
 * createDashboard as the design comes into the build. Any other name shows Purple, the default design.
 */
public class DashBoardActivity extends BaseActivity {

    /** The playlist the dashboard shows. */
    public static ConnectionInfoModel connectionInfoModel;

    public RemoteConfigModel remoteConfigModel;
    /** The rewarded ad that may unlock the VPN tile for users without a subscription. */
    public RewardedAdGate rewardedAd;
    /** Whether a dashboard may send the user to FetchDataActivity when today's films or series are missing. */
    public boolean shouldFetchData = true;

    private Fragment dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        remoteConfigModel = MyApplication.getRemoteConfig();
        rewardedAd = new RewardedAdGate();
        if (savedInstanceState == null) {
            dashboard = createDashboard(getThemeName(), connectionInfoModel);
            if (dashboard != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, dashboard).commit();
            }
        } else {
            dashboard = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the upgrade or an ad, the ads state may have changed.
        if (dashboard instanceof ActionListener) {
            ((ActionListener) dashboard).onAdsStatusChanged();
        }
    }

    /** The dashboards that move the focus themselves get the D-pad keys first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dashboard instanceof DashboardnineFragment && ((DashboardnineFragment) dashboard).handleKeyDown(keyCode, event)) {
            return true;
        }
        if (dashboard instanceof DashboardEightTeenFragment && ((DashboardEightTeenFragment) dashboard).handleKeyEvent(keyCode, event)) {
            return true;
        }
        if (dashboard instanceof DashboardSixTeenFragment && ((DashboardSixTeenFragment) dashboard).handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The USB drive is the chosen recording place. */
    public static boolean isPathOtgSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }

    /** The theme the user applied, else the configuration's default layout. */
    static String getThemeName() {
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        if (prefs.isUserThemeApplied()) {
            return prefs.getUserThemeAppliedDefault();
        }
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        return config == null ? null : config.getTheme_default_layout();
    }

    /** The dashboard fragment of a theme name. */
    static Fragment createDashboard(String themeName, ConnectionInfoModel connection) {
        String name = themeName == null ? "" : themeName.trim().toUpperCase(Locale.ROOT);
        switch (name) {
            case "L4":
                return DashboardFourFragment.newInstance("", "");
            case "L5":
                return DashboardFiveFragment.newInstance("", "");
            case "L6":
                return DashboardSixFragment.newInstance(connection, "");
            case "L7":
                return DashboardSevenFragment.newInstance("", "");
            case "L8":
                return DashboardEightFragment.newInstance("", "");
            case "L9":
                return DashboardnineFragment.newInstance("", "");
            case "L10":
                return DashboardTenFragment.newInstance("", "");
            case "L11":
                return DashboardElevenFragment.newInstance("", "");
            case "L12":
                return DashboardTwelveFragment.newInstance("", "");
            case "L13":
                return DashboardThirteenFragment.newInstance("", "");
            case "L14":
                return DashboardFourteenFragment.newInstance("", "");
            case "L15":
                return DashboardFifteenFragment.newInstance("", "");
            case "L16":
                return DashboardSixTeenFragment.newInstance("", "");
            case "L17":
                return DashboardSevenTeenFragment.newInstance("", "");
            case "L18":
                return DashboardEightTeenFragment.newInstance("", "");
            case "TEQIQ":
                return DashboardTeqiqFragment.newInstance("", "");
            case "MASTERMIND":
                return DashboardMastermindFragment.newInstance("", "");
            default:
                return DashboardPurpleFragment.newInstance("", "");
        }
    }
}

/*
 * Shows four switches that turn the live TV, 24/7 live TV, movies and series sections on or off,
 * each bound to a flag in the app's preference manager. onCreate keeps the hosting
 * SettingsFragmentActivity, and initViews later reads its connection info to decide whether the
 * 24/7 switch is shown. Every switch reports to onCheckedChanged, which writes the new state
 * straight to the matching preference.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.dorvobex.rain.player.R;

import unnamed.Analytics;

public class PerentalSettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreate by casting the host, so this fragment works only inside
     * SettingsFragmentActivity, and initViews relies on onCreate having already run.
     */
    public SettingsFragmentActivity activity;
    public ConnectionInfoModel connectionInfo;
    public String argParam1;
    public String argParam2;
    public SwitchMaterial switchLiveTv;
    public SwitchMaterial switchLiveTv247;
    public SwitchMaterial switchMovies;
    public SwitchMaterial switchSeries;

    public static PerentalSettingFragment newInstance(String param1, String param2) {
        PerentalSettingFragment fragment = new PerentalSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        connectionInfo = activity.connectionInfo;
        switchLiveTv = view.findViewById(R.id.sw_livetv);
        switchLiveTv247 = view.findViewById(R.id.sw_livetv247);
        switchMovies = view.findViewById(R.id.sw_Movies);
        switchSeries = view.findViewById(R.id.sw_series);
        // Listeners are attached before the saved states are applied, so a setChecked call that
        // changes a switch also runs onCheckedChanged and writes that same value back to
        // preferences.
        switchSeries.setOnCheckedChangeListener(this);
        switchMovies.setOnCheckedChangeListener(this);
        switchLiveTv.setOnCheckedChangeListener(this);
        switchLiveTv247.setOnCheckedChangeListener(this);
        switchLiveTv.setChecked(MyApplication.getInstance().getPrefManager().isLiveTvEnabled());
        switchLiveTv247.setChecked(MyApplication.getInstance().getPrefManager().isLiveTv247Enabled());
        switchMovies.setChecked(MyApplication.getInstance().getPrefManager().isMoviesEnabled());
        switchSeries.setChecked(MyApplication.getInstance().getPrefManager().isSeriesEnabled());
        // Only an available 24/7 section makes that switch visible; otherwise its visibility stays
        // as the layout defines it.
        if (FetchDataActivity.isLive247Enabled(connectionInfo)) {
            switchLiveTv247.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean b) {
        // Each switch id maps to exactly one preference setter, and an unknown id is ignored.
        switch (view.getId()) {
            case R.id.sw_livetv:
                MyApplication.getInstance().getPrefManager().setLiveTvEnabled(b);
                break;
            case R.id.sw_series:
                MyApplication.getInstance().getPrefManager().setSeriesEnabled(b);
                break;
            case R.id.sw_livetv247:
                MyApplication.getInstance().getPrefManager().setLiveTv247Enabled(b);
                break;
            case R.id.sw_Movies:
                MyApplication.getInstance().getPrefManager().setMoviesEnabled(b);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SettingsFragmentActivity) getActivity();
        // Without arguments, as when the fragment is built directly instead of through
        // newInstance, both parameters stay null.
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_perental_setting, container, false);
        initViews(viewRoot);
        // The analytics event is logged every time the view is created, not only the first time.
        Analytics.getInstance().logEvent("FRAGMENT ", "Parental Setting");
        return viewRoot;
    }

}

package com.zalnotec.androidx.videoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.SettingGeneralActivity;

import unnamed.PlayerPreferenceStore;

/**
 * A tab of the general settings screen: a column of switches, each showing a preference and
 * storing it when turned. A switch whose change takes effect only after a restart marks the
 * screen's restartPending, so leaving it offers the restart.
 */
public abstract class GeneralSettingPage extends Fragment {

    /** Stores a switch's new state. */
    protected interface Store {
        void accept(boolean on);
    }

    /** The page as SettingGeneralActivity's pager takes it. */
    public Fragment getFragment() {
        return this;
    }

    /** Adds the page's switches with addSwitch. */
    protected abstract void addSwitches(LinearLayout list, PlayerPreferenceStore prefs);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        addSwitches(list, MyApplication.getInstance().getPrefManager());
        return scroll;
    }

    protected final SwitchMaterial addSwitch(LinearLayout list, int label, boolean checked, Store store, boolean needsRestart) {
        SwitchMaterial item = (SwitchMaterial) LayoutInflater.from(list.getContext()).inflate(R.layout.item_setting_switch, list, false);
        item.setText(label);
        item.setChecked(checked);
        item.setOnCheckedChangeListener((view, on) -> {
            store.accept(on);
            if (needsRestart && getActivity() instanceof SettingGeneralActivity) {
                ((SettingGeneralActivity) getActivity()).restartPending = true;
            }
        });
        list.addView(item);
        return item;
    }
}

/*
 * Lets the user pick a TV or mobile layout and writes the choice to the app's preference store.
 * onCreate captures the context and request tag. onCreateView binds the views and builds a
 * two-entry list whose item clicks set the wanted layout and mark it as user-selected. Back
 * finishes the host activity. The reset button, which starts hidden, chooses the layout from
 * whether the device is a TV.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.dorvobex.rain.player.R;

import java.util.Objects;

import java.util.ArrayList;

import unnamed.LayoutAdapter;
import unnamed.AppHelper;

public class SettingsDeviceTypeFragment extends Fragment implements View.OnClickListener {

    public static final String ARG_REQ_TAG = "req_tag";
    public Context context;
    public String reqTag;
    public LayoutAdapter layoutAdapter;

    public RecyclerView recyclerView;
    public TextView resetButton,backButton;
    public LinearLayout listFormatLayout;
    public TextView noFormatText;
    public ArrayList<String> layoutOptions;

    public static SettingsDeviceTypeFragment newInstance(String reqTag) {
        SettingsDeviceTypeFragment fragment = new SettingsDeviceTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQ_TAG, reqTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            reqTag = getArguments().getString(ARG_REQ_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_device_type, container, false);
        bindViews(rootView);
        setupLayoutList();
        return rootView;
    }

    private void bindViews(@NonNull View parent) {
        this.recyclerView = parent.findViewById(R.id.recycler_sf);
        this.resetButton = parent.findViewById(R.id.tv_btn_reset);
        this.backButton = parent.findViewById(R.id.tv_btn_back);
        this.listFormatLayout = parent.findViewById(R.id.ll_list_format);
        this.noFormatText = parent.findViewById(R.id.tv_no_format);
        this.resetButton.setOnClickListener(this);
        // Hidden at bind time, so the reset branch in onClick runs only while this button is
        // visible.
        this.resetButton.setVisibility(View.GONE);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Any id other than back or reset is ignored.
        if (id != R.id.tv_btn_back) {
            if (id == R.id.tv_btn_reset) {
                // Reset still counts as a user choice; a TV device gets the TV layout and any
                // other device gets mobile, and only the mobile path calls noteCaller.
                MyApplication.getInstance().getPrefManager().setWantedLayoutUserSelected(true);
                if (AppHelper.isTvDevice(context)) {
                    MyApplication.getInstance().getPrefManager().setWantedLayout(true);
                } else {
                    MyApplication.getInstance().getPrefManager().setWantedLayout(false);
                    MyApplication.getInstance().getPrefManager().noteCaller("tv_btn_reset");
                }
                // Asks the list to rebind its rows so they reflect the new preference.
                this.layoutAdapter.notifyDataSetChanged();
            }
        } else {
            Activity activity = getActivity();
            // Throws NullPointerException if the fragment is no longer attached to an activity.
            Objects.requireNonNull(activity);
            activity.finish();
        }
    }

    private void setupLayoutList() {
        this.layoutOptions = new ArrayList<>();
        ArrayList<String> arrayList = this.layoutOptions;
        // Order matters only for display: clicks match on label text, not position.
        arrayList.add(context.getString(R.string.setting_tv_layout));
        arrayList.add(context.getString(R.string.setting_mobile_layout));
        this.listFormatLayout.setVisibility(View.VISIBLE);
        this.noFormatText.setVisibility(View.GONE);
        this.layoutAdapter = new LayoutAdapter(context, this.layoutOptions,
                new LayoutAdapter.OnItemActionListener() {
                    @Override
                    public void onItemFocusChanged(LayoutAdapter.LayoutHolder layoutHolder, int position, boolean hasFocused) {
                    }

                    @Override
                    public void onItemClick(LayoutAdapter.LayoutHolder layoutHolder, int position) {
                        MyApplication.getInstance().getPrefManager().setWantedLayoutUserSelected(true);
                        // The TV label is tested first, so a row containing both labels selects
                        // TV; a row matching neither still sets the user-selected flag but leaves
                        // the layout unchanged.
                        if (SettingsDeviceTypeFragment.this.layoutOptions.get(position).contains(context.getString(R.string.setting_tv_layout))) {
                            MyApplication.getInstance().getPrefManager().setWantedLayout(true);
                        } else if (SettingsDeviceTypeFragment.this.layoutOptions.get(position).contains(context.getString(R.string.setting_mobile_layout))) {
                            MyApplication.getInstance().getPrefManager().setWantedLayout(false);
                            MyApplication.getInstance().getPrefManager().noteCaller("bindData");
                        }
                    }
                });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.layoutAdapter);
    }
}

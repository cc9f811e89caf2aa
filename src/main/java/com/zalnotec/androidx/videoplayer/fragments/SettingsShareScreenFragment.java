/*
 * Shows the share-screen settings page with a back button, a share button and a version label.
 * onCreate caches the host SettingsFragmentActivity and the two optional string arguments, and
 * onCreateView inflates and binds the views. Back finishes the whole host activity. A result
 * arriving with request code 1103 and RESULT_OK restyles the share button as "Shared" and shows a
 * confirmation toast.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.dorvobex.rain.player.R;

public class SettingsShareScreenFragment extends Fragment implements View.OnClickListener {
    public static final String LOG_TAG = "SettingsShareScreenFr";

    /**
     * An instance field rather than static; onActivityResult compares incoming request codes
     * against this value.
     */
    public final int REQUEST_SHARE_SCREEN = 1103;
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public String firstParam;
    public String secondParam;

    public SettingsFragmentActivity activity;
    public TextView shareScreenButton;
    public TextView versionText;
    public TextView backButton;

    public SettingsShareScreenFragment() {
    }

    /**
     * Both strings go into the arguments bundle and are copied into firstParam and secondParam in
     * onCreate; either may be null.
     */
    public static SettingsShareScreenFragment newInstance(String param1, String param2) {
        SettingsShareScreenFragment fragment = new SettingsShareScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.tv_btn_back);
        shareScreenButton = view.findViewById(R.id.tv_btn_share_screen);
        versionText = view.findViewById(R.id.text_current_version);
        backButton.setOnClickListener(this);
        shareScreenButton.setOnClickListener(this);
    }

    private void setupData() {
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            versionText.setText(activity.getString(R.string.current_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code go to the superclass; results for this code are
        // ignored unless they are RESULT_OK.
        if (requestCode == REQUEST_SHARE_SCREEN) {
            if (resultCode == Activity.RESULT_OK) {
                // If restyling the button fails, the user sees the generic unknown-error toast
                // instead of the success message.
                try {
                    shareScreenButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_btnconnected));
                    shareScreenButton.setText("Shared");
                    Toast.makeText(activity, "Shared Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.str_error_unknown), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a SettingsFragmentActivity, and a
        // null activity here would later break the toasts and closeScreen.
        activity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_share_screen, container, false);
        bindViews(rootView);
        setupData();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the back button's id is matched; a click on any other view takes no action in this
        // method.
        if (view.getId() == R.id.tv_btn_back) {
            closeScreen();
        } else if (view.getId() == R.id.tv_btn_share_screen) {
            // The system asks the user to allow capturing the screen; its answer comes back to
            // onActivityResult under REQUEST_SHARE_SCREEN.
            MediaProjectionManager projection = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SHARE_SCREEN);
        }
    }

    public final void closeScreen() {
        // Finishes the entire host activity rather than popping this fragment.
        activity.finish();
    }
}

/*
 * Builds a scrolling four-column grid of theme tiles in code, one per THEMES entry, each a
 * numbered slot for a child preview fragment above the theme name. Tile width is the screen width
 * less the container's side padding, divided by the column count, and a tap hands the tile's theme
 * to apply.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.models.ThemeModel;

import unnamed.PlayerPreferenceStore;

/**
 * The themes page (settings tag 24): one ProductImageFragment tile per dashboard design, the
 * applied one with its badge. Applying a tile stores it as the user theme, which DashBoardActivity
 * reads, and reopens the dashboard of the playlist in that design.
 */
public class SettingsThemeFragment extends Fragment {

    /** The theme names DashBoardActivity.createDashboard knows. */
    public static final String[] THEMES = {"L4", "L5", "L6", "L7", "L8", "L9", "L10", "L11", "L12", "L13", "L14",
            "L15", "L16", "L17", "L18", "PURPLE", "MASTERMIND", "TEQIQ"};
    /**
     * Only the ratio of these two is used, to turn a preview width into its height; for a
     * 1920-pixel screen with no container padding, width is 480, the preview 464 wide and
     * 464*180/320 = 261 high.
     */
    private static final int TILE_WIDTH = 320;
    private static final int TILE_HEIGHT = 180;

    public GridLayout grid;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(4);
        scroll.addView(grid);
        // A tile takes one column of the page (the host's padding aside); its 16:9 preview fills it
        // inside the tile's padding.
        int width = (getResources().getDisplayMetrics().widthPixels - container.getPaddingLeft() - container.getPaddingRight()) / grid.getColumnCount();
        // After a restore the child fragment manager brings the previews back into slots with the
        // same ids, so adding them again would stack a second preview in each slot.
        boolean restored = savedInstanceState != null;
        for (int i = 0; i < THEMES.length; i++) {
            ThemeModel theme = new ThemeModel(THEMES[i], null);
            LinearLayout tile = new LinearLayout(inflater.getContext());
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setFocusable(true);
            tile.setClickable(true);
            tile.setPadding(8, 8, 8, 8);
            FrameLayout slot = new FrameLayout(inflater.getContext());
            // Ids start at 1 because a container id of 0 tells a fragment transaction to put the
            // fragment in no view; they must stay the same across recreations so restored previews
            // find their slots.
            slot.setId(i + 1);
            tile.addView(slot);
            TextView name = new TextView(inflater.getContext());
            name.setText(theme.getTheme_name());
            name.setTextColor(getResources().getColor(R.color.playlist_text));
            tile.addView(name);
            tile.setOnClickListener(v -> apply(theme));
            grid.addView(tile, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!restored) {
                // The 16 taken from the width is the tile's 8-pixel padding on both sides; the
                // theme name is the preview fragment's tag.
                getChildFragmentManager().beginTransaction()
                        .add(slot.getId(), ProductImageFragment.newInstance(theme, requireContext(), (width - 16) * TILE_HEIGHT / TILE_WIDTH, width - 16), theme.getTheme_name())
                        .commit();
            }
        }
        return scroll;
    }

    /**
     * Preferences are written before the dashboard starts so that it reads the new theme;
     * CLEAR_TASK with NEW_TASK drops the old dashboard and settings screens, and without a
     * playlist the host only closes.
     */
    public final void apply(ThemeModel theme) {
        PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        prefs.setUserThemeApplied(true);
        prefs.setUserThemeAppliedDefault(theme.getTheme_name());
        SettingsFragmentActivity host = (SettingsFragmentActivity) requireActivity();
        if (host.connectionInfo != null) {
            host.startActivity(new Intent(host, DashBoardActivity.class)
                    .putExtra("connectionInfoModel", host.connectionInfo)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        host.finish();
    }
}

package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvobex.rain.player.R;

/**
 * The header at the top of the announcement and settings pages: an optional back button, the
 * page title and subtitle, and a focusable row of actions (appPluginLayout) that D-pad up from a
 * page's first row moves to. Pages hide the parts they do not use.
 */
public class PageHeaderView extends LinearLayout {
    public final View backContainer;
    public final View backButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View appPluginLayout;
    public final View searchButton;
    public final View micButton;
    public final View settingsIcon;
    public final View castButton;
    public final View homeButton;
    public final View moreIcon;

    public PageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_page_header, this, true);
        backContainer = findViewById(R.id.header_back_container);
        backButton = findViewById(R.id.header_back);
        titleView = findViewById(R.id.header_title);
        subtitleView = findViewById(R.id.header_subtitle);
        appPluginLayout = findViewById(R.id.header_actions);
        searchButton = findViewById(R.id.header_search);
        micButton = findViewById(R.id.header_mic);
        settingsIcon = findViewById(R.id.header_settings);
        castButton = findViewById(R.id.header_cast);
        homeButton = findViewById(R.id.header_home);
        moreIcon = findViewById(R.id.header_more);
    }
}

/*
 * Keeps the parent tile's focus, click handling and setDashboardItem, but lays out its icon and
 * label side by side.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A dashboard tile with its icon beside the label.
 */
public class SevenDashboardTextView extends MastermindDashboardTextView {

    public SevenDashboardTextView(Context context) {
        this(context, null);
    }

    public SevenDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent adds the icon before the label, so a horizontal orientation puts the icon on
        // the left.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}

package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tile of the TeqIQ dashboard: an icon above its label.
 */
public class TeqiqDashboardTextView extends MastermindDashboardTextView {

    public TeqiqDashboardTextView(Context context) {
        this(context, null);
    }

    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

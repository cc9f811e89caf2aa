package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dashboard tile: an icon above its label, focusable and clickable as one view.
 */
public class MastermindDashboardTextView extends LinearLayout {
    private final ImageView iconView;
    private final TextView labelView;

    public MastermindDashboardTextView(Context context) {
        this(context, null);
    }

    public MastermindDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(labelView);
    }

    /**
     * Sets the label, its size in sp, the icon, and the icon's width and height in pixels (0 keeps
     * the icon's own size).
     */
    public void setDashboardItem(String label, int textSize, int iconRes, int iconSize) {
        labelView.setText(label);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        iconView.setImageResource(iconRes);
        if (iconSize > 0) {
            iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        }
    }
}

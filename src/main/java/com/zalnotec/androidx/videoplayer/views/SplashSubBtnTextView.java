package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text button with its icon above the label, as the splash and refresh screens show their
 * actions.
 */
public class SplashSubBtnTextView extends AppCompatTextView {

    public SplashSubBtnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows label under the icon (sized sizePx square) with the given text gravity. */
    public void setupButton(String label, int gravity, int drawableRes, int sizePx) {
        setText(label);
        setGravity(gravity);
        Drawable icon = ContextCompat.getDrawable(getContext(), drawableRes);
        if (icon != null) {
            icon.setBounds(0, 0, sizePx, sizePx);
        }
        setCompoundDrawables(null, icon, null, null);
    }
}

/*
 * Renders the system time and keeps it updated, in the format from its layout attributes or the
 * platform's 12/24-hour setting.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The clock in the screen headers.
 */
public class WDigitalClock extends TextClock {
    public WDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

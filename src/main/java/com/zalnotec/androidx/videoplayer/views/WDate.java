/*
 * Shows the current date in the default locale's medium format. The text is set once, when the
 * view is built, and nothing here refreshes it.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import java.text.DateFormat;
import java.util.Date;

/**
 * Today's date in the screen headers.
 */
public class WDate extends AppCompatTextView {
    public WDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
    }
}

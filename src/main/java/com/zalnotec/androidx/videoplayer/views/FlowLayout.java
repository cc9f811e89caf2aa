/*
 * The multi-screen grid. The layout ids are the values stored as the multi-screen default layout.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowLayout extends FrameLayout {

    public static final int LAYOUT_2 = 2;
    public static final int LAYOUT_3A = 3;
    public static final int LAYOUT_3B = 31;
    public static final int LAYOUT_4A = 4;
    public static final int LAYOUT_4B = 41;
    public static final int LAYOUT_6 = 6;
    public static final int DEFAULT_LAYOUT = LAYOUT_4A;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

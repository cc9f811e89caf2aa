/*
 * The multi-screen grid. The layout ids are the values stored as the multi-screen default layout.
 * Each layout type splits the area into a grid of equal cells and gives every screen, in child
 * order, a block of cells: 2 side by side; 3A one big screen left of two; 3B one big screen above
 * two; 4A a 2x2 grid; 4B one big screen beside three; 6 one big screen with five around it. With
 * an unknown type every child fills the whole area.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlowLayout extends FrameLayout {

    public static final int LAYOUT_2 = 2;
    public static final int LAYOUT_3A = 3;
    public static final int LAYOUT_3B = 31;
    public static final int LAYOUT_4A = 4;
    public static final int LAYOUT_4B = 41;
    public static final int LAYOUT_6 = 6;
    public static final int DEFAULT_LAYOUT = LAYOUT_4A;

    private int currentLayoutType = DEFAULT_LAYOUT;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentLayoutType(int layoutType) {
        currentLayoutType = layoutType;
        requestLayout();
    }

    /** {columns, rows, then x, y, width, height in cells for each screen}. */
    private int[] cellsOf(int layoutType) {
        switch (layoutType) {
            case LAYOUT_2:
                return new int[]{2, 1, 0, 0, 1, 1, 1, 0, 1, 1};
            case LAYOUT_3A:
                return new int[]{2, 2, 0, 0, 1, 2, 1, 0, 1, 1, 1, 1, 1, 1};
            case LAYOUT_3B:
                return new int[]{2, 2, 0, 0, 2, 1, 0, 1, 1, 1, 1, 1, 1, 1};
            case LAYOUT_4A:
                return new int[]{2, 2, 0, 0, 1, 1, 1, 0, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1};
            case LAYOUT_4B:
                return new int[]{3, 3, 0, 0, 2, 3, 2, 0, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1};
            case LAYOUT_6:
                return new int[]{3, 3, 0, 0, 2, 2, 2, 0, 1, 1, 2, 1, 1, 1, 0, 2, 1, 1, 1, 2, 1, 1, 2, 2, 1, 1};
            default:
                return new int[]{1, 1};
        }
    }

    /** The screen's box {left, top, right, bottom} inside a width x height area. */
    private int[] boxOf(int index, int width, int height) {
        int[] cells = cellsOf(currentLayoutType);
        int at = 2 + index * 4;
        if (at + 3 >= cells.length) {
            return new int[]{0, 0, width, height};
        }
        int columns = cells[0], rows = cells[1];
        return new int[]{cells[at] * width / columns, cells[at + 1] * height / rows,
                (cells[at] + cells[at + 2]) * width / columns, (cells[at + 1] + cells[at + 3]) * height / rows};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            int[] box = boxOf(i, width, height);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(box[2] - box[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(box[3] - box[1], MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] box = boxOf(i, right - left, bottom - top);
            child.layout(box[0], box[1], box[2], box[3]);
        }
    }
}

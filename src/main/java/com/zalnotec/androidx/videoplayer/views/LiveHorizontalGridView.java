/*
 * Wraps D-pad selection in a horizontal leanback row: with looping on, a right press on the last
 * item jumps to the first and a left press on the first jumps to the last. Every other key goes
 * through the normal leanback handling.
 */
package com.zalnotec.androidx.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import androidx.leanback.widget.HorizontalGridView;

/**
 * A leanback row whose D-pad selection can wrap from the last item to the first and back
 * (setLoop).
 */
public class LiveHorizontalGridView extends HorizontalGridView {
    /**
     * Off until setLoop(true), so by default the row behaves like a plain HorizontalGridView.
     */
    private boolean loop;

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are checked, and only when there are at least two items to wrap
        // between.
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && getAdapter().getItemCount() > 1) {
            int last = getAdapter().getItemCount() - 1;
            // Example: with 5 items, last is 4, so a right press at position 4 selects 0.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && getSelectedPosition() == last) {
                setSelectedPosition(0);
                // Returning true consumes the press, so the grid never moves focus out of the row
                // at its edge.
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && getSelectedPosition() == 0) {
                setSelectedPosition(last);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

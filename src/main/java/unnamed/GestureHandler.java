/*
 * Watches touches on a view and tells the listener of single taps: a touch that ends within the
 * movement threshold (in pixels) of where it began.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import java.util.List;

public class GestureHandler {
    private float downX, downY;

    @SuppressLint("ClickableViewAccessibility")
    public GestureHandler(SingleTapListener listener, View touchView, View targetView, Object options, List<View> excluded, float threshold) {
        touchView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) <= threshold && Math.abs(event.getY() - downY) <= threshold) {
                listener.onSingleTap();
            }
            return true;
        });
    }
}

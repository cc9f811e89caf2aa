/*
 * Stand-in for the ad SDK's view that its BluePlayer shows ads in (the SDK puts it in the media3
 * package; it is not served here): an empty frame.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BluePlayerView extends FrameLayout {
    public BluePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

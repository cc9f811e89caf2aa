/*
 * Told by a GestureHandler when its view is tapped once.
 */
package unnamed;

import android.content.Context;

public abstract class SingleTapListener {
    public final Context context;

    public SingleTapListener(Context context) {
        this.context = context;
    }

    public abstract void onSingleTap();
}

/*
 * Measures the app's network traffic once a second and hands the download and upload rates, in
 * bytes per second, to the listeners that are resumed on it.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelFilter {
    public enum FilterType { ALL }

    /**
     * A copy-on-write list lets listeners resume or pause while a tick is looping over them.
     */
    private final List<CoordinateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means there is no earlier sample, so the first tick only records the counters.
     */
    private long lastRx = -1, lastTx = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getUidRxBytes(Process.myUid());
            long tx = TrafficStats.getUidTxBytes(Process.myUid());
            // TrafficStats returns -1 where it is unsupported, and no rate is sent then. Counters
            // of 5,000,000 and then 5,250,000 one second later give 250,000 bytes/s; tx is not
            // checked.
            if (lastRx >= 0 && rx >= 0) {
                for (CoordinateListener l : listeners) {
                    l.onCoordinates(rx - lastRx, tx - lastTx);
                }
            }
            lastRx = rx;
            lastTx = tx;
            // The tick schedules itself again each time; only destroy or apply's removal stops the
            // loop.
            handler.postDelayed(this, 1000);
        }
    };

    public ChannelFilter(FilterType type) {
    }

    public void apply() {
        // Removing the tick first means calling apply twice still runs one loop, not two.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }

    public void resume(CoordinateListener listener) {
        // The contains check keeps a listener from being added twice and called twice per tick.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void pause(CoordinateListener listener) {
        listeners.remove(listener);
    }
}

/*
 * Records the app's events: screens opened and notable steps, as debug log lines.
 */
package unnamed;

import android.util.Log;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name, String value) {
        Log.d("Analytics", name + ": " + value);
    }

    public void log(String name, String value) {
        logEvent(name, value);
    }
}

/*
 * The app's usage events: which screen and layout is shown and which view was clicked. No
 * analytics service is linked into this build, so the events go to the log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void trackScreen(String screenName, Activity activity) {
        Log.d(TAG, "screen: " + screenName + " in " + activity.getClass().getSimpleName());
    }

    public void trackLayout(String layoutName) {
        Log.d(TAG, "layout: " + layoutName);
    }

    public void trackClick(View view, Fragment fragment) {
        String name = view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
        Log.d(TAG, "click: " + name + " in " + fragment.getClass().getSimpleName());
    }

    public void trackSettingClick(String settingName) {
        logEvent("setting", settingName);
    }

    public void logEvent(String name, String value) {
        Log.d(TAG, name + ": " + value);
    }

    public void log(String name, String value) {
        logEvent(name, value);
    }

    public void startSession() {
        Log.d(TAG, "session start");
    }

    public static void logMessage(String message, Context context) {
        Log.d(TAG, message + " in " + context.getClass().getSimpleName());
    }
}

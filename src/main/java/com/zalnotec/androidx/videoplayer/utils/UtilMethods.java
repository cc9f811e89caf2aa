/*
 * Static helpers shared by the app's screens and its database layer: logging, window set-up,
 * server address clean-up and settings that follow from the remote configuration.
 */
package com.zalnotec.androidx.videoplayer.utils;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;

public class UtilMethods {

    /** Writes a debug line to the log under the given tag. */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The app's screens keep the display on while they are shown.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The VPN entry needs a VPN server in the configuration.
     */
    public static boolean isVpnEnabled(RemoteConfigModel config) {
        return config != null && (!isEmpty(config.getVpn_url()) || !isEmpty(config.getVpn_gate_url()));
    }

    /**
     * A server address as typed, without surrounding blanks.
     */
    public static String trimurl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * A typed address made usable: blanks removed and http:// added when no scheme is given.
     */
    public static String sanitizeUrl(String url) {
        String trimmed = trimurl(url);
        if (trimmed.isEmpty() || trimmed.contains("://")) return trimmed;
        return "http://" + trimmed;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Stand-in for the VLC SDK's helpers (not served here): a time label and a log line.
 */
package com.fof.android.vlcplayer.utils;

import android.util.Log;
import java.util.Locale;

public class UtilMethods {
    /** 3_725_000 ms gives "01:02:05"; under an hour "02:05". */
    public static String convertMiliToTime(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static void LogMethod(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

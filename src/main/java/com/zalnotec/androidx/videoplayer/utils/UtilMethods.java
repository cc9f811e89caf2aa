package com.zalnotec.androidx.videoplayer.utils;

import android.util.Log;

/**
 * Static helpers shared by the app's screens and its database layer.
 */
public class UtilMethods {

    /** Writes a debug line to the log under the given tag. */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

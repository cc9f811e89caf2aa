/*
 * Stand-in for the ad SDK's BluePlayer (an ad service is not rebuilt, and the SDK is not served):
 * it is created and released like the real one and never shows an ad.
 */
package com.gms.ads.vsdk;

import android.content.Context;

import androidx.media3.ui.BluePlayerView;

public class BluePlayer {
    public BluePlayer(Context context, boolean autoStart, Object listener, String playerName, String appName,
                      String deviceId, boolean debug, String key) {
    }

    public BluePlayer initPlayer(BluePlayerView view) {
        return this;
    }

    public void onRelease() {
    }
}

package com.zalnotec.androidx.videoplayer.utils;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import com.castsdk.device.CastDeviceConnectionListener;
import com.dorvobex.rain.player.R;

/**
 * Casting of the live screens: lists the cast devices found on the network, keeps the connected
 * one and sends it the stream. No cast device can be found here (the cast SDK is a stand-in), so
 * the list is always empty and nothing is ever connected.
 */
public class CastUtils {
    private CastDeviceConnectionListener listener;
    private Object connectedDevice;
    private boolean videoError;

    public boolean isDeviceConnected() {
        return connectedDevice != null;
    }

    public boolean isVideoError() {
        return videoError;
    }

    public void showCastDeviceList(Activity activity, CastDeviceConnectionListener listener) {
        this.listener = listener;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cast_devices)
                .setMessage(R.string.no_cast_devices)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void castVideo(String url, String title, String iconUrl) {
        if (connectedDevice == null) {
            videoError = true;
            if (listener != null) listener.onVideoPlayedError(url);
        }
    }
}

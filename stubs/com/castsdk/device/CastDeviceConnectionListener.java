/*
 * Stand-in for the cast SDK's connection listener (not served here; no device is rebuilt).
 */
package com.castsdk.device;

public interface CastDeviceConnectionListener {
    void onConnected(Object device);

    void onDisConnected(Object device);

    void onVideoPlayedSuccess(Object result);

    void onVideoPlayedError(Object error);
}

package com.zalnotec.androidx.videoplayer.models;

/**
 * A device signed in to the cloud account: its key, the name shown and the app it runs.
 */
public class LoginDeviceModel {
    private String deviceKey;
    private String deviceName;
    private String packageName;
    private String deviceType;

    public LoginDeviceModel() {
    }

    public LoginDeviceModel(String deviceKey, String deviceName, String packageName, String deviceType) {
        this.deviceKey = deviceKey;
        this.deviceName = deviceName;
        this.packageName = packageName;
        this.deviceType = deviceType;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceType() {
        return deviceType;
    }
}

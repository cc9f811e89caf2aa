package com.zalnotec.androidx.videoplayer.models;

/**
 * The notice that the dashboards show in their ticker, stored as JSON in the preferences
 * (PlayerPreferenceStore.getStoreNotificationModel).
 */
public class ModelNotifications {
    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

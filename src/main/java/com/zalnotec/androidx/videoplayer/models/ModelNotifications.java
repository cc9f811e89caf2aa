package com.zalnotec.androidx.videoplayer.models;

/**
 * A message from the remote configuration: the notice that the dashboards show in their ticker,
 * stored as JSON in the preferences (PlayerPreferenceStore.getStoreNotificationModel), and each of
 * the configuration's announcements. isimage and isvideo are the strings "true" or "false".
 */
public class ModelNotifications {
    private String title;
    private String msg;
    private boolean isreminder;
    private String isimage;
    private String imgUrl;
    private String isvideo;
    private String vdo_url;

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

    public boolean isIsreminder() {
        return isreminder;
    }

    public void setIsreminder(boolean isreminder) {
        this.isreminder = isreminder;
    }

    public String getIsimage() {
        return isimage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public String getVdo_url() {
        return vdo_url;
    }
}

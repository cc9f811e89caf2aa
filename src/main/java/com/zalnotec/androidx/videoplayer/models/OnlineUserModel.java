/*
 * The signed-in online (cloud) user as PlayerPreferenceStore keeps it in the online file.
 */
package com.zalnotec.androidx.videoplayer.models;

/**
 * Plain holder with no Room or Parcel annotations. userId and app_type start null, and both flags
 * start false until set.
 */
public class OnlineUserModel {

    private String userId;
    private String app_type;
    /**
     * privateAccess and premium are independent flags, and nothing here ties one to the other.
     */
    private boolean privateAccess;
    private boolean premium;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public boolean isPrivateAccess() {
        return privateAccess;
    }

    public void setPrivateAccess(boolean privateAccess) {
        this.privateAccess = privateAccess;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}

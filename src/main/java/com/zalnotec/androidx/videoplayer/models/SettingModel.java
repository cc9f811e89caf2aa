package com.zalnotec.androidx.videoplayer.models;

/**
 * One tile of the settings list: its label, icon and the constant that decides which page it
 * opens; the active-profile tile also carries the profile's image address.
 */
public class SettingModel {
    private String settingname;
    private int setingic;
    private int settingconst;
    private String profileImageUrl;

    public String getSettingname() {
        return settingname;
    }

    public void setSettingname(String settingname) {
        this.settingname = settingname;
    }

    public int getSetingic() {
        return setingic;
    }

    public void setSetingic(int setingic) {
        this.setingic = setingic;
    }

    public int getSettingconst() {
        return settingconst;
    }

    public void setSettingconst(int settingconst) {
        this.settingconst = settingconst;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}

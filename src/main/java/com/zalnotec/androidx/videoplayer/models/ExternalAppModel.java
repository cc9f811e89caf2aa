/*
 * Stores one app entry as a Room row with a generated uid, the app's display name, its package
 * name and the isadded value.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An app the user added to the dashboard's app row.
 */
@Entity
public class ExternalAppModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String player_name;
    private String player_package_name;
    /**
     * isadded is a String column, not a boolean, so Room stores and compares it as text, and it
     * may be null.
     */
    private String isadded;

    public ExternalAppModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }

    public String getIsadded() {
        return isadded;
    }

    public void setIsadded(String isadded) {
        this.isadded = isadded;
    }
}

/*
 * Stores one external player as a Room row holding a display name and a package name, with uid
 * generated by Room on insert.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An external player app known by its package name.
 */
@Entity
public class ExternalPlayerModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String player_name;
    /**
     * The package name is plain text with no uniqueness constraint, so the table can hold the same
     * package more than once.
     */
    private String player_package_name;

    public ExternalPlayerModel() {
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
}

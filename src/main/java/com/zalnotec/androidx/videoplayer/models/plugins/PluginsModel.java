package com.zalnotec.androidx.videoplayer.models.plugins;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A plugin app: its package name and whether it is enabled.
 */
@Entity
public class PluginsModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String pkg_name;
    /**
     * Room keeps status as an integer, 1 for true and 0 for false; a new object starts as false.
     */
    private boolean status;

    public PluginsModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

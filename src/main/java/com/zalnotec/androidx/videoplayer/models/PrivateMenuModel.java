package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An entry of the private menu list, replaced as a whole.
 */
@Entity
public class PrivateMenuModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String name;

    public PrivateMenuModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Room entity with one config string per row; Room builds rows through the no-arg constructor and
 * setters.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored remote configuration.
 */
@Entity
public class RemoteConfigModelFordb {
    /**
     * A uid of 0 on insert makes Room assign a new key.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String config;

    public RemoteConfigModelFordb() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}

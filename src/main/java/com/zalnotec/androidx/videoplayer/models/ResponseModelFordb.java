/*
 * Room entity with one response string per row; Room builds rows through the no-arg constructor
 * and setters.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored server response.
 */
@Entity
public class ResponseModelFordb {
    /**
     * A uid of 0 on insert makes Room assign a new key.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String response;

    public ResponseModelFordb() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

/*
 * Records, as a Room row, that an episode was watched under a profile of a connection; it only
 * holds values, and Room assigns uid on insert while it is 0.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An episode watched under one profile of a connection.
 */
@Entity
public class WatchedEpisodeHistoryModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    /**
     * profile_id is a boxed Long, so it may be null, unlike the primitive connection_id, which
     * reads 0 when unset.
     */
    private Long profile_id;
    private String stream_id;

    public WatchedEpisodeHistoryModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public Long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(Long profile_id) {
        this.profile_id = profile_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }
}

/*
 * Records one played item as a Room row that ties a stream id and a stream type to a connection
 * and a profile.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recently played item of one profile: stream type ('live', '24_7', 'movie' or 'series') and id.
 */
@Entity
public class HistoryModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String stream_id;
    private String stream_type;
    /**
     * profile_id is a boxed Long, so its column accepts null and a row may have no profile. The
     * primitive connection_id can never be null and reads 0 when unset.
     */
    private Long profile_id;

    public HistoryModel() {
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

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public Long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(Long profile_id) {
        this.profile_id = profile_id;
    }
}

/*
 * Keeps, as a Room row, the playback position of a film or episode for one profile of a
 * connection, together with the matching cloud record's values. It only stores values and checks
 * none of them; Room assigns uid on insert while it is 0.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How far a film or episode was played under one profile, with its cloud copy's id.
 */
@Entity
public class WatchedVodSeriesHistoryTimeModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String stream_id;
    /**
     * Nullable, unlike connection_id, so a row can be stored without a profile.
     */
    private Long profile_id;
    private String cloud_history_id;
    /**
     * The cloud values and the played length are all text, so any arithmetic on them needs the
     * reader to parse them first.
     */
    private String cloud_skip_time;
    private String currentlyplayedlength;

    public WatchedVodSeriesHistoryTimeModel() {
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

    public Long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(Long profile_id) {
        this.profile_id = profile_id;
    }

    public String getCloud_history_id() {
        return cloud_history_id;
    }

    public void setCloud_history_id(String cloud_history_id) {
        this.cloud_history_id = cloud_history_id;
    }

    public String getCloud_skip_time() {
        return cloud_skip_time;
    }

    public void setCloud_skip_time(String cloud_skip_time) {
        this.cloud_skip_time = cloud_skip_time;
    }

    public String getCurrentlyplayedlength() {
        return currentlyplayedlength;
    }

    public void setCurrentlyplayedlength(String currentlyplayedlength) {
        this.currentlyplayedlength = currentlyplayedlength;
    }
}

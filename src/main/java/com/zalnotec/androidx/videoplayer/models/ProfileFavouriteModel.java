/*
 * Room row for one favourite, keyed by a generated id and unique across connection, profile,
 * content type and content id. As in SQLite generally, the unique index treats NULLs as distinct,
 * so rows with a null profile_id never clash with one another. For example, saving 'live' 42 on
 * connection 1 twice with no profile gives two rows, while the same pair of saves under profile 3
 * makes the second one clash with the index.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A favourite of one profile: content type ('live', 'live247', 'vod' or 'series') and the
 * stream or series id. A null profile_id is a favourite saved while no profile is active.
 */
@Entity(indices = {@Index(value = {"connection_uid", "profile_id", "content_type", "content_id"}, unique = true)})
public class ProfileFavouriteModel {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long connection_uid;
    private Long profile_id;
    private String content_type;
    private String content_id;
    // cloud_favourite_id lies outside the unique index, so it can change without affecting which
    // row counts as the favourite.
    private String cloud_favourite_id;

    public ProfileFavouriteModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getConnection_uid() {
        return connection_uid;
    }

    public void setConnection_uid(long connection_uid) {
        this.connection_uid = connection_uid;
    }

    public Long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(Long profile_id) {
        this.profile_id = profile_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCloud_favourite_id() {
        return cloud_favourite_id;
    }

    public void setCloud_favourite_id(String cloud_favourite_id) {
        this.cloud_favourite_id = cloud_favourite_id;
    }
}

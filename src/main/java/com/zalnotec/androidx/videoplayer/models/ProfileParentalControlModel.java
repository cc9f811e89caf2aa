/*
 * Room row for one category lock, keyed by a generated id. Unlike the favourite and hidden tables
 * it has no unique index, so the same connection, profile, content type and category can be stored
 * twice. The lock state lives in is_locked, so a row can exist with the lock off.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A category lock of one profile, copied onto the content tables' parental_control column.
 */
@Entity
public class ProfileParentalControlModel {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long connection_uid;
    /**
     * Boxed Long so that a lock can be saved with no profile; a null here must not be unboxed into
     * a long.
     */
    private Long profile_id;
    private String content_type;
    /**
     * category_id is text, so it is compared as a string and not as a number: '10' and '010' are
     * different categories.
     */
    private String category_id;
    private boolean is_locked;
    private String cloud_control_id;

    public ProfileParentalControlModel() {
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public String getCloud_control_id() {
        return cloud_control_id;
    }

    public void setCloud_control_id(String cloud_control_id) {
        this.cloud_control_id = cloud_control_id;
    }
}

/*
 * Room row for one viewer profile, keyed by a generated id and tied to its connection only through
 * the value in connection_uid. The @Entity declares no foreign key or index, so the database does
 * not remove profiles together with their connection. Nothing here stops two profiles of one
 * connection from both having is_default set.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A viewer profile of a connection; favourites, history, locks and hidden items are kept per
 * profile.
 */
@Entity
public class ProfileModel {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long connection_uid;
    /**
     * created_at is a plain long, and 0 means it was never set.
     */
    private long created_at;
    private boolean is_default;
    /**
     * profileName and profileImage are free text with no uniqueness rule.
     */
    private String profileName;
    private String profileImage;

    public ProfileModel() {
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

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}

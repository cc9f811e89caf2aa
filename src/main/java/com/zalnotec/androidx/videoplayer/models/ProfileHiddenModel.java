/*
 * Room row for one hidden item, keyed by a generated id and unique over connection, profile,
 * content type, kind and item id. SQLite counts NULLs as distinct in a unique index, so duplicates
 * with a null profile_id are not rejected. A second identical row with a set profile_id does clash
 * with the index.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A category or channel (kind) hidden by one profile, copied onto the archive flags.
 */
@Entity(indices = {@Index(value = {"connection_uid", "profile_id", "content_type", "kind", "item_id"}, unique = true)})
public class ProfileHiddenModel {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long connection_uid;
    // This is a boxed Long so that the column can hold null, and unboxing a null into a long
    // throws NullPointerException.
    private Long profile_id;
    private String content_type;
    private String kind;
    private String item_id;

    public ProfileHiddenModel() {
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}

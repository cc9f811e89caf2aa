/*
 * Room row that records one notification id under its own generated uid. No unique index covers
 * notificationid, so storing the same id twice gives two rows.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The id of a notification already shown.
 */
@Entity
public class NotificationidstoreModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long notificationid;

    public NotificationidstoreModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getNotificationid() {
        return notificationid;
    }

    public void setNotificationid(long notificationid) {
        this.notificationid = notificationid;
    }
}

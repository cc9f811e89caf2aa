/*
 * Keeps one guide entry as a Room row and as a Parcelable, so the same object can be stored in the
 * database and passed between Android components. Room builds rows through the no-argument
 * constructor and the getters and setters. The Parcel constructor and writeToParcel carry all
 * seven fields in one fixed order.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One programme of a channel's guide (table EPGModel), linked to channels by epg_channel_id.
 */
@Entity
public class EPGModel implements Parcelable {
    /**
     * With autoGenerate, a uid of 0 at insert tells Room to assign the next row id, so new objects
     * leave uid unset.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String epg_channel_id;
    private long start_time;
    private long end_time;
    private String programme_title;
    private String programme_desc;

    public EPGModel() {
    }

    @Ignore
    protected EPGModel(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. Changing one method
        // without the other shifts every later read; for example, skipping the end_time read would
        // leave end_time at 0 and feed its bytes to the programme_title read.
        uid = in.readLong();
        connection_id = in.readLong();
        epg_channel_id = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        programme_title = in.readString();
        programme_desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeString(epg_channel_id);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(programme_title);
        dest.writeString(programme_desc);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
        @Override
        public EPGModel createFromParcel(Parcel in) {
            return new EPGModel(in);
        }

        @Override
        public EPGModel[] newArray(int size) {
            return new EPGModel[size];
        }
    };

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

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getProgramme_title() {
        return programme_title;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public String getProgramme_desc() {
        return programme_desc;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }
}

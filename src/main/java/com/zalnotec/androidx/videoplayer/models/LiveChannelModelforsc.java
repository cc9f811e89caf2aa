/*
 * Holds one reminder row that Room stores and that can also travel inside a Parcel. Room builds
 * and fills rows through the public no-argument constructor and the setters. The Parcel
 * constructor is hidden from Room by @Ignore and rebuilds a copy from exactly the values
 * writeToParcel wrote, field by field and in the same order. Because ids travels in the Parcel
 * too, a copy handed on from here still names the same database row.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A reminder for a programme on a live channel; ids is the row id the reminder screen updates.
 */
@Entity
public class LiveChannelModelforsc implements Parcelable {
    /**
     * With autoGenerate on a long key, Room treats an ids of 0 as unset and assigns the next row
     * id on insert; a non-zero value is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long ids;
    private long connection_id;
    private String stream_id;
    private String name;
    private String stream_icon;
    private String linkTS;
    private String linkM3u8;
    private String programme_title;
    private String programme_desc;
    /**
     * start_time and end_time are plain longs, and nothing here checks that end_time comes after
     * start_time.
     */
    private long start_time;
    private long end_time;
    private String channelstatus;

    public LiveChannelModelforsc() {
    }

    /**
     * Reads with the same types and in the same order as writeToParcel writes. Inserting, removing
     * or reordering a field on only one side shifts every later value into the wrong field.
     */
    @Ignore
    protected LiveChannelModelforsc(Parcel in) {
        ids = in.readLong();
        connection_id = in.readLong();
        // readString gives back null where null was written, so absent text survives the round
        // trip as null.
        stream_id = in.readString();
        name = in.readString();
        stream_icon = in.readString();
        linkTS = in.readString();
        linkM3u8 = in.readString();
        programme_title = in.readString();
        programme_desc = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        channelstatus = in.readString();
    }

    /**
     * flags is not consulted: every field is written the same way whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ids);
        dest.writeLong(connection_id);
        dest.writeString(stream_id);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(linkTS);
        dest.writeString(linkM3u8);
        dest.writeString(programme_title);
        dest.writeString(programme_desc);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(channelstatus);
    }

    /**
     * 0 means the Parcel carries no file descriptors, which holds because only longs and strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract looks up this static CREATOR by name to rebuild single objects and
     * arrays; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<LiveChannelModelforsc> CREATOR = new Creator<LiveChannelModelforsc>() {
        @Override
        public LiveChannelModelforsc createFromParcel(Parcel in) {
            return new LiveChannelModelforsc(in);
        }

        @Override
        public LiveChannelModelforsc[] newArray(int size) {
            return new LiveChannelModelforsc[size];
        }
    };

    public long getIds() {
        return ids;
    }

    public void setIds(long ids) {
        this.ids = ids;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getLinkTS() {
        return linkTS;
    }

    public void setLinkTS(String linkTS) {
        this.linkTS = linkTS;
    }

    public String getLinkM3u8() {
        return linkM3u8;
    }

    public void setLinkM3u8(String linkM3u8) {
        this.linkM3u8 = linkM3u8;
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

    public String getChannelstatus() {
        return channelstatus;
    }

    public void setChannelstatus(String channelstatus) {
        this.channelstatus = channelstatus;
    }
}

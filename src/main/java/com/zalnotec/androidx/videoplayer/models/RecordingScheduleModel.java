/*
 * Room row for one scheduled recording, keyed by a generated uid and holding the stream address,
 * names, time window, status text, output path and a package name. Every field is set through its
 * setter. The table has no index or foreign key, so nothing stops two schedules with the same url
 * and times.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A scheduled recording of a show on a channel.
 */
@Entity
public class RecordingScheduleModel {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * connection_id links the schedule to a connection only by value.
     */
    private long connection_id;
    private String url;
    private String channelName;
    private String showName;
    /**
     * startTime and endTime are plain longs, and nothing here checks that endTime is later than
     * startTime or that either is non-zero.
     */
    private long startTime;
    private long endTime;
    /**
     * status is free text, and the set of values it takes is not fixed here.
     */
    private String status;
    private String recordpath;
    private String pkgname;

    public RecordingScheduleModel() {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecordpath() {
        return recordpath;
    }

    public void setRecordpath(String recordpath) {
        this.recordpath = recordpath;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }
}

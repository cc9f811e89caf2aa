/*
 * One archived programme of a channel, as the server's get_simple_data_table listing gives it.
 */
package com.zalnotec.androidx.videoplayer.models;

/**
 * A plain holder: each field has one getter and one setter, with no checks, no defaults beyond
 * Java's and no derived values.
 */
public class CatchupShowModel {
    /**
     * Every time and id stays a string as set, including the two timestamps; nothing here
     * converts, validates or compares them, and an unset one reads null.
     */
    private String stream_id, id, epg_id, programTitle, lang, description, channel_id, end, start, stop_timestamp, start_timestamp;
    /**
     * These two are ints that read 0 until set; the class gives no meaning to any value.
     */
    private int now_playing, has_archive;

    public String getStream_id() { return stream_id; }
    public void setStream_id(String stream_id) { this.stream_id = stream_id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEpg_id() { return epg_id; }
    public void setEpg_id(String epg_id) { this.epg_id = epg_id; }
    public String getProgramTitle() { return programTitle; }
    public void setProgramTitle(String programTitle) { this.programTitle = programTitle; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    /**
     * Returns 0 on a new object, the same as an explicit 0 from the setter.
     */
    public int getNow_playing() { return now_playing; }
    public void setNow_playing(int now_playing) { this.now_playing = now_playing; }
    public int getHas_archive() { return has_archive; }
    public void setHas_archive(int has_archive) { this.has_archive = has_archive; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }
    /**
     * The stop and start timestamps pair with getEnd and getStart only by name; no code here keeps
     * them consistent.
     */
    public String getStop_timestamp() { return stop_timestamp; }
    public void setStop_timestamp(String stop_timestamp) { this.stop_timestamp = stop_timestamp; }
    public String getStart_timestamp() { return start_timestamp; }
    public void setStart_timestamp(String start_timestamp) { this.start_timestamp = start_timestamp; }
}

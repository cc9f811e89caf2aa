/*
 * Stores one 24/7 channel as a row of its own Room table and can be flattened into a Parcel and
 * rebuilt. Its fields, types and parcel order match LiveChannelModel one for one. The two classes
 * share no code, so a change to one does not reach the other. LiveChannel247WithEpgModel embeds
 * this class, so these field names are also the column names its queries must return.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A 24/7 channel row of one connection (table LiveChannelModel247), with the same columns as
 * LiveChannelModel; its favourites are stored under content type 'live247'.
 */
@Entity
public class LiveChannelModel247 extends BaseModel {
    /**
     * A uid left at 0 lets Room choose a fresh id on insert; uid is also the first long in the
     * parcel.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * connection_id is a primitive long, so it is never null and reads 0 if a query omits it.
     */
    private long connection_id;
    /**
     * The category and stream identifiers are strings, so '007' and '7' are different ids to any
     * comparison on them.
     */
    private String category_id;
    private String category_name;
    private long num;
    private String name;
    private String stream_type;
    private String stream_id;
    private String stream_icon;
    private String epg_channel_id;
    private String user_agent;
    private String added;
    private String custom_sid;
    private String tv_archive;
    private String direct_source;
    private String tv_archive_duration;
    /**
     * The four boolean fields become INTEGER columns of 0 or 1 in Room and single bytes in the
     * parcel.
     */
    private boolean parental_control;
    private boolean favourite;
    /**
     * Both ints default to 0, which is what a query that does not select them leaves here.
     */
    private int channel_count_per_group;
    private int default_category_index;
    private String set_as_default;
    private boolean archive;
    private boolean channelarchive;
    private String linkM3u8;
    private String linkTS;

    public LiveChannelModel247() {
    }

    @Ignore
    protected LiveChannelModel247(Parcel in) {
        // Must read the 25 fields in the same order and with the same types that writeToParcel
        // uses. Reading a long where a string was written, for example, would return garbage for
        // that field and misalign every field that follows.
        uid = in.readLong();
        connection_id = in.readLong();
        category_id = in.readString();
        category_name = in.readString();
        num = in.readLong();
        name = in.readString();
        stream_type = in.readString();
        stream_id = in.readString();
        stream_icon = in.readString();
        epg_channel_id = in.readString();
        user_agent = in.readString();
        added = in.readString();
        custom_sid = in.readString();
        tv_archive = in.readString();
        direct_source = in.readString();
        tv_archive_duration = in.readString();
        // A byte of 1 becomes true and 0 becomes false, undoing the encoding in writeToParcel.
        parental_control = in.readByte() != 0;
        favourite = in.readByte() != 0;
        channel_count_per_group = in.readInt();
        default_category_index = in.readInt();
        set_as_default = in.readString();
        archive = in.readByte() != 0;
        channelarchive = in.readByte() != 0;
        linkM3u8 = in.readString();
        linkTS = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(stream_type);
        dest.writeString(stream_id);
        dest.writeString(stream_icon);
        dest.writeString(epg_channel_id);
        dest.writeString(user_agent);
        dest.writeString(added);
        dest.writeString(custom_sid);
        dest.writeString(tv_archive);
        dest.writeString(direct_source);
        dest.writeString(tv_archive_duration);
        // Encodes each boolean as 1 or 0, so the readByte() != 0 checks in the constructor recover
        // it.
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeInt(channel_count_per_group);
        dest.writeInt(default_category_index);
        dest.writeString(set_as_default);
        dest.writeByte((byte) (archive ? 1 : 0));
        dest.writeByte((byte) (channelarchive ? 1 : 0));
        dest.writeString(linkM3u8);
        dest.writeString(linkTS);
    }

    /**
     * The framework finds this public static CREATOR by name when unparcelling, including through
     * readParcelable in LiveChannel247WithEpgModel.
     */
    public static final Creator<LiveChannelModel247> CREATOR = new Creator<LiveChannelModel247>() {
        @Override
        public LiveChannelModel247 createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which only this class, its subclasses
            // and its package can call.
            return new LiveChannelModel247(in);
        }

        @Override
        public LiveChannelModel247[] newArray(int size) {
            return new LiveChannelModel247[size];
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getTv_archive_duration() {
        return tv_archive_duration;
    }

    public void setTv_archive_duration(String tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Changing favourite on this object does not touch the stored row; Room writes it only when
     * the object is saved again.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public int getChannel_count_per_group() {
        return channel_count_per_group;
    }

    /**
     * This is a plain setter with no range check, so negative counts are kept as given.
     */
    public void setChannel_count_per_group(int channel_count_per_group) {
        this.channel_count_per_group = channel_count_per_group;
    }

    public int getDefault_category_index() {
        return default_category_index;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public String getSet_as_default() {
        // set_as_default holds text, so any flag value in it is compared as a string, not as a
        // boolean.
        return set_as_default;
    }

    public void setSet_as_default(String set_as_default) {
        this.set_as_default = set_as_default;
    }

    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public boolean isChannelarchive() {
        return channelarchive;
    }

    /**
     * archive and channelarchive are set independently, and nothing here keeps them consistent
     * with each other or with tv_archive.
     */
    public void setChannelarchive(boolean channelarchive) {
        this.channelarchive = channelarchive;
    }

    public String getLinkM3u8() {
        return linkM3u8;
    }

    public void setLinkM3u8(String linkM3u8) {
        this.linkM3u8 = linkM3u8;
    }

    /**
     * Returns null when no TS link was stored or parcelled.
     */
    public String getLinkTS() {
        return linkTS;
    }

    public void setLinkTS(String linkTS) {
        this.linkTS = linkTS;
    }
}

/*
 * Holds one series' catalogue fields both as a Room row and as a Parcelable, so the same object
 * can be queried from the database and passed between Android components. Room builds rows through
 * the no-arg constructor and the getters and setters, while the Parcel constructor is hidden from
 * Room with @Ignore. writeToParcel and that constructor mirror each other field by field, and
 * CREATOR connects them when a Parcel is read back.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A series row of one connection (table SeriesModel); favourites are matched on series_id.
 */
@Entity
public class SeriesModel extends BaseModel {
    /**
     * With autoGenerate, a uid of 0 on insert makes Room pick a new key; because uid is parcelled
     * too, an unparcelled copy still points at its stored row for later updates or deletes.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String category_id;
    private String category_name;
    private long num;
    private String name;
    private String series_id;
    private String stream_icon;
    /**
     * The descriptive fields from here down are plain strings with no parsing or checks, so null,
     * empty or non-numeric text is stored and parcelled exactly as set.
     */
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String last_modified;
    private String rating;
    private String rating_5based;
    private String backdrop_image;
    private String youtube_trailer;
    private String episode_run_time;
    /**
     * Booleans are stored by Room as 0 or 1 and parcelled as one byte each.
     */
    private boolean parental_control;
    private boolean favourite;
    private int channel_count_per_group;
    private String epg_channel_id;
    private String user_agent;
    private int default_category_index;
    private boolean archive;

    /**
     * Room uses this constructor because the Parcel one is ignored; every string starts null,
     * every number 0 and every flag false until the setters run.
     */
    public SeriesModel() {
    }

    /**
     * Reads fields in exactly the order and types writeToParcel wrote them; swapping two reads,
     * say uid and connection_id, would silently give each the other's value, and mixing readInt
     * with a long shifts every later field.
     */
    @Ignore
    protected SeriesModel(Parcel in) {
        uid = in.readLong();
        connection_id = in.readLong();
        category_id = in.readString();
        category_name = in.readString();
        num = in.readLong();
        name = in.readString();
        series_id = in.readString();
        stream_icon = in.readString();
        plot = in.readString();
        cast = in.readString();
        director = in.readString();
        genre = in.readString();
        releaseDate = in.readString();
        last_modified = in.readString();
        rating = in.readString();
        rating_5based = in.readString();
        backdrop_image = in.readString();
        youtube_trailer = in.readString();
        episode_run_time = in.readString();
        // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
        parental_control = in.readByte() != 0;
        favourite = in.readByte() != 0;
        channel_count_per_group = in.readInt();
        epg_channel_id = in.readString();
        user_agent = in.readString();
        default_category_index = in.readInt();
        archive = in.readByte() != 0;
    }

    /**
     * Writes every field in the same order the Parcel constructor reads them; flags are not used.
     * A null string survives the trip as null, since writeString accepts null and readString
     * returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(series_id);
        dest.writeString(stream_icon);
        dest.writeString(plot);
        dest.writeString(cast);
        dest.writeString(director);
        dest.writeString(genre);
        dest.writeString(releaseDate);
        dest.writeString(last_modified);
        dest.writeString(rating);
        dest.writeString(rating_5based);
        dest.writeString(backdrop_image);
        dest.writeString(youtube_trailer);
        dest.writeString(episode_run_time);
        // true becomes byte 1 and false byte 0, matching the != 0 test on the read side.
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeInt(channel_count_per_group);
        dest.writeString(epg_channel_id);
        dest.writeString(user_agent);
        dest.writeInt(default_category_index);
        // archive is last on both sides; a new field must be added at the same position in both
        // methods.
        dest.writeByte((byte) (archive ? 1 : 0));
    }

    /**
     * Android finds this by the exact name CREATOR to rebuild SeriesModel objects from a Parcel,
     * so it must stay public, static and named so.
     */
    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };

    public long getUid() {
        return uid;
    }

    /**
     * Changing uid before an update or delete makes Room act on the row with that key instead.
     */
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

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(String rating_5based) {
        this.rating_5based = rating_5based;
    }

    public String getBackdrop_image() {
        return backdrop_image;
    }

    public void setBackdrop_image(String backdrop_image) {
        this.backdrop_image = backdrop_image;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public void setEpisode_run_time(String episode_run_time) {
        this.episode_run_time = episode_run_time;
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
     * Only flips the in-memory flag; the stored row keeps its old value until this object is
     * written back through Room.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public int getChannel_count_per_group() {
        return channel_count_per_group;
    }

    public void setChannel_count_per_group(int channel_count_per_group) {
        this.channel_count_per_group = channel_count_per_group;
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

    public int getDefault_category_index() {
        return default_category_index;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public boolean isArchive() {
        return archive;
    }

    /**
     * Like every setter here, this assigns without checks and does not touch the database or any
     * Parcel already written.
     */
    public void setArchive(boolean archive) {
        this.archive = archive;
    }
}

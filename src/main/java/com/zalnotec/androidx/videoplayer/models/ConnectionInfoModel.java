/*
 * Holds one playlist row for Room and carries it between screens as a Parcelable. Room builds rows
 * through the public no-argument constructor, while the Parcel constructor is hidden from Room
 * with @Ignore. That constructor and writeToParcel move every field in one fixed order, so the two
 * lists must change together. Booleans travel as one byte each, and the nullable active profile id
 * goes through writeValue so that null survives. Getters and setters do no checking; the two
 * helpers at the end derive the login kind and activation from stored strings.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One playlist (server connection) with its login, settings, refresh times and cloud and
 * profile state (table ConnectionInfoModel). Sub-profiles are rows of their own that point to
 * their main connection through parent_profile_id; active_profile_id selects whose favourites,
 * history and hidden items the queries show.
 */
@Entity
public class ConnectionInfoModel implements Parcelable {
    /**
     * A new object starts at 0, which Room's autoGenerate treats as unset, so insert assigns the
     * next row id; a parceled copy keeps the id it was written with.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String friendly_name;
    private String domain_url;
    private String username;
    private String password;
    private String type;
    private String epg_url;
    private String loginType;
    private String epg_mode;
    private String epg_offset;
    private String group_channel_numbering;
    private boolean online;
    /**
     * A long that stays 0 until set; this class does not interpret it.
     */
    private long expire_date;
    private boolean oneStream;
    private String oneStreamToken;
    /**
     * A new object starts with an empty code rather than null, but the setter and the parcel
     * constructor overwrite it as given, so a null written into a parcel comes back null.
     */
    private String appCode = "";
    private String codelogindata;
    private String xstreamDNSID;
    private String xstreamDNSTitle;
    private String xstreamTimeZone;
    private String subDomainUrl;
    private String resolvebeforedomain;
    private String deviceActiveCode;
    /**
     * Separate addresses per content kind (live, movie, series, guide, archive); they are only
     * stored here, and nothing in this class falls back from one to another.
     */
    private String live_dns;
    private String movie_dns;
    private String series_dns;
    private String epg_dns;
    private String catchup_dns;
    /**
     * Refresh times are longs that stay 0 until set; this class never reads or compares them.
     */
    private long last_live_updated_time;
    private long last_live_updated_time247;
    private long last_vod_updated_time;
    private long last_series_updated_time;
    /**
     * The login and profile flags are plain booleans with nothing here tying them together; for
     * instance, nothing stops a row from having both is_sub_profile and is_main_profile true.
     */
    private boolean last_login;
    private boolean last_sub_profile_login;
    private boolean is_default_login_profile;
    private boolean is_sub_profile;
    private boolean is_main_profile;
    /** A saved playlist is local until the cloud account has taken it (updatePlaylistInfo). */
    @ColumnInfo(name = "is_local")
    private boolean local = true;
    /**
     * The column is named playlist_id while the field is camelCase, so SQL queries must use the
     * column name; the same holds for is_local, playlist_status and active_profile_id.
     */
    @ColumnInfo(name = "playlist_id")
    private String playlistId;
    private String cloud_user_id;
    private String reseller_code;
    private String user_playlist_type;
    /** 1 is active; a saved playlist is active until the cloud account says otherwise. */
    @ColumnInfo(name = "playlist_status")
    private int playlistStatus = 1;
    private String sub_profile_name;
    /**
     * Defaults to 0 when never set; as a primitive it cannot be null.
     */
    private long parent_profile_id;
    /**
     * Boxed so that the column can hold null; a new object starts with null, unlike the primitive
     * ids, which start at 0.
     */
    @ColumnInfo(name = "active_profile_id")
    private Long activeProfileId;
    /**
     * multiProfile and subProfileEnabled start false and are only stored here; this class does not
     * combine them with subProfileLimit.
     */
    private boolean multiProfile;
    private boolean subProfileEnabled;
    /**
     * Holds whatever limit is set, 0 by default; nothing here checks it against the number of
     * sub-profile rows.
     */
    private int subProfileLimit;

    /**
     * Room builds rows with this constructor, the only one it may use, then fills the private
     * fields through the setters.
     */
    public ConnectionInfoModel() {
    }

    @Ignore
    protected ConnectionInfoModel(Parcel in) {
        // Reads must follow writeToParcel field for field: if a string were written after
        // domain_url but not read here, username would receive it and every later read would shift
        // by one value.
        uid = in.readLong();
        // Strings may be null; writeString and readString carry null through as null.
        friendly_name = in.readString();
        domain_url = in.readString();
        username = in.readString();
        password = in.readString();
        type = in.readString();
        epg_url = in.readString();
        loginType = in.readString();
        epg_mode = in.readString();
        epg_offset = in.readString();
        group_channel_numbering = in.readString();
        // A boolean comes back true for any non-zero byte; writeToParcel writes only 1 or 0.
        online = in.readByte() != 0;
        expire_date = in.readLong();
        oneStream = in.readByte() != 0;
        oneStreamToken = in.readString();
        appCode = in.readString();
        codelogindata = in.readString();
        xstreamDNSID = in.readString();
        xstreamDNSTitle = in.readString();
        xstreamTimeZone = in.readString();
        subDomainUrl = in.readString();
        resolvebeforedomain = in.readString();
        deviceActiveCode = in.readString();
        live_dns = in.readString();
        movie_dns = in.readString();
        series_dns = in.readString();
        epg_dns = in.readString();
        catchup_dns = in.readString();
        last_live_updated_time = in.readLong();
        last_live_updated_time247 = in.readLong();
        last_vod_updated_time = in.readLong();
        last_series_updated_time = in.readLong();
        last_login = in.readByte() != 0;
        last_sub_profile_login = in.readByte() != 0;
        is_default_login_profile = in.readByte() != 0;
        is_sub_profile = in.readByte() != 0;
        is_main_profile = in.readByte() != 0;
        local = in.readByte() != 0;
        playlistId = in.readString();
        cloud_user_id = in.readString();
        reseller_code = in.readString();
        user_playlist_type = in.readString();
        // Status and limit travel as full ints, so values other than 1 survive the trip.
        playlistStatus = in.readInt();
        sub_profile_name = in.readString();
        parent_profile_id = in.readLong();
        // readValue returns null when null was written, so the cast yields a null Long rather than
        // throwing; the class loader of Long is enough for a boxed platform type.
        activeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        multiProfile = in.readByte() != 0;
        subProfileEnabled = in.readByte() != 0;
        subProfileLimit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; a field added here must be
        // added there at the same position.
        dest.writeLong(uid);
        dest.writeString(friendly_name);
        dest.writeString(domain_url);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(epg_url);
        dest.writeString(loginType);
        dest.writeString(epg_mode);
        dest.writeString(epg_offset);
        dest.writeString(group_channel_numbering);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeLong(expire_date);
        dest.writeByte((byte) (oneStream ? 1 : 0));
        dest.writeString(oneStreamToken);
        dest.writeString(appCode);
        dest.writeString(codelogindata);
        dest.writeString(xstreamDNSID);
        dest.writeString(xstreamDNSTitle);
        dest.writeString(xstreamTimeZone);
        dest.writeString(subDomainUrl);
        dest.writeString(resolvebeforedomain);
        dest.writeString(deviceActiveCode);
        dest.writeString(live_dns);
        dest.writeString(movie_dns);
        dest.writeString(series_dns);
        dest.writeString(epg_dns);
        dest.writeString(catchup_dns);
        dest.writeLong(last_live_updated_time);
        dest.writeLong(last_live_updated_time247);
        dest.writeLong(last_vod_updated_time);
        dest.writeLong(last_series_updated_time);
        // The five profile flags and then local, one byte each, in the same order the constructor
        // reads them.
        dest.writeByte((byte) (last_login ? 1 : 0));
        dest.writeByte((byte) (last_sub_profile_login ? 1 : 0));
        dest.writeByte((byte) (is_default_login_profile ? 1 : 0));
        dest.writeByte((byte) (is_sub_profile ? 1 : 0));
        dest.writeByte((byte) (is_main_profile ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeString(playlistId);
        dest.writeString(cloud_user_id);
        dest.writeString(reseller_code);
        dest.writeString(user_playlist_type);
        dest.writeInt(playlistStatus);
        dest.writeString(sub_profile_name);
        dest.writeLong(parent_profile_id);
        // writeValue tags the value with its type, which lets a null id through, where writeLong
        // would throw on unboxing null.
        dest.writeValue(activeProfileId);
        dest.writeByte((byte) (multiProfile ? 1 : 0));
        dest.writeByte((byte) (subProfileEnabled ? 1 : 0));
        dest.writeInt(subProfileLimit);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * Parcelable requires this static field; Intent extras and Parcel readers call it to rebuild
     * the object.
     */
    public static final Creator<ConnectionInfoModel> CREATOR = new Creator<ConnectionInfoModel>() {
        @Override
        public ConnectionInfoModel createFromParcel(Parcel in) {
            return new ConnectionInfoModel(in);
        }

        @Override
        public ConnectionInfoModel[] newArray(int size) {
            // Returns an empty array of the size asked, as unparceling a typed array needs.
            return new ConnectionInfoModel[size];
        }
    };

    /**
     * Reads 0 on an object that was never inserted, unless setUid was called.
     */
    public long getUid() {
        return uid;
    }

    /**
     * Setting a non-zero uid before insert makes Room use that id instead of generating one.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEpg_url() {
        return epg_url;
    }

    public void setEpg_url(String epg_url) {
        this.epg_url = epg_url;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getEpg_mode() {
        return epg_mode;
    }

    public void setEpg_mode(String epg_mode) {
        this.epg_mode = epg_mode;
    }

    public String getEpg_offset() {
        return epg_offset;
    }

    public void setEpg_offset(String epg_offset) {
        this.epg_offset = epg_offset;
    }

    public String getGroup_channel_numbering() {
        return group_channel_numbering;
    }

    public void setGroup_channel_numbering(String group_channel_numbering) {
        this.group_channel_numbering = group_channel_numbering;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public boolean isOneStream() {
        return oneStream;
    }

    public void setOneStream(boolean oneStream) {
        this.oneStream = oneStream;
    }

    public String getOneStreamToken() {
        return oneStreamToken;
    }

    public void setOneStreamToken(String oneStreamToken) {
        this.oneStreamToken = oneStreamToken;
    }

    /**
     * May return null despite the empty default, after setAppCode(null) or after unparceling a
     * null.
     */
    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCodelogindata() {
        return codelogindata;
    }

    public void setCodelogindata(String codelogindata) {
        this.codelogindata = codelogindata;
    }

    public String getXstreamDNSID() {
        return xstreamDNSID;
    }

    public void setXstreamDNSID(String xstreamDNSID) {
        this.xstreamDNSID = xstreamDNSID;
    }

    public String getXstreamDNSTitle() {
        return xstreamDNSTitle;
    }

    public void setXstreamDNSTitle(String xstreamDNSTitle) {
        this.xstreamDNSTitle = xstreamDNSTitle;
    }

    public String getXstreamTimeZone() {
        return xstreamTimeZone;
    }

    public void setXstreamTimeZone(String xstreamTimeZone) {
        this.xstreamTimeZone = xstreamTimeZone;
    }

    public String getSubDomainUrl() {
        return subDomainUrl;
    }

    public void setSubDomainUrl(String subDomainUrl) {
        this.subDomainUrl = subDomainUrl;
    }

    public String getResolvebeforedomain() {
        return resolvebeforedomain;
    }

    public void setResolvebeforedomain(String resolvebeforedomain) {
        this.resolvebeforedomain = resolvebeforedomain;
    }

    /**
     * hasDeviceActiveCode reads the same field; an empty string here counts as no code.
     */
    public String getDeviceActiveCode() {
        return deviceActiveCode;
    }

    public void setDeviceActiveCode(String deviceActiveCode) {
        this.deviceActiveCode = deviceActiveCode;
    }

    public String getLive_dns() {
        return live_dns;
    }

    public void setLive_dns(String live_dns) {
        this.live_dns = live_dns;
    }

    public String getMovie_dns() {
        return movie_dns;
    }

    public void setMovie_dns(String movie_dns) {
        this.movie_dns = movie_dns;
    }

    public String getSeries_dns() {
        return series_dns;
    }

    public void setSeries_dns(String series_dns) {
        this.series_dns = series_dns;
    }

    public String getEpg_dns() {
        return epg_dns;
    }

    public void setEpg_dns(String epg_dns) {
        this.epg_dns = epg_dns;
    }

    public String getCatchup_dns() {
        return catchup_dns;
    }

    public void setCatchup_dns(String catchup_dns) {
        this.catchup_dns = catchup_dns;
    }

    public long getLast_live_updated_time() {
        return last_live_updated_time;
    }

    public void setLast_live_updated_time(long last_live_updated_time) {
        this.last_live_updated_time = last_live_updated_time;
    }

    public long getLast_live_updated_time247() {
        return last_live_updated_time247;
    }

    public void setLast_live_updated_time247(long last_live_updated_time247) {
        this.last_live_updated_time247 = last_live_updated_time247;
    }

    public long getLast_vod_updated_time() {
        return last_vod_updated_time;
    }

    public void setLast_vod_updated_time(long last_vod_updated_time) {
        this.last_vod_updated_time = last_vod_updated_time;
    }

    public long getLast_series_updated_time() {
        return last_series_updated_time;
    }

    public void setLast_series_updated_time(long last_series_updated_time) {
        this.last_series_updated_time = last_series_updated_time;
    }

    public boolean isLast_login() {
        return last_login;
    }

    public void setLast_login(boolean last_login) {
        this.last_login = last_login;
    }

    public boolean isLast_sub_profile_login() {
        return last_sub_profile_login;
    }

    public void setLast_sub_profile_login(boolean last_sub_profile_login) {
        this.last_sub_profile_login = last_sub_profile_login;
    }

    public boolean isIs_default_login_profile() {
        return is_default_login_profile;
    }

    public void setIs_default_login_profile(boolean is_default_login_profile) {
        this.is_default_login_profile = is_default_login_profile;
    }

    public boolean isIs_sub_profile() {
        return is_sub_profile;
    }

    public void setIs_sub_profile(boolean is_sub_profile) {
        this.is_sub_profile = is_sub_profile;
    }

    public boolean isIs_main_profile() {
        return is_main_profile;
    }

    public void setIs_main_profile(boolean is_main_profile) {
        this.is_main_profile = is_main_profile;
    }

    /**
     * Backed by the column is_local, not local.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getCloud_user_id() {
        return cloud_user_id;
    }

    public void setCloud_user_id(String cloud_user_id) {
        this.cloud_user_id = cloud_user_id;
    }

    public String getReseller_code() {
        return reseller_code;
    }

    public void setReseller_code(String reseller_code) {
        this.reseller_code = reseller_code;
    }

    public String getUser_playlist_type() {
        return user_playlist_type;
    }

    public void setUser_playlist_type(String user_playlist_type) {
        this.user_playlist_type = user_playlist_type;
    }

    /**
     * Returns 1 for a new object; other values come only from the setter, a stored row or a
     * parcel.
     */
    public int getPlaylistStatus() {
        return playlistStatus;
    }

    public void setPlaylistStatus(int playlistStatus) {
        this.playlistStatus = playlistStatus;
    }

    public String getSub_profile_name() {
        return sub_profile_name;
    }

    public void setSub_profile_name(String sub_profile_name) {
        this.sub_profile_name = sub_profile_name;
    }

    public long getParent_profile_id() {
        return parent_profile_id;
    }

    public void setParent_profile_id(long parent_profile_id) {
        this.parent_profile_id = parent_profile_id;
    }

    /**
     * May return null; unboxing the result into a long without a check throws.
     */
    public Long getActiveProfileId() {
        return activeProfileId;
    }

    public void setActiveProfileId(Long activeProfileId) {
        this.activeProfileId = activeProfileId;
    }

    /**
     * Named with get rather than is, unlike the other boolean getters.
     */
    public boolean getMultiProfile() {
        return multiProfile;
    }

    public void setMultiProfile(boolean multiProfile) {
        this.multiProfile = multiProfile;
    }

    public boolean isSubProfileEnabled() {
        return subProfileEnabled;
    }

    public void setSubProfileEnabled(boolean subProfileEnabled) {
        this.subProfileEnabled = subProfileEnabled;
    }

    /**
     * Returns the stored limit as set; 0 on a new object.
     */
    public int getSubProfileLimit() {
        return subProfileLimit;
    }

    public void setSubProfileLimit(int subProfileLimit) {
        this.subProfileLimit = subProfileLimit;
    }

    /** A MAC-key login is identified by its login type. */
    public boolean isMacKey() {
        // The match is exact and case-sensitive, and calling equals on the literal makes a null
        // login type give false; for example, mac_key, or MAC_KEY with a trailing space, both give
        // false.
        return "MAC_KEY".equals(loginType);
    }

    /** A connection opened by device activation carries its activation code. */
    public boolean hasDeviceActiveCode() {
        // Null and empty both give false; whitespace is not trimmed, so a code of a single space
        // gives true.
        return deviceActiveCode != null && !deviceActiveCode.isEmpty();
    }
}

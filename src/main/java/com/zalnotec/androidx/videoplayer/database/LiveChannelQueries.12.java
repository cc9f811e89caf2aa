/*
 * Room data-access definitions for the player's SQLite tables: live channels, connection records,
 * menus, cached responses, remote config and Xstream user info. Channel reads compute a per-row
 * favourite flag from ProfileFavouriteModel, matched against the active_profile_id stored on the
 * owning ConnectionInfoModel row, so the favourites shown change whenever
 * ConnectionInfoDao.setActiveProfile writes a new profile. ConnectionInfoDao also keeps
 * per-connection refresh timestamps; -1 is the value its reset methods write and the value its
 * "updated connection" lookups exclude. The few concrete methods wrap multi-step work in Room
 * transactions, so a lookup and its insert, or a delete and its re-insert, commit or roll back
 * together.
 */
package com.zalnotec.androidx.videoplayer.database;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.MenuModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModelFordb;
import com.zalnotec.androidx.videoplayer.models.ResponseModelFordb;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import unnamed.buf;
import unnamed.ul1;

public class LiveChannelQueries {
    /**
     * SQL fragment that keeps rows belonging to the connection's active profile; it begins with
     * AND, so it must follow an existing WHERE clause, and the query it is appended to must bind
     * :connectionId. The second branch exists because profile_id = NULL is never true in SQL: with
     * active_profile_id 5 only rows with profile_id 5 pass, while with a NULL active profile only
     * rows whose profile_id is also NULL pass.
     */
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
                    "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    /**
     * Channel reads that return LiveChannelWithEpgModel spell out the column list so the stored
     * favourite column is replaced by one computed from ProfileFavouriteModel for the active
     * profile.
     */
    @Dao
    public static abstract class LiveChannelDao {

        /**
         * Uses Room's default conflict strategy, which aborts on a primary-key clash, so a list
         * containing an existing uid fails rather than overwriting.
         */
        @Insert
        public abstract void insertChannels(List<LiveChannelModel> channels);

        /**
         * The favourite column is 1 when a 'live' favourite exists for this stream_id on the same
         * connection under the active profile, else 0; f.profile_id IS (...) is used instead of =
         * so that a NULL active profile matches favourites saved with a NULL profile_id. The
         * boolean parameters are bound as 1 or 0, so islock=true keeps only rows whose
         * parental_control is 1.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock AND archive =:isarchive")
        public abstract List<LiveChannelWithEpgModel> getChannelsByLockAndArchive(long connectionId, boolean islock, boolean isarchive);

        /**
         * Same projection as getChannelsByLockAndArchive, but the second flag is compared with
         * channelarchive rather than archive, so the two methods can return different sets for the
         * same arguments.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannelWithEpgModel> getChannelsByLockAndRecordArchive(long connectionId, boolean islock, boolean israchive);

        /**
         * Ignores parental_control, so locked channels are included; only rows whose tv_archive
         * equals the text '1' are returned.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId AND tv_archive = '1'")
        public abstract List<LiveChannelWithEpgModel> getArchiveChannels(long connectionId);

        /**
         * Has no WHERE clause, so it returns channels from every connection; the favourite value
         * for each row is still resolved against that row's own connection.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel ")
        public abstract List<LiveChannelModel> getAllChannels();

        /**
         * Returns one row per category_id, with channel_count_per_group holding the number of
         * matching channels in that category; the other columns come from whichever row SQLite
         * picks within the group. Rows whose epg_channel_id is SQL NULL are dropped too, because a
         * != comparison with NULL is never true, as are those holding the text 'null' or an empty
         * string.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getChannelGroupsWithEpg(long connection_id, boolean islock);

        /**
         * Groups per category like getChannelGroupsWithEpg but filters on stream_type, lock and
         * archive; category_id != 'null' removes both the text 'null' and SQL NULL categories.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getChannelGroupsByStreamType(long connection_id, String stream_type, boolean islock, boolean isarchive);

        /**
         * Filters on category_name, not category_id, so two categories sharing a display name are
         * returned together.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND tv_archive = '1'")
        public abstract List<LiveChannelWithEpgModel> getArchiveChannelsByGroup(long connectionId, String groupName);

        /**
         * The same EXISTS test appears as the favourite column and as a filter, so every returned
         * row has favourite = 1; channelarchive narrows the result to archived or non-archived
         * favourites.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, " +
                "epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId " +
                "AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id " +
                "AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) " +
                "AND channelarchive=:archived")
        public abstract List<LiveChannelWithEpgModel> getFavouriteArchivedChannels2(long connectionId, boolean archived);

    }

    /**
     * DAO for connection records; sub-profiles are rows in the same table, told apart by
     * is_sub_profile and linked by parent_profile_id.
     */
    @Dao
    public static abstract class ConnectionInfoDao {

        /**
         * Varargs insert; any number of connections, including none, go through one generated
         * insert call.
         */
        @Insert
        public abstract void insertConnections(ConnectionInfoModel... connectionInfoModels);

        @Query("SELECT * From ConnectionInfoModel")
        public abstract List<ConnectionInfoModel> getAllConnections();

        /**
         * The three uid lookups use different identifying column sets: name plus DNS id, name plus
         * URL plus user, and name plus URL.
         */
        @Query("SELECT uid From ConnectionInfoModel WHERE friendly_name = :friendly_name AND xstreamDNSID = :xstreamDNSID")
        public abstract long getUidByNameAndDnsId(String friendly_name, String xstreamDNSID);

        @Query("SELECT uid From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url AND  username=:username")
        public abstract long getUidByNameUrlUser(String friendly_name, String domain_url, String username);

        @Query("SELECT uid From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url")
        public abstract long getUidByNameAndUrl(String friendly_name, String domain_url);

        /**
         * uid LIKE :uid compares the uid as text with no wildcards, so uid 5 matches '5' but not
         * 15; the other timestamp setters and the reset methods use the same match.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateLiveTime(long uid, long time);

        @Query("UPDATE ConnectionInfoModel SET last_series_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateSeriesTime(long uid, long time);

        @Query("UPDATE ConnectionInfoModel SET last_vod_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateVodTime(long uid, long time);

        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time247 = :time WHERE uid LIKE :uid")
        public abstract void updateLive247Time(long uid, long time);

        /**
         * Matches a single connection like getConnectionById, which uses = instead of LIKE; Room
         * returns null when no row matches.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE uid LIKE :uid")
        public abstract ConnectionInfoModel getConnectionByUid(long uid);

        @Query("SELECT * From ConnectionInfoModel WHERE uid=:uid")
        public abstract ConnectionInfoModel getConnectionById(long uid);

        /**
         * Lookup used by insertIfMissing to decide whether a name and URL pair already exists; if
         * several rows match, Room returns the first.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url")
        public abstract ConnectionInfoModel getConnectionByNameAndUrl(String friendly_name, String domain_url);

        @Query("SELECT * From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url AND username=:uname")
        public abstract ConnectionInfoModel getConnectionByNameUrlUser(String friendly_name, String domain_url, String uname);

        @buf
        public abstract void modifyConnection(ConnectionInfoModel connectionInfoModel);

        @ul1
        public abstract void modifyConnectionEntry(ConnectionInfoModel connectionInfoModel);

        /**
         * Writes the last_login flag for one connection; the boolean is stored as 1 or 0 and read
         * back by getConnectionsByLastLogin.
         */
        @Query("UPDATE ConnectionInfoModel SET last_login = :b WHERE uid LIKE :uid")
        public abstract void updateLastLoginByUid(boolean b, long uid);

        /**
         * Writes -1 so that getLiveUpdatedConnection no longer returns this row.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetLiveUpdateTime(long uid);

        @Query("UPDATE ConnectionInfoModel SET last_vod_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetVodUpdateTime(long uid);

        @Query("UPDATE ConnectionInfoModel SET last_series_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetSeriesUpdateTime(long uid);

        /**
         * Stores the refresh time and the server time zone in one statement, so the pair is never
         * half-updated; called by updateLiveTimestamp.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time=:milli,xstreamTimeZone=:xstreamTimeZone WHERE uid =:uid")
        public abstract void updateLiveUpdateTime(long uid, long milli, String xstreamTimeZone);

        @Query("UPDATE ConnectionInfoModel SET subDomainUrl = :domain ,resolvebeforedomain=:beforeDomain WHERE uid LIKE :uid")
        public abstract void updateSubDomain(String domain, String beforeDomain, long uid);

        /**
         * Besides the domain, this replaces xstreamDNSID and xstreamDNSTitle, so later
         * getUidByNameAndDnsId lookups must use the new id.
         */
        @Query("UPDATE ConnectionInfoModel SET domain_url = :domain,resolvebeforedomain=:beforeDomain,xstreamDNSID=:domainURLId, xstreamDNSTitle=:xstreamDNSTitle WHERE uid LIKE :uid")
        public abstract void updateDomain(String domain, String beforeDomain, String domainURLId, String xstreamDNSTitle, long uid);

        @Query("DELETE From ConnectionInfoModel WHERE uid=:uid")
        public abstract void deleteConnectionById(long uid);

        /**
         * Deletes every row whose domain_url matches exactly, whatever its name, user or
         * sub-profile status.
         */
        @Query("DELETE From ConnectionInfoModel WHERE domain_url=:domain_url")
        public abstract void deleteByDomain(String domain_url);

        /**
         * A "main" connection here is one with is_local = 0 and is_sub_profile = 0;
         * countMainConnections counts exactly these rows.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE is_local = 0 AND is_sub_profile = 0")
        public abstract List<ConnectionInfoModel> getNonLocalMainConnections();

        @Query("SELECT COUNT(*) From ConnectionInfoModel WHERE is_local = 0 AND is_sub_profile = 0")
        public abstract int countMainConnections();

        /**
         * Forces is_local to 0, so after this call the row also counts as a main connection when
         * it is not a sub-profile.
         */
        @Query("UPDATE ConnectionInfoModel SET playlist_id=:playlistId, cloud_user_id=:cloudUserId, reseller_code=:resellerCode, user_playlist_type=:userPlaylistType, is_local=0, playlist_status=:playlistStatus WHERE uid=:uid")
        public abstract void updatePlaylistInfo(long uid, String playlistId, String cloudUserId, String resellerCode, String userPlaylistType, int playlistStatus);

        /**
         * Takes a boxed Long so null can be written; a NULL active_profile_id makes the favourite
         * checks and ACTIVE_PROFILE_FILTER match rows whose profile_id is NULL.
         */
        @Query("UPDATE ConnectionInfoModel SET active_profile_id = :profileId WHERE uid LIKE :uid")
        public abstract void setActiveProfile(long uid, Long profileId);

        @Query("UPDATE ConnectionInfoModel SET last_sub_profile_login = :b WHERE uid LIKE :uid")
        public abstract void updateLastSubProfileLoginByUid(boolean b, long uid);

        @Query("UPDATE ConnectionInfoModel SET is_default_login_profile = :b WHERE uid LIKE :uid")
        public abstract void setDefaultLoginProfile(boolean b, long uid);

        @Query("SELECT * From ConnectionInfoModel WHERE type LIKE :type")
        public abstract List<ConnectionInfoModel> getConnectionsByType(String type);

        @Query("SELECT * From ConnectionInfoModel where deviceActiveCode= :code")
        public abstract List<ConnectionInfoModel> getConnectionsByDeviceCode(String code);

        @Query("SELECT * From ConnectionInfoModel where last_login=:lastfetched ")
        public abstract List<ConnectionInfoModel> getConnectionsByLastLogin(boolean lastfetched);

        @Query("SELECT * From ConnectionInfoModel where last_login=:lastfetched AND is_sub_profile=:issub")
        public abstract List<ConnectionInfoModel> getConnectionsByLoginAndSub(boolean lastfetched, boolean issub);

        @Query("SELECT * From ConnectionInfoModel where  is_sub_profile=:issub")
        public abstract List<ConnectionInfoModel> getConnectionsBySubProfile(boolean issub);

        /**
         * Narrower than deleteByNameAndUrl: only the row with this sub_profile_name is removed,
         * while deleteByNameAndUrl removes every row sharing the name and URL.
         */
        @Query("DELETE From ConnectionInfoModel WHERE friendly_name =:friendly_name AND domain_url =:url AND sub_profile_name=:subpname")
        public abstract void deleteByNameUrlSubProfile(String friendly_name, String url, String subpname);

        @Query("DELETE From ConnectionInfoModel WHERE friendly_name =:friendly_name AND domain_url =:url")
        public abstract void deleteByNameAndUrl(String friendly_name, String url);

        @Query("DELETE From ConnectionInfoModel")
        public abstract void deleteAllConnections();

        @Query("SELECT * From ConnectionInfoModel where uid=:uid")
        public abstract List<ConnectionInfoModel> getConnectionsByUid(long uid);

        @Query("UPDATE ConnectionInfoModel SET last_login=:is WHERE uid =:uids")
        public abstract void updateLastLogin(boolean is, long uids);

        /**
         * Sub-profiles point to their main connection through parent_profile_id, so this returns
         * every child of the given uid.
         */
        @Query("SELECT * From ConnectionInfoModel where parent_profile_id=:uid")
        public abstract List<ConnectionInfoModel> getSubProfilesOf(long uid);

        @Query("UPDATE ConnectionInfoModel SET last_sub_profile_login=:is WHERE uid =:uids")
        public abstract void updateLastSubProfileLogin(boolean is, long uids);

        @Query("SELECT * From ConnectionInfoModel WHERE is_sub_profile = 0")
        public abstract List<ConnectionInfoModel> getMainConnections();

        /**
         * Returns the first row whose live timestamp was not reset to -1, or null if all were
         * reset.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != -1")
        public abstract ConnectionInfoModel getLiveUpdatedConnection();

        /**
         * Writes the current wall-clock time in milliseconds together with the model's stored time
         * zone; only getUid and getXstreamTimeZone of the argument are read.
         */
        @Transaction
        public void updateLiveTimestamp(ConnectionInfoModel connectionInfoModel) {
            // Update last_live_updated_time in database
            UtilMethods.log("Splash123_MovieSeriesActivity123_vod_list123_", "updateVodList");
            updateLiveUpdateTime(connectionInfoModel.getUid(), System.currentTimeMillis(), connectionInfoModel.getXstreamTimeZone());
        }

        @Transaction
        public void insertIfMissing(ConnectionInfoModel connectionInfoModel) {
            // Running the lookup and the insert in one transaction keeps them together, so a row
            // is added only when no connection with the same friendly name and domain URL exists.
            ConnectionInfoModel model = getConnectionByNameAndUrl(connectionInfoModel.getFriendly_name(), connectionInfoModel.getDomain_url());
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", String.valueOf(model));
            if (model == null) {
                insertConnections(connectionInfoModel);
            }
        }

        @Transaction
        public void insertIfMissingWithUser(ConnectionInfoModel connectionInfoModel) {
            // Same check as insertIfMissing but the username is part of the key, so one name and
            // URL may hold several rows for different users.
            ConnectionInfoModel model = getConnectionByNameUrlUser(connectionInfoModel.getFriendly_name(), connectionInfoModel.getDomain_url(), connectionInfoModel.getUsername());
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", String.valueOf(model));
            if (model == null) {
                insertConnections(connectionInfoModel);
            }
        }

        /**
         * Resets the live timestamp on every connection at once; getLiveUpdatedConnectionStr then
         * returns null until some connection is refreshed again.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time='-1'")
        public abstract void resetAllLiveUpdateTime();

        @Query("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != '-1'")
        public abstract ConnectionInfoModel getLiveUpdatedConnectionStr();
    }

    @Dao
    public static abstract class MenuDao {

        @Insert
        public abstract void insertMenus(MenuModel... menuModels);

        @Insert
        public abstract void insertMenuList(List<MenuModel> menuModels);

        @Query("DELETE From MenuModel")
        public abstract void deleteAllMenus();

        @Query("SELECT * From MenuModel")
        public abstract List<MenuModel> getAllMenus();

        @Query("SELECT * From MenuModel WHERE isMenuShown =:b")
        public abstract List<MenuModel> getMenusByShown(boolean b);

        @Query("SELECT * From MenuModel where uid = :uid")
        public abstract MenuModel getMenuById(long uid);

        @Query("UPDATE  MenuModel  set isMenuShown =:isEnabled where uid =:uid")
        public abstract void setMenuShown(boolean isEnabled, long uid);

        @Transaction
        public void replaceMenus(List<MenuModel> private_menu_list) {
            // Deleting and inserting inside one transaction means a failed insert rolls back the
            // delete, leaving the old menus in place instead of an empty table.
            deleteAllMenus();
            insertMenuList(private_menu_list);
        }
    }


    /**
     * Cache of server responses stored as ResponseModelFordb rows.
     */
    @Dao
    public interface ResponseModelDao {
        @Insert
        void insertResponses(ResponseModelFordb... responseModels);

        @Query("SELECT * From ResponseModelFordb")
        List<ResponseModelFordb> getAllResponses();

        /**
         * The argument is matched against the uid column, despite its name; Room returns null when
         * no row has that uid.
         */
        @Query("SELECT * From ResponseModelFordb WHERE uid = :connectionID")
        ResponseModelFordb getResponseById(long connectionID);

        @Query("DELETE From ResponseModelFordb")
        void deleteAllResponses();
    }

    @Dao
    public interface RemoteConfigDao {
        @Insert
        void insertRemoteConfigs(RemoteConfigModelFordb... remoteConfigModels);

        @Query("SELECT * From RemoteConfigModelFordb")
        List<RemoteConfigModelFordb> getAllRemoteConfigs();

        /**
         * Matches the uid column like ResponseModelDao.getResponseById and returns null when
         * nothing matches.
         */
        @Query("SELECT * From RemoteConfigModelFordb WHERE uid = :connectionID")
        RemoteConfigModelFordb getRemoteConfigById(long connectionID);

        @Query("DELETE From RemoteConfigModelFordb")
        void deleteAllRemoteConfigs();
    }

    @Dao
    public interface XstreamUserInfoDao {
        @Insert
        void insertXstreamUsers(XstreamUserInfoModel... xstreamUserInfoModels);

        @Query("SELECT * From XstreamUserInfoModel ")
        List<XstreamUserInfoModel> getAllXstreamUsers();

        /**
         * Looks up by connection_id, not uid, linking user info to a connection row; if several
         * rows share it, Room returns the first.
         */
        @Query("SELECT * From XstreamUserInfoModel WHERE connection_id = :connectionID")
        XstreamUserInfoModel getXstreamUserByConnectionId(long connectionID);

        /**
         * Clears the whole table, for every connection.
         */
        @Query("DELETE From XstreamUserInfoModel")
        void deleteAllXstreamUsers();
    }
}

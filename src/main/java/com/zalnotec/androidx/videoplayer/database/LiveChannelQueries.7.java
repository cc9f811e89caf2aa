/*
 * Room data access for the LiveChannelModel247 table, where every read and most writes are scoped
 * by a connection id. The read queries filter channels by category name, stream type, parental
 * lock, EPG presence or one of three archive flags (tv_archive, archive, channelarchive), and they
 * return either full rows or one row per category with a count. The favourite flag is never read
 * from the channel row: each query rebuilds it from ProfileFavouriteModel and the
 * active_profile_id in ConnectionInfoModel. Switching the active profile therefore changes
 * favourite results without touching any channel row. The writes cover bulk insert, delete
 * everything, category rename, default-channel reset and the VOD archive flag.
 */
package com.zalnotec.androidx.videoplayer.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import java.util.List;

/**
 * Holds a reusable SQL fragment next to the DAO. Any query that embeds ACTIVE_PROFILE_FILTER must
 * bind a parameter named connectionId, because the fragment refers to :connectionId twice. It also
 * starts with AND, so it can only follow an existing WHERE condition.
 */
public class LiveChannelQueries {
    // SQL fragment that limits rows to the connection's active profile, or to rows without a profile when none is active
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
            "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    /**
     * Room generates the implementation of this abstract DAO. Most SELECTs list their columns
     * explicitly so that favourite can be replaced by a derived value. That value is 1 when a
     * ProfileFavouriteModel row matches the same connection, content_type 'live247', content_id
     * equal to stream_id, and the connection's active profile, and 0 otherwise. The profile match
     * uses IS, so when no profile is active (NULL), favourites saved with a NULL profile_id still
     * count.
     */
    @Dao
    public abstract static class LiveChannelDao2 {

        /**
         * Returns every channel in one category of a connection, restricted to rows whose
         * stream_type is exactly 'radio_streams'. The category is matched by its display name
         * rather than its id, so two categories sharing a name are returned together.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND stream_type='radio_streams'")
        public abstract List<LiveChannel247WithEpgModel> getRadioChannelsWithEpgByGroupName(long connectionId, String groupName);

        /**
         * Removes channels of every connection, not only one, so callers that refresh a single
         * connection lose the rows of all the others.
         */
        @Query("DELETE FROM LiveChannelModel247")
        public abstract void deleteAllChannels();

        /**
         * Matching a numeric id with LIKE and no wildcards behaves as equality, so 5 matches
         * connection 5 but not 15. Channels count as having EPG only when epg_channel_id is
         * neither the literal text 'null' nor empty. A SQL NULL also fails both comparisons, so
         * those rows are left out as well.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countChannelsWithEpg(long connectionID);

        /**
         * Counts the channels that are favourites of the connection's currently active profile,
         * using the same ProfileFavouriteModel test as the derived favourite column. With no
         * active profile, it counts favourites stored with a NULL profile_id.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract long countFavouriteChannels(long connectionID);

        /**
         * Same count as countFavouriteChannels, further restricted to channels whose tv_archive
         * text equals '1'. A favourite with tv_archive '0' or NULL is not counted.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND tv_archive = '1' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract long countFavouriteArchiveChannels(long connectionID);

        /**
         * Uses Room's default conflict strategy, which aborts when an inserted row collides with
         * an existing primary key. Re-inserting channels that are already stored therefore fails
         * instead of replacing them.
         */
        @Insert
        public abstract void insertChannels(List<LiveChannelModel247> channels);

       /**
        * Returns all channels of a category name for one connection, with favourite derived for
        * the active profile. No stream_type or archive filter applies here, unlike the radio
        * variants.
        */
       @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByGroupName(long connectionId, String groupName);

        /**
         * Collapses the connection's catch-up channels (tv_archive '1') into one row per
         * category_id, carrying that category's size as channel_count_per_group. For example, a
         * category with three archive channels yields a single row with count 3. The other columns
         * come from one arbitrary row of the group, and groups are ordered by
         * default_category_index.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupedArchiveChannels(long connection_id);

        /**
         * Room binds the boolean as 1 or 0, so islock true returns only rows whose
         * parental_control is stored as 1. This SQL is identical to
         * getChannelsWithEpgByParentalControl2 and getChannelsByParentalControl2.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByParentalControl(long connectionId, boolean islock);

        /**
         * Returns the active profile's favourite channels for a connection, filtered on the
         * archive column. That column is separate from tv_archive and from channelarchive, which
         * other queries use.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) AND archive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteChannelsWithEpgByArchive(long connectionId, boolean isarchive);

        /**
         * Favourite channels of the active profile that also have a usable epg_channel_id (not
         * 'null', not empty). The final filter uses channelarchive, not archive as in
         * getFavouriteChannelsWithEpgByArchive.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) AND channelarchive=:archived")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteEpgChannelsByArchive(long connectionId, boolean archived);

        /**
         * Same as getFavouriteEpgChannelsByArchive but without any archive condition. It returns
         * every favourite with EPG for the connection, regardless of its channelarchive value.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteEpgChannels(long connectionId);

        /**
         * Favourite channels of the active profile that also have tv_archive equal to '1'. It is
         * the row-returning counterpart of countFavouriteArchiveChannels, so list size and count
         * agree for the same state.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND tv_archive = '1' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteArchiveChannels(long connectionId);

        /**
         * Channels with a usable epg_channel_id whose channelarchive matches the given boolean,
         * bound as 1 or 0. No favourite filter applies, although each row still carries the
         * derived favourite flag.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByArchive(long connectionId, boolean isarchive);

        /**
         * Renames the category across all connections, since no connection_id condition is
         * applied. LIKE makes the id match case-insensitive for ASCII letters, and it treats any %
         * or _ inside categoryID as a wildcard, which could rename more categories than intended.
         */
        @Query("UPDATE LiveChannelModel247 SET category_name = :name WHERE category_id LIKE :categoryID")
        public abstract void renameCategory(String name, String categoryID);


        /**
         * Grouped form of the archive listing: one row per category_id with its channel count.
         * Only rows with tv_archive '1' count, and both parental_control and archive must equal
         * the given booleans. Ordering follows default_category_index.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupedArchiveChannelsByParentalControl(long connection_id, boolean isparent, boolean isarchive);

        /**
         * Same SQL as getChannelsWithEpgByGroupName but mapped into LiveChannelModel247 instead of
         * LiveChannel247WithEpgModel. Room fills the entity's fields from the listed columns,
         * including the derived favourite.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannelModel247> getChannelsByGroupName(long connectionId, String groupName);

        /**
         * Groups channels with a usable epg_channel_id and a matching archive flag into one row
         * per category_id, with the group size in channel_count_per_group. A category whose
         * channels all lack EPG produces no row at all.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupedChannelsByArchive(long connection_id,boolean isarchive);

        /**
         * Identical query to getChannelsWithEpgByParentalControl, returning the same rows for the
         * same connection and lock state.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByParentalControl2(long connectionId,boolean islock);

        /**
         * Same parental-control filter as getChannelsWithEpgByParentalControl, returning rows as
         * LiveChannelModel247 entities.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelModel247> getChannelsByParentalControl2(long connectionId,boolean islock);

        /**
         * Combines the category-name match with the channelarchive flag. For example, groupName
         * "News" with archive true returns only News channels whose channelarchive is 1.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannelModel247>getChannelsByGroupAndArchive2(long connectionId, String groupName, boolean archive);

        /**
         * Room returns the first matching row as a single object, or null when no channel of the
         * connection has set_as_default '1'. If several rows are flagged, only one is returned, so
         * clearDefaultChannels should run before another channel is marked.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND set_as_default = '1'")
        public abstract LiveChannel247WithEpgModel getDefaultChannel(long connectionId);
        /**
         * Groups channels of one stream_type into one row per category_id. Only categories whose
         * name contains the text "24" anywhere are included, and a category_id stored as the
         * literal 'null' is excluded. Each row carries its category size, and rows are ordered by
         * default_category_index.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupedChannelsByStreamType(long connection_id, String stream_type);
        /**
         * Looks a channel up by its num within the connection. If no channel has that number, Room
         * returns null, and if several share it, only one row is returned.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND num = :channel_no")
        public abstract LiveChannel247WithEpgModel getChannelByNumber(long connectionId, long channel_no);
        /**
         * Same SQL and return type as getChannelsWithEpgByGroupName, so both return the same list
         * for the same arguments.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannel247WithEpgModel>getChannelsWithEpgByGroupName2(long connectionId, String groupName);
        /**
         * Finds one channel by stream_id, the same value that the favourite lookup compares
         * against ProfileFavouriteModel.content_id. It returns null when the connection has no
         * such stream.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND stream_id = :streamId")
        public abstract LiveChannel247WithEpgModel getChannelByStreamId(long connectionId, String streamId);

        /**
         * Writes to the VodModel table, not to live channels. It sets the archive flag, bound as 1
         * or 0, on every VOD row of the given connection whose category_id equals categoryID
         * exactly.
         */
        @Query("UPDATE VodModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void setVodArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * Resets the default marker on every channel of the connection. Afterwards
         * getDefaultChannel returns null until some row is marked '1' again.
         */
        @Query("UPDATE LiveChannelModel247 SET set_as_default = '0' WHERE connection_id = :connectionId")
        public abstract void clearDefaultChannels(long connectionId);

        /**
         * Radio-only variant of the category listing: stream_type must be 'radio_streams', the
         * category name must match exactly, and channelarchive must equal the given flag. Each
         * returned row carries the favourite flag derived for the active profile.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive AND stream_type='radio_streams'")
        public abstract List<LiveChannel247WithEpgModel> getRadioChannelsWithEpgByGroupAndArchive(long connectionId, String groupName,boolean isarchive);

    }
}

/*
 * Declares the Room DAO through which the player reads and changes live-channel rows kept in the
 * LiveChannelModel table, always scoped by a connection id except in the two category_id queries.
 * Grouped queries return one row per category with a channel count, list queries return full
 * channel rows for a group, lock state, archive flag or guide link, and count queries return plain
 * numbers. Every list query derives favourite on the fly from ProfileFavouriteModel for the
 * connection's active profile instead of reading a stored column, so favourites follow whichever
 * profile ConnectionInfoModel marks as active. The methods share no state and need no call order;
 * Room generates their bodies.
 */
package com.zalnotec.androidx.videoplayer.database;
import androidx.room.Dao;
import androidx.room.Query;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import java.util.List;

/**
 * Serves only as a holder for the nested DAO; it has no members of its own.
 */
public class LiveChannelQueries {

    /**
     * Room generates the implementation of every abstract method here, binding each Java parameter
     * to the SQL placeholder of the same name, with booleans bound as 1 or 0 and an empty list or
     * zero count when nothing matches.
     */
    @Dao
    public abstract static class LiveChannelDao {

        /**
         * Returns one row per category_id with COUNT(*) as the number of matching channels in that
         * category; other columns come from one row of the group with no guarantee which. The !=
         * 'null' test drops rows whose category_id is the text null and also rows where it is SQL
         * NULL, because comparing NULL yields NULL. Example: three matching rows in category 7 and
         * one in category 9 give two rows with counts 3 and 1, ordered by default_category_index.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getChannelGroupsByStreamType(long connection_id, String stream_type,boolean archivehided);

        /**
         * Same grouping as getChannelsByStreamType, but keeps only categories whose category_name
         * contains the characters 24 anywhere, so both Sports 24/7 and News 2024 pass the LIKE
         * pattern.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getGroupedChannelsByStreamType(long connection_id, String stream_type,boolean archivehided);

        /**
         * Not limited by connection_id, so every connection with a matching category_id is
         * renamed. LIKE makes the match ASCII-case-insensitive and lets a caller pass % or _ as
         * wildcards; a plain id without them behaves as an equality test.
         */
        @Query("UPDATE LiveChannelModel SET category_name = :name WHERE category_id LIKE :categoryID")
        public abstract void updateCategoryName(String name, String categoryID);

        /**
         * Writes to the VodModel table, not LiveChannelModel, setting the archive flag on all VOD
         * rows of one category of one connection.
         */
        @Query("UPDATE VodModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateVodArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * A row is updated only when connection, stream_id and name all match, so a stream id
         * stored under two names needs one call per name. The list queries in this DAO compute
         * favourite from ProfileFavouriteModel rather than reading this column.
         */
        @Query("UPDATE LiveChannelModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void setChannelFavourite(long connectionId, String stream_id, boolean is_favourite, String names);

        //UPDATE ARCHIVE
        @Query("UPDATE LiveChannelModel SET channelarchive = :isarchive WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateChannelArchive(long connectionId, String stream_id, boolean isarchive, String names);

        /**
         * Lists every channel of one category, matched by exact category_name. favourite is 1 when
         * ProfileFavouriteModel holds a live entry with this connection and stream_id whose
         * profile_id IS the connection's active_profile_id. IS rather than = makes a NULL active
         * profile match entries stored with a NULL profile_id; with no ConnectionInfoModel row the
         * subquery is NULL and again only NULL-profile entries count.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannelModel> getChannelsByGroup(long connectionId, String groupName);//default get all channels of selected category

        /**
         * Same rows and favourite logic as getChannelsByGroup, mapped into LiveChannelWithEpgModel
         * instead.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannelWithEpgModel> getGroupEpgChannels(long connectionId, String groupName);//default get all channels of selected category

        /**
         * Same as getGroupEpgChannels, further limited to rows whose stream_type is exactly
         * radio_streams, so live channels in the same category are left out.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND stream_type='radio_streams'")
        public abstract List<LiveChannelWithEpgModel> getRadioChannelsByGroup2(long connectionId, String groupName);//radio channels of selected category

        /**
         * Groups only channels with tv_archive equal to '1' and the requested lock state, one row
         * per category with its count; a category whose channels all have other tv_archive values
         * does not appear.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getGroupedChannelsByParentalControl(long connection_id, boolean isparent);

        /**
         * Same grouping over tv_archive '1' channels, filtered on the category-level archive flag
         * instead of the lock state.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getGroupedArchiveChannels(long connection_id, boolean isarchive);

        /**
         * Channels of one category filtered by the archive column, which the grouped queries also
         * filter on, not by channelarchive.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND archive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getChannelsByGroupAndArchive3(long connectionId, String groupName,boolean isarchive);//default get all channels of selected category

        /**
         * Keeps only channels that have a guide id: rows whose epg_channel_id is the text null, an
         * empty string or SQL NULL all fail the != tests. Filters on the per-channel
         * channelarchive flag, the one updateChannelArchive sets.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsByArchive(long connectionId,boolean isarchive);

        /**
         * The EXISTS clause repeats the favourite test in WHERE, so only channels favourited by
         * the active profile are returned and favourite is therefore always 1 in the result.
         * Filters on the category-level archive column.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND archive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getFavouriteArchiveChannels2(long connectionId,boolean isarchive);

        /**
         * Same favourite-only selection as getFavouriteArchiveChannels2, but filtered on
         * channelarchive and mapped to LiveChannelModel.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND channelarchive=:archived")
        public abstract List<LiveChannelModel> getFavouriteChannelsByArchive(long connectionId,boolean archived);

        /**
         * Favourites of the active profile restricted to one lock state; passing false returns
         * favourites that are not locked.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND parental_control=:parent")
        public abstract List<LiveChannelWithEpgModel> getFavouriteChannelsByParentalControl(long connectionId,boolean parent);

        /**
         * All channels of the connection with the given parental_control value, across every
         * category and stream type.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelModel> getChannelsByParentalControl2(long connectionId,boolean islock);

        /**
         * Same SQL and return type as getChannelsByParentalControl2, so both return identical rows
         * for the same arguments.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelModel> getLockedChannels(long connectionId,boolean islock);

        /**
         * Matches category_id with LIKE and no connection filter, so identical category ids under
         * different connections all come back together; wildcards in the argument widen the match.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE category_id LIKE :category_id")
        public abstract List<LiveChannelModel> getChannelsByCategory(String category_id);

        /**
         * Combines both filters of the grouped queries above: tv_archive '1', the requested lock
         * state and the archive flag must all hold before a channel counts toward its category.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getGroupedChannelsByParentalAndArchive(long connection_id, boolean isparent,boolean isarchive);

        /**
         * Same SQL as getGroupedChannelsByParentalControl, returning per-category counts of
         * tv_archive '1' channels with the given lock state.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getGroupedLockedChannels(long connection_id, boolean islock);

        /**
         * Same selection as getLockedChannels, mapped into LiveChannelWithEpgModel.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsByParentalControl(long connectionId,boolean islock);

        /**
         * No ORDER BY precedes LIMIT 500, so which 500 channels come back and in what order is
         * whatever SQLite yields; a connection with 300 channels returns all 300.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id = :connectionId   LIMIT 500")
        public abstract List<LiveChannelWithEpgModel> getFirstChannels2(long connectionId);//first 500 channels of the connection

        /**
         * Favourites of the active profile that also have a usable guide id and the given
         * channelarchive value; all three conditions must hold.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND channelarchive=:archived")
        public abstract List<LiveChannelWithEpgModel> getFavouriteEpgChannelsByArchive(long connectionId,boolean archived);

        /**
         * Like getFavouriteEpgChannelsByArchive without the channelarchive filter, so archived and
         * non-archived favourites with guide ids are both returned.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract List<LiveChannelWithEpgModel> getFavouriteEpgChannels(long connectionId);

        /**
         * All channels of the connection that have a guide id other than the text null, empty or
         * SQL NULL, with no category or flag filter.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannelWithEpgModel> getEpgChannels(long connectionId);

        /**
         * LIKE on the numeric id compares its text form, and digits contain no wildcards, so it
         * acts as equality: id 5 counts rows with connection_id 5 but not 15. Returns 0 for an
         * unknown connection.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID")
        public abstract long countChannels(long connectionID);

        /**
         * Counts the same rows getEpgChannels lists for the connection.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countEpgChannels(long connectionID);

        /**
         * Counts the rows getFavouriteEpgChannels would return, so the count and list stay
         * consistent as long as both keep the same favourite and guide-id tests.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countFavouriteEpgChannels(long connectionID);

        /**
         * Counts active-profile favourites whose tv_archive is '1'; it does not look at the
         * archive or channelarchive flags, so it can differ from the favourite archive lists
         * above.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND tv_archive = '1' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract long countFavouriteArchivedChannels(long connectionID);
    }
}

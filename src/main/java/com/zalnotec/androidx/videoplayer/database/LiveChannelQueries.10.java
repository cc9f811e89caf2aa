/*
 * Room queries over LiveChannelModel rows for one connection, used to build category groups and
 * channel lists. Group queries use GROUP BY category_id with COUNT(*) to fill
 * channel_count_per_group. Channel queries filter on parental_control, archive or channelarchive,
 * EPG presence and stream_type. Most channel selects use PROJECTION_LIVE_WITH_FAV, which computes
 * favourite from ProfileFavouriteModel for the connection's active profile in ConnectionInfoModel
 * instead of reading the stored column. The SQL fragments are compile-time constants, because
 * annotation values can only be built from constants.
 */
package com.zalnotec.androidx.videoplayer.database;

import androidx.room.Dao;
import androidx.room.Query;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import java.util.List;

public class LiveChannelQueries {


    /**
     * Matches rows whose profile_id equals the connection's active_profile_id, or rows with a null
     * profile_id when the active profile is null. The explicit IS NULL branch is needed because =
     * never matches NULL in SQL. The fragment starts with AND, so it must follow an existing WHERE
     * condition, and the query needs a :connectionId parameter.
     */
    public static final String ACTIVE_PROFILE_FILTER = "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    /**
     * Yields 1 when a 'live' favourite exists whose content_id is the channel's stream_id, under
     * the same connection, for the connection's active profile; otherwise it yields 0. IS is used
     * instead of =, so a null favourite profile matches a null active profile. It refers to
     * LiveChannelModel by its table name, so it only works in queries that select FROM
     * LiveChannelModel without an alias.
     */
    private static final String LIVE_FAVOURITE_EXPR = "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END)";

    // Channel columns, with "favourite" taken from the active profile's favourites
    private static final String PROJECTION_LIVE_WITH_FAV = "uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + LIVE_FAVOURITE_EXPR
            + " AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS";

    /**
     * Room generates the implementation, and each :name in a query binds to the method parameter
     * of that name.
     */
    @Dao
    public abstract static class LiveChannelDao {

        /**
         * SELECT * with GROUP BY returns one representative channel row per category, plus its row
         * count. Rows are dropped when epg_channel_id is the text 'null' or empty; a SQL NULL also
         * fails != and is dropped. Example: a category with 3 channels, one with an empty id,
         * gives channel_count_per_group 2.
         */
        @Query("SELECT *," +
                "COUNT(*) as channel_count_per_group" +
                " FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsWithEpg(long connection_id);

        /**
         * Room binds the booleans as 1/0. This query filters on the category-wide archive column
         * that setCategoryArchive writes, not the per-channel channelarchive.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group"
                + " FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsFiltered(long connection_id, boolean islock, boolean isarchive);

        /**
         * Filters on channelarchive, the per-channel flag, unlike the group queries, which use
         * archive.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannelModel> getParentalArchiveChannels(long connectionId, boolean islock, boolean israchive);

        /**
         * Uses the same EXISTS test as LIVE_FAVOURITE_EXPR, so every returned row has favourite 1.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+
                " FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND parental_control=:parent")
        public abstract List<LiveChannelModel> getFavouriteChannelsByParental(long connectionId, boolean parent);

        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+
                " FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id = :categoryId")
        public abstract List<LiveChannelModel> getChannelsByCategory(long connection_id, String categoryId);

        /**
         * LIKE with a bound number and no wildcards compares the text forms, so it acts as
         * equality on the connection id.
         */
        @Query("UPDATE LiveChannelModel SET stream_type = :stream_type WHERE connection_id LIKE :connectionId" +
                " AND category_id = :category_id")
        public abstract void updateStreamTypeByCategory(long connectionId, String stream_type, String category_id);

        /**
         * Only categories whose name contains "24" are kept. category_id != 'null' drops both the
         * literal text and SQL NULL.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group" +
                " FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null'" +
                " AND stream_type = :stream_type AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByStreamType(long connection_id, String stream_type);

        /**
         * Room returns the first matching row, or null when no channel has that number.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+
                " FROM LiveChannelModel WHERE connection_id =:connectionId AND num = :channel_no")
        public abstract LiveChannelWithEpgModel getChannelByNumber(long connectionId, long channel_no);


        /**
         * Writes the stored favourite column. Queries that use PROJECTION_LIVE_WITH_FAV replace
         * that column with the computed value, so only SELECT * queries read what this writes.
         */
        @Query("UPDATE LiveChannelModel SET favourite = :is_favourite WHERE connection_id = "
                + ":connectionId AND stream_id = :stream_id ")
        public abstract void setFavourite(long connectionId, String stream_id,
                                          boolean is_favourite);

        /**
         * Updates SeriesModel rather than LiveChannelModel, setting archive for every series row
         * in the category.
         */
        @Query("UPDATE SeriesModel SET archive = :is_archive WHERE connection_id = "
                + ":connectionId AND category_id= :categoryID")
        public abstract void setSeriesArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * Counts channels that have a 'live' favourite for the active profile, and returns 0 when
         * there are none.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract long countFavouriteChannels(long connectionID);

        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel "
                + "WHERE connection_id =:connectionId AND parental_control=:islock ")
        public abstract List<LiveChannelWithEpgModel> getChannelsByParentalControl(long connectionId, boolean islock);

        /**
         * Clears set_as_default on every channel of the connection, whatever its category.
         */
        @Query("UPDATE LiveChannelModel SET set_as_default = '0' WHERE connection_id = :connectionId")
        public abstract void resetDefaultCategory(long connectionId);

        /**
         * Removes every channel of one connection.
         */
        @Query("DELETE From LiveChannelModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteChannelsByConnection(long connectionID);

        /**
         * Removes channels of all connections.
         */
        @Query("DELETE FROM LiveChannelModel")
        public abstract void deleteAllChannels();

        /**
         * Sets the category-level archive flag on every channel in the category.
         * getCategoryGroupsFiltered and getCategoryGroupsByArchive read this flag.
         */
        @Query("UPDATE LiveChannelModel SET archive = :is_archive WHERE connection_id = "
                + ":connectionId AND category_id= :categoryID")
        public abstract void setCategoryArchive(long connectionId, String categoryID,
                                                boolean is_archive);

        /**
         * Groups are matched by category_name with exact, case-sensitive equality, not by
         * category_id.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND parental_control=:parent")
        public abstract List<LiveChannelModel> getChannelsInGroupByParental(long connectionId, String groupName, boolean parent);

        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive AND stream_type='radio_streams'")
        public abstract List<LiveChannelModel> getRadioChannelsInGroup(long connectionId, String groupName, boolean isarchive);

        /**
         * Has no connection filter, so categories from every connection are grouped together.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group" +
                " FROM LiveChannelModel WHERE   category_id != 'null'" +
                " AND stream_type = 'radio_streams' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getRadioCategoryGroups(boolean islock);

        /**
         * Returns radio channels of every connection, with no parental or archive filter.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE stream_type = 'radio_streams'")
        public abstract List<LiveChannelModel> getAllRadioChannels();

        /**
         * Keeps only channels whose tv_archive equals the text '1'.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group" +
                " FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsWithTvArchive(long connection_id);

        /**
         * Has the same filter as getChannelsInGroupByArchive and getChannelsByGroupAndArchive2,
         * but maps rows to LiveChannelModel.
         */
        @Query("SELECT " +
                PROJECTION_LIVE_WITH_FAV +
                " FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannelModel> getGroupArchiveChannels(long connectionId, String groupName, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group" +
                " FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByArchive(long connection_id, boolean isarchive);

        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" "+
                " FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getChannelsInGroupByArchive(long connectionId, String groupName, boolean isarchive);

        /**
         * Combines the EPG-presence test with the per-channel archive flag inside one named group.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId "
                + "AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != '' AND  channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsInGroupByArchive(long connectionId, String groupName, boolean isarchive);

        /**
         * Filters only on channelarchive, across all groups of the connection.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getArchiveChannelsWithEpg(long connectionId,boolean archive);


        /**
         * Drops channels with an empty or 'null' epg_channel_id; archive and parental flags are
         * not checked.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" "+
                " FROM LiveChannelModel "
                + "WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsInGroup(long connectionId, String groupName);

        /**
         * Has the same filter as getRadioChannelsInGroup, but maps rows to
         * LiveChannelWithEpgModel.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" "+
                " FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive AND stream_type='radio_streams'")
        public abstract List<LiveChannelWithEpgModel> getRadioChannelsInGroupDetailed(long connectionId, String groupName, boolean isarchive);


        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getChannelsByGroupAndArchive2(long connectionId, String groupName, boolean archive);


        /**
         * Requires both the per-channel archive flag and the parental flag to match.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannelModel> getChannelsByArchiveAndParental2(long connectionId, boolean archive, boolean islock);

        /**
         * Returns the active profile's favourites, further limited by channelarchive; favourite is
         * always 1 in the result.
         */
        @Query("SELECT "+PROJECTION_LIVE_WITH_FAV+" " +
                "FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f " +
                "WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getFavouriteArchiveChannels(long connectionId, boolean archive);
    }
}

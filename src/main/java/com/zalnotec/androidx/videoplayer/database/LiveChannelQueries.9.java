/*
 * Gives Room data access to live channels: one DAO reads and writes the LiveChannelModel table,
 * and a second reads the LiveChannelModel247 table. Most reads are scoped by connection id and can
 * be narrowed by category name, parental lock, archive flags or stream type. Every channel query
 * works out a favourite flag from ProfileFavouriteModel, using the active profile stored in
 * ConnectionInfoModel, so favourites follow whichever profile is active without rewriting channel
 * rows. Category lists are built by grouping channel rows. Writes either update flags in place or
 * go through transactional helpers that combine inserts, deletes and default switching.
 */
package com.zalnotec.androidx.videoplayer.database;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.util.List;
import unnamed.wg5;

/**
 * Holds the DAOs as static nested abstract classes, so Room can generate each one's query methods
 * separately.
 */
public class LiveChannelQueries {

    @Dao
    public static abstract class LiveChannelDao {

        /**
         * Returns every channel of the connection in no set order. favourite is 1 when
         * ProfileFavouriteModel has a row with the same connection, content_type 'live',
         * content_id equal to the stream_id and profile_id equal to the connection's
         * active_profile_id; otherwise it is 0. IS is used instead of =, so a NULL active profile
         * matches favourites stored with a NULL profile_id. Example: with active profile 3, a
         * favourite (connection 7, 'live', '101', profile 3) gives favourite 1 for stream 101 on
         * connection 7, and the same favourite under profile 4 gives 0.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId")
        public abstract List<LiveChannelWithEpgModel> getChannelsWithEpg(long connectionId);

        /**
         * Keeps only rows whose parental_control equals isparent, which Room binds as 1 or 0, and
         * caps the result at 500 rows. There is no ORDER BY, so SQLite decides which 500 rows come
         * back.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id = :connectionId AND parental_control =:isparent   LIMIT 500")
        public abstract List<LiveChannelWithEpgModel> getParentalChannelList(long connectionId, boolean isparent);

        /**
         * A row passes only when both channelarchive and parental_control equal their bound 1/0
         * values; favourite is computed as in getChannelsWithEpg.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannelWithEpgModel> getChannelsByArchiveAndLock(long connectionId, boolean archive, boolean islock);

        /**
         * Builds categories from channel rows. Rows are grouped by category_id, and COUNT(*) gives
         * each group's size: 12 matching channels with category_id '5' become one row counting 12.
         * The other columns come from one row of the group, since SQLite allows bare columns with
         * GROUP BY. category_id != 'null' drops ids holding the text 'null', and it also drops SQL
         * NULL ids because a comparison with NULL is never true.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoriesByTypeAndLock(long connection_id, String stream_type, boolean islock);

        // Same query as getCategoriesByTypeAndLock
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoriesByStreamTypeAndLock(long connection_id, String stream_type, boolean islock);

        // Only categories whose name contains "24"
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> get24CategoriesByTypeAndLock(long connection_id, String stream_type, boolean islock);

        /**
         * Has no connection_id or parental_control filter, so radio categories from all
         * connections are grouped together. A category_id shared by two connections collapses into
         * one row whose count covers both.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE  category_id != 'null' AND stream_type = 'radio_streams' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getRadioCategories();

        // Only categories whose name contains "24"
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getFilteredCategories(long connection_id, String stream_type, boolean islock, boolean isarchive);

        /**
         * Maps to LiveChannelModel rather than the with-EPG type but still selects the computed
         * favourite column. category_name must equal groupName exactly, and channelarchive must
         * equal archive.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannelModel> getChannelsByGroupAndArchive(long connectionId, String groupName, boolean archive);
        /**
         * Matches the group by category_name, not category_id, so categories with the same name in
         * one connection come back together; parental_control must equal parent.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND parental_control=:parent")
        public abstract List<LiveChannelWithEpgModel> getChannelsByGroupAndParental(long connectionId, String groupName,boolean parent);

        /**
         * Single-row write that updateChannel and saveChannel below both go through.
         */
        @wg5
        public abstract void insertChannel(LiveChannelModel channel);

        /**
         * The EXISTS in WHERE repeats the favourite test from the column list, so every returned
         * row has favourite 1. Switching the active profile in ConnectionInfoModel changes the
         * result without touching channel rows, and channelarchive narrows it further.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) AND channelarchive=:archive")
        public abstract List<LiveChannelModel> getFavouriteArchivedChannels(long connectionId,boolean archive);

        /**
         * Returns favourites of the active profile with no archive or lock filter, mapped to the
         * with-EPG model.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract List<LiveChannelWithEpgModel> getFavouriteChannelsWithEpg(long connectionId);

        /**
         * Same SQL as getFavouriteChannelsWithEpg; only the row type Room maps into differs.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract List<LiveChannelModel> getFavouriteChannelList(long connectionId);

        /**
         * Fixes stream_type to 'radio_streams' and matches category_name exactly; no parental or
         * archive filter applies.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND stream_type='radio_streams'")
        public abstract List<LiveChannelModel> getRadioChannelsByGroup(long connectionId, String groupName);

        /**
         * Combines the favourite test with tv_archive = '1', so only favourite channels whose
         * tv_archive equals the text '1' are returned.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND tv_archive = '1' AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id))")
        public abstract List<LiveChannelWithEpgModel> getFavouriteTvArchiveChannels(long connectionId);

        /**
         * Returns at most 50 rows with no ORDER BY, so SQLite picks which rows; a connection with
         * 30 channels returns all 30.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId  LIMIT 50 ")
        public abstract List<LiveChannelWithEpgModel> getFirstChannels(long connectionId);

        /**
         * Returns a single object: Room gives null when no row has set_as_default '1', and only
         * the first row read when several do.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND set_as_default = '1'")
        public abstract LiveChannelWithEpgModel getDefaultChannel(long connectionId);

        /**
         * Sets the flag on every channel of the category within the connection at once, so the
         * lock works per category and later parental_control filters include or drop the whole
         * group.
         */
        @Query("UPDATE LiveChannelModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void setParentalControl(long connectionId, String categoryID,boolean is_parental_control_on);

        /**
         * Only ever writes '1' to matching stream_id rows and never clears the flag on other rows;
         * resetDefaultChannel pairs it with resetDefaultCategory in one transaction.
         */
        @Query("UPDATE LiveChannelModel SET set_as_default = '1' WHERE connection_id = :connectionId AND stream_id= :stream_id")
        public abstract void setDefaultChannel(long connectionId, String stream_id);

        /**
         * Same grouping and ordering as getCategoriesByTypeAndLock but with no parental_control
         * filter, so locked and unlocked channels are counted together.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoriesByType(long connection_id, String stream_type);

        /**
         * LIKE with a bound number and no wildcard matches the same rows as equality: 7 matches
         * connection 7 but not 17. It counts channel rows whose category_name contains 24, not
         * distinct categories, so one such category with 40 channels counts 40.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND category_name LIKE '%24%'")
        public abstract long countCategoryNameMatches(long connectionID);

        /**
         * Counts the connection's channel rows whose tv_archive is '1'; the result is 0 when none
         * match.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND tv_archive = '1'")
        public abstract long countTvArchiveChannels(long connectionID);

        /**
         * Has no connection filter, so the count spans every connection using the id. LIKE treats
         * any % or _ in category_id as a wildcard and ignores ASCII case; a value without
         * wildcards matches only that id.
         */
        @Query("SELECT COUNT(*) from LiveChannelModel WHERE category_id LIKE :category_id")
        public abstract int countChannelsInCategory(String category_id);

        /**
         * Deletes every channel of one category in one connection; rows with the same category_id
         * under other connections stay.
         */
        @Query("DELETE From LiveChannelModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteChannelsByCategory(long connectionID, String categoryID);

        /**
         * Looks up one channel by connection and stream_id; returns null when none matches, or the
         * first row read when several do.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND stream_id = :streamId")
        public abstract LiveChannelWithEpgModel getChannelByStreamId(long connectionId, String streamId);

        /**
         * Runs the batch insert in one transaction, so the whole list is written or none of it is.
         */
        @Transaction
        public void updateChannelList(List<LiveChannelModel> channelList) {
            // size() is read before any write, so a null list throws here and nothing is inserted.
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + channelList.size());
            insertChannels(channelList);
        }

        /**
         * Replaces a connection's channels: the delete and the insert share one transaction, so a
         * failure in the insert rolls the delete back too.
         */
        @Transaction
        public void replaceChannelsForConnection(List<LiveChannelModel> channelList,long connectionID ) {
            // Deleting first means channels missing from channelList do not survive. connectionID
            // is not checked against the connection ids inside the list.
            deleteChannelsByConnection(connectionID);
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + channelList.size());
            insertChannels(channelList);
        }

        @Transaction
        public void updateChannel(LiveChannelModel channelList,long connectionID ) {
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
            insertChannel(channelList);
        }

        /**
         * Same single insert as updateChannel, without the log call.
         */
        @Transaction
        public void saveChannel(LiveChannelModel channelList) {
            insertChannel(channelList);
        }

        /**
         * Runs both steps in one transaction, so the default is switched completely or not at all.
         */
        @Transaction
        public void resetDefaultChannel(long connectionID,String stream_id) {
            // Runs first so that setDefaultChannel's '1' is the last write in this transaction.
            resetDefaultCategory(connectionID);
            setDefaultChannel(connectionID,stream_id);
        }

    }

    /**
     * Reads LiveChannelModel247, where favourites use content_type 'live247'. A favourite saved
     * for a LiveChannelModel channel therefore never marks a row here, even with the same
     * stream_id.
     */
    @Dao
    public static abstract class LiveChannelDao2 {

        /**
         * Needs a usable epg_channel_id: rows with the text 'null', an empty string or SQL NULL
         * are left out. channelarchive must equal isarchive, and category_name must equal
         * groupName.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != '' AND  channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByGroupAndArchive(long connectionId, String groupName,boolean isarchive);

        /**
         * Has no connection_id filter, so radio categories of all connections are grouped
         * together, but parental_control must equal islock.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE   category_id != 'null' AND stream_type = 'radio_streams' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getRadioCategories247(boolean islock);

        /**
         * Returns only favourites of the connection's active profile with content_type 'live247',
         * so every row carries favourite 1.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract List<LiveChannelModel247> getFavouriteChannels247(long connectionId);

        /**
         * Groups by category_id with per-group counts, filtered by both parental_control and
         * archive. Unlike getFilteredCategories, it has no category_name filter.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoriesByStreamType247(long connection_id, String stream_type, boolean islock, boolean isarchive);

    }
}

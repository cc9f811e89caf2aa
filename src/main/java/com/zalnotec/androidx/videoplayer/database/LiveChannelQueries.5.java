/*
 * Defines the database access for on-demand video (VOD) rows stored in the VodModel table. Each
 * abstract method carries its SQL in an nkb annotation, and two concrete methods build on the
 * abstract insert and delete. Almost every read is limited to one connection_id. Most reads do not
 * use the stored favourite column; they compute favourite per row by looking for a matching
 * ProfileFavouriteModel row under the active profile that ConnectionInfoModel holds for that row's
 * connection. Grouping queries return one row per category, with a per-category count. Writes
 * replace rows either in bulk or by category.
 */
package com.zalnotec.androidx.videoplayer.database;
import com.zalnotec.androidx.videoplayer.models.SortVodSeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.util.List;

import unnamed.buf;
import unnamed.f7f;
import unnamed.nkb;
import unnamed.wg5;
import unnamed.xz0;

/**
 * Holds a shared SQL fragment for profile scoping and the nested VodDao. Nothing here keeps state;
 * every query reads the current database contents when it is called.
 */
public class LiveChannelQueries {

    /**
     * Keeps rows that belong to the connection's active profile. If ConnectionInfoModel has
     * active_profile_id 3 for the connection, a row with profile_id 3 matches and a row with NULL
     * does not. If the active profile is NULL, only rows whose profile_id IS NULL match. The
     * fragment starts with AND and ends with a space, so it must be appended after an existing
     * WHERE clause. The query it joins must bind :connectionId.
     */
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) "
                    + "OR (profile_id IS NULL "
                    + "AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    /**
     * Abstract so the concrete insertVodList and replaceVodList can call the abstract insert and
     * delete methods declared beside them. Reads return lists, so no match gives an empty list.
     * Counts return a long.
     */
    @xz0
    public abstract static class VodDao {
        // Insert multiple VOD items
        @wg5
        public abstract void insertVods(List<VodModel> vod_list);

        // Insert single VOD item
        @wg5
        public abstract void insertVod(VodModel vod);

        // Update VOD item
        @buf
        public abstract void updateVod(VodModel vod);

        /**
         * Shared select list used by most reads here. It names every column explicitly so
         * favourite can be replaced by a computed value, 1 when a ProfileFavouriteModel row exists
         * with content_type 'vod', the row's connection and stream_id, and a profile_id matching
         * the connection's active_profile_id, otherwise 0. IS is used instead of = so a NULL
         * active profile matches favourites saved with a NULL profile_id. With = that comparison
         * would be NULL and every row would read 0. The rows come newest first by the added
         * column.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getVodsOrderedByAdded(long connectionId);

        // Delete all VODs
        @nkb("DELETE FROM VodModel")
        public abstract void deleteAllVods();

        // Count VODs by category ID
        @nkb("SELECT COUNT(*) from VodModel WHERE category_id LIKE :category_id")
        public abstract long countVodsByCategory(String category_id);

        // Get the 50 most recently added VODs
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId   ORDER BY added DESC LIMIT 50")
        public abstract List<VodModel> getRecentVods(long connectionId);

        // Get the 500 most recently added VODs
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added DESC LIMIT 500")
        public abstract List<VodModel> getTop500Vods(long connectionId);

        // Set parental control for a category
        @nkb("UPDATE VodModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id = :categoryId")
        public abstract void setParentalControlByCategory(long connectionId, String categoryId, boolean is_parental_control_on);

        // Update VOD favourite status
        @nkb("UPDATE VodModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id")
        public abstract void setFavouriteByStream(long connectionId, String stream_id, boolean is_favourite);

        // Get VODs ordered by added date
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added DESC")
        public abstract List<VodModel> getVodsWithFavouriteFlag(long connectionId);

        // Get all VODs of a connection
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId")
        public abstract List<VodModel> getVodsByConnectionPlain(long connectionId);

        /**
         * Returns one row per category_id, with COUNT(*) giving how many VODs that category holds
         * for the connection. For example, categories "5" with 12 rows and "7" with 3 rows give
         * two rows, counted 12 and 3. The != 'null' test drops rows whose category_id is the text
         * "null". It also drops SQL NULL ids, because NULL != 'null' evaluates to NULL, not true.
         * The other columns come from one row of each group, and groups are ordered by
         * default_category_index.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategories(long connectionId);

        // Delete VODs by connection and category ID
        @nkb("DELETE From VodModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteVodsByCategory(long connectionID, String categoryID);

        // Get VODs by connection and stream ID
        @nkb("Select * from VodModel WHERE connection_id = :connectionId AND stream_id = :stream_id")
        public abstract List<VodModel> getVodByConnectionAndStream(long connectionId, String stream_id);

        // Count VODs for connection
        @nkb("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID")
        public abstract long countVodsForConnection(long connectionID);

        // Get VODs by category name
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_name LIKE :category_name AND connection_id = :connectionId")
        public abstract List<VodModel> getVodsByCategoryName(long connectionId, String category_name);

        // Get grouped categories by archive and parental control
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive=:isarchive AND parental_control =:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByArchiveAndParental(long connectionId, boolean isarchive, boolean isparent);

        // Get all VODs of a connection
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId")
        public abstract List<VodModel> getVodsByConnection(long connectionId);

        /**
         * The same EXISTS test appears twice, once in the select list and once in WHERE. Every
         * returned row therefore has favourite = 1, and a connection with no favourites under its
         * active profile gives an empty list. Changing the profile rule means editing both copies,
         * and the one in countFavouriteVods, so the list and its count stay in step.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id))")
        public abstract List<VodModel> getFavouriteVods(long connectionId);

        // Get grouped categories by parental control
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByParentalControl(long connectionId, boolean isarchive);

        // Get VODs sort info
        @nkb("SELECT added AS added,stream_id AS stream_id,category_name AS category_name From VodModel WHERE connection_id = :connectionId")
        public abstract List<SortVodSeriesModel> getVodSortInfo(long connectionId);

        /**
         * Matching on category_id uses LIKE, so a '%' or '_' in the argument acts as a wildcard.
         * Without one, the match is whole-value and ignores ASCII case. For example, "1%" would
         * match category ids 1, 10 and 12. Results come newest first by added.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY added DESC")
        public abstract List<VodModel> getVodsByCategoryIdOrdered(long connectionId, String category_id);

        // Get VODs by stream ID
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE stream_id = :stream_id")
        public abstract List<VodModel> getVodsByStreamId(String stream_id);

        // Get VODs by category ID ordered by added date
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getVodsByCategoryIdSorted(long connectionId, String category_id);

        // Get top 50 VODs by parental control
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND   parental_control =:isparent ORDER BY added DESC LIMIT 50")
        public abstract List<VodModel> getTop50ByParentalControl(long connectionId, boolean isparent);

        // Get grouped categories by archive
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByArchive(long connectionId, boolean isarchive);

        // Count favourite VODs for connection
        @nkb("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id))")
        public abstract long countFavouriteVods(long connectionID);

        // Count VODs for connection
        @nkb("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID ORDER BY added DESC LIMIT 50")
        public abstract long countTop50Vods(long connectionID);

        /**
         * Adds the given rows without removing any existing ones. Rows already stored for the
         * connection stay, unlike in replaceVodList.
         */
        @f7f
        public void insertVodList(List<VodModel> vod_list) {
            // The log call has no effect on the data. Its tag and message are the same as the ones
            // in replaceVodList.
            UtilMethods.log("MovieSeriesActivity123_vod_list123_","updateVodList");
            // Any conflict with an existing row is handled however the wg5-annotated insertVods
            // handles it.
            insertVods(vod_list);
        }

        // Replaces all VODs of a connection in one transaction
        @f7f
        public void replaceVodList(List<VodModel> vod_list,long connectionID) {
            // The delete must come before the insert. Rows of this connection missing from the new
            // list would otherwise survive. Running the insert first would make this delete remove
            // the rows just added. The delete matches connection_id with LIKE on the numeric id,
            // which only touches rows with that connection_id and leaves other connections
            // untouched.
            deleteVodsByConnection(connectionID);
            // Logging sits between the delete and the insert and does not touch the table.
            UtilMethods.log("MovieSeriesActivity123_vod_list123_","updateVodList");
            // Passing an empty list leaves the connection with no VOD rows, since the delete has
            // already run.
            insertVods(vod_list);
        }

        // Delete VODs by connection ID
        @nkb("DELETE From VodModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteVodsByConnection(long connectionID);

        /**
         * Filters by the stored parental_control flag rather than by profile, and orders newest
         * first. The boolean binds as 1 or 0, so true returns rows marked 1. It matches
         * getVodsByConnectionAndParentalControl except for the ordering.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent ORDER BY added DESC")
        public abstract List<VodModel> getVodsByParentalControl(long connectionId, boolean isparent);

        // Get VODs by category ID
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId")
        public abstract List<VodModel> getVodsByCategoryId(long connectionId, String category_id);

        // Search VODs by name
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<VodModel> searchVodsByName(long connectionId, String search_query);

        /**
         * Same filter and newest-first order as getVodsByParentalControl, capped at 500 rows by
         * LIMIT. A connection with 800 flagged rows returns its 500 newest, and one with 40
         * returns all 40.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent ORDER BY added DESC LIMIT 500 ")
        public abstract List<VodModel> getTop500ByParentalControl(long connectionId, boolean isparent);

        // Get favourite VODs by parental control
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) AND parental_control =:isparent")
        public abstract List<VodModel> getFavouriteVodsByParentalControl(long connectionId, boolean isparent);

        // Get VODs of a connection by parental control
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent")
        public abstract List<VodModel> getVodsByConnectionAndParentalControl(long connectionId, boolean isparent);

    }
}

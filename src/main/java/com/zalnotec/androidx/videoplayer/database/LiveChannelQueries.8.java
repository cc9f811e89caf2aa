/*
 * Holds SQL for reading live channel rows in LiveChannelModel247 and for changing flags on them.
 * Most queries are scoped by connection_id; the all-channel and radio lookups are not. Category
 * listings collapse rows with GROUP BY category_id and count members into channel_count_per_group,
 * while channel listings return individual rows and compute favourite on every read from
 * ProfileFavouriteModel rows, matched through ConnectionInfoModel.active_profile_id. Two
 * independent hide flags exist: archive, written for a whole category by updateCategoryArchive,
 * and channelarchive, written for one channel by updateChannelArchive. Each reader filters on at
 * most one of them, so a write is visible only to readers of that same column. No method calls
 * another; callers pick the query whose filter combination they need.
 */
package com.zalnotec.androidx.videoplayer.database;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import java.util.List;
import unnamed.nkb;
import unnamed.wg5;
import unnamed.xz0;

/**
 * The outer class has no members of its own and only groups the nested abstract query class;
 * because LiveChannelDao2 is static, it is referenced without an instance of LiveChannelQueries.
 */
public class LiveChannelQueries {
    // Queries on LiveChannelModel247; "favourite" is derived from ProfileFavouriteModel for the connection's active profile.
    @xz0
    public static abstract class LiveChannelDao2 {
        /**
         * This is the only method in the class that takes a whole model. Every other write below
         * is an UPDATE that changes a column on rows already present, so within this class new
         * channel rows reach the table only through here.
         */
        @wg5
        public abstract void saveChannel(LiveChannelModel247 channels);

        /**
         * Sets the per-channel hide flag. The row must match connection, stream_id and name all at
         * once; if the stored name differs from names by even one character, zero rows change and
         * no error results. Only channelarchive is touched, so readers that filter on the
         * category-level archive column do not see this change.
         */
        @nkb("UPDATE LiveChannelModel247 SET channelarchive = :isarchive WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateChannelArchive(long connectionId, String stream_id,boolean isarchive,String names);

        /**
         * Returns one row per category among catch-up channels (tv_archive = '1') with the
         * requested parental_control value. With SELECT * beside GROUP BY, SQLite fills the other
         * columns from one row of each group, so fields such as name or stream_id belong to an
         * arbitrary member. Only the grouping column and the count are reliable. Example: a
         * category with three matching channels yields one row with channel_count_per_group = 3.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getArchiveCategories(long connection_id,boolean islock);

        /**
         * Groups the same way as getArchiveCategories but filters on the category-level archive
         * flag instead of parental_control. Categories flagged through updateCategoryArchive are
         * returned or skipped depending on isarchive, whatever their lock state.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getArchiveCategoriesByArchive(long connection_id,boolean isarchive);

        /**
         * Returns the active profile's favourites for one connection. The WHERE clause repeats the
         * favourite subquery as a filter, so every returned row has favourite = 1. profile_id is
         * compared with IS rather than =, so when active_profile_id is NULL, or the connection has
         * no ConnectionInfoModel row, favourites stored with a NULL profile_id still match; with =
         * they would never match. There is no ORDER BY, so row order is whatever SQLite produces.
         */
        @nkb("SELECT "+
                "uid, " +
                "connection_id, " +
                "category_id, " +
                "category_name, " +
                "num, " +
                "name, " +
                "stream_type, " +
                "stream_id, " +
                "stream_icon, " +
                "epg_channel_id, " +
                "user_agent, " +
                "added, " +
                "custom_sid, " +
                "tv_archive, " +
                "direct_source, " +
                "tv_archive_duration, " +
                "parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, " +
                "default_category_index, " +
                "set_as_default, " +
                "archive, " +
                "channelarchive," +
                "linkM3u8," +
                "linkTS " +
                "FROM LiveChannelModel247 " +
                "WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteChannels(long connectionId);

        /**
         * Returns individual rows filtered on parental_control and on the per-channel
         * channelarchive flag; the category-level archive column is ignored here. Because there is
         * no GROUP BY, channel_count_per_group is read as stored in each row and is not
         * recomputed.
         */
        @nkb("SELECT "+
                "uid, " +
                "connection_id, " +
                "category_id, " +
                "category_name, " +
                "num, " +
                "name, " +
                "stream_type, " +
                "stream_id, " +
                "stream_icon, " +
                "epg_channel_id, " +
                "user_agent, " +
                "added, " +
                "custom_sid, " +
                "tv_archive, " +
                "direct_source, " +
                "tv_archive_duration, " +
                "parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, " +
                "default_category_index, " +
                "set_as_default, " +
                "archive, " +
                "channelarchive, " +
                "linkM3u8, " +
                "linkTS " +
                "FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByLockAndChannelArchive(long connectionId,boolean islock,boolean israchive);

        /**
         * Twin of getChannelsWithEpgByLockAndChannelArchive that filters on the category-level
         * archive column instead. A channel hidden only through updateChannelArchive therefore
         * still appears when isarchive matches its category's flag.
         */
        @nkb("SELECT "+
                "uid, " +
                "connection_id, " +
                "category_id, " +
                "category_name, " +
                "num, " +
                "name, " +
                "stream_type, " +
                "stream_id, " +
                "stream_icon, " +
                "epg_channel_id, " +
                "user_agent, " +
                "added, " +
                "custom_sid, " +
                "tv_archive, " +
                "direct_source, " +
                "tv_archive_duration, " +
                "parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, " +
                "default_category_index, " +
                "set_as_default, " +
                "archive, " +
                "channelarchive, " +
                "linkM3u8, " +
                "linkTS " +
                "FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock AND archive =:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithEpgByLockAndArchive(long connectionId,boolean islock,boolean isarchive);

        /**
         * Applies the same filters as getChannelsWithEpgByLockAndChannelArchive but maps rows to
         * LiveChannelModel247 and takes the booleans in the opposite order, archive before islock.
         * Swapping the two arguments at a call site compiles but selects the wrong rows.
         */
        @nkb("SELECT "+
                "uid, " +
                "connection_id, " +
                "category_id, " +
                "category_name, " +
                "num, " +
                "name, " +
                "stream_type, " +
                "stream_id, " +
                "stream_icon, " +
                "epg_channel_id, " +
                "user_agent, " +
                "added, " +
                "custom_sid, " +
                "tv_archive, " +
                "direct_source, " +
                "tv_archive_duration, " +
                "parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, " +
                "default_category_index, " +
                "set_as_default, " +
                "archive, " +
                "channelarchive, " +
                "linkM3u8, " +
                "linkTS " +
                "FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannelModel247> getChannelsByChannelArchiveAndLock(long connectionId,boolean archive,boolean islock);

        /**
         * Returns categories of one stream_type whose category_name contains the text 24 anywhere
         * (LIKE '%24%'), so 'News 24' and 'Best of 2024' both qualify. category_id != 'null'
         * compares against the literal text null. Rows whose category_id is SQL NULL are dropped
         * too, because NULL != 'null' evaluates to NULL rather than true. Filtering uses the
         * category-level archive flag.
         */
        @nkb(
                "SELECT *,COUNT(*) as channel_count_per_group " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive=:archivehided " +
                        "AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index"
        )
        public abstract List<LiveChannelModel247> getCategoriesByArchiveLike(long connection_id, String stream_type, boolean archivehided);

        /**
         * Returns the category list for one stream_type and parental_control value, grouped and
         * ordered like the other category queries. Neither archive flag is checked, so hidden
         * categories are included.
         */
        @nkb(
                "SELECT *,COUNT(*) as channel_count_per_group " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock " +
                        "GROUP BY category_id ORDER BY default_category_index"
        )
        public abstract List<LiveChannelModel247> getCategoriesByStreamTypeAndLock(long connection_id, String stream_type,boolean islock);

        /**
         * Applies no lock or archive filter and returns every category of the stream_type that has
         * rows not tagged 'null'. If a category's rows are split across stream types,
         * channel_count_per_group counts only the rows of the requested type; for example, 5 live
         * and 2 radio rows report 5 when stream_type is the live value.
         */
        @nkb(
                "SELECT *,COUNT(*) as channel_count_per_group " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type " +
                        "GROUP BY category_id ORDER BY default_category_index"
        )
        public abstract List<LiveChannelModel247> getCategoriesByStreamType(long connection_id, String stream_type);

        /**
         * Retags every channel of one category with a new stream_type, which moves it between the
         * lists returned by the stream_type filters above and getRadioChannels. connection_id is
         * matched with LIKE; with no wildcard in the pattern this acts as text equality, so 12
         * matches 12 but not 123.
         */
        @nkb(
                "UPDATE LiveChannelModel247 " +
                        "SET stream_type = :stream_type " +
                        "WHERE connection_id LIKE :connectionId AND category_id = :category_id"
        )
        public abstract void updateStreamType(long connectionId, String category_id, String stream_type);

        /**
         * Returns categories that have at least one channel with a usable epg_channel_id. Both the
         * literal text 'null' and the empty string are excluded, and SQL NULL fails the != tests
         * as well. The count covers only those channels, so a category of 10 channels where 4 have
         * an id reports 4.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoriesWithEpg(long connection_id);

        /**
         * Adds parental_control and category-level archive filters to the conditions of
         * getCategoriesWithEpg. All four conditions must hold for a row to count toward its
         * category's channel_count_per_group.
         */
        @nkb(
                "SELECT *,COUNT(*) as channel_count_per_group " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' " +
                        "AND parental_control=:islock  AND archive =:isarchive " +
                        "GROUP BY category_id ORDER BY default_category_index"
        )
        public abstract List<LiveChannelModel247> getCategoriesWithEpgByLockAndArchive(long connection_id, boolean islock, boolean isarchive);

        /**
         * Returns individual channels that have a usable epg_channel_id, regardless of lock or
         * archive flags. Each row carries the favourite value computed for its connection's active
         * profile.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND epg_channel_id != 'null' " +
                        "AND epg_channel_id != ''"
        )
        public abstract List<LiveChannel247WithEpgModel> getChannelsHavingEpgId(long connectionId);

        /**
         * Returns catch-up channels (tv_archive = '1') of one category, looked up by category_name
         * rather than category_id. Two categories that share a name are merged into one result.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND category_name = :groupName " +
                        "AND tv_archive = '1'"
        )
        public abstract List<LiveChannel247WithEpgModel> getArchivedChannelsByGroup(long connectionId, String groupName);

        /**
         * Returns the channels of a named category, filtered on the per-channel channelarchive
         * flag; the category-level archive column is ignored.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND category_name = :groupName " +
                        "AND channelarchive=:isarchive"
        )
        public abstract List<LiveChannelModel247> getChannelsByGroupAndArchive3(long connectionId, String groupName,boolean isarchive);

        /**
         * Returns every catch-up channel of the connection as separate rows, with no lock, hide or
         * category filter and no defined order.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND tv_archive = '1'"
        )
        public abstract List<LiveChannel247WithEpgModel> getArchivedChannelsWithEpg(long connectionId);

        /**
         * Reads the whole table with no WHERE clause, so rows from every connection come back
         * together. favourite is still evaluated against each row's own connection_id and that
         * connection's active profile.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, "+
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, " +
                        "channelarchive, linkM3u8, linkTS FROM LiveChannelModel247"
        )
        public abstract List<LiveChannelModel247> getAllChannels();

        /**
         * Also spans all connections, selecting only on stream_type equal to 'radio_streams'.
         * Channels retagged through updateStreamType enter or leave this list accordingly.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, " +
                        "channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 " +
                        "WHERE stream_type = 'radio_streams'"
        )
        public abstract List<LiveChannelModel247> getRadioChannels();

        /**
         * Returns the channel list of a named category, filtered on the category-level archive
         * flag. Its counterpart filtering on channelarchive is getChannelsByGroupAndArchive3.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND category_name = :groupName " +
                        "AND archive=:isarchive"
        )
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupAndArchiveFlag2(long connectionId, String groupName,boolean isarchive);

        /**
         * Returns all channels of a named category with no flag filters. The comparison is exact
         * equality, so an empty or unmatched groupName gives no rows.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND category_name = :groupName"
        )
        public abstract List<LiveChannelModel247> getChannelsByGroup(long connectionId, String groupName);

        /**
         * Returns the channels of one connection filtered by parental_control only; both archive
         * flags are ignored.
         */
        @nkb(
                "SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                        "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                        "tv_archive_duration, parental_control, " +
                        "(CASE WHEN EXISTS (" +
                        "   SELECT 1 FROM ProfileFavouriteModel f " +
                        "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                        "   AND f.content_type = 'live247' " +
                        "   AND f.content_id = LiveChannelModel247.stream_id " +
                        "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                        ") THEN 1 ELSE 0 END) AS favourite, " +
                        "channel_count_per_group, default_category_index, set_as_default, archive, " +
                        "channelarchive, linkM3u8, linkTS " +
                        "FROM LiveChannelModel247 " +
                        "WHERE connection_id =:connectionId " +
                        "AND parental_control=:islock"
        )
        public abstract List<LiveChannelModel247> getChannelsByParentalLock(long connectionId, boolean islock);

        /**
         * Writes the archive column of SeriesModel, not LiveChannelModel247, for every series row
         * in the given connection and category. Live channel readers in this class are unaffected
         * by it.
         */
        @nkb(
                "UPDATE SeriesModel " +
                        "SET archive = :is_archive " +
                        "WHERE connection_id = :connectionId " +
                        "AND category_id= :categoryID"
        )
        public abstract void updateSeriesArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * Sets the category-level hide flag on every channel of the category at once.
         * channelarchive is left alone, so a channel hidden individually stays hidden for
         * channelarchive-based readers after its category is unhidden here.
         */
        @nkb("UPDATE LiveChannelModel247 SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateCategoryArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * Runs the same favourites selection as getFavouriteChannels but returns
         * LiveChannelModel247. Because the two result sets are identical, a change to the
         * favourite rule has to be made in both strings.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                "tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel247 " +
                "WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))")
        public abstract List<LiveChannelModel247> getFavouriteChannels2(long connectionId);

        /**
         * LiveChannelModel247 variant of getChannelsWithEpgByLockAndChannelArchive, taking its
         * parameters in lock-then-archive order, unlike getChannelsByChannelArchiveAndLock.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                "tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel247 " +
                "WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannelModel247> getChannelsByParentalLockAndChannelArchive(long connectionId, boolean islock, boolean israchive);

        /**
         * Returns the active profile's favourites, further restricted by channelarchive. A
         * favourite whose channelarchive is true drops out when archive is passed as false.
         * Favourite membership is tested twice per row: once for the selected column and once in
         * WHERE.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                "tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) AND channelarchive=:archive")
        public abstract List<LiveChannelModel247> getFavouriteChannelsByArchive(long connectionId, boolean archive);

        /**
         * Runs the same query as getFavouriteChannelsByArchive but maps rows to
         * LiveChannel247WithEpgModel. Its subqueries keep the IS comparison on profile_id, so a
         * NULL active_profile_id matches favourites stored with a NULL profile_id.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
                "stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, " +
                "tv_archive_duration, parental_control, " +
                "(CASE WHEN EXISTS (" +
                "   SELECT 1 FROM ProfileFavouriteModel f " +
                "   WHERE f.connection_uid = LiveChannelModel247.connection_id " +
                "   AND f.content_type = 'live247' " +
                "   AND f.content_id = LiveChannelModel247.stream_id " +
                "   AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") THEN 1 ELSE 0 END) AS favourite, " +
                "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS " +
                "FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) AND channelarchive=:archive")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteChannelsWithEpgByArchive2(long connectionId, boolean archive);
    }
}

/*
 * Declares the database queries for live channels and their EPG data, split across three abstract
 * classes. Their abstract methods carry SQL in annotations, and a few concrete methods chain those
 * calls. LiveChannelDao2 reads and writes LiveChannelModel247 rows keyed by connection_id. It
 * works out each channel's favourite flag at read time from ProfileFavouriteModel, matched against
 * the active_profile_id on the connection's ConnectionInfoModel row. EpgDao and EpgDescriptionDao
 * keep rows keyed by epg_channel_id and start_time, which link to channels through the channel's
 * own epg_channel_id. Group listings collapse channels by category_id and report each group's size
 * in channel_count_per_group.
 */
package com.zalnotec.androidx.videoplayer.database;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.util.List;

import unnamed.buf;
import unnamed.f7f;
import unnamed.nkb;
import unnamed.wg5;
import unnamed.xz0;

public class LiveChannelQueries {

    /**
     * SQL fragment that starts with AND, so it can only follow an existing WHERE condition, and it
     * reads a :connectionId parameter that the surrounding query must bind. It keeps rows whose
     * profile_id equals the connection's active profile. The second branch lets rows with a NULL
     * profile_id through when the active profile is also NULL, since a plain = never matches NULL.
     * Example: active profile 5 keeps only profile_id 5; an active profile of NULL keeps only
     * profile_id NULL.
     */
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) "
            + "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    /**
     * Every channel listing here rebuilds the favourite column through a correlated subquery
     * instead of selecting the stored column, so results follow whichever profile is active for
     * the channel's connection at read time.
     */
    @xz0
    public static abstract class LiveChannelDao2 {

        /**
         * Returns every channel of one connection. favourite is 1 when ProfileFavouriteModel holds
         * a row with content_type 'live247', the same connection and stream_id, and a profile_id
         * that IS the active profile. IS treats two NULLs as equal, so with no active profile the
         * favourites saved with a NULL profile count. Example: with active profile 3, a profile 3
         * favourite gives 1; a profile 4 favourite alone gives 0.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS" +
                " FROM LiveChannelModel247 WHERE connection_id =:connectionId")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithFavouriteStatus(long connectionId);

        /**
         * Hands the single model to saveChannel; the model alone decides what is written, and
         * connectionID plays no part in it.
         */
        @f7f
        public void updateChannel(LiveChannelModel247 channelList,long connectionID) {
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
            saveChannel(channelList);
        }

        /**
         * Replaces a connection's channels. The delete runs first so the inserted list becomes the
         * whole set; swapping the calls would wipe the new rows if their connection_id matches. A
         * null list throws at the size call after the delete has already run, and an empty list
         * leaves the connection with no channels.
         */
        @f7f
        public void replaceChannelList(List<LiveChannelModel247> channelList,long connectionID) {
            deleteByConnection(connectionID);
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + channelList.size());

            insertChannels(channelList);
        }

        /**
         * Calls resetDefaultChannel before setAsDefault, so the '1' written for the chosen
         * stream_id is the last write for that connection.
         */
        @f7f
        public void setDefaultChannel(long connectionID, String stream_id) {
            resetDefaultChannel(connectionID);
            setAsDefault(connectionID, stream_id);
        }

        /**
         * Passes one model to saveChannel, the same path updateChannel takes.
         */
        @f7f
        public void addChannel(LiveChannelModel247 channelList) {
            saveChannel(channelList);
        }

        /**
         * Writes the text '1' into set_as_default for every row of the connection with that
         * stream_id, so a stream listed in several categories gets every copy marked. It clears
         * nothing itself, which is why setDefaultChannel runs resetDefaultChannel first.
         */
        @nkb("UPDATE LiveChannelModel247 SET set_as_default = '1' WHERE connection_id = :connectionId AND stream_id= :stream_id")
        public abstract void setAsDefault(long connectionId, String stream_id);

        /**
         * Same columns and favourite calculation as getChannelsWithFavouriteStatus, narrowed to
         * one category_id and mapped to plain LiveChannelModel247 objects.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id = :categoryId")
        public abstract List<LiveChannelModel247> getChannelsByCategory(long connection_id, String categoryId);

        /**
         * Returns one model per category_id, ordered by default_category_index. Its other columns
         * come from a row of that group, and channel_count_per_group holds the group's row count.
         * category_id != 'null' drops the literal text 'null', and SQL NULL ids too, because a
         * comparison with NULL is never true. Example: for islock false, three unlocked rows of
         * the type in category 7 plus one locked row give a single model with count 3.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndLock(long connection_id, String stream_type, boolean islock);


        /**
         * Sets the lock flag on every channel of one category in one connection; the
         * parental_control filters in the group and channel reads compare against this value.
         */
        @nkb("UPDATE LiveChannelModel247 SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id= :categoryID")
        abstract public void setParentalControl(long connectionId, String categoryID, boolean is_parental_control_on);


        /**
         * Lists only the active profile's favourites whose channelarchive equals the flag. The
         * WHERE EXISTS repeats the CASE condition, so favourite is always 1 in these rows.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (" +
                "SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") AND channelarchive=:archived")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteArchivedChannels(long connectionId,boolean archived);


        /**
         * Matches the group by its category_name text, not category_id, so two categories sharing
         * a name come back together.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupAndArchive(long connectionId,String groupName,boolean isarchive);


        /**
         * Same favourite test as getFavouriteArchivedChannels without the channelarchive filter. A
         * channel drops out when the active profile switches to one with no matching
         * ProfileFavouriteModel row.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (" +
                "SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ")")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteChannels(long connectionId);


        /**
         * Counts the connection's rows whose tv_archive holds '1'. The id is compared with LIKE,
         * and a number carries no wildcards, so the comparison acts as a match on that id.
         */
        @nkb("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND tv_archive = '1'")
        abstract public long countArchivedChannels(long connectionID);


        /**
         * Same SQL as getFavouriteArchivedChannels, mapped to LiveChannelModel247 instead of
         * LiveChannel247WithEpgModel.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (" +
                "SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)" +
                ") AND channelarchive=:archived")
        public abstract List<LiveChannelModel247> getFavouriteArchivedModels(long connectionId, boolean archived);


        /**
         * Counts the active profile's favourites that carry a usable epg_channel_id. The text
         * 'null' and the empty string are rejected, and a SQL NULL id fails both comparisons too.
         * Example: favourites with ids 'a', '' and NULL give 1.
         */
        @nkb("SELECT COUNT(*) From LiveChannelModel247 " +
                "WHERE connection_id LIKE :connectionID" +
                " AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))" +
                " AND epg_channel_id != 'null' AND epg_channel_id != ''")
        abstract public long countFavouritesWithEpg(long connectionID);

        /**
         * Lists every channel of the connection whose parental_control equals islock, across all
         * groups, with favourite computed as in the other listings.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByParentalControl(long connectionId,boolean islock);

        /**
         * Writes the stored favourite column of rows matching connection, stream_id and name; the
         * listings in this class derive favourite from ProfileFavouriteModel rather than reading
         * this column.
         */
        @nkb("UPDATE LiveChannelModel247 SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        abstract public void setFavourite(long connectionId, String stream_id, boolean is_favourite,String names);

        /**
         * Groups only channels whose epg_channel_id is not NULL, not the text 'null' and not
         * empty, so channel_count_per_group counts only those rows. Unlike getGroupsByTypeAndLock,
         * it has no stream_type or category_id filter.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != ''" +
                " AND parental_control=:islock  GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getGroupsWithEpg(long connection_id, boolean islock);


        /**
         * Same grouping as getGroupsByTypeAndLock, limited to categories whose name contains the
         * characters 24 anywhere: 'Sports 24' and '24 Hours' pass, while 'Sports 2-4' is left out.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndLockFiltered(long connection_id, String stream_type, boolean islock);




        /**
         * Has no connection_id condition, so it looks across all connections. The argument is a
         * LIKE pattern: a value with % or _ matches several ids, while one without them acts as a
         * plain comparison.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract List<LiveChannelModel247> getChannelsByCategoryLike(String category_id);


        /**
         * Groups by category_id like getGroupsByTypeAndLock, but filters on the archive column
         * instead of parental_control.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndArchive(long connection_id, String stream_type, boolean archivehided);

        /**
         * Counts rows across all connections whose category_id matches the LIKE pattern.
         */
        @nkb("SELECT COUNT(*) from LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract int countByCategory(String category_id);

        /**
         * Combines the lock, archive and name-contains-24 filters. A group appears only when at
         * least one of its rows passes all of them, and its count covers only those rows.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getGroupsByTypeLockArchive(long connection_id, String stream_type, boolean islock, boolean isarchive);


        /**
         * Removes one category's channels from one connection; the same category_id under other
         * connections stays.
         */
        @nkb("DELETE From LiveChannelModel247 WHERE connection_id = :connectionID AND category_id = :categoryID")
        abstract public void deleteCategory(long connectionID, String categoryID);

        /**
         * Counts every channel row of the connection, whatever its type, lock or archive flags.
         */
        @nkb("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        abstract public long countChannels(long connectionID);

        /**
         * Uses the same filter as getChannelsByGroupAndArchive, matching the group by name and
         * comparing the flag with channelarchive.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupAndArchiveFlag(long connectionId,String groupName,boolean archive);


        /**
         * Lists the connection's channels across all groups that match both the channelarchive and
         * parental_control flags.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByArchiveAndLock(long connectionId,boolean archive,boolean islock);


        /**
         * Groups channels with tv_archive '1' and the given lock state. There is no category_id
         * filter, so rows with a NULL category_id form a group of their own.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getArchivedGroupsByParental(long connection_id, boolean isparent);

        /**
         * Deletes all channel rows of the connection; replaceChannelList calls it before inserting
         * the new list.
         */
        @nkb("DELETE From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        abstract public void deleteByConnection(long connectionID);


        /**
         * Channels of one named group that have a usable epg_channel_id, so every returned row can
         * be paired with EPGModel rows through that id.
         */
        @nkb("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByGroup(long connectionId, String groupName);


        /**
         * Groups 'radio_streams' rows of all connections by category_id alone, so one category_id
         * under two connections merges into a single row. Example: 2 rows in one connection and 3
         * in another give a count of 5.
         */
        @nkb("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE  category_id != 'null' AND stream_type = 'radio_streams' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getRadioGroups();

    }

    /**
     * Reads and writes EPGModel rows. Entries are found by epg_channel_id plus start_time, and
     * removal works either per connection or for the whole table.
     */
    @xz0
    public static abstract class EpgDao {
        /**
         * Exact match on channel and start time. The method returns a single model, so when
         * duplicates exist only one of them comes back.
         */
        @nkb("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time= :startTime")
        abstract public EPGModel getByChannelAndStart(String epg_channel_id,
                                                      long startTime);

        @buf
        abstract public void insertEpg(EPGModel epgModel);

        @wg5
        abstract public void updateEpgs(List<EPGModel> epgModel);


        @wg5
        abstract public void updateEpg(EPGModel epgModel);

        // Looks up each entry by channel and start time; the results are not used.
        @f7f
        public void syncEpgs(List<EPGModel> epg_list){
            // Index loop over the list: an empty list does nothing, and a null list throws at
            // size().
            for (int i=0;i<epg_list.size();i++){
                EPGModel epgModel = epg_list.get(i);
                getByChannelAndStart(epgModel.getEpg_channel_id(),epgModel.getStart_time());
            }
        }

        @nkb("DELETE From EPGModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnection(long connectionID);

        /**
         * BETWEEN includes both bounds: with bounds 100 and 400, entries starting at 100 and 400
         * are returned, but one starting at 401 is not. Only start_time is checked, so an entry
         * that began before the lower bound and is still running is left out.
         */
        @nkb("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time BETWEEN :threeDayBefore AND :threeDayAfter ")
        public abstract List<EPGModel> getByChannelInRange(String epg_channel_id, long threeDayBefore, long threeDayAfter);

        /**
         * There is no ORDER BY, so which ten rows come back is not fixed; a table with fewer than
         * ten rows returns all of them.
         */
        @nkb("SELECT * From EPGModel LIMIT 10")
        public abstract List<EPGModel> getFirstTen();


        @nkb("SELECT * From EPGModel ")
        public abstract List<EPGModel> getAll();



        /**
         * Sorts by uid descending and keeps one row, giving the entry with the highest uid.
         */
        @nkb("SELECT * From EPGModel order by uid desc LIMIT 1")
        public abstract EPGModel getLatest();

        /**
         * Empties the table for every connection, unlike deleteByConnection.
         */
        @nkb("DELETE FROM EPGModel")
        public abstract void deleteAll();
    }

    /**
     * Same pattern as EpgDao, for EPGModelDescription rows, plus a lookup that needs both ends of
     * a time slot.
     */
    @xz0
    public static abstract class EpgDescriptionDao {

        @buf
        public abstract void insertDescription(EPGModelDescription model);

        @wg5
        public   abstract void updateDescription(EPGModelDescription epgModel);

        @wg5
        public abstract void updateDescriptions(List<EPGModelDescription> epgModel);

        /**
         * Exact channel and start match; only one model comes back even when several rows match.
         */
        @nkb("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id AND start_time= :startTime")
        abstract public EPGModelDescription getByChannelAndStart(String epg_channel_id,
                                                                 long startTime);

        /**
         * start_time and end_time must both equal the arguments exactly. This is a slot match, not
         * a range search: an entry from 100 to 200 is found only with start 100 and end 200.
         */
        @nkb("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id AND start_time=:start AND end_time=:end")
        abstract public List<EPGModelDescription> getByChannelAndTimeRange(String epg_channel_id, long start, long end);

        /**
         * Deletes the descriptions of one connection only.
         */
        @nkb("DELETE From EPGModelDescription WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnection(long connectionID);


        /**
         * Returns every description stored for the channel, with no time limit.
         */
        @nkb("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id ")
        public abstract List<EPGModelDescription> getByChannel(String s);

        @nkb("SELECT * From EPGModelDescription LIMIT 10")
        public abstract List<EPGModelDescription> getFirstTen();

        @nkb("SELECT * From EPGModelDescription ")
        public abstract List<EPGModelDescription> getAll();


        /**
         * Highest uid first, limited to one row.
         */
        @nkb("SELECT * From EPGModelDescription order by uid desc LIMIT 1")
        public abstract EPGModelDescription getLatest();

        /**
         * Empties the description table for all connections.
         */
        @nkb("DELETE FROM EPGModelDescription")
        public abstract void deleteAll();

        // Looks up each entry by channel and start time; the results are not used.
        @f7f
        public void syncDescriptions(List<EPGModelDescription> epg_list){
            // Index loop: an empty list does nothing, and a null list throws at size().
            for (int i=0;i< epg_list.size();i++){
                EPGModelDescription epgModel = epg_list.get(i);
                getByChannelAndStart(epgModel.getEpg_channel_id(),epgModel.getStart_time());
            }

        }

    }
}

/*
 * Holds the SQL shared by Room queries and the DAOs that read and write per-connection users,
 * menus, app designs, recordings, profiles, favourites, parental controls and hidden items. The
 * column strings work out a favourite flag for each row with a correlated subquery against the
 * connection's active profile, and several DAOs repeat that same active-profile match inline. The
 * parental-control and archive DAOs copy per-profile rules onto the content tables by setting flag
 * columns on matching rows. A connection's flags are usually brought up to date by running its
 * reset query first and then its mark or lock query.
 *
 * Defines the Room data-access objects for plugins, notification ids, scheduled live programmes,
 * external apps and players, watch history, favourites and search. Most are plain annotated
 * queries, while a few concrete @Transaction methods chain them, such as a lookup followed by a
 * conditional insert, or several per-type queries merged into one list of BaseModel. The content
 * queries compute a favourite column from ProfileFavouriteModel for the connection's active
 * profile in ConnectionInfoModel. The history queries use the shared profile filter, so they only
 * see rows of the profile active for the connection.
 *
 * Reads and writes content and watch-history rows in a database through abstract methods that
 * carry their SQL in @Query annotations. Every query is scoped by connection_id. The content
 * queries over SeriesModel, VodModel, LiveChannelModel and LiveChannelModel247 each compute a 0/1
 * favourite column from ProfileFavouriteModel for the connection's active profile. The concrete
 * aggregate methods call the typed queries in a fixed order and join the results into one
 * BaseModel list. History reads keep only rows whose profile_id matches the active_profile_id
 * stored in ConnectionInfoModel, so what they return depends on which profile is active when they
 * run.
 *
 * Room data access for series rows that belong to a connection: bulk insert and replace, deletes,
 * filtered and sorted reads, per-category summaries, counts and flag updates. Every full read
 * lists its columns one by one instead of using *, so the favourite value it returns is computed
 * for each row from ProfileFavouriteModel, matched against the active profile that
 * ConnectionInfoModel records for that row's connection. Reads filter on connection_id and
 * optionally on parental_control, archive, category or name; many order by last_modified
 * descending and cap the result at 50 or 500 rows. The delete-then-insert replace runs inside a
 * Room transaction, so the two steps commit together.
 *
 * Defines the database access for on-demand video (VOD) rows stored in the VodModel table. Each
 * abstract method carries its SQL in a @Query annotation, and two concrete methods build on the
 * abstract insert and delete. Almost every read is limited to one connection_id. Most reads do not
 * use the stored favourite column; they compute favourite per row by looking for a matching
 * ProfileFavouriteModel row under the active profile that ConnectionInfoModel holds for that row's
 * connection. Grouping queries return one row per category, with a per-category count. Writes
 * replace rows either in bulk or by category.
 *
 * Declares the database queries for live channels and their EPG data, split across three abstract
 * classes. Their abstract methods carry SQL in annotations, and a few concrete methods chain those
 * calls. LiveChannelDao2 reads and writes LiveChannelModel247 rows keyed by connection_id. It
 * works out each channel's favourite flag at read time from ProfileFavouriteModel, matched against
 * the active_profile_id on the connection's ConnectionInfoModel row. EpgDao and EpgDescriptionDao
 * keep rows keyed by epg_channel_id and start_time, which link to channels through the channel's
 * own epg_channel_id. Group listings collapse channels by category_id and report each group's size
 * in channel_count_per_group.
 *
 * Room data access for the LiveChannelModel247 table, where every read and most writes are scoped
 * by a connection id. The read queries filter channels by category name, stream type, parental
 * lock, EPG presence or one of three archive flags (tv_archive, archive, channelarchive), and they
 * return either full rows or one row per category with a count. The favourite flag is never read
 * from the channel row: each query rebuilds it from ProfileFavouriteModel and the
 * active_profile_id in ConnectionInfoModel. Switching the active profile therefore changes
 * favourite results without touching any channel row. The writes cover bulk insert, delete
 * everything, category rename, default-channel reset and the VOD archive flag.
 *
 * Holds SQL for reading live channel rows in LiveChannelModel247 and for changing flags on them.
 * Most queries are scoped by connection_id; the all-channel and radio lookups are not. Category
 * listings collapse rows with GROUP BY category_id and count members into channel_count_per_group,
 * while channel listings return individual rows and compute favourite on every read from
 * ProfileFavouriteModel rows, matched through ConnectionInfoModel.active_profile_id. Two
 * independent hide flags exist: archive, written for a whole category by updateCategoryArchive,
 * and channelarchive, written for one channel by updateChannelArchive. Each reader filters on at
 * most one of them, so a write is visible only to readers of that same column. No method calls
 * another; callers pick the query whose filter combination they need.
 *
 * Gives Room data access to live channels: one DAO reads and writes the LiveChannelModel table,
 * and a second reads the LiveChannelModel247 table. Most reads are scoped by connection id and can
 * be narrowed by category name, parental lock, archive flags or stream type. Every channel query
 * works out a favourite flag from ProfileFavouriteModel, using the active profile stored in
 * ConnectionInfoModel, so favourites follow whichever profile is active without rewriting channel
 * rows. Category lists are built by grouping channel rows. Writes either update flags in place or
 * go through transactional helpers that combine inserts, deletes and default switching.
 *
 * Room queries over LiveChannelModel rows for one connection, used to build category groups and
 * channel lists. Group queries use GROUP BY category_id with COUNT(*) to fill
 * channel_count_per_group. Channel queries filter on parental_control, archive or channelarchive,
 * EPG presence and stream_type. Most channel selects use PROJECTION_LIVE_WITH_FAV, which computes
 * favourite from ProfileFavouriteModel for the connection's active profile in ConnectionInfoModel
 * instead of reading the stored column. The SQL fragments are compile-time constants, because
 * annotation values can only be built from constants.
 *
 * Declares the Room DAO through which the player reads and changes live-channel rows kept in the
 * LiveChannelModel table, always scoped by a connection id except in the two category_id queries.
 * Grouped queries return one row per category with a channel count, list queries return full
 * channel rows for a group, lock state, archive flag or guide link, and count queries return plain
 * numbers. Every list query derives favourite on the fly from ProfileFavouriteModel for the
 * connection's active profile instead of reading a stored column, so favourites follow whichever
 * profile ConnectionInfoModel marks as active. The methods share no state and need no call order;
 * Room generates their bodies.
 *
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

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.room.Upsert;
import com.zalnotec.androidx.videoplayer.models.AppDesignModel;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;
import com.zalnotec.androidx.videoplayer.models.ExternalPlayerModel;
import com.zalnotec.androidx.videoplayer.models.HistoryModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.MenuModel;
import com.zalnotec.androidx.videoplayer.models.NotificationidstoreModel;
import com.zalnotec.androidx.videoplayer.models.PUserModel;
import com.zalnotec.androidx.videoplayer.models.PrivateMenuModel;
import com.zalnotec.androidx.videoplayer.models.ProfileFavouriteModel;
import com.zalnotec.androidx.videoplayer.models.ProfileHiddenModel;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;
import com.zalnotec.androidx.videoplayer.models.ProfileParentalControlModel;
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModelFordb;
import com.zalnotec.androidx.videoplayer.models.ResponseModelFordb;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.SortVodSeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.WatchedEpisodeHistoryModel;
import com.zalnotec.androidx.videoplayer.models.WatchedVodSeriesHistoryTimeModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.plugins.PluginsModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.util.ArrayList;
import java.util.List;

// Shared column lists and the profile filter, plus the DAO interfaces for users, archives,
// parental controls, favourites, profiles, private menus, app designs and recordings.
public class LiveChannelQueries {
    /**
     * The favourite column is 1 when a 'live' favourite exists for this row's stream_id under the
     * connection's active profile, and 0 otherwise. Because the subquery names LiveChannelModel
     * directly, any query using this list must select FROM LiveChannelModel without a table alias.
     * The IS comparison also matches when both profile ids are NULL, so favourites saved with no
     * profile show up while no profile is active.
     */
    public static final String LIVE_CHANNEL_COLUMNS = "uid, connection_id, category_id, category_name, num, name, stream_type, " +
            "stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, " +
            "direct_source, tv_archive_duration, parental_control, " +
            "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f " +
            "WHERE f.connection_uid = LiveChannelModel.connection_id " +
            "AND f.content_type = 'live' " +
            "AND f.content_id = LiveChannelModel.stream_id " +
            "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel " +
            "WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
            "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS";

    /**
     * Works like the live list but matches favourites with content_type 'vod' against
     * VodModel.stream_id, so it only resolves in a query FROM VodModel with no alias.
     */
    public static final String VOD_COLUMNS = "uid, connection_id, category_id, category_name, num, name, stream_type, " +
            "stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, " +
            "direct_source, parental_control, " +
            "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f " +
            "WHERE f.connection_uid = VodModel.connection_id " +
            "AND f.content_type = 'vod' " +
            "AND f.content_id = VodModel.stream_id " +
            "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel " +
            "WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
            "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive";

    /**
     * cast is wrapped in brackets because it is an SQL keyword, and SQLite accepts brackets as
     * identifier quotes. Favourites here are matched on series_id with content_type 'series', and
     * the list needs a query FROM SeriesModel with no alias.
     */
    public static final String SERIES_COLUMNS = "uid, connection_id, category_id, category_name, num, name, " +
            "series_id, stream_icon, plot, [cast], director, genre, releaseDate, " +
            "last_modified, rating, rating_5based, backdrop_image, youtube_trailer, " +
            "episode_run_time, parental_control, " +
            "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f " +
            "WHERE f.connection_uid = SeriesModel.connection_id " +
            "AND f.content_type = 'series' " +
            "AND f.content_id = SeriesModel.series_id " +
            "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel " +
            "WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
            "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive";

    /**
     * Starts with AND and ends with a space, so it has to be appended after an existing WHERE
     * condition, and the query must bind a parameter named connectionId. The second branch is
     * there because = never matches NULL. For example, with active profile 3 only rows with
     * profile_id 3 pass, and with no active profile only rows whose profile_id is NULL pass.
     */
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
                    "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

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
     * Same layout as the live list, but for LiveChannelModel247 with content_type 'live247', so
     * favourites of the two live tables never mix.
     */
    public static final String LIVE247_CHANNEL_COLUMNS = "uid, connection_id, category_id, category_name, num, name, stream_type, " +
            "stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, " +
            "direct_source, tv_archive_duration, parental_control, " +
            "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f " +
            "WHERE f.connection_uid = LiveChannelModel247.connection_id " +
            "AND f.content_type = 'live247' " +
            "AND f.content_id = LiveChannelModel247.stream_id " +
            "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel " +
            "WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, " +
            "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS";

    /**
     * Treats PUserModel as holding one user. The insert replaces a row that has the same key, and
     * the read returns the first row, or null when the table is empty.
     */
    @Dao
    public interface PUserDao {
        /**
         * REPLACE deletes any row with a clashing key before inserting, so saving the same user
         * again overwrites it instead of throwing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertUser(PUserModel email);

        @Query("SELECT * From PUserModel LIMIT 1")
        PUserModel getUser();

        @Query("DELETE From PUserModel")
        void clear();
    }

    /**
     * An abstract class rather than an interface, so it can have a concrete method that chains the
     * generated queries inside one transaction.
     */
    @Dao
    public abstract static class PrivateMenuDao {
        @Insert
        public abstract void insertMenus(List<PrivateMenuModel> menus);

        @Query("SELECT * From PrivateMenuModel")
        public abstract List<PrivateMenuModel> getAllMenus();

        /**
         * Room runs the whole body in one transaction. Other connections never see the empty table
         * between the two steps, and if the insert fails the delete is rolled back.
         */
        @Transaction
        public void replacePrivateMenu(List<PrivateMenuModel> private_menu_list) {
            // The delete must come first, because the plain insert uses the default ABORT strategy
            // and would throw on a key that is already stored.
            deleteAllMenus();
            insertMenus(private_menu_list);
        }

        @Query("DELETE From PrivateMenuModel")
        public abstract void deleteAllMenus();
    }

    /**
     * Stores design assets by type. replaceAppDesign keeps at most one row per type as long as
     * every write goes through it.
     */
    @Dao
    public abstract static class AppDesignDao {
        @Insert
        public abstract void insertAppDesign(AppDesignModel appDesignModel);

        /**
         * Returns null when no row has this type. If several rows share the type, only the first
         * one found is returned.
         */
        @Query("SELECT byteArray From AppDesignModel WHERE type =:type")
        public abstract byte[] getByteArrayByType(String type);

        /**
         * Returns the urls column of every row, whatever its type.
         */
        @Query("SELECT urls From AppDesignModel")
        public abstract String[] getUrls();

        @Query("DELETE From AppDesignModel WHERE type = :type")
        public abstract void deleteByType(String type);

        @Query("DELETE From AppDesignModel")
        public abstract void deleteAllAppDesigns();

        /**
         * Deleting the existing rows of the same type and then inserting, in one transaction,
         * swaps the asset in place. A failed insert leaves the old row as it was.
         */
        @Transaction
        public void replaceAppDesign(AppDesignModel appDesignModel) {
            deleteByType(appDesignModel.getType());
            insertAppDesign(appDesignModel);
        }
    }

    /**
     * Recording schedules are scoped by connection_id in every lookup except deleteRecording,
     * which removes a row by uid alone.
     */
    @Dao
    public abstract static class RecordingScheduleDao {
        @Insert
        public abstract void insertRecording(RecordingScheduleModel recording);

        /**
         * Sorted by uid with the highest first.
         */
        @Query("SELECT * From RecordingScheduleModel WHERE connection_id =:connectionId ORDER BY uid DESC")
        public abstract List<RecordingScheduleModel> getRecordings(long connectionId);

        /**
         * Matches on both connection and url. When several recordings share a url, only one of
         * their uids comes back.
         */
        @Query("SELECT uid From RecordingScheduleModel WHERE connection_id =:connectionId AND url=:url")
        public abstract long getUidByUrl(long connectionId, String url);

        /**
         * A recording is identified by the full key of channel, show and start time. This returns
         * null when nothing matches.
         */
        @Query("SELECT * From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name AND showName = :show_name AND startTime = :start_time")
        public abstract RecordingScheduleModel getRecording(long connectionId, String channel_name, String show_name, long start_time);

        /**
         * Gives back the same name that was passed in when a recording for that channel exists on
         * the connection, and null otherwise, so the result works as an existence test.
         */
        @Query("SELECT channelName From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name")
        public abstract String getChannelName(long connectionId, String channel_name);

        /**
         * The same existence test as getChannelName, narrowed to one show at one start time.
         */
        @Query("SELECT channelName From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name AND showName = :show_name AND startTime = :start_time")
        public abstract String getChannelNameForShow(long connectionId, String channel_name, String show_name, long start_time);

        /**
         * Also checking connection_id means a uid taken from another connection's list updates
         * nothing.
         */
        @Query("UPDATE RecordingScheduleModel SET status = :status WHERE connection_id = :connectionId AND uid = :uid")
        public abstract void updateStatus(long connectionId, long uid, String status);

        @Query("DELETE From RecordingScheduleModel WHERE uid = :uid")
        public abstract void deleteRecording(long uid);
    }

    // MULTI USER METHODS
    @Dao
    public interface ProfileDao {
        /**
         * Returns the row id SQLite assigns to the new profile.
         */
        @Insert
        long insertProfile(ProfileModel profile);

        @Update
        void saveProfile(ProfileModel profile);

        @Delete
        void deleteProfile(ProfileModel profile);

        /**
         * Oldest profiles first, ordered by created_at.
         */
        @Query("SELECT * From ProfileModel WHERE connection_uid = :connectionUid ORDER BY created_at ASC")
        List<ProfileModel> getProfiles(long connectionUid);

        @Query("SELECT * From ProfileModel WHERE id = :id")
        ProfileModel getProfileById(long id);

        /**
         * LIMIT 1 means only one profile is returned even if several are flagged as default.
         */
        @Query("SELECT * From ProfileModel WHERE connection_uid = :connectionUid AND is_default = 1 LIMIT 1")
        ProfileModel getDefaultProfile(long connectionUid);

        @Query("DELETE From ProfileModel WHERE connection_uid = :connectionUid")
        void deleteProfiles(long connectionUid);

        /**
         * Clears the default flag on all of the connection's profiles. Calling this before
         * setDefaultProfile leaves exactly one default. Neither call opens a transaction, so the
         * caller is responsible for the order.
         */
        @Query("UPDATE ProfileModel SET is_default = 0 WHERE connection_uid = :connectionUid")
        void clearDefaultProfile(long connectionUid);

        /**
         * Matches by id only and does not check the connection, so the id has to belong to the
         * connection that was just cleared.
         */
        @Query("UPDATE ProfileModel SET is_default = 1 WHERE id = :id")
        void setDefaultProfile(long id);
    }

    /**
     * Favourites are stored per connection, content type, content id and profile. Most queries
     * target the connection's active profile, while the ForProfile and profileId variants name the
     * profile explicitly.
     */
    @Dao
    public interface FavouriteDao2 {
        /**
         * REPLACE overwrites a favourite that clashes on a unique key instead of failing, and
         * returns the row id of the stored row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insertFavourite(ProfileFavouriteModel favourite);

        /**
         * Uses the same active-profile match as ACTIVE_PROFILE_FILTER, written out inline, so only
         * the active profile's copy of the favourite is removed.
         */
        @Query("DELETE FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND content_id = :contentId AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid) IS NULL))")
        void removeFavourite(long connectionUid, String contentType, String contentId);

        /**
         * Returns 0 or more, and a result above 0 means the item is a favourite for the active
         * profile.
         */
        @Query("SELECT COUNT(*) FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND content_id = :contentId AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid) IS NULL))")
        int countFavourite(long connectionUid, String contentType, String contentId);

        /**
         * Not scoped by connection or profile, so it removes this content type for every
         * connection and every profile.
         */
        @Query("DELETE FROM ProfileFavouriteModel WHERE content_type = :contentType")
        void deleteByContentType(String contentType);

        /**
         * Leaves out favourites that have no cloud id, so the list holds only entries that are
         * already linked to the cloud.
         */
        @Query("SELECT cloud_favourite_id FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid) IS NULL)) AND cloud_favourite_id IS NOT NULL")
        List<String> getCloudFavouriteIds(long connectionUid, String contentType);

        /**
         * Drops cloud-linked favourites that are no longer listed. For example, with local cloud
         * ids a, b and c and a current list of a and c, only b's row is deleted. Rows with no
         * cloud id are kept. Because profileId is a plain long, rows with a NULL profile_id never
         * match.
         */
        @Query("DELETE FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND profile_id = :profileId AND cloud_favourite_id IS NOT NULL AND cloud_favourite_id NOT IN (:currentCloudFavouriteIds)")
        void deleteMissingFavourites(long connectionUid, long profileId, List<String> currentCloudFavouriteIds);

        @Query("UPDATE ProfileFavouriteModel SET cloud_favourite_id = :cloudFavouriteId WHERE connection_uid = :connectionUid AND content_type = :contentType AND content_id = :contentId AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid) IS NULL))")
        void setCloudFavouriteId(long connectionUid, String contentType, String contentId, String cloudFavouriteId);

        /**
         * Sets the cloud id for a named profile rather than the active one. Rows with a NULL
         * profile_id are never updated.
         */
        @Query("UPDATE ProfileFavouriteModel SET cloud_favourite_id = :cloudFavouriteId WHERE connection_uid = :connectionUid AND profile_id = :profileId AND content_type = :contentType AND content_id = :contentId")
        void setCloudFavouriteIdForProfile(long connectionUid, long profileId, String contentType, String contentId, String cloudFavouriteId);

        /**
         * Deletes only this profile's live channel ('live') and film ('vod') favourites. Other
         * content types are left alone.
         */
        @Query("DELETE FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND profile_id = :profileId AND content_type IN ('live', 'vod')")
        void deleteLiveTvAndMovies(long connectionUid, long profileId);

        /**
         * Returns null when there is no matching favourite, or when the match has no cloud id yet.
         */
        @Query("SELECT cloud_favourite_id FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND content_id = :contentId AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionUid) IS NULL)) LIMIT 1")
        String getCloudFavouriteId(long connectionUid, String contentType, String contentId);

        /**
         * Counts against an explicit profile instead of the active one.
         */
        @Query("SELECT COUNT(*) FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND profile_id = :profileId AND content_type = :contentType AND content_id = :contentId")
        int countProfileFavourite(long connectionUid, long profileId, String contentType, String contentId);

    }

    /**
     * Per-profile category locks are kept in ProfileParentalControlModel and copied onto the
     * parental_control column of the four content tables. The profileId arguments are nullable,
     * and a null id matches only rows whose profile_id is NULL.
     */
    @Dao
    public interface ParentalControlDao {
        /**
         * ABORT makes a duplicate insert throw instead of overwriting. Existing rows are changed
         * through updateControl.
         */
        @Insert(onConflict = OnConflictStrategy.ABORT)
        long insertControl(ProfileParentalControlModel control);

        @Update
        void updateControl(ProfileParentalControlModel control);

        /**
         * The null-safe profile match lets one query serve both a named profile and the no-profile
         * case.
         */
        @Query("SELECT * FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND category_id = :categoryId AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)) LIMIT 1")
        ProfileParentalControlModel getParentalControl(long connectionUid, Long profileId, String contentType, String categoryId);

        @Query("DELETE FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid")
        void deleteByConnection(long connectionUid);

        @Query("DELETE FROM ProfileParentalControlModel WHERE profile_id = :profileId")
        void deleteByProfile(long profileId);

        /**
         * Sets the flag on channels whose category is locked for this profile. It never clears a
         * flag, so resetLiveParentalControl should run first. Otherwise a category that has since
         * been unlocked would stay flagged.
         */
        @Query("UPDATE LiveChannelModel SET parental_control = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT category_id FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND is_locked = 1 AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void lockLiveCategories(long connectionUid, Long profileId, String contentType);

        /**
         * The parental_control = 1 condition limits the write to rows that are actually flagged.
         */
        @Query("UPDATE LiveChannelModel SET parental_control = 0 WHERE connection_id = :connectionUid AND parental_control = 1")
        void resetLiveParentalControl(long connectionUid);

        @Query("UPDATE LiveChannelModel247 SET parental_control = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT category_id FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND is_locked = 1 AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void lockLive247Categories(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE LiveChannelModel247 SET parental_control = 0 WHERE connection_id = :connectionUid AND parental_control = 1")
        void resetLive247ParentalControl(long connectionUid);

        @Query("UPDATE VodModel SET parental_control = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT category_id FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND is_locked = 1 AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void lockVodCategories(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE VodModel SET parental_control = 0 WHERE connection_id = :connectionUid AND parental_control = 1")
        void resetVodParentalControl(long connectionUid);

        @Query("UPDATE SeriesModel SET parental_control = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT category_id FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND is_locked = 1 AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void lockSeriesCategories(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE SeriesModel SET parental_control = 0 WHERE connection_id = :connectionUid AND parental_control = 1")
        void resetSeriesParentalControl(long connectionUid);

        /**
         * Reads the name from any one channel in the category, since category names are stored on
         * each content row. Returns null when the category has no rows.
         */
        @Query("SELECT category_name FROM LiveChannelModel WHERE connection_id = :connectionUid AND category_id = :categoryId LIMIT 1")
        String getLiveCategoryName(long connectionUid, String categoryId);

        @Query("SELECT category_name FROM LiveChannelModel247 WHERE connection_id = :connectionUid AND category_id = :categoryId LIMIT 1")
        String getLive247CategoryName(long connectionUid, String categoryId);

        @Query("SELECT category_name FROM VodModel WHERE connection_id = :connectionUid AND category_id = :categoryId LIMIT 1")
        String getVodCategoryName(long connectionUid, String categoryId);

        @Query("SELECT category_name FROM SeriesModel WHERE connection_id = :connectionUid AND category_id = :categoryId LIMIT 1")
        String getSeriesCategoryName(long connectionUid, String categoryId);

        /**
         * Unlocks controls whose cloud id is missing from the current list, rather than deleting
         * them. Controls that were never synced, with a NULL cloud_control_id, keep their state.
         */
        @Query("UPDATE ProfileParentalControlModel SET is_locked = 0 WHERE connection_uid = :connectionUid AND profile_id = :profileId AND cloud_control_id IS NOT NULL AND cloud_control_id NOT IN (:currentCloudControlIds)")
        void unlockMissingControls(long connectionUid, long profileId, List<String> currentCloudControlIds);

        /**
         * Lists locked controls that still have no cloud id. After each one is uploaded,
         * setCloudControlId records the returned id on that row so it is not listed again.
         */
        @Query("SELECT * FROM ProfileParentalControlModel WHERE connection_uid = :connectionUid AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)) AND is_locked = 1 AND cloud_control_id IS NULL")
        List<ProfileParentalControlModel> getUnsyncedLockedControls(long connectionUid, Long profileId);

        /**
         * Matches on the local row id alone.
         */
        @Query("UPDATE ProfileParentalControlModel SET cloud_control_id = :cloudControlId WHERE id = :id")
        void setCloudControlId(long id, String cloudControlId);
    }

    /**
     * Hidden items are stored per profile in ProfileHiddenModel, with kind 'category' or
     * 'channel'. The mark and reset queries copy them onto the archive and channelarchive flags of
     * the content tables.
     */
    @Dao
    public interface ArchiveDao {
        /**
         * IGNORE skips a row that clashes on a unique key, and SQLite then reports -1 as the row
         * id, so hiding an item twice is harmless.
         */
        @Insert(onConflict = OnConflictStrategy.IGNORE)
        long insertHidden(ProfileHiddenModel hidden);

        @Query("DELETE FROM ProfileHiddenModel WHERE profile_id = :profileId")
        void deleteHiddenByProfile(long profileId);

        @Query("DELETE FROM ProfileHiddenModel WHERE connection_uid = :connectionUid")
        void deleteHiddenByConnection(long connectionUid);

        /**
         * All five fields must match, which removes exactly one hidden entry. A null profileId
         * targets the no-profile entry.
         */
        @Query("DELETE FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = :kind AND item_id = :itemId AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL))")
        void deleteHiddenItem(long connectionUid, Long profileId, String contentType, String kind, String itemId);

        @Query("SELECT * FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL))")
        List<ProfileHiddenModel> getHiddenItems(long connectionUid, Long profileId);

        /**
         * Entries of kind 'category' hold category ids, so their item_id is compared with
         * category_id.
         */
        @Query("UPDATE LiveChannelModel SET archive = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'category' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markLiveCategoriesArchived(long connectionUid, Long profileId, String contentType);

        /**
         * Entries of kind 'channel' hold stream ids and set channelarchive, which keeps
         * channel-level hiding separate from the category flag.
         */
        @Query("UPDATE LiveChannelModel SET channelarchive = 1 WHERE connection_id = :connectionUid AND stream_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'channel' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markLiveChannelsArchived(long connectionUid, Long profileId, String contentType);

        /**
         * Clears both flags in one statement. It should run before the two live mark queries,
         * because they only ever set flags.
         */
        @Query("UPDATE LiveChannelModel SET archive = 0, channelarchive = 0 WHERE connection_id = :connectionUid AND (archive = 1 OR channelarchive = 1)")
        void resetLiveArchive(long connectionUid);

        /**
         * Only categories can be hidden for VOD, because this table has no channel-level archive
         * flag.
         */
        @Query("UPDATE VodModel SET archive = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'category' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markVodCategoriesArchived(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE VodModel SET archive = 0 WHERE connection_id = :connectionUid AND archive = 1")
        void resetVodArchive(long connectionUid);

        /**
         * Series follow the same category-only rule, with item_id matched against category_id.
         */
        @Query("UPDATE SeriesModel SET archive = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'category' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markSeriesCategoriesArchived(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE SeriesModel SET archive = 0 WHERE connection_id = :connectionUid AND archive = 1")
        void resetSeriesArchive(long connectionUid);

        /**
         * The 24/7 live table supports category and channel hiding, just like LiveChannelModel.
         */
        @Query("UPDATE LiveChannelModel247 SET archive = 1 WHERE connection_id = :connectionUid AND category_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'category' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markLive247CategoriesArchived(long connectionUid, Long profileId, String contentType);

        @Query("UPDATE LiveChannelModel247 SET channelarchive = 1 WHERE connection_id = :connectionUid AND stream_id IN (SELECT item_id FROM ProfileHiddenModel WHERE connection_uid = :connectionUid AND content_type = :contentType AND kind = 'channel' AND (profile_id = :profileId OR (profile_id IS NULL AND :profileId IS NULL)))")
        void markLive247ChannelsArchived(long connectionUid, Long profileId, String contentType);

        /**
         * Resets both 24/7 flags, so that the two mark queries can then rebuild them from the
         * current hidden entries.
         */
        @Query("UPDATE LiveChannelModel247 SET archive = 0, channelarchive = 0 WHERE connection_id = :connectionUid AND (archive = 1 OR channelarchive = 1)")
        void resetLive247Archive(long connectionUid);
    }

    /**
     * Stores the plugin list. Callers replace it as a whole by calling deleteAll before
     * insertPlugins, since inserting alone adds rows next to the existing ones.
     */
    @Dao
    public static abstract class PluginsDao {


        @Insert
        public abstract void insertAll(List<PluginsModel> plugins);

        @Query("DELETE From PluginsModel")
        public abstract void deleteAll();


        /**
         * Rows whose pkg_name is an empty string are left out even when their status matches, so
         * only plugins with a package name are returned.
         */
        @Query("SELECT * From PluginsModel WHERE status=:status AND pkg_name!=''")
        public abstract List<PluginsModel> getPluginsByStatus(boolean status);

        @Query("SELECT * From PluginsModel")
        public abstract List<PluginsModel> getAllPlugins();


        /**
         * Runs insertAll inside a Room transaction, so the whole list is written as one unit; a
         * failure partway rolls back the rows already inserted by this call.
         */
        @Transaction
        public void insertPlugins(List<PluginsModel> pluginsModels) {
            insertAll(pluginsModels);
        }


    }

    /**
     * Keeps the notification ids already recorded, so a caller can check an id with
     * findNotificationId before inserting it.
     */
    @Dao
    public static abstract class NotificationIdStoreDao {

        /**
         * The WHERE clause compares the notificationid column itself with the argument, so any row
         * found returns the same value that was passed in.
         */
        @Query("SELECT notificationid From NotificationidstoreModel WHERE notificationid =:connectionId")
        public abstract long findNotificationId(long connectionId);

        @Insert
        public abstract void insertNotificationId(NotificationidstoreModel model);
    }

    /**
     * Holds scheduled live programmes. findChannelId locates one by its programme details, and
     * updateChannelStatus then works on the ids value it returns.
     */
    @Dao
    public static abstract class LiveChannelScDao {

        @Insert
        public abstract void insertChannel(LiveChannelModelforsc channel);


        /**
         * A row is matched on connection, stream_id (bound from the url argument), programme
         * title, start time and end time together, so the same programme title at another time or
         * on another stream does not match.
         */
        @Query("SELECT ids From LiveChannelModelforsc WHERE connection_id =:connectionId AND stream_id=:url AND programme_title=:title AND start_time=:starttime AND end_time=:endtime")
        public abstract long findChannelId(long connectionId, String url, String title, long starttime, long endtime);


        /**
         * Sets channelstatus to the second argument on the row whose ids column equals the first
         * argument, so the first value passed should be an ids value as returned by findChannelId.
         */
        @Query("UPDATE LiveChannelModelforsc SET channelstatus=:url WHERE ids=:connectionId")
        public abstract void updateChannelStatus(long connectionId, String url);


        @Query("SELECT * From LiveChannelModelforsc")
        public abstract List<LiveChannelModelforsc> getAllChannels();


        /**
         * Deletes by the ids row id, the same value findChannelId returns and updateChannelStatus
         * takes.
         */
        @Query("DELETE From LiveChannelModelforsc WHERE ids = :uid")
        public abstract void deleteByUid(long uid);


    }

    /**
     * Keeps one ExternalAppModel per player package name, as long as rows are added through
     * insertIfAbsent rather than insertApp directly.
     */
    @Dao
    public static abstract class ExternalAppDao {


        @Query("SELECT * From ExternalAppModel WHERE player_package_name = :player_package_name")
        public abstract ExternalAppModel findByPackageName(String player_package_name);

        @Insert
        public abstract void insertApp(ExternalAppModel externalAppModel);


        @Query("DELETE From ExternalAppModel")
        public abstract void deleteAll();


        @Query("SELECT * From ExternalAppModel")
        public abstract List<ExternalAppModel> getAllApps();

        /**
         * Doing the lookup and the insert in one transaction means that no other write through
         * this database can run between the null check and the insert, so a package name is not
         * stored twice by two overlapping calls. An existing row is left as it is and is not
         * updated.
         */
        @Transaction
        public void insertIfAbsent(ExternalAppModel externalAppModel) {
            if (findByPackageName(externalAppModel.getPlayer_package_name()) == null) {
                insertApp(externalAppModel);
            }
        }


        @Query("DELETE From ExternalAppModel WHERE uid = :uid")
        public abstract void deleteAppByUid(long uid);
    }

    /**
     * Same pattern as ExternalAppDao for external players, plus an update method that writes a
     * whole ExternalPlayerModel back.
     */
    @Dao
    public static abstract class ExternalPlayerDao {


        @Query("SELECT * From ExternalPlayerModel WHERE player_package_name = :player_package_name")
        public abstract ExternalPlayerModel findByPackageName(String player_package_name);

        @Insert
        public abstract void insertPlayer(ExternalPlayerModel externalPlayerModel);

        @Upsert
        public abstract void updatePlayer(ExternalPlayerModel externalPlayerModel);


        @Query("SELECT * From ExternalPlayerModel")
        public abstract List<ExternalPlayerModel> getAllPlayers();

        /**
         * A player whose package name is already stored is skipped, so changes to an existing
         * entry must go through updatePlayer instead.
         */
        @Transaction
        public void insertIfAbsent(ExternalPlayerModel externalPlayerModel) {
            if (findByPackageName(externalPlayerModel.getPlayer_package_name()) == null) {
                insertPlayer(externalPlayerModel);
            }
        }

    }

    /**
     * Stores watch history entries and resolves them back to the full content rows of each content
     * table.
     */
    @Dao
    public static abstract class HistoryDao {


        @Insert
        public abstract void insertHistory(HistoryModel historyModel);


        /**
         * Looks up one movie by connection and stream id. The favourite column is computed: it is
         * 1 when ProfileFavouriteModel holds a 'vod' entry for this stream on this connection
         * whose profile_id IS the connection's active profile, so a null active profile matches
         * null-profile favourites. With LIMIT 500, Room still maps only the first row into the
         * single return value.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND stream_id =:stream_id limit 500")
        public abstract VodModel findVod(long connectionId, String stream_id);

        /**
         * Same lookup for live channels. Here the favourite check uses content type 'live', and
         * the selected columns include the archive and link columns of LiveChannelModel.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND stream_id =:stream_id limit 500")
        public abstract LiveChannelWithEpgModel findLiveChannel(long connectionId, String stream_id);

        /**
         * 24/7 channels are read from LiveChannelModel247, and their favourites are stored under
         * content type 'live247'. getHistoryItems reaches this method through the history stream
         * type '24_7'.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND stream_id =:stream_id limit 500")
        public abstract LiveChannel247WithEpgModel findLive247Channel(long connectionId, String stream_id);

        /**
         * Series are matched on series_id rather than stream_id, and the favourite check uses
         * content type 'series' with series_id as the content id. The cast column is bracketed
         * because CAST is an SQL keyword.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE connection_id =:connectionId AND series_id =:series_id limit 500")
        public abstract SeriesModel findSeries(long connectionId, String series_id);

        /**
         * Newest entries come first because rows are ordered by uid descending. The active-profile
         * filter means a connection whose active profile is 5 lists only history rows with
         * profile_id 5.
         */
        @Query("SELECT DISTINCT * FROM HistoryModel WHERE connection_id =:connectionId " + ACTIVE_PROFILE_FILTER + "ORDER BY uid DESC")
        public abstract List<HistoryModel> getHistoryList(long connectionId);


        @Query("SELECT * FROM HistoryModel WHERE connection_id =:connectionId AND stream_id =:stream_id AND stream_type =:stream_type " + ACTIVE_PROFILE_FILTER)
        public abstract HistoryModel findHistory(long connectionId, String stream_id, String stream_type);


        /**
         * Removes every row matching connection, stream id and type under the active-profile
         * filter, so rows stored for other profiles stay.
         */
        @Query("DELETE From HistoryModel WHERE connection_id = :connectionId AND stream_id = :stream_id AND stream_type =:stream_type " + ACTIVE_PROFILE_FILTER)
        public abstract void deleteHistory(long connectionId, String stream_id, String stream_type);

        /**
         * Also limited to the active profile, so history of the other profiles on the same
         * connection is kept.
         */
        @Query("DELETE From HistoryModel WHERE connection_id LIKE :connectionId " + ACTIVE_PROFILE_FILTER)
        public abstract void deleteAllForConnection(long connectionId);


        /**
         * Applies to every connection and profile, because neither the connection id nor the
         * profile filter appears in the WHERE clause.
         */
        @Query("DELETE From HistoryModel WHERE stream_type =:stream_type")
        public abstract void deleteByStreamType(String stream_type);


        /**
         * Each history row is resolved by its stream type into a content row of the same
         * connection: 'movie' to VodModel, 'live' to a live channel, '24_7' to a 24/7 channel and
         * 'series' to SeriesModel. Other types add nothing. The loop follows getHistoryList, so
         * the result keeps its newest-first order. For example, rows ("live", "12") and then
         * ("movie", "40") yield a live channel and then a movie.
         */
        @Transaction
        public List<BaseModel> getHistoryItems(long connectionId) {
            List<BaseModel> models = new ArrayList<>();
            List<HistoryModel> modelList = getHistoryList(connectionId);

            if (modelList != null) {
                for (int i = 0; i < modelList.size(); i++) {
                    HistoryModel model = modelList.get(i);
                    // The match is on exact, case-sensitive strings, so a stored type such as
                    // "Movie" falls to the default branch and is skipped.
                    switch (model.getStream_type()) {
                        case "movie":
                            models.add(findVod(connectionId, model.getStream_id()));
                            break;
                        case "live":
                            models.add(findLiveChannel(connectionId, model.getStream_id()));
                            break;
                        case "24_7":
                            models.add(findLive247Channel(connectionId, model.getStream_id()));
                            break;
                        case "series":
                            models.add(findSeries(connectionId, model.getStream_id()));
                            break;
                        default:
                            break;
                    }
                }
            }
            return models;
        }


        /**
         * Replaces any matching entry for the active profile rather than adding a second one. The
         * lookup result is used only as a presence check, and the new row is inserted in both
         * cases. The transaction makes the check, the delete and the insert one unit.
         */
        @Transaction
        public void saveHistory(long server_id, HistoryModel historyModel) {

            // The server_id argument is used for the lookup and the delete, so it is expected to
            // equal the connection id stored in historyModel for the replacement to apply to the
            // same connection.
            HistoryModel history = findHistory(server_id, historyModel.getStream_id(), historyModel.getStream_type());
            if (history != null) {
                deleteHistory(server_id, historyModel.getStream_id(), historyModel.getStream_type());
            }
            insertHistory(historyModel);
        }


    }

    /**
     * Reads favourites per content type and resets the stored favourite flags.
     */
    @Dao
    public static abstract class FavouriteDao {
        /**
         * A name constant for this DAO. Nothing in the queries shown reads it.
         */
        public static final String DAO_NAME = "FavouriteModelDao";

        /**
         * Clears the stored flag on every live channel of every connection, since the UPDATE has
         * no connection condition. The three methods that follow do the same for 24/7 channels,
         * movies and series.
         */
        @Query("UPDATE   LiveChannelModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearLiveFavourites();

        @Query("UPDATE   LiveChannelModel247 SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearLive247Favourites();

        @Query("UPDATE   VodModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearVodFavourites();

        @Query("UPDATE   SeriesModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearSeriesFavourites();


        /**
         * The returned favourite value and the filter come from the ProfileFavouriteModel check, the
         * same way as in HistoryDao. At most 500 channels are returned for one connection.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) LIMIT 500")
        public abstract List<LiveChannelWithEpgModel> getLiveFavourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) LIMIT 500")
        public abstract List<LiveChannel247WithEpgModel> getLive247Favourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) LIMIT 500")
        public abstract List<VodModel> getVodFavourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) LIMIT 500")
        public abstract List<SeriesModel> getSeriesFavourites(long connectionId);


        /**
         * Merges the four favourite lists in a fixed order: live, then 24/7, then movies, then
         * series. Each type is capped at 500, so the total can reach 2000. The transaction lets
         * all four reads see one consistent state of the database.
         */
        @Transaction
        public List<BaseModel> getAllFavourites(long connectionId) {
            List<BaseModel> models = new ArrayList<>();
            models.addAll(getLiveFavourites(connectionId));
            models.addAll(getLive247Favourites(connectionId));
            models.addAll(getVodFavourites(connectionId));
            models.addAll(getSeriesFavourites(connectionId));
            return models;
        }


    }

    /**
     * Searches content names across the four content tables of one connection. There is no row
     * limit, unlike the favourite queries.
     */
    @Dao
    public static abstract class SearchDao {
        /**
         * The search_query is bound unchanged to LIKE, so the caller must add the wildcards:
         * "%news%" finds names containing news, while "news" matches only the exact name. SQLite's
         * LIKE ignores case for ASCII letters by default.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<LiveChannelWithEpgModel> searchLive(long connectionId, String search_query);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<LiveChannel247WithEpgModel> searchLive247(long connectionId, String search_query);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<VodModel> searchVod(long connectionId, String search_query);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<SeriesModel> searchSeries(long connectionId, String search_query);

        /**
         * Logs the raw query and then merges the matches in a fixed order: live channels, then
         * 24/7 channels, then movies, then series. A query that matches nothing returns an empty
         * list. The transaction keeps the four reads consistent with each other.
         */
        @Transaction
        public List<BaseModel> search(long connectionId, String search_query) {
            UtilMethods.log("search123_search_query11111", String.valueOf(search_query));

            List<BaseModel> models = new ArrayList<>();
            models.addAll(searchLive(connectionId, search_query));
            models.addAll(searchLive247(connectionId, search_query));
            models.addAll(searchVod(connectionId, search_query));
            models.addAll(searchSeries(connectionId, search_query));
            return models;
        }
    }

    /**
     * Lists content whose parental_control column equals the given flag, across the four content
     * tables.
     */
    @Dao
    public abstract static class ParentLockContentDao {

        public static final String DAO_NAME = "ParentLockModelDao";

        /**
         * The favourite subquery uses IS rather than =, so a NULL active profile matches
         * favourites stored with a NULL profile_id. Series are matched on series_id with
         * content_type 'series', while the other tables match stream_id.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<SeriesModel> getParentLockedSeries(long connectionId, boolean p);

        /**
         * Same shape as the series query but over LiveChannelModel247, with favourites keyed by
         * stream_id under content_type 'live247'; passing false returns the rows that are not
         * locked.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<LiveChannelModel247> getParentLockedLive247(long connectionId, boolean p);

        /**
         * VodModel rows select container_extension and rating columns instead of the channel link
         * columns, and favourites use content_type 'vod'.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<VodModel> getParentLockedVod(long connectionId, boolean p);

        /**
         * No ORDER BY is given, so row order within this list is whatever the database returns.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<LiveChannelModel> getParentLockedLiveChannels(long connectionId, boolean p);

        /**
         * Always passes true and appends results in the order live, live247, vod, series. With no
         * locked rows the result is an empty list, never null from this method itself. Each
         * element keeps its concrete model type, so callers must check the type before casting.
         */
        @Transaction
        public List<BaseModel> getAllParentLocked(long connectionId) {
            List<BaseModel> result = new ArrayList<>();
            result.addAll(getParentLockedLiveChannels(connectionId,true));
            result.addAll(getParentLockedLive247(connectionId,true));
            result.addAll(getParentLockedVod(connectionId,true));
            result.addAll(getParentLockedSeries(connectionId,true));
            return result;
        }
    }

    /**
     * Queries the same four tables filtered on the archive column, plus the two live tables
     * filtered on channelarchive.
     */
    @Dao
    public abstract static class ArchivedContentDao {

        public static final String DAO_NAME = "ArchivedModelDao";

        /**
         * Identical to the parental-control series query except that it filters on archive, so a
         * row can appear in both lists when both flags are set.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<SeriesModel> getArchivedSeries(long connectionId, boolean p);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<LiveChannelModel247> getArchivedLiveChannels247(long connectionId, boolean p);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<VodModel> getArchivedVod(long connectionId, boolean p);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<LiveChannelModel> getArchivedLiveChannels(long connectionId, boolean p);

        /**
         * Filters on channelarchive, a separate column from archive; the two flags are selected
         * and tested independently.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive =:p  ")
        public abstract List<LiveChannelModel247> getChannelArchivedLiveChannels247(long connectionId, boolean p);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, "
            + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
            + "channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive =:p  ")
        public abstract List<LiveChannelModel> getChannelArchivedLiveChannels(long connectionId, boolean p);

        /**
         * Concatenates archive = true rows in the order live, live247, vod, series, the same order
         * as getAllParentLocked.
         */
        @Transaction
        public List<BaseModel> getAllArchived(long connectionId) {
            List<BaseModel> result = new ArrayList<>();
            result.addAll(getArchivedLiveChannels(connectionId,true));
            result.addAll(getArchivedLiveChannels247(connectionId,true));
            result.addAll(getArchivedVod(connectionId,true));
            result.addAll(getArchivedSeries(connectionId,true));
            return result;
        }

        /**
         * Only the two live tables are queried on channelarchive, so VOD and series never appear
         * here.
         */
        @Transaction
        public List<BaseModel> getAllChannelArchived(long connectionId) {
            List<BaseModel> result = new ArrayList<>();
            result.addAll(getChannelArchivedLiveChannels(connectionId,true));
            result.addAll(getChannelArchivedLiveChannels247(connectionId,true));
            return result;
        }
    }

    /**
     * Stores and reads watched-episode records per connection and active profile.
     */
    @Dao
    public abstract static class WatchedEpisodeHistoryDao {

        @Insert
        public abstract void insert(WatchedEpisodeHistoryModel temp_history);

        /**
         * Inlines the same active-profile condition as ACTIVE_PROFILE_FILTER. It returns every
         * episode record for the connection under that profile, with no ordering or limit.
         */
        @Query("SELECT * From WatchedEpisodeHistoryModel WHERE connection_id=:connectionId AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
                "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ")
        public abstract List<WatchedEpisodeHistoryModel> getEpisodeHistory(long connectionId);
    }

    /**
     * Tracks playback progress and cloud sync fields for VOD and series history rows, addressed by
     * uid, stream_id or profile.
     */
    @Dao
    public abstract static class WatchedVodHistoryDao {

        /**
         * The long returned by insert is passed back to the caller unchanged.
         */
        @Insert
        public abstract long insert(WatchedVodSeriesHistoryTimeModel updatedWatchedHistoryItem);

        /**
         * Returns a list even though LIMIT 1 applies, so the result holds zero or one row and
         * callers must check for an empty list. stream_id is bound as a String.
         */
        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE connection_id=:connectionId AND stream_id=:sid AND "
            + "((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) "
            + "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) "
            + " LIMIT 1")
        public abstract java.util.List<WatchedVodSeriesHistoryTimeModel> getByStreamId(long connectionId, String sid);

        /**
         * Looks up a single row by its uid. What comes back when no row matches depends on the
         * query layer, not on this code.
         */
        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE uid = :uid LIMIT 1")
        public abstract WatchedVodSeriesHistoryTimeModel getById(long uid);

        /**
         * Unlike getByStreamId, this uses an explicit profileId with =. Rows whose profile_id is
         * NULL therefore never match, whatever profile is active.
         */
        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE connection_id = :connectionId AND profile_id = :profileId AND stream_id = :streamId LIMIT 1")
        public abstract WatchedVodSeriesHistoryTimeModel getByProfileAndStream(long connectionId, long profileId, String streamId);

        /**
         * Writes both cloud fields in one statement, both stored as text. A uid with no row
         * changes nothing.
         */
        @Query("UPDATE WatchedVodSeriesHistoryTimeModel SET cloud_history_id = :cloudHistoryId, cloud_skip_time = :cloudSkipTime WHERE uid = :uid")
        public abstract void updateCloudHistory(long uid, String cloudHistoryId, String cloudSkipTime);

        /**
         * Overwrites only currentlyplayedlength, stored as text, and leaves the cloud fields
         * untouched.
         */
        @Query("UPDATE WatchedVodSeriesHistoryTimeModel SET currentlyplayedlength = :currentlyplayedlength WHERE uid = :uid")
        public abstract void updatePlayedLength(long uid, String currentlyplayedlength);

        /**
         * Removes at most one row, because uid is the row key used by getById.
         */
        @Query("DELETE FROM WatchedVodSeriesHistoryTimeModel WHERE uid = :uid")
        public abstract void deleteById(long uid);

        /**
         * Same active-profile condition as getByStreamId but without a stream filter or limit, so
         * it returns all history for the connection under the active profile.
         */
        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE connection_id=:connectionId AND " +
                "((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
                "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ")
        public abstract List<WatchedVodSeriesHistoryTimeModel> getAllForConnection(long connectionId);
    }

    @Dao
    public abstract static class SeriesDao {

        /**
         * Inserts every SeriesModel in the list in a single call; both replaceSeries and
         * saveSeriesList pass their lists straight to this method.
         */
        @Insert
        public abstract void insertSeriesList(List<SeriesModel> seriesList);

        /**
         * Single-row counterpart of insertSeriesList, for adding one series outside the bulk
         * paths.
         */
        @Insert
        public abstract void insertSeries(SeriesModel series);

        /**
         * Removes the series of every connection at once, unlike deleteSeriesByConnection, which
         * touches only one connection.
         */
        @Query("DELETE FROM SeriesModel")
        public abstract void deleteAllSeries();


        /**
         * The numeric argument is compared with LIKE, which SQLite evaluates on the text forms, so
         * a plain number such as 7 matches connection_id 7 but not 17 or 70.
         */
        @Query("DELETE From SeriesModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteSeriesByConnection(long connectionID);

        /**
         * Delete runs before insert inside one transaction. If the insert throws, the delete is
         * rolled back and the connection keeps its old rows. Reversing the order would wipe out
         * the rows just inserted. Example: connection 3 holding 200 rows, replaced with a 150-item
         * list, ends with exactly those 150.
         */
        @Transaction
        public void replaceSeries(List<SeriesModel> series_list, long connectionID) {
                deleteSeriesByConnection(connectionID);
                // The inserted rows are not stamped with connectionID here, so each row's own
                // connection_id field decides which connection it belongs to afterward.
                insertSeriesList(series_list);

        }

        /**
         * Adds the list inside a transaction without deleting anything first, so existing rows for
         * the connection stay alongside the new ones.
         */
        @Transaction
        public void saveSeriesList(List<SeriesModel> series_list) {

                insertSeriesList(series_list);

        }


        /**
         * Takes the whole entity rather than an id; the row it removes is decided by the generated
         * implementation from that object.
         */
        @Delete
        public abstract void deleteSeries(SeriesModel series);

        // The favourite flag is derived from the active profile's entries in ProfileFavouriteModel.
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId")
        public abstract List<SeriesModel> getSeriesByConnection(long connectionId);

        /**
         * Same columns and favourite derivation as getSeriesByConnection, ordered newest
         * last_modified first, with no row cap. Example: connection 3 has active_profile_id 2, and
         * ProfileFavouriteModel holds (3, 'series', 'abc', 2). Series abc then returns favourite
         * 1. A favourite stored for 'abc' with a NULL profile would not match while profile 2 is
         * active.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId ORDER BY last_modified DESC")
        public abstract List<SeriesModel> getSeriesSortedByRecent(long connectionId);

        /**
         * The boolean is bound as 1 or 0, so passing true returns only rows whose parental_control
         * is stored as 1, and false only rows stored as 0.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId AND parental_control=:isparent")
        public abstract List<SeriesModel> getSeriesByParentalControl(long connectionId, boolean isparent);

        /**
         * Combines the connection and parental filters, sorts newest first and keeps at most 50
         * rows. If 120 rows match, only the 50 with the largest last_modified come back.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id =:connectionId AND  parental_control=:isparent ORDER BY last_modified DESC LIMIT 50")
        public abstract List<SeriesModel> getRecentSeriesPreviewByParentalControl(long connectionId, boolean isparent);

        /**
         * Same 50-row newest-first preview as the parental variant, but rows come back whatever
         * their parental_control value.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id =:connectionId  ORDER BY last_modified DESC LIMIT 50")
        public abstract List<SeriesModel> getRecentSeriesPreview(long connectionId);

        /**
         * Wider newest-first list capped at 500 rows for the connection, with no parental filter.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId ORDER BY last_modified DESC LIMIT 500")
        public abstract List<SeriesModel> getLatestSeries(long connectionId);

        /**
         * 500-row newest-first list restricted to one parental_control value; a connection with
         * 800 matching rows yields its 500 most recently modified.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId AND parental_control =:isparent ORDER BY last_modified DESC LIMIT 500")
        public abstract List<SeriesModel> getLatestSeriesByParentalControl(long connectionId, boolean isparent);

        /**
         * Matches on series_id alone, across every connection, so the same id stored under two
         * connections returns two rows. Each row's favourite is evaluated against its own
         * connection's active profile, because the subqueries correlate on
         * SeriesModel.connection_id.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE series_id = :series_id")
        public abstract List<SeriesModel> getSeriesById(String series_id);

        /**
         * Connection-scoped lookup. It normally yields zero or one row, but returns a list because
         * nothing here prevents duplicate series_id values within a connection.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id =:connectionId  AND series_id=:series_id")
        public abstract List<SeriesModel> getSeriesBySeriesId(long connectionId, String series_id);

        /**
         * Full parental-filtered list for the connection, newest last_modified first, with no cap.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id = :connectionId AND parental_control=:isparent ORDER BY last_modified DESC")
        public abstract List<SeriesModel> getSeriesByParentalControlSortedByRecent(long connectionId, boolean isparent);

        /**
         * category_id is compared with LIKE, so a caller may pass % or _ wildcards. For example,
         * '1%' would match categories 1, 10 and 12. A value without wildcards matches only that
         * id, ignoring ASCII case.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE category_id LIKE :category_id AND connection_id = :connectionId")
        public abstract List<SeriesModel> getSeriesByCategoryId(long connectionId, String category_id);

        /**
         * Same LIKE category match as getSeriesByCategoryId, ordered newest last_modified first.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY last_modified DESC")
        public abstract List<SeriesModel> getSeriesByCategoryIdSortedByRecent(long connectionId, String category_id);

        /**
         * Matches on the category's display name with LIKE, so the same wildcard and ASCII
         * case-insensitive rules apply as for category ids.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE category_name LIKE :category_name AND connection_id = :connectionId")
        public abstract List<SeriesModel> getSeriesByCategoryName(long connectionId, String category_name);

        /**
         * LIKE compares against the whole name unless the caller adds wildcards: '%news%' finds
         * names containing news anywhere, while 'news' alone matches only a name equal to it,
         * ignoring ASCII case.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<SeriesModel> searchSeriesByName(long connectionId, String search_query);

        // One row per category, with the number of series in it.
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isaparent  AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoriesByParentalAndArchive(long connectionId, boolean isaparent, boolean isarchive);

        /**
         * category_id != 'null' drops rows holding the text 'null'. It also drops rows where
         * category_id is SQL NULL, since a comparison with NULL is never true. Each group yields
         * one row per category, and the count covers only rows passing the same filters. Example:
         * category 5 with 12 rows, 4 of them flagged, gives 8 when isaparent is false.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isaparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoriesByParentalControl(long connectionId, boolean isaparent);

        /**
         * Same per-category grouping with neither a parental nor an archive filter, so each count
         * covers every row of that category for the connection.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategorySummaries(long connectionId);

        /**
         * Groups by category with only the archive filter, so rows of both parental_control values
         * are counted.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategorySummariesByArchive(long connectionId, boolean isarchive);

        /**
         * Total rows for one connection, using the same LIKE matching on connection_id as
         * deleteSeriesByConnection.
         */
        @Query("SELECT COUNT(*) From SeriesModel WHERE connection_id LIKE :connectionID")
        public abstract long countSeriesForConnection(long connectionID);

        @Query("SELECT COUNT(*) From SeriesModel WHERE connection_id LIKE :connectionID ORDER BY last_modified DESC LIMIT 50 ")
        public abstract long countRecentSeriesForConnection(long connectionID);

        /**
         * Uses the same EXISTS test that derives the favourite column, so the count agrees with
         * the number of rows getFavouriteSeries returns. f.profile_id IS (...) treats two NULLs as
         * equal, so with no active profile only favourites stored without a profile are counted.
         */
        @Query("SELECT COUNT(*) From SeriesModel WHERE connection_id LIKE :connectionID AND " + "EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id " + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id " + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id))")
        public abstract long countFavouriteSeries(long connectionID);

        /**
         * Not scoped to a connection: a category id shared by two connections counts the rows of
         * both, and LIKE lets wildcards widen the match.
         */
        @Query("SELECT COUNT(*) from SeriesModel WHERE category_id LIKE :category_id")
        public abstract long countSeriesInCategory(String category_id);

        /**
         * The boolean is bound as 1 or 0, and every row with this connection and series_id pair is
         * updated, including duplicates.
         */
        @Query("UPDATE SeriesModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND series_id = :series_id")
        public abstract void updateFavourite(long connectionId, String series_id, boolean is_favourite);

        /**
         * Because the WHERE clause repeats the EXISTS used for the favourite column, every
         * returned row carries favourite 1. When the connection has no ConnectionInfoModel row or
         * no active profile, the subquery yields NULL and only profile-less favourites match.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id " + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id " + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id))")
        public abstract List<SeriesModel> getFavouriteSeries(long connectionId);

        /**
         * Adds the parental_control filter to the favourites list, so a favourite flagged 1 is
         * hidden when isparent is false.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, "
                + "plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, "
                + "backdrop_image, youtube_trailer, episode_run_time, parental_control, "
                + "(CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id "
                + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id "
                + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, "
                + "channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive "
                + "FROM SeriesModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id " + "AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id " + "AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) AND parental_control=:isparent")
        public abstract List<SeriesModel> getFavouriteSeriesByParentalControl(long connectionId, boolean isparent);

        /**
         * Sets the flag on every series of one category within one connection, using exact
         * equality rather than LIKE. Afterwards the parental-filtered reads and category summaries
         * include or exclude those rows accordingly.
         */
        @Query("UPDATE SeriesModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id = :categoryId")
        public abstract void updateParentalControlByCategory(long connectionId, String categoryId, boolean is_parental_control_on);

        /**
         * Deletes one category's series within one connection using exact equality; other
         * categories and other connections are left untouched.
         */
        @Query("DELETE From SeriesModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteSeriesByCategory(long connectionID, String categoryID);

    }

    /**
     * Abstract so the concrete saveVodList and replaceVodList can call the abstract insert and
     * delete methods declared beside them. Reads return lists, so no match gives an empty list.
     * Counts return a long.
     */
    @Dao
    public abstract static class VodDao {
        // Insert multiple VOD items
        @Insert
        public abstract void insertVods(List<VodModel> vod_list);

        // Insert single VOD item
        @Insert
        public abstract void insertVod(VodModel vod);

        // Update VOD item
        @Update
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
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getVodsOrderedByAdded(long connectionId);

        // Delete all VODs
        @Query("DELETE FROM VodModel")
        public abstract void deleteAllVods();

        // Count VODs by category ID
        @Query("SELECT COUNT(*) from VodModel WHERE category_id LIKE :category_id")
        public abstract long countVodsByCategory(String category_id);

        // Get the 50 most recently added VODs
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId   ORDER BY added DESC LIMIT 50")
        public abstract List<VodModel> getTop50Vods(long connectionId);

        // Get the 500 most recently added VODs
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added DESC LIMIT 500")
        public abstract List<VodModel> getTop500Vods(long connectionId);

        // Set parental control for a category
        @Query("UPDATE VodModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id = :categoryId")
        public abstract void setParentalControlByCategory(long connectionId, String categoryId, boolean is_parental_control_on);

        // Update VOD favourite status
        @Query("UPDATE VodModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id")
        public abstract void setFavouriteByStream(long connectionId, String stream_id, boolean is_favourite);

        // Get VODs ordered by added date
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId ORDER BY added DESC")
        public abstract List<VodModel> getVodsWithFavouriteFlag(long connectionId);

        // Get all VODs of a connection
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId")
        public abstract List<VodModel> getVodsByConnectionPlain(long connectionId);

        /**
         * Returns one row per category_id, with COUNT(*) giving how many VODs that category holds
         * for the connection. For example, categories "5" with 12 rows and "7" with 3 rows give
         * two rows, counted 12 and 3. The != 'null' test drops rows whose category_id is the text
         * "null". It also drops SQL NULL ids, because NULL != 'null' evaluates to NULL, not true.
         * The other columns come from one row of each group, and groups are ordered by
         * default_category_index.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategories(long connectionId);

        // Delete VODs by connection and category ID
        @Query("DELETE From VodModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteVodsByCategory(long connectionID, String categoryID);

        // Get VODs by connection and stream ID
        @Query("Select * from VodModel WHERE connection_id = :connectionId AND stream_id = :stream_id")
        public abstract List<VodModel> getVodByConnectionAndStream(long connectionId, String stream_id);

        // Count VODs for connection
        @Query("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID")
        public abstract long countVodsForConnection(long connectionID);

        // Get VODs by category name
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_name LIKE :category_name AND connection_id = :connectionId")
        public abstract List<VodModel> getVodsByCategoryName(long connectionId, String category_name);

        // Get grouped categories by archive and parental control
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive=:isarchive AND parental_control =:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByArchiveAndParental(long connectionId, boolean isarchive, boolean isparent);

        // Get all VODs of a connection
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId")
        public abstract List<VodModel> getVodsByConnection(long connectionId);

        /**
         * The same EXISTS test appears twice, once in the select list and once in WHERE. Every
         * returned row therefore has favourite = 1, and a connection with no favourites under its
         * active profile gives an empty list. Changing the profile rule means editing both copies,
         * and the one in countFavouriteVods, so the list and its count stay in step.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id))")
        public abstract List<VodModel> getFavouriteVods(long connectionId);

        // Get grouped categories by parental control
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByParentalControl(long connectionId, boolean isarchive);

        // Get VODs sort info
        @Query("SELECT added AS added,stream_id AS stream_id,category_name AS category_name From VodModel WHERE connection_id = :connectionId")
        public abstract List<SortVodSeriesModel> getSortVodSeriesModels(long connectionId);

        /**
         * Matching on category_id uses LIKE, so a '%' or '_' in the argument acts as a wildcard.
         * Without one, the match is whole-value and ignores ASCII case. For example, "1%" would
         * match category ids 1, 10 and 12. Results come newest first by added.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY added DESC")
        public abstract List<VodModel> getVodsByCategoryIdOrderedByAdded(long connectionId, String category_id);

        // Get VODs by stream ID
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE stream_id = :stream_id")
        public abstract List<VodModel> getVodsByStreamId(String stream_id);

        // Get VODs by category ID ordered by added date
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getVodsByCategoryIdSortedByAdded(long connectionId, String category_id);

        // Get top 50 VODs by parental control
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND   parental_control =:isparent ORDER BY added DESC LIMIT 50")
        public abstract List<VodModel> getTop50ByParentalControl(long connectionId, boolean isparent);

        // Get grouped categories by archive
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getGroupedCategoriesByArchive(long connectionId, boolean isarchive);

        // Count favourite VODs for connection
        @Query("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id))")
        public abstract long countFavouriteVods(long connectionID);

        // Count VODs for connection
        @Query("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID ORDER BY added DESC LIMIT 50")
        public abstract long countTop50Vods(long connectionID);

        /**
         * Adds the given rows without removing any existing ones. Rows already stored for the
         * connection stay, unlike in replaceVodList.
         */
        @Transaction
        public void saveVodList(List<VodModel> vod_list) {
            // The log call has no effect on the data. Its tag and message are the same as the ones
            // in replaceVodList.
            UtilMethods.log("MovieSeriesActivity123_vod_list123_","updateVodList");
            // Any conflict with an existing row is handled however the @Insert-annotated insertVods
            // handles it.
            insertVods(vod_list);
        }

        // Replaces all VODs of a connection in one transaction
        @Transaction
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
        @Query("DELETE From VodModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteVodsByConnection(long connectionID);

        /**
         * Filters by the stored parental_control flag rather than by profile, and orders newest
         * first. The boolean binds as 1 or 0, so true returns rows marked 1. It matches
         * getVodsByParentalFlag except for the ordering.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent ORDER BY added DESC")
        public abstract List<VodModel> getVodsByParentalControl(long connectionId, boolean isparent);

        // Get VODs by category ID
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId")
        public abstract List<VodModel> getVodsByCategoryId(long connectionId, String category_id);

        // Search VODs by name
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<VodModel> searchVodsByName(long connectionId, String search_query);

        /**
         * Same filter and newest-first order as getVodsByParentalControl, capped at 500 rows by
         * LIMIT. A connection with 800 flagged rows returns its 500 newest, and one with 40
         * returns all 40.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent ORDER BY added DESC LIMIT 500 ")
        public abstract List<VodModel> getTop500ByParentalControl(long connectionId, boolean isparent);

        // Get favourite VODs by parental control
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) AND parental_control =:isparent")
        public abstract List<VodModel> getFavouriteVodsByParentalControl(long connectionId, boolean isparent);

        // Get VODs of a connection by parental control
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id = :connectionId AND parental_control =:isparent")
        public abstract List<VodModel> getVodsByParentalFlag(long connectionId, boolean isparent);

    }

    /**
     * Every channel listing here rebuilds the favourite column through a correlated subquery
     * instead of selecting the stored column, so results follow whichever profile is active for
     * the channel's connection at read time.
     *
     * Room generates the implementation of this abstract DAO. Most SELECTs list their columns
     * explicitly so that favourite can be replaced by a derived value. That value is 1 when a
     * ProfileFavouriteModel row matches the same connection, content_type 'live247', content_id
     * equal to stream_id, and the connection's active profile, and 0 otherwise. The profile match
     * uses IS, so when no profile is active (NULL), favourites saved with a NULL profile_id still
     * count.
     *
     * Queries on LiveChannelModel247; "favourite" is derived from ProfileFavouriteModel for the connection's active profile.
     *
     * Reads LiveChannelModel247, where favourites use content_type 'live247'. A favourite saved
     * for a LiveChannelModel channel therefore never marks a row here, even with the same
     * stream_id.
     */
    @Dao
    public static abstract class LiveChannelDao2 {

        /**
         * Returns every channel of one connection. favourite is 1 when ProfileFavouriteModel holds
         * a row with content_type 'live247', the same connection and stream_id, and a profile_id
         * that IS the active profile. IS treats two NULLs as equal, so with no active profile the
         * favourites saved with a NULL profile count. Example: with active profile 3, a profile 3
         * favourite gives 1; a profile 4 favourite alone gives 0.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS" +
                " FROM LiveChannelModel247 WHERE connection_id =:connectionId")
        public abstract List<LiveChannel247WithEpgModel> getChannelsWithFavouriteStatus(long connectionId);

        /**
         * Hands the single model to saveChannel; the model alone decides what is written, and
         * connectionID plays no part in it.
         */
        @Transaction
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
        @Transaction
        public void replaceChannelList(List<LiveChannelModel247> channelList,long connectionID) {
            deleteByConnection(connectionID);
            UtilMethods.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + channelList.size());

            insertChannels(channelList);
        }

        /**
         * Calls clearDefaultChannels before setAsDefault, so the '1' written for the chosen
         * stream_id is the last write for that connection.
         */
        @Transaction
        public void setDefaultChannel(long connectionID, String stream_id) {
            clearDefaultChannels(connectionID);
            setAsDefault(connectionID, stream_id);
        }

        /**
         * Passes one model to saveChannel, the same path updateChannel takes.
         */
        @Transaction
        public void addChannel(LiveChannelModel247 channelList) {
            saveChannel(channelList);
        }

        /**
         * Writes the text '1' into set_as_default for every row of the connection with that
         * stream_id, so a stream listed in several categories gets every copy marked. It clears
         * nothing itself, which is why setDefaultChannel runs clearDefaultChannels first.
         */
        @Query("UPDATE LiveChannelModel247 SET set_as_default = '1' WHERE connection_id = :connectionId AND stream_id= :stream_id")
        public abstract void setAsDefault(long connectionId, String stream_id);

        /**
         * Same columns and favourite calculation as getChannelsWithFavouriteStatus, narrowed to
         * one category_id and mapped to plain LiveChannelModel247 objects.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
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
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndLock(long connection_id, String stream_type, boolean islock);


        /**
         * Sets the lock flag on every channel of one category in one connection; the
         * parental_control filters in the group and channel reads compare against this value.
         */
        @Query("UPDATE LiveChannelModel247 SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id= :categoryID")
        abstract public void setParentalControl(long connectionId, String categoryID, boolean is_parental_control_on);


        /**
         * Lists only the active profile's favourites whose channelarchive equals the flag. The
         * WHERE EXISTS repeats the CASE condition, so favourite is always 1 in these rows.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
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
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupAndArchive(long connectionId,String groupName,boolean isarchive);


        /**
         * Same favourite test as getFavouriteArchivedChannels without the channelarchive filter. A
         * channel drops out when the active profile switches to one with no matching
         * ProfileFavouriteModel row.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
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
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND tv_archive = '1'")
        abstract public long countArchivedChannels(long connectionID);


        /**
         * Same SQL as getFavouriteArchivedChannels, mapped to LiveChannelModel247 instead of
         * LiveChannel247WithEpgModel.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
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
        @Query("SELECT COUNT(*) From LiveChannelModel247 " +
                "WHERE connection_id LIKE :connectionID" +
                " AND EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id))" +
                " AND epg_channel_id != 'null' AND epg_channel_id != ''")
        abstract public long countFavouritesWithEpg(long connectionID);

        /**
         * Lists every channel of the connection whose parental_control equals islock, across all
         * groups, with favourite computed as in the other listings.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByParentalControl(long connectionId,boolean islock);

        /**
         * Writes the stored favourite column of rows matching connection, stream_id and name; the
         * listings in this class derive favourite from ProfileFavouriteModel rather than reading
         * this column.
         */
        @Query("UPDATE LiveChannelModel247 SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        abstract public void setFavourite(long connectionId, String stream_id, boolean is_favourite,String names);

        /**
         * Groups only channels whose epg_channel_id is not NULL, not the text 'null' and not
         * empty, so channel_count_per_group counts only those rows. Unlike getGroupsByTypeAndLock,
         * it has no stream_type or category_id filter.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != ''" +
                " AND parental_control=:islock  GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getGroupsWithEpg(long connection_id, boolean islock);


        /**
         * Same grouping as getGroupsByTypeAndLock, limited to categories whose name contains the
         * characters 24 anywhere: 'Sports 24' and '24 Hours' pass, while 'Sports 2-4' is left out.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndLockFiltered(long connection_id, String stream_type, boolean islock);




        /**
         * Has no connection_id condition, so it looks across all connections. The argument is a
         * LIKE pattern: a value with % or _ matches several ids, while one without them acts as a
         * plain comparison.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract List<LiveChannelModel247> getChannelsByCategoryLike(String category_id);


        /**
         * Groups by category_id like getGroupsByTypeAndLock, but filters on the archive column
         * instead of parental_control.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getGroupsByTypeAndArchive(long connection_id, String stream_type, boolean archivehided);

        /**
         * Counts rows across all connections whose category_id matches the LIKE pattern.
         */
        @Query("SELECT COUNT(*) from LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract int countByCategory(String category_id);

        /**
         * Combines the lock, archive and name-contains-24 filters. A group appears only when at
         * least one of its rows passes all of them, and its count covers only those rows.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getGroupsByTypeLockArchive(long connection_id, String stream_type, boolean islock, boolean isarchive);


        /**
         * Removes one category's channels from one connection; the same category_id under other
         * connections stays.
         */
        @Query("DELETE From LiveChannelModel247 WHERE connection_id = :connectionID AND category_id = :categoryID")
        abstract public void deleteCategory(long connectionID, String categoryID);

        /**
         * Counts every channel row of the connection, whatever its type, lock or archive flags.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        abstract public long countChannels(long connectionID);

        /**
         * Uses the same filter as getChannelsByGroupAndArchive, matching the group by name and
         * comparing the flag with channelarchive.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupAndArchiveFlag(long connectionId,String groupName,boolean archive);


        /**
         * Lists the connection's channels across all groups that match both the channelarchive and
         * parental_control flags.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByArchiveAndLock(long connectionId,boolean archive,boolean islock);


        /**
         * Groups channels with tv_archive '1' and the given lock state. There is no category_id
         * filter, so rows with a NULL category_id form a group of their own.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent GROUP BY category_id ORDER BY default_category_index")
        abstract public List<LiveChannelModel247> getArchivedGroupsByParental(long connection_id, boolean isparent);

        /**
         * Deletes all channel rows of the connection; replaceChannelList calls it before inserting
         * the new list.
         */
        @Query("DELETE From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        abstract public void deleteByConnection(long connectionID);


        /**
         * Channels of one named group that have a usable epg_channel_id, so every returned row can
         * be paired with EPGModel rows through that id.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control," +
                " (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id" +
                " AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite," +
                " channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByGroup(long connectionId, String groupName);


        /**
         * Groups 'radio_streams' rows of all connections by category_id alone, so one category_id
         * under two connections merges into a single row. Example: 2 rows in one connection and 3
         * in another give a count of 5.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE  category_id != 'null' AND stream_type = 'radio_streams' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getRadioGroups();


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

        /**
         * This is the only method in the class that takes a whole model. Every other write below
         * is an UPDATE that changes a column on rows already present, so within this class new
         * channel rows reach the table only through here.
         */
        @Insert
        public abstract void saveChannel(LiveChannelModel247 channels);

        /**
         * Sets the per-channel hide flag. The row must match connection, stream_id and name all at
         * once; if the stored name differs from names by even one character, zero rows change and
         * no error results. Only channelarchive is touched, so readers that filter on the
         * category-level archive column do not see this change.
         */
        @Query("UPDATE LiveChannelModel247 SET channelarchive = :isarchive WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateChannelArchive(long connectionId, String stream_id,boolean isarchive,String names);

        /**
         * Returns one row per category among catch-up channels (tv_archive = '1') with the
         * requested parental_control value. With SELECT * beside GROUP BY, SQLite fills the other
         * columns from one row of each group, so fields such as name or stream_id belong to an
         * arbitrary member. Only the grouping column and the count are reliable. Example: a
         * category with three matching channels yields one row with channel_count_per_group = 3.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getArchiveCategories(long connection_id,boolean islock);

        /**
         * Groups the same way as getArchiveCategories but filters on the category-level archive
         * flag instead of parental_control. Categories flagged through updateCategoryArchive are
         * returned or skipped depending on isarchive, whatever their lock state.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getArchiveCategoriesByArchive(long connection_id,boolean isarchive);

        /**
         * Returns individual rows filtered on parental_control and on the per-channel
         * channelarchive flag; the category-level archive column is ignored here. Because there is
         * no GROUP BY, channel_count_per_group is read as stored in each row and is not
         * recomputed.
         */
        @Query("SELECT "+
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
        @Query("SELECT "+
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
        @Query("SELECT "+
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoriesWithEpg(long connection_id);

        /**
         * Adds parental_control and category-level archive filters to the conditions of
         * getCategoriesWithEpg. All four conditions must hold for a row to count toward its
         * category's channel_count_per_group.
         */
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query(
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
        @Query("UPDATE LiveChannelModel247 SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateCategoryArchive(long connectionId, String categoryID, boolean is_archive);

        /**
         * Runs the same favourites selection as getFavouriteChannels but returns
         * LiveChannelModel247. Because the two result sets are identical, a change to the
         * favourite rule has to be made in both strings.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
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
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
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
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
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
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, " +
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

    /**
     * Reads and writes EPGModel rows. Entries are found by epg_channel_id plus start_time, and
     * removal works either per connection or for the whole table.
     */
    @Dao
    public static abstract class EpgDao {
        /**
         * Exact match on channel and start time. The method returns a single model, so when
         * duplicates exist only one of them comes back.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time= :startTime")
        abstract public EPGModel getByChannelAndStart(String epg_channel_id,
                                                      long startTime);

        @Insert
        abstract public void insertEpg(EPGModel epgModel);

        @Insert
        abstract public void updateEpgs(List<EPGModel> epgModel);


        @Insert
        abstract public void updateEpg(EPGModel epgModel);

        // Looks up each entry by channel and start time; the results are not used.
        @Transaction
        public void syncEpgs(List<EPGModel> epg_list){
            // Index loop over the list: an empty list does nothing, and a null list throws at
            // size().
            for (int i=0;i<epg_list.size();i++){
                EPGModel epgModel = epg_list.get(i);
                getByChannelAndStart(epgModel.getEpg_channel_id(),epgModel.getStart_time());
            }
        }

        @Query("DELETE From EPGModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnection(long connectionID);

        /**
         * BETWEEN includes both bounds: with bounds 100 and 400, entries starting at 100 and 400
         * are returned, but one starting at 401 is not. Only start_time is checked, so an entry
         * that began before the lower bound and is still running is left out.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time BETWEEN :threeDayBefore AND :threeDayAfter ")
        public abstract List<EPGModel> getByChannelInRange(String epg_channel_id, long threeDayBefore, long threeDayAfter);

        /**
         * There is no ORDER BY, so which ten rows come back is not fixed; a table with fewer than
         * ten rows returns all of them.
         */
        @Query("SELECT * From EPGModel LIMIT 10")
        public abstract List<EPGModel> getFirstTen();


        @Query("SELECT * From EPGModel ")
        public abstract List<EPGModel> getAll();



        /**
         * Sorts by uid descending and keeps one row, giving the entry with the highest uid.
         */
        @Query("SELECT * From EPGModel order by uid desc LIMIT 1")
        public abstract EPGModel getLatest();

        /**
         * Empties the table for every connection, unlike deleteByConnection.
         */
        @Query("DELETE FROM EPGModel")
        public abstract void deleteAll();
    }

    /**
     * Same pattern as EpgDao, for EPGModelDescription rows, plus a lookup that needs both ends of
     * a time slot.
     */
    @Dao
    public static abstract class EpgDescriptionDao {

        @Insert
        public abstract void insertDescription(EPGModelDescription model);

        @Insert
        public   abstract void updateDescription(EPGModelDescription epgModel);

        @Insert
        public abstract void updateDescriptions(List<EPGModelDescription> epgModel);

        /**
         * Exact channel and start match; only one model comes back even when several rows match.
         */
        @Query("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id AND start_time= :startTime")
        abstract public EPGModelDescription getByChannelAndStart(String epg_channel_id,
                                                                 long startTime);

        /**
         * start_time and end_time must both equal the arguments exactly. This is a slot match, not
         * a range search: an entry from 100 to 200 is found only with start 100 and end 200.
         */
        @Query("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id AND start_time=:start AND end_time=:end")
        abstract public List<EPGModelDescription> getByChannelAndTimeRange(String epg_channel_id, long start, long end);

        /**
         * Deletes the descriptions of one connection only.
         */
        @Query("DELETE From EPGModelDescription WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnection(long connectionID);


        /**
         * Returns every description stored for the channel, with no time limit.
         */
        @Query("SELECT * From EPGModelDescription WHERE epg_channel_id = :epg_channel_id ")
        public abstract List<EPGModelDescription> getByChannel(String epg_channel_id);

        @Query("SELECT * From EPGModelDescription LIMIT 10")
        public abstract List<EPGModelDescription> getFirstTen();

        @Query("SELECT * From EPGModelDescription ")
        public abstract List<EPGModelDescription> getAll();


        /**
         * Highest uid first, limited to one row.
         */
        @Query("SELECT * From EPGModelDescription order by uid desc LIMIT 1")
        public abstract EPGModelDescription getLatest();

        /**
         * Empties the description table for all connections.
         */
        @Query("DELETE FROM EPGModelDescription")
        public abstract void deleteAll();

        // Looks up each entry by channel and start time; the results are not used.
        @Transaction
        public void syncDescriptions(List<EPGModelDescription> epg_list){
            // Index loop: an empty list does nothing, and a null list throws at size().
            for (int i=0;i< epg_list.size();i++){
                EPGModelDescription epgModel = epg_list.get(i);
                getByChannelAndStart(epgModel.getEpg_channel_id(),epgModel.getStart_time());
            }

        }

    }

    /**
     * Room generates the implementation, and each :name in a query binds to the method parameter
     * of that name.
     *
     * Room generates the implementation of every abstract method here, binding each Java parameter
     * to the SQL placeholder of the same name, with booleans bound as 1 or 0 and an empty list or
     * zero count when nothing matches.
     *
     * Channel reads that return LiveChannelWithEpgModel spell out the column list so the stored
     * favourite column is replaced by one computed from ProfileFavouriteModel for the active
     * profile.
     */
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
        @Insert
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

        @Update
        public abstract void modifyConnection(ConnectionInfoModel connectionInfoModel);

        @Upsert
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
         * Removes the user info saved for one connection, so a new login's details replace it.
         */
        @Query("DELETE From XstreamUserInfoModel WHERE connection_id = :connectionID")
        void deleteXstreamUserByConnectionId(long connectionID);

        /**
         * Clears the whole table, for every connection.
         */
        @Query("DELETE From XstreamUserInfoModel")
        void deleteAllXstreamUsers();
    }}

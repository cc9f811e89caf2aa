/*
 * Holds the SQL shared by Room queries and the DAOs that read and write per-connection users,
 * menus, app designs, recordings, profiles, favourites, parental controls and hidden items. The
 * column strings work out a favourite flag for each row with a correlated subquery against the
 * connection's active profile, and several DAOs repeat that same active-profile match inline. The
 * parental-control and archive DAOs copy per-profile rules onto the content tables by setting flag
 * columns on matching rows. A connection's flags are usually brought up to date by running its
 * reset query first and then its mark or lock query.
 */
package com.zalnotec.androidx.videoplayer.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;
import com.zalnotec.androidx.videoplayer.models.AppDesignModel;
import com.zalnotec.androidx.videoplayer.models.PUserModel;
import com.zalnotec.androidx.videoplayer.models.PrivateMenuModel;
import com.zalnotec.androidx.videoplayer.models.ProfileFavouriteModel;
import com.zalnotec.androidx.videoplayer.models.ProfileHiddenModel;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;
import com.zalnotec.androidx.videoplayer.models.ProfileParentalControlModel;
import com.zalnotec.androidx.videoplayer.models.RecordingScheduleModel;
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
         * Deletes only rows whose content_type is the literal 'livetv' or 'movie' for this
         * profile. Other content types are left alone.
         */
        @Query("DELETE FROM ProfileFavouriteModel WHERE connection_uid = :connectionUid AND profile_id = :profileId AND content_type IN ('livetv', 'movie')")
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

}

/*
 * Reads and writes content and watch-history rows in a database through abstract methods that
 * carry their SQL in @Query annotations. Every query is scoped by connection_id. The content
 * queries over SeriesModel, VodModel, LiveChannelModel and LiveChannelModel247 each compute a 0/1
 * favourite column from ProfileFavouriteModel for the connection's active profile. The concrete
 * aggregate methods call the typed queries in a fixed order and join the results into one
 * BaseModel list. History reads keep only rows whose profile_id matches the active_profile_id
 * stored in ConnectionInfoModel, so what they return depends on which profile is active when they
 * run.
 */
package com.zalnotec.androidx.videoplayer.database;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.WatchedEpisodeHistoryModel;
import com.zalnotec.androidx.videoplayer.models.WatchedVodSeriesHistoryTimeModel;

import java.util.ArrayList;
import java.util.List;
import unnamed.Dao;
import unnamed.Insert;
import unnamed.Query;
import unnamed.Transaction;

public class LiveChannelQueries {

    /**
     * Fragment that keeps rows owned by the connection's active profile; it starts with AND, so it
     * can only follow an existing WHERE condition, and the caller must bind :connectionId. The
     * second branch is needed because profile_id = NULL is never true in SQL. Example:
     * active_profile_id 3 keeps rows with profile_id 3 only; a NULL active profile keeps only rows
     * whose profile_id is NULL; a NULL-profile row is dropped while profile 3 is active.
     */
    public static final String ACTIVE_PROFILE_FILTER =
        "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
        "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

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
}

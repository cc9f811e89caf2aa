/*
 * Defines the Room data-access objects for plugins, notification ids, scheduled live programmes,
 * external apps and players, watch history, favourites and search. Most are plain annotated
 * queries, while a few concrete @Transaction methods chain them, such as a lookup followed by a
 * conditional insert, or several per-type queries merged into one list of BaseModel. The content
 * queries compute a favourite column from ProfileFavouriteModel for the connection's active
 * profile in ConnectionInfoModel. The history queries use the shared profile filter, so they only
 * see rows of the profile active for the connection.
 */
package com.zalnotec.androidx.videoplayer.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;
import com.zalnotec.androidx.videoplayer.models.ExternalPlayerModel;
import com.zalnotec.androidx.videoplayer.models.HistoryModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannel247WithEpgModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.NotificationidstoreModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.plugins.PluginsModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;

import java.util.ArrayList;
import java.util.List;
import unnamed.ul1;

/*
 * Room DAOs that read and write plugins, notification ids, scheduled live channels,
 * external apps and players, search results, watch history and favourites.
 */
public class LiveChannelQueries {
    // Limits rows to the connection's active profile, or to rows without a profile when none is active.
    public static final String ACTIVE_PROFILE_FILTER = "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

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
         * Deletes by the uid column, which is a different column from the ids value used by
         * findChannelId and updateChannelStatus.
         */
        @Query("DELETE From LiveChannelModelforsc WHERE uid = :uid")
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

        @ul1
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
         * The returned favourite value comes from the ProfileFavouriteModel check, the same way as
         * in HistoryDao. At most 500 channels are returned for one connection.
         */
        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel.connection_id AND f.content_type = 'live' AND f.content_id = LiveChannelModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 500")
        public abstract List<LiveChannelWithEpgModel> getLiveFavourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, epg_channel_id, user_agent, added, custom_sid, tv_archive, direct_source, tv_archive_duration, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = LiveChannelModel247.connection_id AND f.content_type = 'live247' AND f.content_id = LiveChannelModel247.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = LiveChannelModel247.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, default_category_index, set_as_default, archive, channelarchive, linkM3u8, linkTS FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite ='1' LIMIT 500")
        public abstract List<LiveChannel247WithEpgModel> getLive247Favourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, stream_type, stream_id, stream_icon, rating, rating_5based, added, custom_sid, container_extension, direct_source, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = VodModel.connection_id AND f.content_type = 'vod' AND f.content_id = VodModel.stream_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = VodModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM VodModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 500")
        public abstract List<VodModel> getVodFavourites(long connectionId);

        @Query("SELECT uid, connection_id, category_id, category_name, num, name, series_id, stream_icon, plot, [cast], director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_image, youtube_trailer, episode_run_time, parental_control, (CASE WHEN EXISTS (SELECT 1 FROM ProfileFavouriteModel f WHERE f.connection_uid = SeriesModel.connection_id AND f.content_type = 'series' AND f.content_id = SeriesModel.series_id AND f.profile_id IS (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = SeriesModel.connection_id)) THEN 1 ELSE 0 END) AS favourite, channel_count_per_group, epg_channel_id, user_agent, default_category_index, archive FROM SeriesModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 500")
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

}

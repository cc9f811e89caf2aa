/*
 * Room data access for series rows that belong to a connection: bulk insert and replace, deletes,
 * filtered and sorted reads, per-category summaries, counts and flag updates. Every full read
 * lists its columns one by one instead of using *, so the favourite value it returns is computed
 * for each row from ProfileFavouriteModel, matched against the active profile that
 * ConnectionInfoModel records for that row's connection. Reads filter on connection_id and
 * optionally on parental_control, archive, category or name; many order by last_modified
 * descending and cap the result at 50 or 500 rows. The delete-then-insert replace runs inside a
 * Room transaction, so the two steps commit together.
 */
package com.zalnotec.androidx.videoplayer.database;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import java.util.List;

import unnamed.buf;
import unnamed.wg5;

/**
 * Holds the DAO and a shared SQL fragment. The fragment starts with AND and binds :connectionId,
 * so it can only be appended after an existing WHERE condition in a query that has a connectionId
 * parameter.
 */
public class LiveChannelQueries {

    // Matches rows of the connection's active profile, or rows without a profile when no profile is active.
    public static final String ACTIVE_PROFILE_FILTER =
            "AND ((profile_id = (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId)) " +
            "OR (profile_id IS NULL AND (SELECT active_profile_id FROM ConnectionInfoModel WHERE uid = :connectionId) IS NULL)) ";

    @Dao
    public abstract static class SeriesDao {

        /**
         * Inserts every SeriesModel in the list in a single call; both replaceSeries and
         * saveSeriesList pass their lists straight to this method.
         */
        @wg5
        public abstract void insertSeriesList(List<SeriesModel> seriesList);

        /**
         * Single-row counterpart of insertSeriesList, for adding one series outside the bulk
         * paths.
         */
        @wg5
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
        @buf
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
}

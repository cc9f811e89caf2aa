package com.zalnotec.androidx.videoplayer.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zalnotec.androidx.videoplayer.models.AppDesignModel;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;
import com.zalnotec.androidx.videoplayer.models.ExternalPlayerModel;
import com.zalnotec.androidx.videoplayer.models.HistoryModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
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
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.WatchedEpisodeHistoryModel;
import com.zalnotec.androidx.videoplayer.models.WatchedVodSeriesHistoryTimeModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.plugins.PluginsModel;

import java.util.List;

/**
 * The app's Room database. Screens reach it through getInstance and call the methods below, each
 * of which runs one or a few DAO calls of LiveChannelQueries. Films go through VodModelDaoImpl,
 * the hand-written implementation of LiveChannelQueries.VodDao. Every read runs on the calling
 * thread, so callers stay off the main thread.
 */
@Database(entities = {AppDesignModel.class, ConnectionInfoModel.class, EPGModel.class, EPGModelDescription.class,
        ExternalAppModel.class, ExternalPlayerModel.class, HistoryModel.class, LiveChannelModel.class,
        LiveChannelModel247.class, LiveChannelModelforsc.class, MenuModel.class, NotificationidstoreModel.class,
        PUserModel.class, PrivateMenuModel.class, ProfileFavouriteModel.class, ProfileHiddenModel.class,
        ProfileModel.class, ProfileParentalControlModel.class, RecordingScheduleModel.class,
        RemoteConfigModelFordb.class, ResponseModelFordb.class, SeriesModel.class, VodModel.class,
        WatchedEpisodeHistoryModel.class, WatchedVodSeriesHistoryTimeModel.class, XstreamUserInfoModel.class,
        PluginsModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "app_database";
    private static final String ALL = "All";

    private static volatile AppDatabase instance;
    private volatile LiveChannelQueries.VodDao vodDao;

    /** The one database of the app, opened on first use. */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract LiveChannelQueries.PUserDao pUserDao();

    public abstract LiveChannelQueries.PrivateMenuDao privateMenuDao();

    public abstract LiveChannelQueries.AppDesignDao appDesignDao();

    public abstract LiveChannelQueries.RecordingScheduleDao recordingScheduleDao();

    public abstract LiveChannelQueries.ProfileDao profileDao();

    public abstract LiveChannelQueries.FavouriteDao2 profileFavouriteDao();

    public abstract LiveChannelQueries.ParentalControlDao parentalControlDao();

    public abstract LiveChannelQueries.ArchiveDao archiveDao();

    public abstract LiveChannelQueries.PluginsDao pluginsDao();

    public abstract LiveChannelQueries.NotificationIdStoreDao notificationIdStoreDao();

    public abstract LiveChannelQueries.LiveChannelScDao liveChannelScDao();

    public abstract LiveChannelQueries.ExternalAppDao externalAppDao();

    public abstract LiveChannelQueries.ExternalPlayerDao externalPlayerDao();

    public abstract LiveChannelQueries.HistoryDao historyDao();

    public abstract LiveChannelQueries.FavouriteDao favouriteDao();

    public abstract LiveChannelQueries.SearchDao searchDao();

    public abstract LiveChannelQueries.ParentLockContentDao parentLockContentDao();

    public abstract LiveChannelQueries.ArchivedContentDao archivedContentDao();

    public abstract LiveChannelQueries.WatchedEpisodeHistoryDao watchedEpisodeHistoryDao();

    public abstract LiveChannelQueries.WatchedVodHistoryDao watchedVodHistoryDao();

    public abstract LiveChannelQueries.SeriesDao seriesDao();

    public abstract LiveChannelQueries.LiveChannelDao2 liveChannel247Dao();

    public abstract LiveChannelQueries.EpgDao epgDao();

    public abstract LiveChannelQueries.EpgDescriptionDao epgDescriptionDao();

    public abstract LiveChannelQueries.LiveChannelDao liveChannelDao();

    public abstract LiveChannelQueries.ConnectionInfoDao connectionInfoDao();

    public abstract LiveChannelQueries.MenuDao menuDao();

    public abstract LiveChannelQueries.ResponseModelDao responseModelDao();

    public abstract LiveChannelQueries.RemoteConfigDao remoteConfigDao();

    public abstract LiveChannelQueries.XstreamUserInfoDao xstreamUserInfoDao();

    /** Films go through the hand-written VodModelDaoImpl, created once per database. */
    public LiveChannelQueries.VodDao vodDao() {
        if (vodDao == null) {
            synchronized (this) {
                if (vodDao == null) {
                    vodDao = new VodModelDaoImpl(this);
                }
            }
        }
        return vodDao;
    }

    // Connections and users

    public List<ConnectionInfoModel> getAllConnections() {
        return connectionInfoDao().getAllConnections();
    }

    /** The connection logged in last, or null when none is marked. */
    public ConnectionInfoModel getSelectedConnection() {
        List<ConnectionInfoModel> connections = connectionInfoDao().getConnectionsByLastLogin(true);
        return connections.isEmpty() ? null : connections.get(0);
    }

    public void insertConnection(ConnectionInfoModel connection) {
        connectionInfoDao().insertConnections(connection);
    }

    /** The uid of the connection stored under this name and URL (0 when there is none). */
    public long insertConnectionAndGetUid(String friendlyName, String domainUrl) {
        return connectionInfoDao().getUidByNameAndUrl(friendlyName, domainUrl);
    }

    public void updateConnection(ConnectionInfoModel connection) {
        connectionInfoDao().modifyConnection(connection);
    }

    public void deleteConnection(long uid) {
        connectionInfoDao().deleteConnectionById(uid);
    }

    /** Records when the connection's live channels were last fetched. */
    public void setLastUpdate(long millis, long uid) {
        connectionInfoDao().updateLiveTime(uid, millis);
    }

    /** The signed-in cloud account, or null; the session keeps what was read. */
    public PUserModel getCloudUser() {
        PUserModel user = pUserDao().getUser();
        UserSessionManager.setCurrentUser(user);
        return user;
    }

    /** Empties every table, as after the account is deleted. */
    public void clearAll() {
        clearAllTables();
        UserSessionManager.setCurrentUser(null);
    }

    public ProfileModel getProfileById(long id) {
        return profileDao().getProfileById(id);
    }

    public XstreamUserInfoModel getXstreamUserInfo(long connectionId) {
        return xstreamUserInfoDao().getXstreamUserByConnectionId(connectionId);
    }

    /** Stores the login's account details in place of those saved before for the connection. */
    public void saveUserInfo(XstreamUserInfoModel userInfo) {
        runInTransaction(() -> {
            xstreamUserInfoDao().deleteXstreamUserByConnectionId(userInfo.getConnection_id());
            xstreamUserInfoDao().insertXstreamUsers(userInfo);
        });
    }

    /** Sets the status of the reminder whose row id is ids. */
    public void updateStatus(long ids, String status) {
        liveChannelScDao().updateChannelStatus(ids, status);
    }

    // Counts per connection

    public long countMovies(long connectionId) {
        return vodDao().countVodsForConnection(connectionId);
    }

    public long countSeries(long connectionId) {
        return seriesDao().countSeriesForConnection(connectionId);
    }

    public long countLiveStreams(long connectionId) {
        return liveChannelDao().countChannels(connectionId);
    }

    public long countFavouriteMovies(long connectionId) {
        return vodDao().countFavouriteVods(connectionId);
    }

    public long countFavouriteSeries(long connectionId) {
        return seriesDao().countFavouriteSeries(connectionId);
    }

    public long countFavouriteLive(long connectionId) {
        return liveChannelDao().countFavouriteChannels(connectionId);
    }

    // Films and series. "All" is the category every caller passes; another category name selects
    // that category where a query by name exists.

    public List<VodModel> getMovies(long connectionId, String category) {
        return ALL.equalsIgnoreCase(category) ? vodDao().getVodsByConnection(connectionId)
                : vodDao().getVodsByCategoryName(connectionId, category);
    }

    /** Newest first by the added date. */
    public List<VodModel> getSortedMovies(long connectionId, String category) {
        return vodDao().getVodsOrderedByAdded(connectionId);
    }

    /** The films not under parental lock. */
    public List<VodModel> getVisibleMovies(long connectionId, String category) {
        return vodDao().getVodsByParentalFlag(connectionId, false);
    }

    /** The active profile's favourite films. */
    public List<VodModel> getFavouriteMovies(long connectionId, String category) {
        return vodDao().getFavouriteVods(connectionId);
    }

    public List<SeriesModel> getSeries(long connectionId, String category) {
        return ALL.equalsIgnoreCase(category) ? seriesDao().getSeriesByConnection(connectionId)
                : seriesDao().getSeriesByCategoryName(connectionId, category);
    }

    /** Most recently modified first. */
    public List<SeriesModel> getSortedSeries(long connectionId, String category) {
        return seriesDao().getSeriesSortedByRecent(connectionId);
    }

    /** The series not under parental lock. */
    public List<SeriesModel> getVisibleSeries(long connectionId, String category) {
        return seriesDao().getSeriesByParentalControl(connectionId, false);
    }

    /** The active profile's favourite series. */
    public List<SeriesModel> getFavouriteSeries(long connectionId, String category) {
        return seriesDao().getFavouriteSeries(connectionId);
    }

    /** Marks a film as a favourite of the active profile, or removes the mark. */
    public void setFavouriteMovie(long connectionId, String streamId, boolean favourite) {
        runInTransaction(() -> {
            vodDao().setFavouriteByStream(connectionId, streamId, favourite);
            saveProfileFavourite(connectionId, "vod", streamId, favourite);
        });
    }

    /** Marks a series as a favourite of the active profile, or removes the mark. */
    public void setFavouriteSeries(long connectionId, String seriesId, boolean favourite) {
        runInTransaction(() -> {
            seriesDao().updateFavourite(connectionId, seriesId, favourite);
            saveProfileFavourite(connectionId, "series", seriesId, favourite);
        });
    }

    // The list reads take favourites from ProfileFavouriteModel under the connection's active
    // profile, so a favourite is stored there for that profile.
    private void saveProfileFavourite(long connectionId, String contentType, String contentId, boolean favourite) {
        LiveChannelQueries.FavouriteDao2 dao = profileFavouriteDao();
        if (!favourite) {
            dao.removeFavourite(connectionId, contentType, contentId);
        } else if (dao.countFavourite(connectionId, contentType, contentId) == 0) {
            ProfileFavouriteModel model = new ProfileFavouriteModel();
            model.setConnection_uid(connectionId);
            model.setProfile_id(getActiveProfileId(connectionId));
            model.setContent_type(contentType);
            model.setContent_id(contentId);
            dao.insertFavourite(model);
        }
    }

    private Long getActiveProfileId(long connectionId) {
        ConnectionInfoModel connection = connectionInfoDao().getConnectionById(connectionId);
        return connection == null ? null : connection.getActiveProfileId();
    }

    // Live channels

    /** Radio channels of every connection; the dashboards show the radio tile when there are any. */
    public List<LiveChannelModel> getRadioChannels() {
        return liveChannelDao().getAllRadioChannels();
    }

    /**
     * One row per category of the stream type, with its channel count in channel_count_per_group.
     * withLocked false leaves out the channels under parental lock.
     */
    public List<LiveChannelModel> getCategories(long connectionId, boolean withLocked, String streamType) {
        return withLocked ? liveChannelDao().getCategoriesByType(connectionId, streamType)
                : liveChannelDao().getCategoriesByTypeAndLock(connectionId, streamType, false);
    }

    /** The channels of a category by its name, or of every category for "All". */
    public List<LiveChannelWithEpgModel> getChannelsByCategory(long connectionId, String category) {
        return ALL.equalsIgnoreCase(category) ? liveChannelDao().getChannelsWithEpg(connectionId)
                : liveChannelDao().getGroupEpgChannels(connectionId, category);
    }

    /** The channels of a category whose hidden flag (archive) is as given. */
    public List<LiveChannelWithEpgModel> getChannelsByCategory(long connectionId, String category, boolean hidden) {
        return liveChannelDao().getChannelsInGroupByArchive(connectionId, category, hidden);
    }

    /** The radio channels of a category. */
    public List<LiveChannelModel> getRadioChannelsByCategory(long connectionId, String category) {
        return liveChannelDao().getRadioChannelsByGroup(connectionId, category);
    }

    /** The active profile's favourite live channels. */
    public List<LiveChannelWithEpgModel> getFavouriteChannels(long connectionId) {
        return liveChannelDao().getFavouriteChannelsWithEpg(connectionId);
    }

    /** Like getChannelsByCategory, without the channels under parental lock. */
    public List<LiveChannelWithEpgModel> getVisibleLiveChannels(long connectionId, String category) {
        return ALL.equalsIgnoreCase(category) ? liveChannelDao().getChannelsByParentalControl(connectionId, false)
                : liveChannelDao().getChannelsByGroupAndParental(connectionId, category, false);
    }

    /** The channels of a category that have a guide id. */
    public List<LiveChannelWithEpgModel> getEpgChannelsByCategory(long connectionId, String category) {
        return liveChannelDao().getEpgChannelsInGroup(connectionId, category);
    }

    /** The channel played last, stored as the connection's default channel, or null. */
    public LiveChannelWithEpgModel getLastPlayedChannel(long connectionId) {
        return liveChannelDao().getDefaultChannel(connectionId);
    }

    /** The channels of a category that the active profile marked as favourites. */
    public List<LiveChannelWithEpgModel> getFavouriteChannels(long connectionId, String category) {
        List<LiveChannelWithEpgModel> channels = getChannelsByCategory(connectionId, category);
        channels.removeIf(channel -> !channel.getLiveTVModel().isFavourite());
        return channels;
    }

    /** Marks a live channel as a favourite of the active profile, or removes the mark. */
    public void setFavouriteLive(long connectionId, String streamId, boolean favourite) {
        saveProfileFavourite(connectionId, "live", streamId, favourite);
    }

    public LiveChannelWithEpgModel getChannelByNumber(long connectionId, long number) {
        return liveChannelDao().getChannelByNumber(connectionId, number);
    }

    public void updateParentalControl(long connectionId, String categoryId, boolean locked) {
        liveChannelDao().setParentalControl(connectionId, categoryId, locked);
    }

    /** Replaces the connection's live channels with the list. */
    public void insertChannels(List<LiveChannelModel> channels, long connectionId) {
        liveChannelDao().replaceChannelsForConnection(channels, connectionId);
    }

    /**
     * Puts a live channel first in the active profile's watch history and makes it the channel
     * getLastPlayedChannel returns.
     */
    public void insertRecentPlay(long connectionId, String streamId) {
        HistoryModel history = new HistoryModel();
        history.setConnection_id(connectionId);
        history.setStream_id(streamId);
        history.setStream_type("live");
        history.setProfile_id(getActiveProfileId(connectionId));
        runInTransaction(() -> {
            historyDao().saveHistory(connectionId, history);
            liveChannelDao().resetDefaultChannel(connectionId, streamId);
        });
    }

    /** Live channels, 24/7 channels, films and series marked as favourites. */
    public List<BaseModel> getFavourites(long connectionId) {
        return favouriteDao().getAllFavourites(connectionId);
    }

    /** The guide of a channel; a negative start asks for every entry, else the one slot. */
    public List<EPGModelDescription> getEpgByChannel(String epgChannelId, long start, long end) {
        return start < 0 ? epgDescriptionDao().getByChannel(epgChannelId)
                : epgDescriptionDao().getByChannelAndTimeRange(epgChannelId, start, end);
    }

    // Apps added to the dashboard

    public List<ExternalAppModel> getAddedAppList() {
        return externalAppDao().getAllApps();
    }

    public void insertAddedApp(ExternalAppModel app) {
        externalAppDao().insertIfAbsent(app);
    }

    public void removeAddedApp(long uid) {
        externalAppDao().deleteAppByUid(uid);
    }
}

/*
 * Checks AppDatabase under Robolectric against a database cleared before each test. setUp stores
 * one connection, reads its uid, creates two profiles for it and makes profileA the active one.
 * Each test then runs all its database work through onDatabaseThread. The fields db, uid, profileA
 * and profileB are set in setUp and read by the tests and by the row builders at the end, which
 * stamp uid onto every row they make. The tests check that favourites and history follow the
 * connection's active profile, that a film reads back field by field, and that reminders, guide
 * entries, account details and the 24/7 default keep or replace their rows.
 */
package com.zalnotec.androidx.videoplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModelforsc;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.ProfileFavouriteModel;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private AppDatabase db;
    /**
     * Connection uid read in setUp; the builders below copy it into each row, so they are only
     * usable once setUp has run.
     */
    private long uid;
    /**
     * Active profile after setUp; the favourites that tests set before switching profiles belong
     * to it.
     */
    private long profileA;
    private long profileB;

    @Before
    public void setUp() throws Exception {
        onDatabaseThread(() -> {
            db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            // getInstance can hand back a database that outlives an earlier test, so every table
            // is emptied before the rows below are added.
            db.clearAllTables();

            ConnectionInfoModel connection = new ConnectionInfoModel();
            connection.setFriendly_name("Home");
            connection.setDomain_url("http://127.0.0.1:8080");
            connection.setUsername("user");
            db.insertConnection(connection);
            // uid must be assigned before the profile() calls below, because profile() copies the
            // current value of uid into each profile.
            uid = db.insertConnectionAndGetUid("Home", "http://127.0.0.1:8080");
            profileA = db.profileDao().insertProfile(profile());
            profileB = db.profileDao().insertProfile(profile());
            // From here on, favourite and history reads for uid are answered for profileA until a
            // test switches profiles.
            db.connectionInfoDao().setActiveProfile(uid, profileA);
        });
    }

    // Room refuses queries on the main thread, and the test runs on Robolectric's main thread.
    private static void onDatabaseThread(Runnable body) throws Exception {
        // A new single-thread executor on each call keeps the body off the test thread. get()
        // blocks until the body ends, so the test waits for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit((Callable<Void>) () -> {
                body.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            // A failed assert is an AssertionError, which is an Error. Rethrowing it unwrapped
            // lets JUnit report a plain assertion failure instead of an ExecutionException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        } finally {
            // Shutting down lets the single worker thread end after the body finishes, whether it
            // passed or threw.
            executor.shutdown();
        }
    }

    @Test
    public void categoryCountsAndFavouriteFlagFollowTheActiveProfile() throws Exception {
        onDatabaseThread(() -> {
            // Category 1 "News" holds two channels and category 2 "Sports" holds one, giving the
            // group counts 2 and 1 checked below.
            db.insertChannels(Arrays.asList(channel("101", "1", "News"), channel("102", "1", "News"),
                    channel("201", "2", "Sports")), uid);
            db.profileFavouriteDao().insertFavourite(favourite(profileA, "live", "101"));

            List<LiveChannelModel> categories = db.getCategories(uid, true, "live");
            assertEquals(2, categories.size());
            assertEquals("News", categories.get(0).getCategory_name());
            assertEquals(2, categories.get(0).getChannel_count_per_group());
            assertEquals(1, categories.get(1).getChannel_count_per_group());
            // Only 101 is a favourite of profileA, so all three favourite reads return 1.
            assertEquals(1, db.countFavouriteLive(uid));
            assertEquals(1, db.getFavouriteChannels(uid).size());
            assertEquals(1, db.getFavourites(uid).size());
            assertTrue(isFavourite("101"));
            assertFalse(isFavourite("102"));

            // profileB has no favourites, so the counts drop to 0. The category list does not
            // depend on the profile and still has 2 entries.
            db.connectionInfoDao().setActiveProfile(uid, profileB);
            assertEquals(0, db.countFavouriteLive(uid));
            assertEquals(0, db.getFavourites(uid).size());
            assertFalse(isFavourite("101"));
            assertEquals(2, db.getCategories(uid, true, "live").size());

            // A locked category drops out of the list without locked channels.
            db.updateParentalControl(uid, "2", true);
            assertEquals(Arrays.asList("News"), names(db.getCategories(uid, false, "live")));
            // "All" still returns all three channels, including the one in locked category 2.
            assertEquals(3, db.getChannelsByCategory(uid, "All").size());
        });
    }

    @Test
    public void filmInsertedThroughVodModelDaoImplReadsBackWhole() throws Exception {
        onDatabaseThread(() -> {
            // Guards that the insert below goes through VodModelDaoImpl and not some other DAO.
            assertTrue(db.vodDao() instanceof VodModelDaoImpl);
            VodModel film = new VodModel();
            film.setConnection_id(uid);
            film.setCategory_id("7");
            film.setCategory_name("Drama");
            film.setNum(12L);
            film.setName("A film");
            film.setStream_type("movie");
            film.setStream_id("555");
            film.setStream_icon("http://127.0.0.1/icon.png");
            film.setRating(8);
            film.setRating_5based(4);
            film.setAdded("1700000000");
            film.setCustom_sid("c1");
            film.setContainer_extension("mkv");
            film.setDirect_source("http://127.0.0.1/film.mkv");
            film.setParental_control(true);
            film.setChannel_count_per_group(3);
            film.setEpg_channel_id("epg.film");
            film.setUser_agent("agent");
            film.setDefault_category_index(5);
            film.setArchive(true);
            db.vodDao().insertVod(film);
            // Marks the film as a favourite of profileA, the active profile. This is why
            // isFavourite reads back true below, although no setter set it.
            db.setFavouriteMovie(uid, "555", true);

            VodModel read = db.getMovies(uid, "All").get(0);
            assertTrue(read.getUid() > 0);
            // Both sides are lists, so one assert checks all 21 fields in order and shows both
            // lists on a mismatch. The literals must box to the types the getters return (12L for
            // getNum, 8 for getRating), or equals fails.
            assertEquals(Arrays.asList(uid, "7", "Drama", 12L, "A film", "movie", "555", "http://127.0.0.1/icon.png", 8, 4,
                            "1700000000", "c1", "mkv", "http://127.0.0.1/film.mkv", true, true, 3, "epg.film", "agent", 5, true),
                    Arrays.asList(read.getConnection_id(), read.getCategory_id(), read.getCategory_name(), read.getNum(),
                            read.getName(), read.getStream_type(), read.getStream_id(), read.getStream_icon(), read.getRating(),
                            read.getRating_5based(), read.getAdded(), read.getCustom_sid(), read.getContainer_extension(),
                            read.getDirect_source(), read.isParental_control(), read.isFavourite(),
                            read.getChannel_count_per_group(), read.getEpg_channel_id(), read.getUser_agent(),
                            read.getDefault_category_index(), read.isArchive()));
            assertEquals(1, db.getFavouriteMovies(uid, "All").size());

            // The favourite belongs to the profile that was active when it was set.
            db.connectionInfoDao().setActiveProfile(uid, profileB);
            // profileB has no favourite film, so the count is 0.
            assertEquals(0, db.countFavouriteMovies(uid));
            db.connectionInfoDao().setActiveProfile(uid, profileA);
            // Clearing the flag under profileA, the profile that set it, brings the count to 0.
            db.setFavouriteMovie(uid, "555", false);
            assertEquals(0, db.countFavouriteMovies(uid));
        });
    }

    @Test
    public void historyRemindersGuideAndDefaultChannelKeepTheirRows() throws Exception {
        onDatabaseThread(() -> {
            db.insertChannels(Arrays.asList(channel("101", "1", "News"), channel("102", "1", "News")), uid);
            db.insertRecentPlay(uid, "102");
            db.insertRecentPlay(uid, "101");
            // Playing 101 twice still leaves 2 history rows, with the latest play (101) first. The
            // same history is empty for profileB.
            db.insertRecentPlay(uid, "101");
            assertEquals("101", db.getLastPlayedChannel(uid).getLiveTVModel().getStream_id());
            List<BaseModel> history = db.historyDao().getHistoryItems(uid);
            assertEquals(2, history.size());
            assertEquals("101", ((LiveChannelWithEpgModel) history.get(0)).getLiveTVModel().getStream_id());
            db.connectionInfoDao().setActiveProfile(uid, profileB);
            assertTrue(db.historyDao().getHistoryItems(uid).isEmpty());

            // Live and film favourites of a profile are cleared together, series stay.
            db.profileFavouriteDao().insertFavourite(favourite(profileB, "live", "101"));
            db.profileFavouriteDao().insertFavourite(favourite(profileB, "vod", "555"));
            db.profileFavouriteDao().insertFavourite(favourite(profileB, "series", "9"));
            db.profileFavouriteDao().deleteLiveTvAndMovies(uid, profileB);
            assertEquals(0, db.profileFavouriteDao().countFavourite(uid, "live", "101"));
            assertEquals(0, db.profileFavouriteDao().countFavourite(uid, "vod", "555"));
            assertEquals(1, db.profileFavouriteDao().countFavourite(uid, "series", "9"));

            LiveChannelModelforsc reminder = new LiveChannelModelforsc();
            reminder.setConnection_id(uid);
            reminder.setStream_id("101");
            reminder.setProgramme_title("News at nine");
            reminder.setStart_time(1000L);
            reminder.setEnd_time(2000L);
            db.liveChannelScDao().insertChannel(reminder);
            // The reminder's stored id is looked up by its five inserted fields and then used to
            // update and delete that row.
            long ids = db.liveChannelScDao().findChannelId(uid, "101", "News at nine", 1000L, 2000L);
            db.updateStatus(ids, "watched");
            // get(0) is the reminder, because it is the only row in that table.
            assertEquals("watched", db.liveChannelScDao().getAllChannels().get(0).getChannelstatus());
            db.liveChannelScDao().deleteByUid(ids);
            assertTrue(db.liveChannelScDao().getAllChannels().isEmpty());

            db.epgDescriptionDao().updateDescriptions(Arrays.asList(guide(1000L, 2000L), guide(2000L, 3000L)));
            // -1 and -1 return both entries. Asking for 2000 to 3000 returns one, so the entry
            // that ends exactly at 2000 is left out.
            assertEquals(2, db.getEpgByChannel("epg.news", -1, -1).size());
            assertEquals(1, db.getEpgByChannel("epg.news", 2000L, 3000L).size());

            // A new login's account details replace those of the last one.
            db.saveUserInfo(userInfo("1700000000"));
            db.saveUserInfo(userInfo("1800000000"));
            // The second save wins: only the later expiry string is read back for uid.
            assertEquals("1800000000", db.getXstreamUserInfo(uid).getExpiry_date());

            // Choosing another 24/7 channel as default clears the one chosen before.
            db.liveChannel247Dao().insertChannels(Arrays.asList(channel247("a"), channel247("b")));
            db.liveChannel247Dao().setDefaultChannel(uid, "a");
            db.liveChannel247Dao().setDefaultChannel(uid, "b");
            assertEquals("b", db.liveChannel247Dao().getDefaultChannel(uid).getLiveTVModel().getStream_id());
            // Setting "b" as default sets "a" back to "0", so at most one channel stays marked.
            assertEquals("0", db.liveChannel247Dao().getChannelByStreamId(uid, "a").getLiveTVModel().getSet_as_default());
        });
    }

    /**
     * Searches only the "News" category, so only 101 and 102 can be asked for. Any other id throws
     * an AssertionError and fails the test instead of returning false.
     */
    private boolean isFavourite(String streamId) {
        for (LiveChannelWithEpgModel model : db.getChannelsByCategory(uid, "News")) {
            if (model.getLiveTVModel().getStream_id().equals(streamId)) {
                return model.getLiveTVModel().isFavourite();
            }
        }
        throw new AssertionError("no channel " + streamId);
    }

    /**
     * Reduces categories to their names, in list order, so the result can be compared with a plain
     * list.
     */
    private static List<String> names(List<LiveChannelModel> categories) {
        List<String> names = new ArrayList<>();
        for (LiveChannelModel category : categories) {
            names.add(category.getCategory_name());
        }
        return names;
    }

    /**
     * Needs uid to be set already; profiles built before that would carry the field's default of
     * 0.
     */
    private ProfileModel profile() {
        ProfileModel profile = new ProfileModel();
        profile.setConnection_uid(uid);
        return profile;
    }

    /**
     * The connection uid comes from the field; the profile is passed in, so a favourite can be
     * made for a profile that is not active.
     */
    private ProfileFavouriteModel favourite(long profileId, String type, String id) {
        ProfileFavouriteModel favourite = new ProfileFavouriteModel();
        favourite.setConnection_uid(uid);
        favourite.setProfile_id(profileId);
        favourite.setContent_type(type);
        favourite.setContent_id(id);
        return favourite;
    }

    /**
     * categoryId is parsed as the default category index, so it must be numeric or parseInt
     * throws. Every channel gets the guide id "epg.news", which is the one that guide() uses.
     */
    private LiveChannelModel channel(String streamId, String categoryId, String categoryName) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(uid);
        channel.setStream_id(streamId);
        channel.setName("Channel " + streamId);
        channel.setStream_type("live");
        channel.setCategory_id(categoryId);
        channel.setCategory_name(categoryName);
        channel.setDefault_category_index(Integer.parseInt(categoryId));
        channel.setEpg_channel_id("epg.news");
        channel.setSet_as_default("0");
        return channel;
    }

    /**
     * Puts every 24/7 channel in category "3" with the default flag cleared, so only
     * setDefaultChannel marks one.
     */
    private LiveChannelModel247 channel247(String streamId) {
        LiveChannelModel247 channel = new LiveChannelModel247();
        channel.setConnection_id(uid);
        channel.setStream_id(streamId);
        channel.setCategory_id("3");
        channel.setSet_as_default("0");
        return channel;
    }

    private XstreamUserInfoModel userInfo(String expiry) {
        XstreamUserInfoModel info = new XstreamUserInfoModel();
        info.setConnection_id(uid);
        info.setExpiry_date(expiry);
        return info;
    }

    /**
     * Guide entry on "epg.news" for uid, bounded by the given start and end times.
     */
    private EPGModelDescription guide(long start, long end) {
        EPGModelDescription entry = new EPGModelDescription();
        entry.setConnection_id(uid);
        entry.setEpg_channel_id("epg.news");
        entry.setStart_time(start);
        entry.setEnd_time(end);
        return entry;
    }
}

/*
 * Media types are fetched one at a time through a chain. fetchNext, on the UI thread, takes the
 * type at position typesDone and hands fetch to the single worker thread. On success, it
 * increments typesDone and calls itself again until every listed type is done, and then
 * finishFetch opens the next screen. fetch first downloads and parses through liveChannels, films,
 * series, m3uChannels and guide, which all go through download (and through call for player_api
 * actions), and only afterwards writes the rows. Failures travel as FetchException carrying a
 * string resource that showError displays; since no increment happens, the chain stops there.
 * CustomLoginActivity calls the static helpers at the end (isLive).
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Xml;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvobex.rain.player.R;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel247;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.models.mode_code.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a playlist's content into the database (extras "connectionInfoModel", "media_type",
 * "pending_refresh_all_media_types", "isjumptodashboard", "isfromsetting"). The asked media type
 * comes first, then the pending ones in their order: "live" (channels, radio and the guide),
 * "movie", "series" and "24_7" (the channels of the 24/7 categories). An Xtream connection asks
 * its panel's player_api.php for the type's categories and streams (and xmltv.php for the guide);
 * an M3U connection ("playlist") reads its #EXTM3U file, whose group titles are the categories,
 * and the XMLTV file of its EPG address. Each type replaces the connection's rows of that type
 * and records its refresh time; favourites are kept per stream id and stay. At the end the
 * screen of the intent in "next_screen" opens if given, else the dashboard, or the screen closes
 * when settings started it. An error stops the run, shows its message and leaves the rows of the
 * failed type as they were.
 */
public class FetchDataActivity extends BaseActivity {

    private static final String UNCATEGORISED = "Uncategorised";
    /**
     * This pattern matches each key="value" pair of an #EXTINF line. Keys are word characters and
     * hyphens, as in tvg-id or group-title; values run up to the next quote.
     */
    private static final Pattern M3U_ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * Connecting may take up to 30 seconds and reading up to three minutes, leaving time for large
     * stream lists and guides.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(3, TimeUnit.MINUTES).build();
    /**
     * A single thread runs the types strictly one after another and keeps network and database
     * work off the UI thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ArrayList<String> mediaTypes = new ArrayList<>();
    private ConnectionInfoModel connection;
    /**
     * typesDone is both the position of the next type and the progress value. It is changed only
     * on the UI thread.
     */
    private int typesDone;
    private ProgressBar progressView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_data);
        progressView = findViewById(R.id.progress_fetch);
        statusView = findViewById(R.id.txt_fetch_status);
        connection = getIntent().getParcelableExtra("connectionInfoModel");
        String mediaType = getIntent().getStringExtra("media_type");
        // An asked type goes first. Without one, a connection whose code-login data lacks a live
        // server starts with "movie", and any other connection starts with "live".
        mediaTypes.add(mediaType != null ? mediaType : isLive(connection) ? "live" : "movie");
        ArrayList<String> pending = getIntent().getStringArrayListExtra("pending_refresh_all_media_types");
        if (pending != null) mediaTypes.addAll(pending);
        ((TextView) findViewById(R.id.txt_playlist_name)).setText(connection.getFriendly_name());
        // The bar counts whole types. With three types, it reads 0, 1, 2 and finally 3 just before
        // finishFetch.
        progressView.setMax(mediaTypes.size());
        fetchNext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any running fetch. The check at 435 keeps a callback that is
        // still queued from starting another type or the next screen.
        worker.shutdownNow();
    }

    private void fetchNext() {
        progressView.setProgress(typesDone);
        if (typesDone == mediaTypes.size()) {
            finishFetch();
            return;
        }
        String type = mediaTypes.get(typesDone);
        // The 1-based position and the total are passed to the string, so the second of three
        // types passes 2 and 3.
        statusView.setText(getString(R.string.fetch_loading, typeLabel(type), typesDone + 1, mediaTypes.size()));
        worker.execute(() -> {
            try {
                fetch(type);
                runOnUiThread(() -> {
                    if (worker.isShutdown()) return;
                    typesDone++;
                    fetchNext();
                });
            } catch (FetchException e) {
                // An error never increments typesDone, so the remaining types are not fetched.
                // Types already finished keep their new rows.
                runOnUiThread(() -> showError(e.messageRes));
            } catch (RuntimeException e) {
                // Any other runtime failure during parsing or storing is reported as an unknown
                // error.
                runOnUiThread(() -> showError(R.string.str_error_unknown));
            }
        });
    }

    private void finishFetch() {
        // A given next_screen wins even when settings started the fetch. Without it, a settings
        // start just closes this screen and returns there.
        if (getIntent().hasExtra("next_screen")) {
            startActivity(getIntent().<Intent>getParcelableExtra("next_screen"));
        } else if (!getIntent().getBooleanExtra("isfromsetting", false)) {
            // CLEAR_TOP reuses a dashboard already in the back stack instead of stacking a second
            // one above older screens.
            startActivity(new Intent(this, DashBoardActivity.class).putExtra("connectionInfoModel", connection)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    private void showError(int messageRes) {
        String message = getString(R.string.fetch_failed, getString(messageRes));
        statusView.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private String typeLabel(String type) {
        switch (type) {
            case "movie":
                return getString(R.string.str_dashboard_movie);
            case "series":
                return getString(R.string.str_dashboard_series);
            case "24_7":
                return getString(R.string.str_dashboard_247);
            default:
                // "live" and any unrecognised type share the live TV label, just as fetch treats
                // any unrecognised type as live.
                return getString(R.string.str_dashboard_live_tv);
        }
    }

    /** Downloads one media type, then stores it in one transaction. Runs on the worker. */
    private void fetch(String type) throws FetchException {
        AppDatabase db = AppDatabase.getInstance(this);
        long uid = connection.getUid();
        long now = System.currentTimeMillis();
        // M3U connections are those whose type is "playlist", in any case.
        boolean m3u = "playlist".equalsIgnoreCase(connection.getType());
        String today = String.valueOf(DateFormat.format("dd-MMM-yyyy", now));
        switch (type) {
            case "movie": {
                // An M3U connection has no films. Its list is emptied and its refresh time still
                // recorded.
                List<VodModel> films = m3u ? new ArrayList<>() : films(uid);
                // All downloading finishes before the transaction. A failed download therefore
                // throws before any row changes, and within the transaction the rows and the
                // refresh time commit together.
                db.runInTransaction(() -> {
                    db.vodDao().replaceVodList(films, uid);
                    db.connectionInfoDao().updateVodTime(uid, now);
                });
                // The in-memory connection is updated too, because finishFetch passes this same
                // object to the dashboard.
                connection.setLast_vod_updated_time(now);
                MyApplication.getInstance().getPrefManager().setLastMoviesUpdateDate(today);
                break;
            }
            case "series": {
                // As with films, an M3U connection stores an empty series list.
                List<SeriesModel> series = m3u ? new ArrayList<>() : series(uid);
                db.runInTransaction(() -> {
                    db.seriesDao().replaceSeries(series, uid);
                    db.connectionInfoDao().updateSeriesTime(uid, now);
                });
                connection.setLast_series_updated_time(now);
                MyApplication.getInstance().getPrefManager().setLastShowsUpdateDate(today);
                break;
            }
            case "24_7": {
                List<LiveChannelModel247> channels = new ArrayList<>();
                Gson gson = new Gson();
                // The 24/7 list is a filtered copy of the live channels. It is downloaded again
                // here rather than read from the database.
                for (LiveChannelModel channel : m3u ? m3uChannels(uid) : liveChannels(uid)) {
                    // Any category name containing "24" anywhere qualifies. The Gson round trip
                    // copies the fields that share a name into the 24/7 model.
                    if (channel.getCategory_name().contains("24")) channels.add(gson.fromJson(gson.toJson(channel), LiveChannelModel247.class));
                }
                db.runInTransaction(() -> {
                    db.liveChannel247Dao().replaceChannelList(channels, uid);
                    db.connectionInfoDao().updateLive247Time(uid, now);
                });
                connection.setLast_live_updated_time247(now);
                break;
            }
            default: {
                List<LiveChannelModel> channels = m3u ? m3uChannels(uid) : liveChannels(uid);
                // For M3U, the guide address is the connection's EPG address. For Xtream, it is
                // xmltv.php on the EPG server, else the live server, else the main address, with
                // username and password added as query parameters.
                List<EPGModelDescription> guide = guide(uid, m3u ? connection.getEpg_url() : Uri.parse(xtreamServer("xmltv.php", connection.getEpg_dns())).buildUpon()
                        .appendQueryParameter("username", connection.getUsername()).appendQueryParameter("password", connection.getPassword()).toString());
                db.runInTransaction(() -> {
                    db.liveChannelDao().replaceChannelsForConnection(channels, uid);
                    // A null guide keeps the old programmes. An empty list read from a valid file
                    // deletes them all.
                    if (guide != null) {
                        db.epgDescriptionDao().deleteByConnection(uid);
                        db.epgDescriptionDao().updateDescriptions(guide);
                    }
                    db.connectionInfoDao().updateLiveTime(uid, now);
                });
                connection.setLast_live_updated_time(now);
            }
        }
    }

    // Xtream panels

    private List<LiveChannelModel> liveChannels(long uid) throws FetchException {
        // Live channels use the live server and the connection's own credentials. Films and series
        // go through buildApiUrl and the code-login credentials instead.
        String api = xtreamServer("player_api.php", null);
        // Categories are fetched before streams so each stream can be given its category's name
        // and position.
        Map<String, Category> categories = categories(call(api, connection.getUsername(), connection.getPassword(), "get_live_categories"));
        JSONArray streams = call(api, connection.getUsername(), connection.getPassword(), "get_live_streams");
        List<LiveChannelModel> channels = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject item = streams.optJSONObject(i);
            LiveChannelModel channel = new LiveChannelModel();
            channel.setConnection_id(uid);
            channel.setNum(item.optLong("num"));
            channel.setName(text(item, "name"));
            // The stream type "created_live" is stored as "live"; every other type is kept as the
            // panel sends it.
            channel.setStream_type("created_live".equals(text(item, "stream_type")) ? "live" : text(item, "stream_type"));
            channel.setStream_id(text(item, "stream_id"));
            channel.setStream_icon(text(item, "stream_icon"));
            channel.setEpg_channel_id(text(item, "epg_channel_id"));
            channel.setAdded(text(item, "added"));
            channel.setCustom_sid(text(item, "custom_sid"));
            channel.setTv_archive(text(item, "tv_archive"));
            channel.setDirect_source(text(item, "direct_source"));
            channel.setTv_archive_duration(text(item, "tv_archive_duration"));
            // A stream whose category id is missing from the category list lands in Uncategorised.
            Category category = Category.of(categories, text(item, "category_id"));
            channel.setCategory_id(category.id);
            channel.setCategory_name(category.name);
            channel.setDefault_category_index(category.index);
            channels.add(channel);
        }
        return channels;
    }

    private List<VodModel> films(long uid) throws FetchException {
        String api = buildApiUrl(true, connection);
        String user = getUsername(true, connection);
        String password = getPassword(true, connection);
        Map<String, Category> categories = categories(call(api, user, password, "get_vod_categories"));
        JSONArray streams = call(api, user, password, "get_vod_streams");
        List<VodModel> films = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject item = streams.optJSONObject(i);
            VodModel film = new VodModel();
            film.setConnection_id(uid);
            film.setNum(item.optLong("num"));
            film.setName(text(item, "name"));
            film.setStream_type(text(item, "stream_type"));
            film.setStream_id(text(item, "stream_id"));
            film.setStream_icon(text(item, "stream_icon"));
            // Ratings are truncated to whole numbers, so 7.8 becomes 7. A missing or non-numeric
            // rating becomes 0.
            film.setRating((int) item.optDouble("rating", 0));
            film.setRating_5based((int) item.optDouble("rating_5based", 0));
            film.setAdded(text(item, "added"));
            film.setCustom_sid(text(item, "custom_sid"));
            film.setContainer_extension(text(item, "container_extension"));
            film.setDirect_source(text(item, "direct_source"));
            Category category = Category.of(categories, text(item, "category_id"));
            film.setCategory_id(category.id);
            film.setCategory_name(category.name);
            film.setDefault_category_index(category.index);
            films.add(film);
        }
        return films;
    }

    private List<SeriesModel> series(long uid) throws FetchException {
        String api = buildApiUrl(false, connection);
        String user = getUsername(false, connection);
        String password = getPassword(false, connection);
        Map<String, Category> categories = categories(call(api, user, password, "get_series_categories"));
        JSONArray items = call(api, user, password, "get_series");
        List<SeriesModel> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            SeriesModel series = new SeriesModel();
            series.setConnection_id(uid);
            series.setNum(item.optLong("num"));
            series.setName(text(item, "name"));
            series.setSeries_id(text(item, "series_id"));
            // A series' cover is stored as its stream icon.
            series.setStream_icon(text(item, "cover"));
            series.setPlot(text(item, "plot"));
            series.setCast(text(item, "cast"));
            series.setDirector(text(item, "director"));
            series.setGenre(text(item, "genre"));
            series.setReleaseDate(text(item, "releaseDate"));
            series.setLast_modified(text(item, "last_modified"));
            series.setRating(text(item, "rating"));
            series.setRating_5based(text(item, "rating_5based"));
            JSONArray backdrops = item.optJSONArray("backdrop_path");
            // Only the first backdrop is kept. A missing or empty array gives null.
            series.setBackdrop_image(backdrops != null && backdrops.length() > 0 ? backdrops.optString(0) : null);
            series.setYoutube_trailer(text(item, "youtube_trailer"));
            series.setEpisode_run_time(text(item, "episode_run_time"));
            Category category = Category.of(categories, text(item, "category_id"));
            series.setCategory_id(category.id);
            series.setCategory_name(category.name);
            series.setDefault_category_index(category.index);
            list.add(series);
        }
        return list;
    }

    /** The panel's address of a page: the connection's own server for it, else its main one. */
    private String xtreamServer(String page, String server) {
        // The server is chosen in order: the one given, then the live server, then the main
        // address. Blank values count as missing.
        if (server == null || server.trim().isEmpty()) server = connection.getLive_dns();
        if (server == null || server.trim().isEmpty()) server = connection.getDomain_url();
        server = server == null ? "" : server.trim();
        while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + "/" + page;
    }

    /** One player_api action; a panel that refuses the credentials answers user_info.auth 0. */
    private JSONArray call(String api, String user, String password, String action) throws FetchException {
        // The credentials and action go as a POST form. A null user name or password is sent as an
        // empty field.
        String body = download(new Request.Builder().url(api).post(new FormBody.Builder()
                .add("username", user == null ? "" : user).add("password", password == null ? "" : password)
                .add("action", action).build()).build());
        try {
            // Wrapping the body in brackets lets one parse accept both shapes: an array body comes
            // back as the array, and an object body as the object. A blank body becomes "[]", and
            // opt(0) then gives null.
            Object answer = new JSONArray("[" + body + "]").opt(0);
            if (answer instanceof JSONArray) return (JSONArray) answer;
            JSONObject userInfo = answer instanceof JSONObject ? ((JSONObject) answer).optJSONObject("user_info") : null;
            // Only an explicit auth of 0 in user_info counts as rejected credentials. Any other
            // object, or a missing auth, is treated as an empty list.
            if (userInfo != null && userInfo.optInt("auth", 1) == 0) throw new FetchException(R.string.str_error_credential);
            return new JSONArray();
        } catch (JSONException e) {
            throw new FetchException(R.string.str_error_unknown);
        }
    }

    /**
     * Categories are keyed by id, and each index is the category's position in the panel's list. A
     * repeated id keeps the later entry. Items without an id are stored under the null key, which
     * is also what a stream without an id looks up.
     */
    private static Map<String, Category> categories(JSONArray list) {
        Map<String, Category> categories = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String id = text(item, "category_id");
            categories.put(id, new Category(id, text(item, "category_name"), i));
        }
        return categories;
    }

    // M3U playlists

    /** The playlist's channels in file order, each under its group-title. */
    private List<LiveChannelModel> m3uChannels(long uid) throws FetchException {
        // Lines may end in LF or CRLF.
        String[] lines = download(new Request.Builder().url(connection.getDomain_url()).build()).split("\r?\n");
        Map<String, Category> groups = new HashMap<>();
        List<LiveChannelModel> channels = new ArrayList<>();
        String info = null;
        for (String line : lines) {
            line = line.trim();
            // An #EXTINF line is held until the next line that is neither empty nor a comment,
            // which is taken as its stream address. Other "#" lines in between, and the #EXTM3U
            // header, are skipped.
            if (line.startsWith("#EXTINF")) {
                info = line;
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                Map<String, String> attributes = new HashMap<>();
                Matcher matcher = M3U_ATTRIBUTE.matcher(info);
                while (matcher.find()) attributes.put(matcher.group(1), matcher.group(2));
                String group = attributes.get("group-title");
                if (group == null || group.isEmpty()) group = UNCATEGORISED;
                Category category = groups.get(group);
                // Groups are indexed in the order they first appear: the first group is 0 and the
                // next new one 1. Every channel of a group shares one Category.
                if (category == null) groups.put(group, category = new Category(group, group, groups.size()));
                LiveChannelModel channel = new LiveChannelModel();
                channel.setConnection_id(uid);
                // Channel numbers follow file order, starting at 1.
                channel.setNum(channels.size() + 1);
                // The name is the text after the first comma that follows the last quote.
                // `#EXTINF:-1 group-title="News",Channel A` gives "Channel A". Without quotes, the
                // search starts at 0 and takes the text after the first comma. Without any comma,
                // indexOf gives -1, so the whole line is used.
                channel.setName(info.substring(info.indexOf(',', Math.max(info.lastIndexOf('"'), 0)) + 1).trim());
                channel.setStream_type("live");
                // The address doubles as the stream id and as both playback links.
                channel.setStream_id(line);
                channel.setStream_icon(attributes.get("tvg-logo"));
                channel.setEpg_channel_id(attributes.get("tvg-id"));
                channel.setLinkTS(line);
                channel.setLinkM3u8(line);
                channel.setCategory_id(category.id);
                channel.setCategory_name(category.name);
                channel.setDefault_category_index(category.index);
                channels.add(channel);
                // Clearing the held line means a second address without its own #EXTINF is
                // skipped.
                info = null;
            }
        }
        return channels;
    }

    // The guide

    /** The XMLTV guide at the address, or null (the old guide stays) when there is none to read. */
    private List<EPGModelDescription> guide(long uid, String url) {
        // Only addresses starting with "http" are read, which includes https. A null, empty or
        // other address keeps the old guide.
        if (url == null || !url.startsWith("http")) return null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(download(new Request.Builder().url(url).build())));
            List<EPGModelDescription> guide = new ArrayList<>();
            EPGModelDescription show = null;
            // title and desc are taken only inside an open programme. A programme is added when
            // its end tag arrives, so an unclosed one is dropped.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "programme".equals(parser.getName())) {
                    show = new EPGModelDescription();
                    show.setConnection_id(uid);
                    show.setEpg_channel_id(parser.getAttributeValue(null, "channel"));
                    // A missing or unparsable start or stop time throws. The catch below then
                    // discards the whole guide.
                    show.setStart_time(xmltvTime(parser.getAttributeValue(null, "start")));
                    show.setEnd_time(xmltvTime(parser.getAttributeValue(null, "stop")));
                } else if (event == XmlPullParser.START_TAG && show != null && "title".equals(parser.getName())) {
                    show.setProgramme_title(parser.nextText());
                } else if (event == XmlPullParser.START_TAG && show != null && "desc".equals(parser.getName())) {
                    show.setProgramme_desc(parser.nextText());
                } else if (event == XmlPullParser.END_TAG && show != null && "programme".equals(parser.getName())) {
                    guide.add(show);
                    show = null;
                }
            }
            return guide;
        } catch (Exception e) {
            return null;
        }
    }

    /** XMLTV time "yyyyMMddHHmmss +hhmm" (UTC without the offset) in milliseconds. */
    private static long xmltvTime(String time) throws ParseException {
        String value = time.trim();
        // A time without a space gets " +0000" and is read as UTC. One with an offset of "+0100"
        // converts to one hour earlier in UTC milliseconds.
        return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(value.contains(" ") ? value : value + " +0000").getTime();
    }

    private String download(Request request) throws FetchException {
        try (Response response = client.newCall(request).execute()) {
            // 401 and 403 mean rejected credentials, and any other failing status is an unknown
            // error. These FetchExceptions pass the IOException catch untouched;
            // try-with-resources closes the response in both cases.
            if (response.code() == 401 || response.code() == 403) throw new FetchException(R.string.str_error_credential);
            if (!response.isSuccessful() || response.body() == null) throw new FetchException(R.string.str_error_unknown);
            return response.body().string();
        } catch (IOException e) {
            // Network failures, including the 30-second connect and three-minute read timeouts,
            // are reported as no internet.
            throw new FetchException(R.string.str_error_no_internet);
        }
    }

    private static String text(JSONObject item, String key) {
        // A missing key or a JSON null gives null, not a string. Numbers come back as text, so a
        // stream_id of 123 becomes "123".
        return item == null || item.isNull(key) ? null : item.optString(key);
    }

    private static final class Category {
        final String id;
        final String name;
        final int index;

        Category(String id, String name, int index) {
            this.id = id;
            this.name = name;
            this.index = index;
        }

        /** The category of the id, or "Uncategorised" after all the others. */
        static Category of(Map<String, Category> categories, String id) {
            Category category = categories.get(id);
            // A new Uncategorised entry is built on each miss. Its index of 10000 sorts it after
            // the listed categories as long as a panel has fewer than 10000.
            return category != null ? category : new Category(UNCATEGORISED, UNCATEGORISED, 10000);
        }
    }

    private static final class FetchException extends Exception {
        /**
         * A string resource id, which showError formats into the failure message.
         */
        final int messageRes;

        FetchException(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    /**
     * A connection offers live TV unless its code-login data names no live server.
     */
    public static boolean isLive(ConnectionInfoModel connection) {
        String data = connection.getCodelogindata();
        // A connection without code-login data counts as live. With data, it is live only when
        // serverInfo has a "livetv" key. Data that fails to parse also counts as live.
        if (data == null || data.isEmpty()) return true;
        try {
            JSONObject serverInfo = new JSONObject(data).optJSONObject("serverInfo");
            return serverInfo != null && serverInfo.has("livetv");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The 24/7 channels are the live server's "24" categories, so a connection offers them where
     * it offers live TV; none without a connection.
     */
    public static boolean isLive247Enabled(ConnectionInfoModel connection) {
        return connection != null && isLive(connection);
    }

    /** A connection made by a code login carries its servers and expiry in its code-login data. */
    public static boolean isCodeLogin(ConnectionInfoModel connection) {
        String data = connection.getCodelogindata();
        return data != null && !data.isEmpty();
    }

    /** The player_api address of the film (isMovie) or series server of the connection. */
    public static String buildApiUrl(boolean isMovie, ConnectionInfoModel connection) {
        // The film or series server is used, falling back to the main address when blank. An
        // address that already ends in /player_api.php is returned unchanged; otherwise trailing
        // slashes are trimmed before the page is added.
        String server = isMovie ? connection.getMovie_dns() : connection.getSeries_dns();
        if (server == null || server.trim().isEmpty()) {
            server = connection.getDomain_url();
        }
        server = server == null ? "" : server.trim();
        if (server.endsWith("/player_api.php")) {
            return server;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/player_api.php";
    }

    /** The user name for the film (isMovie) or series server: a code login's own, else the connection's. */
    public static String getUsername(boolean isMovie, ConnectionInfoModel connection) {
        Movie server = getCodeLoginServer(isMovie, connection);
        // Each field falls back on its own. A code-login server with a user name but no password
        // mixes its user name with the connection's password.
        return server != null && server.getUsername() != null ? server.getUsername() : connection.getUsername();
    }

    /** The password for the film (isMovie) or series server: a code login's own, else the connection's. */
    public static String getPassword(boolean isMovie, ConnectionInfoModel connection) {
        Movie server = getCodeLoginServer(isMovie, connection);
        return server != null && server.getPassowrd() != null ? server.getPassowrd() : connection.getPassword();
    }

    private static Movie getCodeLoginServer(boolean isMovie, ConnectionInfoModel connection) {
        // Code-login data is parsed again on every call. Its movie entry serves films and its show
        // entry serves series; parse failures fall back to the connection's credentials.
        if (!isCodeLogin(connection)) return null;
        try {
            ModelServerinfo info = new Gson().fromJson(connection.getCodelogindata(), ModelServerinfo.class);
            if (info == null || info.getServerInfo() == null) return null;
            return isMovie ? info.getServerInfo().getMovie() : info.getServerInfo().getShow();
        } catch (Exception e) {
            return null;
        }
    }
}

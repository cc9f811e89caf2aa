/*
 * Stand-in for an Xtream-style IPTV panel (the playlist server a user signs in to; the real ones
 * are other people's servers). A JDK HttpServer on 127.0.0.1 that answers from its own data file,
 * panel.json beside this file: the accounts, the live, film and series categories and streams,
 * the films' files (vod_files: stream id to seconds; a film without one has no file), and a
 * day's guide per EPG channel id, which it dates today (UTC).
 *   .../player_api.php  username and password by query or form body (urlencoded or multipart),
 *                       checked on every call against "accounts"; a wrong pair answers
 *                       {"user_info":{"auth":0}}. Without action: user_info and server_info.
 *                       action get_live_categories, get_live_streams, get_vod_categories,
 *                       get_vod_streams, get_series_categories, get_series (optional category_id),
 *                       get_vod_info&vod_id, get_series_info&series_id,
 *                       get_simple_data_table&stream_id (the channel's guide, Base64 texts).
 *   .../xmltv.php       the XMLTV guide of today (same credentials; 401 when wrong).
 *   .../get.php         the live channels as an #EXTM3U playlist (type=m3u_plus; 401 when wrong).
 *   ...*.m3u, ...*.xml  the same playlist and guide for M3U playlists, without credentials.
 *   .../live/{username}/{password}/{stream_id}.ts, .../stream/{stream_id}.ts  a channel's stream.
 *   .../movie/{username}/{password}/{stream_id}.{ext}, .../series/{username}/{password}/{episode_id}.{ext},
 *   .../timeshift.php   a film's, an episode's and a catch-up show's file: a small MP4 of its length.
 * Paths match by their end, so the panel answers under any prefix: it runs on its own server
 * (`PanelServer.start(port, dataFile)`, port 0 takes a free one, or main(port)) and
 * RemoteConfigServer also serves it under /panel/ and /playlist/, the addresses its data names.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request reaches handle through the root context, and all answers come from one JSON tree
 * that is parsed in the constructor and never modified afterwards, so the accounts, lists and
 * guide are read-only data shared by every request. Each request first collects its query and form
 * parameters and looks up the account, then is routed by the end of its path. Answers are deep
 * copies or newly built objects, so no response can change the loaded tree. url and stop only work
 * after start has run, because the constructor alone leaves server null.
 */
public class PanelServer {

    public static final Path DATA = Paths.get("stubs/standin/panel.json");

    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss +0000").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter PLAIN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final JsonObject data;
    private HttpServer server;

    public PanelServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static PanelServer start(int port, Path dataFile) throws IOException {
        PanelServer panel = new PanelServer(dataFile);
        panel.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        panel.server.createContext("/", panel::handle);
        panel.server.start();
        return panel;
    }

    /** The address a playlist names as its server (the Xtream "DNS"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/'));
        Map<String, String> params = params(exchange);
        JsonObject account = account(params.get("username"), params.get("password"));
        if (path.endsWith("/player_api.php")) {
            send(exchange, 200, "application/json", account == null ? "{\"user_info\":{\"auth\":0}}" : api(params, account, exchange).toString());
        } else if (path.endsWith("/xmltv.php") || path.endsWith("/get.php")) {
            if (account == null) {
                send(exchange, 401, "text/plain", "");
            } else if (path.endsWith("/xmltv.php")) {
                send(exchange, 200, "application/xml", xmltv());
            } else {
                send(exchange, 200, "audio/x-mpegurl", m3u(base + "/live/" + params.get("username") + "/" + params.get("password") + "/", base + "/xmltv.php?username=" + params.get("username") + "&password=" + params.get("password")));
            }
        } else if (path.endsWith(".m3u") || path.endsWith(".m3u8")) {
            send(exchange, 200, "audio/x-mpegurl", m3u(base + "/stream/", base + "/guide.xml"));
        } else if (path.endsWith(".xml")) {
            send(exchange, 200, "application/xml", xmltv());
        } else if (path.endsWith("/timeshift.php") || path.contains("/movie/") || path.contains("/series/")) {
            video(exchange, path.split("/"), params, account);
        } else if (path.endsWith(".ts")) {
            stream(exchange, path.split("/"));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private JsonElement api(Map<String, String> params, JsonObject account, HttpExchange exchange) {
        String action = params.getOrDefault("action", "");
        switch (action) {
            case "":
                return login(account, exchange);
            case "get_live_categories":
                return data.get("live_categories");
            case "get_vod_categories":
                return data.get("vod_categories");
            case "get_series_categories":
                return data.get("series_categories");
            case "get_live_streams":
                return streams("live_streams", params.get("category_id"), false);
            case "get_vod_streams":
                return streams("vod_streams", params.get("category_id"), false);
            case "get_series":
                return streams("series", params.get("category_id"), true);
            case "get_vod_info":
                return vodInfo(find("vod_streams", "stream_id", params.get("vod_id")));
            case "get_series_info":
                return seriesInfo(find("series", "series_id", params.get("series_id")));
            case "get_simple_data_table":
                return dataTable(find("live_streams", "stream_id", params.get("stream_id")));
            default:
                return new JsonArray();
        }
    }

    private JsonObject login(JsonObject account, HttpExchange exchange) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.addProperty("auth", 1);
        JsonObject serverInfo = data.getAsJsonObject("server_info").deepCopy();
        long now = Instant.now().getEpochSecond();
        serverInfo.addProperty("url", "127.0.0.1");
        serverInfo.addProperty("port", String.valueOf(exchange.getLocalAddress().getPort()));
        serverInfo.addProperty("timestamp_now", now);
        serverInfo.addProperty("time_now", PLAIN_TIME.format(Instant.ofEpochSecond(now)));
        JsonObject answer = new JsonObject();
        answer.add("user_info", user);
        answer.add("server_info", serverInfo);
        return answer;
    }

    /** The list's entries (of one category when asked), as the panel lists them. */
    private JsonArray streams(String list, String categoryId, boolean series) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (categoryId != null && !categoryId.equals(item.get("category_id").getAsString())) continue;
            if (series) {
                item.remove("seasons");
                item.addProperty("cover", "");
                item.add("backdrop_path", new JsonArray());
            } else {
                item.addProperty("stream_icon", "");
                if (!item.has("stream_type")) item.addProperty("stream_type", "movie");
                item.remove("plot");
            }
            answer.add(item);
        }
        return answer;
    }

    private JsonObject find(String list, String key, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private JsonElement vodInfo(JsonObject film) {
        if (film == null) return new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("name", film.get("name").getAsString());
        info.addProperty("o_name", film.get("name").getAsString());
        info.addProperty("movie_image", "");
        info.add("backdrop_path", new JsonArray());
        info.addProperty("plot", film.get("plot").getAsString());
        info.addProperty("rating", film.get("rating").getAsString());
        info.addProperty("youtube_trailer", film.has("youtube_trailer") ? film.get("youtube_trailer").getAsString() : "");
        JsonObject movieData = new JsonObject();
        for (String key : new String[]{"stream_id", "name", "category_id", "container_extension", "added"}) {
            movieData.add(key, film.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("movie_data", movieData);
        return answer;
    }

    private JsonElement seriesInfo(JsonObject series) {
        if (series == null) return new JsonArray();
        JsonObject info = series.deepCopy();
        info.remove("seasons");
        info.addProperty("cover", "");
        info.add("backdrop_path", new JsonArray());
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        int id = series.get("series_id").getAsInt() * 100;
        for (JsonElement element : series.getAsJsonArray("seasons")) {
            int number = element.getAsJsonObject().get("season_number").getAsInt();
            JsonArray titles = element.getAsJsonObject().getAsJsonArray("episodes");
            JsonObject season = new JsonObject();
            season.addProperty("season_number", number);
            season.addProperty("name", "Season " + number);
            season.addProperty("episode_count", titles.size());
            seasons.add(season);
            JsonArray list = new JsonArray();
            for (int i = 0; i < titles.size(); i++) {
                JsonObject episode = new JsonObject();
                episode.addProperty("id", String.valueOf(++id));
                episode.addProperty("episode_num", i + 1);
                episode.addProperty("title", titles.get(i).getAsString());
                episode.addProperty("container_extension", "mp4");
                episode.addProperty("season", number);
                list.add(episode);
            }
            episodes.add(String.valueOf(number), list);
        }
        JsonObject answer = new JsonObject();
        answer.add("seasons", seasons);
        answer.add("info", info);
        answer.add("episodes", episodes);
        return answer;
    }

    /** A channel's guide of today; has_archive follows the channel's tv_archive. */
    private JsonElement dataTable(JsonObject channel) {
        JsonArray listings = new JsonArray();
        if (channel != null && data.getAsJsonObject("guide").has(channel.get("epg_channel_id").getAsString())) {
            String epgId = channel.get("epg_channel_id").getAsString();
            long now = Instant.now().getEpochSecond();
            int n = 0;
            for (JsonElement element : data.getAsJsonObject("guide").getAsJsonArray(epgId)) {
                JsonObject show = element.getAsJsonObject();
                long start = today(show.get("start").getAsString());
                long stop = today(show.get("stop").getAsString());
                JsonObject listing = new JsonObject();
                listing.addProperty("id", channel.get("stream_id").getAsString() + "-" + (++n));
                listing.addProperty("epg_id", epgId);
                listing.addProperty("title", base64(show.get("title").getAsString()));
                listing.addProperty("lang", "en");
                listing.addProperty("start", PLAIN_TIME.format(Instant.ofEpochSecond(start)));
                listing.addProperty("end", PLAIN_TIME.format(Instant.ofEpochSecond(stop)));
                listing.addProperty("description", base64(show.get("desc").getAsString()));
                listing.addProperty("channel_id", epgId);
                listing.addProperty("start_timestamp", String.valueOf(start));
                listing.addProperty("stop_timestamp", String.valueOf(stop));
                listing.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
                listing.addProperty("has_archive", channel.get("tv_archive").getAsInt() == 1 && start < now ? 1 : 0);
                listings.add(listing);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("epg_listings", listings);
        return answer;
    }

    /** The guide of today for every channel that has one. */
    private String xmltv() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel stand-in\">\n");
        JsonObject guide = data.getAsJsonObject("guide");
        for (JsonElement element : data.getAsJsonArray("live_streams")) {
            JsonObject channel = element.getAsJsonObject();
            String epgId = channel.get("epg_channel_id").getAsString();
            if (guide.has(epgId)) {
                xml.append("  <channel id=\"").append(escape(epgId)).append("\"><display-name>")
                        .append(escape(channel.get("name").getAsString())).append("</display-name></channel>\n");
            }
        }
        for (Map.Entry<String, JsonElement> entry : guide.entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject show = element.getAsJsonObject();
                xml.append("  <programme start=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(today(show.get("start").getAsString()))))
                        .append("\" stop=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(today(show.get("stop").getAsString()))))
                        .append("\" channel=\"").append(escape(entry.getKey())).append("\"><title>")
                        .append(escape(show.get("title").getAsString())).append("</title><desc>")
                        .append(escape(show.get("desc").getAsString())).append("</desc></programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }

    /** The live channels as an #EXTM3U playlist, with their guide ids and categories as groups. */
    private String m3u(String streamBase, String guideUrl) {
        Map<String, String> groups = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("live_categories")) {
            groups.put(element.getAsJsonObject().get("category_id").getAsString(), element.getAsJsonObject().get("category_name").getAsString());
        }
        StringBuilder m3u = new StringBuilder("#EXTM3U url-tvg=\"" + guideUrl + "\"\n");
        for (JsonElement element : data.getAsJsonArray("live_streams")) {
            JsonObject channel = element.getAsJsonObject();
            String name = channel.get("name").getAsString();
            m3u.append("#EXTINF:-1 tvg-id=\"").append(channel.get("epg_channel_id").getAsString())
                    .append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"\" group-title=\"")
                    .append(groups.get(channel.get("category_id").getAsString())).append("\",").append(name).append('\n')
                    .append(streamBase).append(channel.get("stream_id").getAsString()).append(".ts\n");
        }
        return m3u.toString();
    }

    /** Seconds of today (UTC) at "HH:mm"; "24:00" is the end of the day. */
    private static long today(String time) {
        String[] parts = time.split(":");
        return LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond()
                + Integer.parseInt(parts[0]) * 3600L + Integer.parseInt(parts[1]) * 60L;
    }

    /**
     * A live channel's stream: .../live/{username}/{password}/{stream_id}.ts for an account, or
     * .../stream/{stream_id}.ts as the M3U playlist names it. It sends MPEG-TS null packets (188
     * bytes, sync byte 0x47); 404 for a channel that the panel does not hold or a wrong account.
     */
    private void stream(HttpExchange exchange, String[] parts) throws IOException {
        int n = parts.length;
        String id = parts[n - 1].substring(0, parts[n - 1].length() - ".ts".length());
        boolean allowed = parts[n - 2].equals("stream")
                || (n >= 4 && parts[n - 4].equals("live") && account(parts[n - 3], parts[n - 2]) != null);
        if (!allowed || find("live_streams", "stream_id", id) == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] packets = new byte[188 * 16];
        for (int at = 0; at < packets.length; at += 188) {
            packets[at] = 0x47;
            packets[at + 1] = 0x1f;
            packets[at + 2] = (byte) 0xff;
            packets[at + 3] = 0x10;
        }
        exchange.getResponseHeaders().add("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, packets.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(packets);
        }
    }

    /**
     * A film's file (its length in seconds in vod_files), an episode's (its series'
     * episode_run_time in minutes; episode ids as get_series_info numbers them) or a catch-up
     * show's (timeshift.php with stream, start and duration in minutes, of a channel with an
     * archive): a small MP4 of that length, made by TrailerServer's writer. 404 for an item that
     * the panel does not hold or a wrong account.
     */
    private void video(HttpExchange exchange, String[] parts, Map<String, String> params, JsonObject account) throws IOException {
        int n = parts.length;
        int seconds = 0;
        if (parts[n - 1].equals("timeshift.php")) {
            JsonObject channel = find("live_streams", "stream_id", params.get("stream"));
            if (account != null && channel != null && channel.get("tv_archive").getAsInt() == 1) {
                seconds = Integer.parseInt(params.get("duration")) * 60;
            }
        } else if (n >= 4 && account(parts[n - 3], parts[n - 2]) != null) {
            String id = parts[n - 1].substring(0, parts[n - 1].lastIndexOf('.'));
            JsonObject files = data.getAsJsonObject("vod_files");
            JsonObject series = find("series", "series_id", String.valueOf(Integer.parseInt(id) / 100));
            if (parts[n - 4].equals("movie") && files.has(id)) {
                seconds = files.get(id).getAsInt();
            } else if (parts[n - 4].equals("series") && series != null) {
                int episodes = 0;
                for (JsonElement season : series.getAsJsonArray("seasons")) {
                    episodes += season.getAsJsonObject().getAsJsonArray("episodes").size();
                }
                int number = Integer.parseInt(id) % 100;
                if (number >= 1 && number <= episodes) seconds = series.get("episode_run_time").getAsInt() * 60;
            }
        }
        if (seconds <= 0) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] body = TrailerServer.mp4(seconds, 1280, 720);
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject account(String username, String password) {
        if (username == null || password == null) return null;
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** The query's parameters and those of a urlencoded or multipart form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || valueAt < 0) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(valueAt + 4);
                params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            parseQuery(body, params);
        }
        return params;
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA);
        System.out.println("panel at " + panel.url() + "/player_api.php, playlist " + panel.url() + "/playlist.m3u");
    }
}

/*
 * Stand-in for the outside video service that turns a trailer id into a playable video (it is not
 * the app's and cannot be had). A JDK HttpServer on 127.0.0.1 that answers from its own data file,
 * trailers.json beside this file ({"trailers": {id: {"seconds", "width", "height"}}}):
 *   GET /trailer/{id}   a small MP4 made for the id: ftyp, a moov with the movie header (the
 *                       id's length) and one video track of the id's size, and a block of media
 *                       data; 404 for an id that the file does not hold.
 * The app's trailer_url setting is pointed at trailerUrl(); the app appends the id. Start it with
 * `TrailerServer.start(port, dataFile)` (port 0 takes a free one).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TrailerServer {

    public static final Path DATA = Paths.get("stubs/standin/trailers.json");
    private static final int TIMESCALE = 1000;

    private final HttpServer server;
    private final JsonObject trailers;

    private TrailerServer(HttpServer server, JsonObject trailers) {
        this.server = server;
        this.trailers = trailers;
    }

    public static TrailerServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        TrailerServer stub = new TrailerServer(server, JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("trailers"));
        server.createContext("/trailer/", stub::trailer);
        server.start();
        return stub;
    }

    /** The address the app's trailer_url setting takes; a trailer is this plus its id. */
    public String trailerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/trailer/";
    }

    public void stop() {
        server.stop(0);
    }

    private void trailer(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/trailer/".length());
        byte[] body;
        int status;
        if (trailers.has(id)) {
            JsonObject t = trailers.getAsJsonObject(id);
            body = mp4(t.get("seconds").getAsInt(), t.get("width").getAsInt(), t.get("height").getAsInt());
            status = 200;
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        } else {
            body = "unknown trailer".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small MP4 of this length and video size; the panel stand-in serves its films, episodes and catch-up shows with it too. */
    static byte[] mp4(int seconds, int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(box("ftyp", ByteBuffer.allocate(12).put("isom".getBytes(StandardCharsets.ISO_8859_1)).putInt(512)
                .put("mp41".getBytes(StandardCharsets.ISO_8859_1)).array()));
        // mvhd, version 0: times, timescale, duration, rate 1.0, volume 1.0, unity matrix, next track
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(12, TIMESCALE).putInt(16, seconds * TIMESCALE).putInt(20, 0x00010000).putShort(24, (short) 0x0100);
        matrix(mvhd, 36);
        mvhd.putInt(96, 2);
        // tkhd, version 0: enabled, track 1, duration, unity matrix, width and height in 16.16
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.putInt(0, 3).putInt(12, 1).putInt(20, seconds * TIMESCALE);
        matrix(tkhd, 40);
        tkhd.putInt(76, width << 16).putInt(80, height << 16);
        ByteBuffer mdhd = ByteBuffer.allocate(24);
        mdhd.putInt(12, TIMESCALE).putInt(16, seconds * TIMESCALE).putShort(20, (short) 0x55c4); // "und"
        ByteBuffer hdlr = ByteBuffer.allocate(25);
        hdlr.put(8, "vide".getBytes(StandardCharsets.ISO_8859_1));
        byte[] mdia = box("mdia", concat(box("mdhd", mdhd.array()), box("hdlr", hdlr.array())));
        out.write(box("moov", concat(box("mvhd", mvhd.array()), box("trak", concat(box("tkhd", tkhd.array()), mdia)))));
        out.write(box("mdat", new byte[seconds * 64]));
        return out.toByteArray();
    }

    private static void matrix(ByteBuffer buffer, int at) {
        buffer.putInt(at, 0x00010000).putInt(at + 16, 0x00010000).putInt(at + 32, 0x40000000);
    }

    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length)
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        return ByteBuffer.allocate(a.length + b.length).put(a).put(b).array();
    }
}

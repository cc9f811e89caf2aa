/*
 * Stand-in for the app's remote configuration and code server (the real one is the app maker's
 * service and cannot be had). A JDK HttpServer on 127.0.0.1 that answers from its own data file,
 * remote-config.json beside this file:
 *   GET /config        the app's configuration ("config" of the data file)
 *   GET /code/{code}   the configuration of an app code: "config" overlaid with the code's entry
 *                      of "codes" (its DNS list, "code_status" active or inactive); 404 for a
 *                      code that the file does not hold.
 *   POST /qr/session   a QR login session for the device (form fields device_id, device_info):
 *                      {"session", "url" of its form page, "expires_in" seconds}
 *   GET /qr/session/{id}  {"status":"pending"}, then {"status":"done","credentials":{...}} once
 *                      the form was sent, {"status":"expired"} after expires_in; 404 if unknown
 *   GET /qr/form/{id}  the form page a phone opens from the QR code; POST /qr/form/{id} with
 *                      username, password and dns_title stores them as the session's credentials
 * It also serves the panel stand-in (PanelServer, its own data) under /panel/ and /playlist/, the
 * addresses its data and the saved test playlists name.
 * Every "{base}" in the data is replaced by the server's own address. Start it with
 * `RemoteConfigServer.start(port, dataFile)` (port 0 takes a free one) or from main(port).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfigServer {

    public static final Path DATA = Paths.get("stubs/standin/remote-config.json");

    private static final long QR_SESSION_SECONDS = 300;

    private final HttpServer server;
    private final JsonObject data;
    /** QR login sessions: their start (ms) and, once the form was sent, the credentials. */
    private final Map<String, Long> qrStarted = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> qrCredentials = new ConcurrentHashMap<>();

    private RemoteConfigServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static RemoteConfigServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{base}", base);
        RemoteConfigServer stub = new RemoteConfigServer(server, JsonParser.parseString(text).getAsJsonObject());
        server.createContext("/config", stub::config);
        server.createContext("/code/", stub::code);
        server.createContext("/qr/session", stub::qrSession);
        server.createContext("/qr/form/", stub::qrForm);
        PanelServer panel = new PanelServer(PanelServer.DATA);
        server.createContext("/panel/", panel::handle);
        server.createContext("/playlist/", panel::handle);
        server.start();
        return stub;
    }

    /** The address the app is pointed at: its main_config_url setting. */
    public String configUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        send(exchange, 200, data.getAsJsonObject("config").toString());
    }

    private void code(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/code/".length());
        JsonObject codes = data.getAsJsonObject("codes");
        if (!codes.has(code)) {
            send(exchange, 404, "{\"error\":\"unknown code\"}");
            return;
        }
        JsonObject answer = data.getAsJsonObject("config").deepCopy();
        for (Map.Entry<String, com.google.gson.JsonElement> e : codes.getAsJsonObject(code).entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        send(exchange, 200, answer.toString());
    }

    private void qrSession(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String id = UUID.randomUUID().toString();
            qrStarted.put(id, System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.addProperty("session", id);
            answer.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/qr/form/" + id);
            answer.addProperty("expires_in", QR_SESSION_SECONDS);
            send(exchange, 200, answer.toString());
            return;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        Long started = qrStarted.get(id);
        if (started == null) {
            send(exchange, 404, "{\"error\":\"unknown session\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        if (qrCredentials.containsKey(id)) {
            answer.addProperty("status", "done");
            answer.add("credentials", qrCredentials.remove(id));
            qrStarted.remove(id);
        } else {
            answer.addProperty("status", System.currentTimeMillis() - started > QR_SESSION_SECONDS * 1000 ? "expired" : "pending");
        }
        send(exchange, 200, answer.toString());
    }

    private void qrForm(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/qr/form/".length());
        if (!qrStarted.containsKey(id)) {
            send(exchange, 404, "{\"error\":\"unknown session\"}");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendHtml(exchange, "<form method=\"post\"><input name=\"dns_title\" placeholder=\"Server\">"
                    + "<input name=\"username\" placeholder=\"Username\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                    + "<button>Send to the TV</button></form>");
            return;
        }
        Map<String, String> fields = new java.util.HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", fields.getOrDefault("username", ""));
        credentials.addProperty("password", fields.getOrDefault("password", ""));
        JsonObject dns = new JsonObject();
        dns.addProperty("dns_title", fields.getOrDefault("dns_title", ""));
        credentials.add("dns", dns);
        qrCredentials.put(id, credentials);
        sendHtml(exchange, "<p>Sent. The TV signs in now.</p>");
    }

    private static void sendHtml(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RemoteConfigServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA);
        System.out.println("remote configuration at " + stub.configUrl());
    }
}

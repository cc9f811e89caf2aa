/*
 * Stand-in for the app's remote configuration and code server (the real one is the app maker's
 * service and cannot be had). A JDK HttpServer on 127.0.0.1 that answers from its own data file,
 * remote-config.json beside this file:
 *   GET /config        the app's configuration ("config" of the data file)
 *   GET /code/{code}   the configuration of an app code: "config" overlaid with the code's entry
 *                      of "codes" (its DNS list, "code_status" active or inactive); 404 for a
 *                      code that the file does not hold.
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
import java.util.Map;

public class RemoteConfigServer {

    public static final Path DATA = Paths.get("stubs/standin/remote-config.json");

    private final HttpServer server;
    private final JsonObject data;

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

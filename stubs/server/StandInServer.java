package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's server (musicapps.example) and the thumbnail host, on a free loopback
 * port. It answers from a data file of videos and biographies, filtered by the musician asked for,
 * and serves placeholder.png, beside this file, for every image path.
 */
public class StandInServer {
    public static HttpServer start(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/AppFiles/MusicianApps/get_videos.php") && exchange.getRequestMethod().equals("POST")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, "application/json", matching(data.getAsJsonArray("videos"), "musican_name", field(form, "musician_name")));
            } else if (path.equals("/AppFiles/MusicianApps2021/api/get_biography.php")) {
                send(exchange, "application/json", matching(data.getAsJsonArray("biographies"), "musician_key", field(exchange.getRequestURI().getRawQuery(), "musician_key")));
            } else if (path.endsWith(".jpg") || path.endsWith(".png")) {
                send(exchange, "image/png", Files.readAllBytes(Path.of("stubs/server/placeholder.png")));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The value of a field of a URL-encoded form or query, or null. */
    static String field(String encoded, String name) {
        for (String pair : String.valueOf(encoded).split("&"))
            if (pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    static byte[] matching(JsonArray items, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items)
            if (item.getAsJsonObject().get(key).getAsString().equals(value))
                found.add(item);
        return found.toString().getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the ranking web API (the mod's apiUrl setting): a plain HTTP server on a loopback
// port that answers from a JSON data file {"gamemodes": [...], "players": [...]}, read anew on each
// request so that a changed file is served at once.
//   GET <base>/gamemodes       -> the "gamemodes" array
//   GET <base>/player/<name>   -> that player's object (the name ignores case), or 404
package stubs.ranking;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class RankingServer implements AutoCloseable {
    private final HttpServer server;
    private final Path dataFile;

    /** Starts serving the data file on 127.0.0.1; port 0 picks a free port. */
    public RankingServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the mod's apiUrl setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        JsonElement answer = null;
        if (path.equals("/gamemodes")) {
            answer = data.get("gamemodes");
        } else if (path.startsWith("/player/")) {
            String name = path.substring("/player/".length());
            for (JsonElement player : data.getAsJsonArray("players")) {
                if (player.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(name)) {
                    answer = player;
                }
            }
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

/*
 * Stand-in for the app's backend at https://www.backend.example/API/ (not part of the app): a small
 * HTTP server on 127.0.0.1 that computes each answer from a JSON data file of songs, playlists with
 * their owners, and plays (format in README.md). Point the app at it with the system property
 * mphoto.backend=baseUrl().
 */
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    private final JSONObject data;
    private final HttpServer server;

    /** Starts serving the given data on a free port of 127.0.0.1. */
    public BackendServer(String json) throws IOException, JSONException {
        data = new JSONObject(json);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    form.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
                }
                String answer;
                try {
                    answer = answer(exchange.getRequestURI().getPath().substring("/API/".length()), form).toString();
                } catch (JSONException e) {
                    answer = "{\"error\":\"Bad data file\"}";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        JSONObject answer = new JSONObject();
        switch (endpoint + ":" + form.get("action")) {
            case "home:Recently Played":
                return answer.put("data", recentlyPlayed(form.get("arg2")));
            case "home:Top Sounds":
                return answer.put("data", topSounds());
            case "home:Popular Sounds":
                return answer.put("data", data.getJSONArray("playlists"));
            case "deletePlayList:Delete Playlist":
                return deletePlaylist(form.get("arg1"), form.get("arg2"));
            default:
                return answer.put("error", "Unknown request " + endpoint + " " + form.get("action"));
        }
    }

    /** The user's played songs, each once, the most recently played first. */
    private JSONArray recentlyPlayed(String user) throws JSONException {
        List<JSONObject> plays = new ArrayList<>();
        JSONArray allPlays = data.getJSONArray("plays");
        for (int i = 0; i < allPlays.length(); i++) {
            if (allPlays.getJSONObject(i).getString("user").equals(user)) {
                plays.add(allPlays.getJSONObject(i));
            }
        }
        plays.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        Set<String> songIds = new LinkedHashSet<>();
        for (JSONObject play : plays) {
            songIds.add(play.getString("song"));
        }
        JSONArray songs = new JSONArray();
        for (String id : songIds) {
            songs.put(song(id));
        }
        return songs;
    }

    /** Every song, the most played first. */
    private JSONArray topSounds() throws JSONException {
        Map<String, Integer> counts = new HashMap<>();
        JSONArray plays = data.getJSONArray("plays");
        for (int i = 0; i < plays.length(); i++) {
            counts.merge(plays.getJSONObject(i).getString("song"), 1, Integer::sum);
        }
        List<JSONObject> songs = new ArrayList<>();
        JSONArray allSongs = data.getJSONArray("songs");
        for (int i = 0; i < allSongs.length(); i++) {
            songs.add(allSongs.getJSONObject(i));
        }
        songs.sort((a, b) -> counts.getOrDefault(b.optString("id"), 0) - counts.getOrDefault(a.optString("id"), 0));
        return new JSONArray(songs);
    }

    private JSONObject song(String id) throws JSONException {
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getString("id").equals(id)) {
                return songs.getJSONObject(i);
            }
        }
        throw new JSONException("No song " + id);
    }

    /** Removes a playlist that belongs to the user; another's is refused and kept. */
    private JSONObject deletePlaylist(String user, String playlistId) throws JSONException {
        JSONArray playlists = data.getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            JSONObject playlist = playlists.getJSONObject(i);
            if (playlist.getString("id").equals(playlistId)) {
                if (!playlist.getString("owner").equals(user)) {
                    return new JSONObject().put("error", "This playlist is not yours");
                }
                playlists.remove(i);
                return new JSONObject().put("message", "Playlist deleted");
            }
        }
        return new JSONObject().put("error", "No playlist " + playlistId);
    }
}

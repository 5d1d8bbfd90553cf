/*
 * Keeps the signed-in user id in the private "user" preferences and holds the last tapped playlist
 * in static fields. It also sends the form-encoded POSTs whose JSON answers the tasks parse. post
 * throws for transport failures, unparsable answers and errors the backend reports alike, so
 * callers handle all three in one catch.
 */
package com.evleria.mphoto.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AppUtil {
    /** The backend's base URL; the system property {@code mphoto.backend} points it elsewhere. */
    public static final String BACKEND = "https://www.backend.example/API/";

    /** The playlist last tapped on the home screen, read by the playlist screen. */
    public static String playlistId, playlistName, playlistImage, playlistDescription;

    private static SharedPreferences preferences(Context context) {
        // Every call opens the same named file, so an id saved by setUserId anywhere in the app is
        // seen by getUserId everywhere.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The signed-in user's id, empty when nobody is signed in. */
    public static String getUserId(Context context) {
        return preferences(context).getString("user_id", "");
    }

    public static void setUserId(Context context, String userId) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so a
        // getUserId right after already sees the new id.
        preferences(context).edit().putString("user_id", userId).apply();
    }

    /**
     * Posts form parameters to a backend URL and returns its JSON answer; an answer that names an
     * error throws it.
     */
    public static JSONObject post(String url, String params) throws IOException, JSONException {
        // Only the base prefix is swapped, so BACKEND plus a path keeps its path on the new host;
        // with the property unset the url stays unchanged.
        url = url.replace(BACKEND, System.getProperty("mphoto.backend", BACKEND));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer;
        // Opening the input stream sends the request; an HTTP error status makes this line throw
        // IOException.
        try (InputStream in = connection.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // optString gives empty text for a missing error field, so only a non-empty error aborts
        // the call.
        if (!answer.optString("error").isEmpty()) {
            throw new IOException(answer.getString("error"));
        }
        return answer;
    }
}

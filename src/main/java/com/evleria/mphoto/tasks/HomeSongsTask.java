/*
 * Posts params to url in the background, turns each object of the answer's data array into a
 * RecentSong, and reports back on the UI thread. onStart comes before the request. onSuccess
 * always comes after it, carrying an error text that stays empty when the request succeeds.
 */
package com.evleria.mphoto.tasks;

import android.os.AsyncTask;

import com.evleria.mphoto.models.RecentSong;
import com.evleria.mphoto.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Loads one of the home song lists; a failed request ends with its error and an empty list. */
public class HomeSongsTask extends AsyncTask<Void, Void, ArrayList<RecentSong>> {

    public interface HomeSongsCallback {
        void onSuccess(String error, ArrayList<RecentSong> songs);

        void onStart();
    }

    private final String params;
    private final String url;
    private final HomeSongsCallback callback;
    private String error = "";

    public HomeSongsTask(String params, String url, HomeSongsCallback callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<RecentSong> doInBackground(Void... voids) {
        ArrayList<RecentSong> songs = new ArrayList<>();
        try {
            JSONArray data = AppUtil.post(url, params).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject song = data.getJSONObject(i);
                songs.add(new RecentSong(song.getString("title"), song.getString("artist"),
                        song.getString("url")));
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so after any
            // failure the error text is non-empty.
            error = String.valueOf(e.getMessage());
            // Clearing drops songs already parsed: if the fifth entry lacks a url, the callback
            // gets an empty list, not the first four.
            songs.clear();
        }
        return songs;
    }

    @Override
    protected void onPostExecute(ArrayList<RecentSong> songs) {
        callback.onSuccess(error, songs);
    }
}

/*
 * Posts params to the backend's home endpoint in the background. Each object of the answer's data
 * array becomes a Playlist with its id, name, description and image URL list. onStart runs before
 * the request, and onSuccess always follows on the UI thread with an error text (empty on success)
 * and the list.
 */
package com.evleria.mphoto.tasks;

import android.os.AsyncTask;

import com.evleria.mphoto.models.Playlist;
import com.evleria.mphoto.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the popular playlists; a failed request ends with its error and an empty list. */
public class PopularSoundsTask extends AsyncTask<Void, Void, ArrayList<Playlist>> {

    public interface PopularSoundsCallback {
        void onSuccess(String error, ArrayList<Playlist> popularSounds);

        void onStart();
    }

    private final String params;
    private final PopularSoundsCallback callback;
    private String error = "";

    public PopularSoundsTask(String params, PopularSoundsCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<Playlist> doInBackground(Void... voids) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        try {
            JSONArray data = AppUtil.post(AppUtil.BACKEND + "home", params).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject playlist = data.getJSONObject(i);
                // An entry without an images array throws, which fails the whole request rather
                // than just skipping that entry.
                JSONArray imageUrls = playlist.getJSONArray("images");
                List<String> images = new ArrayList<>();
                for (int j = 0; j < imageUrls.length(); j++) {
                    images.add(imageUrls.getString(j));
                }
                playlists.add(new Playlist(playlist.getString("id"), playlist.getString("name"),
                        playlist.getString("description"), images));
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            // As in HomeSongsTask, a failure empties the list, so partial results never reach the
            // callback; a null exception message becomes the text "null".
            playlists.clear();
        }
        return playlists;
    }

    @Override
    protected void onPostExecute(ArrayList<Playlist> playlists) {
        callback.onSuccess(error, playlists);
    }
}

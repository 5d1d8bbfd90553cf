/*
 * Posts the given params to the url on a background thread and reads the message field of the
 * answer. onStart runs on the UI thread before the request, and onSuccess runs afterwards with
 * that message. Any failure, including an answer that carries an error, is logged and yields null,
 * and null suppresses onSuccess.
 */
package com.evleria.mphoto.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.evleria.mphoto.util.AppUtil;

/** Deletes a playlist on the backend; the callback hears only of a delete that succeeded. */
public class DeletePlaylistTask extends AsyncTask<Void, Void, String> {

    public interface DeletePlaylistCallback {
        void onSuccess(String message);

        void onStart();
    }

    private final String params;
    private final String url;
    private final DeletePlaylistCallback callback;

    public DeletePlaylistTask(String params, String url, DeletePlaylistCallback callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // A missing message field makes getString throw JSONException, so that case is counted
            // as a failure too.
            return AppUtil.post(url, params).getString("message");
        } catch (Exception e) {
            Log.w("DeletePlaylistTask", "Delete failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (message != null) {
            callback.onSuccess(message);
        }
    }
}

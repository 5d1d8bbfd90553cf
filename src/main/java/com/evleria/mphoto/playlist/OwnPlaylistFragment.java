/*
 * Inflates the own-playlist layout and fills its name and description from AppUtil's static
 * playlist fields. Those fields must be set before this view is created; otherwise the text views
 * show whatever the fields last held, or empty text while they are null.
 */
package com.evleria.mphoto.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evleria.mphoto.R;
import com.evleria.mphoto.util.AppUtil;

/** The playlist tapped on the home screen. */
public class OwnPlaylistFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_own_playlist, container, false);
        ((TextView) view.findViewById(R.id.playlist_name)).setText(AppUtil.playlistName);
        ((TextView) view.findViewById(R.id.playlist_description)).setText(AppUtil.playlistDescription);
        return view;
    }
}

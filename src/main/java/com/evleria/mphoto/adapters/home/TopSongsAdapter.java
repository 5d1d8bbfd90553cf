/*
 * Shows the same title-and-artist rows as RecentSongsAdapter through its SongHolder, but inflates
 * them from a layout the caller chooses and makes no sign-in check. Every tap goes straight to the
 * listener with the song, its bind-time position and a copy of the list.
 */
package com.evleria.mphoto.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.R;
import com.evleria.mphoto.adapters.home.RecentSongsAdapter.SongHolder;
import com.evleria.mphoto.music.Song;

import java.util.ArrayList;
import java.util.List;

/** The most played songs. */
public class TopSongsAdapter extends RecyclerView.Adapter<SongHolder> {

    public interface OnTopSongClickListener {
        void onSongClick(Song song, int position, List<Song> list);
    }

    private final Context context;
    private final int layout;
    private final List<? extends Song> songs;
    private final OnTopSongClickListener listener;

    /** As with an ArrayAdapter, {@code resource} is the item layout; 0 takes the plain song item. */
    public TopSongsAdapter(Context context, int resource, List<? extends Song> songs,
                           OnTopSongClickListener listener) {
        this.context = context;
        // Example: passing 0 inflates item_song, and any other id is used as given. That layout
        // must still contain item_title and item_subtitle, because SongHolder looks both up.
        this.layout = resource != 0 ? resource : R.layout.item_song;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, final int position) {
        final Song song = songs.get(position);
        holder.bind(song);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying gives the listener its own List<Song>, whatever Song subtype the adapter
                // holds.
                listener.onSongClick(song, position, new ArrayList<Song>(songs));
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}

/*
 * Shows songs as title-and-artist rows from item_song. On each tap the signed-in user is checked
 * in shared preferences: with no user the listener is asked to get a login, otherwise it receives
 * the song, its position and a copy of the list. SongHolder is public so that TopSongsAdapter can
 * reuse the same row binding.
 */
package com.evleria.mphoto.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.R;
import com.evleria.mphoto.music.Song;
import com.evleria.mphoto.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/** The recently played songs; playing one needs a signed-in user. */
public class RecentSongsAdapter extends RecyclerView.Adapter<RecentSongsAdapter.SongHolder> {

    public interface OnSongClickListener {
        void onSongClick(Song song, int position, List<Song> list);

        void onLoginRequired();
    }

    /** A song's title and artist. */
    public static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;

        SongHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            artist = view.findViewById(R.id.item_subtitle);
        }

        void bind(Song song) {
            title.setText(song.getTitle());
            artist.setText(song.getArtist());
        }
    }

    private final Context context;
    /**
     * The wildcard lets callers pass lists of Song subclasses such as RecentSong without copying
     * them first.
     */
    private final List<? extends Song> songs;
    private final OnSongClickListener listener;

    public RecentSongsAdapter(Context context, List<? extends Song> songs, OnSongClickListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, final int position) {
        final Song song = songs.get(position);
        holder.bind(song);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read at tap time, not at bind time, so signing in or out takes
                // effect without rebinding any row.
                if (AppUtil.getUserId(context).isEmpty()) {
                    listener.onLoginRequired();
                } else {
                    // The copy is a plain List<Song> that the listener can keep or change without
                    // touching this adapter's list.
                    listener.onSongClick(song, position, new ArrayList<Song>(songs));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}

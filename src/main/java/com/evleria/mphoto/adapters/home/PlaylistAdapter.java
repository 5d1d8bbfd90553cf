/*
 * Binds a list of Playlist objects to rows inflated from item_playlist and shows each one's name.
 * A tap on the row and a tap on its delete view go to the two methods of one listener. The adapter
 * keeps the caller's list itself, not a copy, so whoever changes that list must notify the adapter
 * before the RecyclerView next lays out.
 */
package com.evleria.mphoto.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.R;
import com.evleria.mphoto.models.Playlist;

import java.util.List;

/** Playlists, each opened by a tap and deleted by its delete button. */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {

    public interface OnPlaylistClickListener {
        void onPlaylistClick(Playlist playlist);

        void onPlaylistDelete(Playlist playlist);
    }

    /**
     * Looks up the title and delete views once per inflated row, so rebinding a recycled row does
     * not search its view tree again.
     */
    static class PlaylistHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        PlaylistHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_title);
            delete = view.findViewById(R.id.item_delete);
        }
    }

    private final Context context;
    private final List<Playlist> playlists;
    private final OnPlaylistClickListener listener;

    public PlaylistAdapter(Context context, List<Playlist> playlists, OnPlaylistClickListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets the right layout params.
        return new PlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistHolder holder, int position) {
        final Playlist playlist = playlists.get(position);
        holder.name.setText(playlist.getName());
        // Every bind replaces both click listeners, so a recycled row always reports the playlist
        // it shows now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaylistClick(playlist);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaylistDelete(playlist);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it must agree with the changes last
        // notified.
        return playlists.size();
    }
}

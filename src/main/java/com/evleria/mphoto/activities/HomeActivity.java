/*
 * Hosts the home screen: a fresh start adds HomeFragment to the container, and a recreated
 * activity lets the fragment manager restore it. A chosen song plays through one MediaPlayer,
 * which is released and replaced on every call. The login screen and the own-playlist fragment
 * open by name. The play-state fields are static, so they outlive any single activity instance and
 * other screens can read them directly.
 */
package com.evleria.mphoto.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.evleria.mphoto.R;
import com.evleria.mphoto.home.HomeFragment;
import com.evleria.mphoto.music.PlayQueue;
import com.evleria.mphoto.music.Song;
import com.evleria.mphoto.playlist.OwnPlaylistFragment;
import com.evleria.mphoto.util.ParamsBuilder;

import java.io.IOException;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    public static ParamsBuilder paramsBuilder = new ParamsBuilder();

    /** What is playing: the list it came from, the queue built from it, and its place there. */
    public static List<Song> songList;
    public static PlayQueue playQueue = new PlayQueue();
    public static int songPosition;
    public static Song selectedSong;

    /** Where the playing song was chosen; one of them is true at a time. */
    public static boolean onlineSongSelected, localSongSelected, playlistSongSelected, queueSongSelected;

    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Checking savedInstanceState keeps a rotation from adding a second HomeFragment on top of
        // the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /** Plays the song at {@code position} of {@code list} from its stream URL. */
    public void playSongs(int position, List<Song> list) {
        // Releasing the previous player stops its playback before the next one starts, so two
        // songs never play over each other.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        // Playback begins only in onPrepared, after prepareAsync finishes off the UI thread, so
        // loading a stream does not block the screen.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        try {
            // An out-of-range position throws IndexOutOfBoundsException, which the IOException
            // catch below does not take.
            player.setDataSource(list.get(position).getUrl());
            player.prepareAsync();
        } catch (IOException e) {
            // A data source that cannot be opened is only logged; the new, unprepared player stays
            // assigned.
            Log.e("HomeActivity", "Cannot play " + list.get(position).getUrl(), e);
        }
    }

    /**
     * Names are exact, case-sensitive matches, and unknown names do nothing.
     */
    public void openScreen(String screen) {
        if (screen.equals("login")) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void showFragment(String name) {
        // addToBackStack lets Back pop the playlist screen and bring the previous fragment back
        // into the container.
        if (name.equals("own_play_list")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new OwnPlaylistFragment())
                    .addToBackStack(name)
                    .commit();
        }
    }
}

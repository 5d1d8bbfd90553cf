/*
 * Adds nothing to Song; it only gives the home song lists a type of their own.
 */
package com.evleria.mphoto.models;

import com.evleria.mphoto.music.Song;

/** A song in one of the home lists. */
public class RecentSong extends Song {

    public RecentSong(String title, String artist, String url) {
        super(title, artist, url);
    }
}

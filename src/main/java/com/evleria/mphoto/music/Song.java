/*
 * Immutable value of title, artist and stream URL, all set once in the constructor.
 * HomeActivity.playSongs passes getUrl to MediaPlayer, and the adapters show the title and artist.
 */
package com.evleria.mphoto.music;

/** An online song, as the backend lists it. */
public class Song {
    private final String title;
    private final String artist;
    private final String url;

    public Song(String title, String artist, String url) {
        this.title = title;
        this.artist = artist;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /** The song's stream URL. */
    public String getUrl() {
        return url;
    }
}

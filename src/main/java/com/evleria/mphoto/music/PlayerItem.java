/*
 * Pairs a Song with a local flag and a device Uri, all fixed at construction; only the Song can be
 * read back out.
 */
package com.evleria.mphoto.music;

import android.net.Uri;

/** One entry of the play queue: a local track on the device or an online song. */
public class PlayerItem {
    private final boolean local;
    private final Uri localTrack;
    private final Song song;

    public PlayerItem(boolean local, Uri localTrack, Song song) {
        this.local = local;
        this.localTrack = localTrack;
        this.song = song;
    }

    public Song getSong() {
        return song;
    }
}

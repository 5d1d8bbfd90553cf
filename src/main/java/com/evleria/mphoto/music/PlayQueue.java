/*
 * Holds the queue as one list that getItems returns as is, so callers edit the queue through it
 * directly.
 */
package com.evleria.mphoto.music;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
    private final List<PlayerItem> items = new ArrayList<>();

    public List<PlayerItem> getItems() {
        return items;
    }
}

/*
 * Holds one playlist as parsed from the backend: id, name, description and image URLs, all set
 * once in the constructor. The images list is kept by reference, so later changes the caller makes
 * to it show through getImages.
 */
package com.evleria.mphoto.models;

import java.util.List;

public class Playlist {
    private final String id;
    private final String name;
    private final String description;
    private final List<String> images;

    public Playlist(String id, String name, String description, List<String> images) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** The playlist's image URLs. */
    public List<String> getImages() {
        return images;
    }
}

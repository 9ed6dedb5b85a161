package com.example.module_gallery.model;

import android.net.Uri;

/**
 * One picked image of the grid, handed to the host in a list.
 */
public class ImageItem {
    private final Uri uri;

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

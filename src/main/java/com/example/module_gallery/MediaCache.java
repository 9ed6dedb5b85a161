package com.example.module_gallery;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Static uri lists of the gallery that outlive its screens. items is the same list as imageUris.
 * selectedUris is the picked-photo list of GalleryActivity (see GalleryState).
 */
public class MediaCache {
    public static final ArrayList<Uri> imageUris = new ArrayList<>();
    public static final ArrayList<Uri> items = imageUris;
    public static final ArrayList<Uri> extraUris = new ArrayList<>();
    public static final List<Uri> selectedUris = GalleryState.selectedUris;
}

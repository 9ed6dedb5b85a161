package com.example.module_gallery;

import android.net.Uri;

import java.util.AbstractList;
import java.util.List;

/**
 * Gallery selection seen from other screens. selectedUris reads and writes whatever list
 * GalleryActivity.selectedUris holds at the time, because editors replace that list.
 */
public class GalleryState {
    public static final List<Uri> selectedUris = new AbstractList<Uri>() {
        @Override
        public Uri get(int index) {
            return GalleryActivity.selectedUris.get(index);
        }

        @Override
        public int size() {
            return GalleryActivity.selectedUris.size();
        }

        @Override
        public void add(int index, Uri uri) {
            GalleryActivity.selectedUris.add(index, uri);
        }

        @Override
        public Uri remove(int index) {
            return GalleryActivity.selectedUris.remove(index);
        }
    };
}

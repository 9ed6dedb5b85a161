package com.example.module_gallery.model;

import java.util.List;

/**
 * Implemented by the host activity of the grid; a tap on an image reports a one-item list.
 */
public interface ImageSelectListener {
    void onImagesSelected(List<ImageItem> list);
}

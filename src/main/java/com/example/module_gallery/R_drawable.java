/*
 * Aliases four drawables of the app's R class under the gallery package, so gallery code can name
 * them without the app's R.
 */
package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Drawable resources of the gallery screens.
 */
public final class R_drawable {
    public static final int bg_folder_title = R.drawable.bg_folder_title;
    public static final int bg_folder_title_open = R.drawable.bg_folder_title_open;
    public static final int ic_folder_arrow = R.drawable.ic_folder_arrow;
    public static final int ic_google_photos = R.drawable.ic_google_photos;
}

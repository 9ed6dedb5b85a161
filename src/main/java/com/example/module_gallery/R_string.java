/*
 * Aliases ten string resource ids of the app's R class for the gallery package, so its screens can
 * show error, limit and hint texts by short name. Each field holds the same int as the R field of
 * its name.
 */
package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * String resources of the gallery screens.
 */
public final class R_string {
    public static final int all_photos = R.string.all_photos;
    public static final int error_create_photo = R.string.error_create_photo;
    public static final int error_image_unavailable = R.string.error_image_unavailable;
    public static final int error_load_image = R.string.error_load_image;
    public static final int error_open_camera = R.string.error_open_camera;
    public static final int max_select = R.string.max_select;
    public static final int max_select_diy = R.string.max_select_diy;
    public static final int max_select_google_photos = R.string.max_select_google_photos;
    public static final int select_at_least_one = R.string.select_at_least_one;
    public static final int select_hint = R.string.select_hint;
}

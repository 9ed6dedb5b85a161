package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Color resources of the gallery screens.
 */
public final class R_color {
    public static final int status_bar = R.color.status_bar;
}

package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Dimen resources of the gallery screens.
 */
public final class R_dimen {
    public static final int picker_photo_size = R.dimen.picker_photo_size;
}

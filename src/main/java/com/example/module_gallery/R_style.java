package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Style resources of the gallery screens.
 */
public final class R_style {
    public static final int popup_animation = R.style.popup_animation;
}

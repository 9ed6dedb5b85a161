/*
 * Aliases six layout ids of the app's R class for the gallery package; GalleryFragment inflates
 * fragment_gallery, GalleryMediaAdapter item_gallery_media and GalleryAdapter item_selected_image,
 * each with attachToRoot false.
 */
package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Layout resources of the gallery screens.
 */
public final class R_layout {
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int fragment_gallery = R.layout.fragment_gallery;
    public static final int item_folder = R.layout.item_folder;
    public static final int item_gallery_media = R.layout.item_gallery_media;
    public static final int item_selected_image = R.layout.item_selected_image;
    public static final int popup_folder_list = R.layout.popup_folder_list;
}

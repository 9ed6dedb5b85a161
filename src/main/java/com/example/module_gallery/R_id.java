/*
 * Re-exports thirty view ids of the app's R class under the gallery package, each field holding
 * the same int as the R field of its name. GalleryFragment finds its grid by grid, GalleryAdapter
 * its tray thumbnail by iv_selected, and GalleryMediaAdapter its thumbnail and badge by iv_media
 * and tv_select_count; each findViewById returns null if the inflated layout lacks that id.
 */
package com.example.module_gallery;

import renrenex.collagemaker.photoeditor.R;

/**
 * Id resources of the gallery screens.
 */
public final class R_id {
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_camera = R.id.btn_camera;
    public static final int btn_clear = R.id.btn_clear;
    public static final int btn_folder = R.id.btn_folder;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_system_gallery = R.id.btn_system_gallery;
    public static final int folder_item_layout = R.id.folder_item_layout;
    public static final int folder_list = R.id.folder_list;
    public static final int folder_title_layout = R.id.folder_title_layout;
    public static final int fragment_container = R.id.fragment_container;
    public static final int grid = R.id.grid;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_folder_arrow = R.id.iv_folder_arrow;
    public static final int iv_folder_icon = R.id.iv_folder_icon;
    public static final int iv_media = R.id.iv_media;
    public static final int iv_preview = R.id.iv_preview;
    public static final int iv_selected = R.id.iv_selected;
    public static final int iv_system_gallery = R.id.iv_system_gallery;
    public static final int long_press_hint_layout = R.id.long_press_hint_layout;
    public static final int preview_layout = R.id.preview_layout;
    public static final int root_layout = R.id.root_layout;
    public static final int selected_list = R.id.selected_list;
    public static final int top_bar = R.id.top_bar;
    public static final int tv_count = R.id.tv_count;
    public static final int tv_folder_item_name = R.id.tv_folder_item_name;
    public static final int tv_folder_name = R.id.tv_folder_name;
    public static final int tv_long_press_hint = R.id.tv_long_press_hint;
    /**
     * GalleryMediaAdapter writes a photo's tray count into this view, or hides it when the count
     * is 0.
     */
    public static final int tv_select_count = R.id.tv_select_count;
    public static final int tv_select_hint = R.id.tv_select_hint;
}

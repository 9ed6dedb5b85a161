/*
 * Mirrors twenty-six view ids of R for the shop under their R names; each value equals its R
 * field.
 */
package lib.shop.res;

import renrenex.collagemaker.photoeditor.R;

public final class IdRes {
    public static final int action_button = R.id.action_button;
    public static final int back_button = R.id.back_button;
    public static final int buy_button = R.id.buy_button;
    /**
     * Ids starting cropview_sticker_show_ share the prefix of the layout in this package's
     * LayoutRes, cropview_activity_sticker_show.
     */
    public static final int cropview_activity_sticker_collage_image_view = R.id.cropview_activity_sticker_collage_image_view;
    public static final int cropview_loading_view = R.id.cropview_loading_view;
    public static final int cropview_no_network_view = R.id.cropview_no_network_view;
    public static final int cropview_sticker_list_view = R.id.cropview_sticker_list_view;
    public static final int cropview_sticker_show_action_image_view = R.id.cropview_sticker_show_action_image_view;
    public static final int cropview_sticker_show_action_text = R.id.cropview_sticker_show_action_text;
    public static final int cropview_sticker_show_background = R.id.cropview_sticker_show_background;
    public static final int cropview_sticker_show_banner_animation_view = R.id.cropview_sticker_show_banner_animation_view;
    public static final int cropview_sticker_show_detail_view = R.id.cropview_sticker_show_detail_view;
    public static final int cropview_sticker_show_download_animation_view = R.id.cropview_sticker_show_download_animation_view;
    public static final int cropview_sticker_show_font_view = R.id.cropview_sticker_show_font_view;
    public static final int cropview_sticker_show_grid_container_2 = R.id.cropview_sticker_show_grid_container_2;
    public static final int cropview_sticker_show_permission_button = R.id.cropview_sticker_show_permission_button;
    public static final int cropview_sticker_show_preview_view = R.id.cropview_sticker_show_preview_view;
    public static final int cropview_sticker_show_root_view = R.id.cropview_sticker_show_root_view;
    public static final int cropview_sticker_show_split_view = R.id.cropview_sticker_show_split_view;
    public static final int cropview_sticker_show_title_text = R.id.cropview_sticker_show_title_text;
    /**
     * The two download ids and pro_animation_view have no prefix.
     */
    public static final int download_animation_view = R.id.download_animation_view;
    public static final int download_progress_view = R.id.download_progress_view;
    /**
     * Three material_ ids, one each for an icon, a name and a size.
     */
    public static final int material_icon_image_view = R.id.material_icon_image_view;
    public static final int material_name_view = R.id.material_name_view;
    public static final int material_size_view = R.id.material_size_view;
    public static final int pro_animation_view = R.id.pro_animation_view;
}

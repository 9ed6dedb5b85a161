/*
 * Re-exports view ids from the generated R class as constants of this package. Each field holds
 * the same int as the R field of the same name. Renaming a view id in a layout therefore means
 * changing only the matching R reference here. Callers that use these constants need no change.
 */
package photo.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int loading_view = R.id.loading_view;
    public static final int label_recycler_view = R.id.label_recycler_view;
    public static final int icon_free_tag = R.id.icon_free_tag;
    public static final int tv_free_tag = R.id.tv_free_tag;
    public static final int tag_suber = R.id.tag_suber;
    public static final int bc_img = R.id.bc_img;
    public static final int btn_back = R.id.btn_back;
    public static final int bt_free = R.id.bt_free;
    public static final int rl_ad = R.id.rl_ad;
    public static final int pro_title = R.id.pro_title;
    public static final int pro_subtitle = R.id.pro_subtitle;
    public static final int pro_desc = R.id.pro_desc;
    public static final int theme_ad = R.id.theme_ad;
    public static final int theme_pro = R.id.theme_pro;
    public static final int theme_pro_root = R.id.theme_pro_root;
    public static final int myrec = R.id.myrec;
    public static final int title_bar = R.id.title_bar;
    public static final int ad_cutout = R.id.ad_cutout;
}

/*
 * Republishes view ids from the app's generated R class under unchanged names, so code in this
 * package can find its views without importing R.
 */
package app.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    public static final int close_button = R.id.close_button;
    public static final int color_item = R.id.color_item;
    /**
     * The numbered ids form three sets that each run 1 to 3: color_list, tab_check and tab_text;
     * each is a separate constant, not an array element.
     */
    public static final int color_list1 = R.id.color_list1;
    public static final int color_list2 = R.id.color_list2;
    public static final int color_list3 = R.id.color_list3;
    public static final int color_selected = R.id.color_selected;
    public static final int item_anim = R.id.item_anim;
    public static final int item_card = R.id.item_card;
    public static final int item_color_layout = R.id.item_color_layout;
    public static final int item_delete = R.id.item_delete;
    public static final int item_diy_layout = R.id.item_diy_layout;
    public static final int item_icon = R.id.item_icon;
    public static final int item_selected = R.id.item_selected;
    public static final int item_thumb = R.id.item_thumb;
    public static final int tab_check1 = R.id.tab_check1;
    public static final int tab_check2 = R.id.tab_check2;
    public static final int tab_check3 = R.id.tab_check3;
    public static final int tab_text1 = R.id.tab_text1;
    public static final int tab_text2 = R.id.tab_text2;
    public static final int tab_text3 = R.id.tab_text3;
}

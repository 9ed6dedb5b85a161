/*
 * Gathers the string resource ids the collage editor needs into one class, so its code refers to
 * them by short names. Plain fields alias the string of the same name, while each menu_* field
 * aliases the string of a tab. Since ids compare as ints, a menu_* field equals any plain field
 * that shares its resource, so either one matches when a tab id is compared, and several menu_*
 * fields share a single resource.
 */
package collagemaker.app.main;

import renrenex.collagemaker.photoeditor.R;

/**
 * Resource ids (string) used by the collage editor. The menu_* ids are the tab ids that
 * showlistmenu compares against, so each points at the same string as its tab.
 */
public final class StringIds {
    public static final int adjust = R.string.adjust;
    public static final int background = R.string.background;
    public static final int crop_disable_tip = R.string.crop_disable_tip;
    public static final int cutout_background = R.string.cutout_background;
    public static final int dialog_cancel_button_text = R.string.dialog_cancel_button_text;
    public static final int exit_without_saving_to_drafts = R.string.exit_without_saving_to_drafts;
    public static final int filter = R.string.filter;
    public static final int frame = R.string.frame;
    public static final int frame_applied = R.string.frame_applied;
    public static final int image_max_tips = R.string.image_max_tips;
    public static final int loadImageFailed = R.string.loadImageFailed;
    /**
     * menu_adjust holds the pattern string's id and menu_border holds the adjust string's id, so a
     * tab id compared against either matches those strings, not the ones their names suggest.
     */
    public static final int menu_adjust = R.string.pattern;
    public static final int menu_background = R.string.background;
    public static final int menu_border = R.string.adjust;
    public static final int menu_filter = R.string.filter;
    public static final int menu_frame = R.string.frame;
    /**
     * menu_ratio and menu_scale hold the same id, so no comparison by value can tell them apart.
     */
    public static final int menu_ratio = R.string.ratio;
    public static final int menu_scale = R.string.ratio;
    public static final int menu_sticker = R.string.sticker;
    public static final int menu_template = R.string.template;
    public static final int noStickerSelected = R.string.noStickerSelected;
    public static final int no_image_selected = R.string.no_image_selected;
    public static final int no_sticker_selected = R.string.no_sticker_selected;
    public static final int pattern = R.string.pattern;
    public static final int ratio = R.string.ratio;
    public static final int resetBody = R.string.resetBody;
    public static final int resetTip = R.string.resetTip;
    public static final int resetTitle = R.string.resetTitle;
    public static final int saved_to_drafts = R.string.saved_to_drafts;
    public static final int sticker = R.string.sticker;
    public static final int swapBody = R.string.swapBody;
    public static final int swapTitle = R.string.swapTitle;
    public static final int template = R.string.template;
    public static final int textphoto_main_bg = R.string.textphoto_main_bg;
    public static final int unselectpic = R.string.unselectpic;
}

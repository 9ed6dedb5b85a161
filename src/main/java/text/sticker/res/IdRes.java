/*
 * Copies twenty-three view ids from the app's R into this package, each field named exactly as the
 * id it reads, spelling out the full R path since R is not imported.
 */
package text.sticker.res;

public class IdRes {
    /**
     * The first run, color_gallery to txt_value, is in name order; a new id of this run keeps that
     * order.
     */
    public static final int color_gallery = renrenex.collagemaker.photoeditor.R.id.color_gallery;
    public static final int color_option = renrenex.collagemaker.photoeditor.R.id.color_option;
    public static final int layout_choose = renrenex.collagemaker.photoeditor.R.id.layout_choose;
    public static final int layout_color_first = renrenex.collagemaker.photoeditor.R.id.layout_color_first;
    /**
     * layout_color_first, second, third and toggled are four distinct ids, one per field.
     */
    public static final int layout_color_second = renrenex.collagemaker.photoeditor.R.id.layout_color_second;
    public static final int layout_color_third = renrenex.collagemaker.photoeditor.R.id.layout_color_third;
    public static final int layout_color_toggled = renrenex.collagemaker.photoeditor.R.id.layout_color_toggled;
    public static final int layout_content = renrenex.collagemaker.photoeditor.R.id.layout_content;
    public static final int left_label = renrenex.collagemaker.photoeditor.R.id.left_label;
    public static final int outline_color_gallery = renrenex.collagemaker.photoeditor.R.id.outline_color_gallery;
    /**
     * outline_seek_bar and seek_bar are separate ids, just as outline_color_gallery is separate
     * from color_gallery.
     */
    public static final int outline_seek_bar = renrenex.collagemaker.photoeditor.R.id.outline_seek_bar;
    public static final int seek_bar = renrenex.collagemaker.photoeditor.R.id.seek_bar;
    public static final int texture_gallery = renrenex.collagemaker.photoeditor.R.id.texture_gallery;
    public static final int texture_option = renrenex.collagemaker.photoeditor.R.id.texture_option;
    public static final int txt_value = renrenex.collagemaker.photoeditor.R.id.txt_value;
    /**
     * A second run, also in name order, starts here with add_animation.
     */
    public static final int add_animation = renrenex.collagemaker.photoeditor.R.id.add_animation;
    public static final int banner_animation = renrenex.collagemaker.photoeditor.R.id.banner_animation;
    public static final int banner_layout = renrenex.collagemaker.photoeditor.R.id.banner_layout;
    public static final int icon_image = renrenex.collagemaker.photoeditor.R.id.icon_image;
    public static final int label_text = renrenex.collagemaker.photoeditor.R.id.label_text;
    public static final int loading_animation = renrenex.collagemaker.photoeditor.R.id.loading_animation;
    public static final int pro_layout = renrenex.collagemaker.photoeditor.R.id.pro_layout;
    public static final int unlock_view = renrenex.collagemaker.photoeditor.R.id.unlock_view;
}

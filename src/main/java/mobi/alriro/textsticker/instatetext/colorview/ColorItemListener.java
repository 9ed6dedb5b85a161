package mobi.alriro.textsticker.instatetext.colorview;

import mobi.alriro.textsticker.instatetext.textview.GradientGalleryView;

/**
 * Reports the centred swatch of a colour or gradient gallery together with the gallery.
 */
public interface ColorItemListener {
    void onColorChanged(int color, ColorGalleryView view);

    void onItemSelected(int color, GradientGalleryView view);
}

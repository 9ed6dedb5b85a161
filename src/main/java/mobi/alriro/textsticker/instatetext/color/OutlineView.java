/*
 * Edits the outline (stroke) of a TextFixedView's text: a palette gallery picks the colour, a seek
 * bar sets the width and a toggle turns the stroke on or off. setTextFixedView has to be called
 * before use. It restores the gallery, slider and toggle from the text drawer and only then
 * installs the colour listener. A colour pick always forces the stroke on, while the toggle flips
 * it.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StaticTextLayout;

import text.sticker.res.ColorRes;
import text.sticker.res.IdRes;
import text.sticker.res.LayoutRes;

import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;
import mobi.alriro.textsticker.instatetext.colorview.ColorSelectListener;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

public class OutlineView extends RelativeLayout {
    private TextFixedView textFixedView;

    private ColorGalleryView colorGallery;

    private SeekBar widthSeekBar;

    private ImageView toggleView;

    private TextView valueLabel;

    /**
     * Stroke width, equal to the seek bar progress divided by 5; the default 4 matches the
     * starting progress of 20.
     */
    private float outlineWidth = 4;

    int progressValue = 20;

    /**
     * Local copy of the drawer's stroke flag. The toggle shows 0.3 alpha while it is true and full
     * opacity while it is false.
     */
    boolean strokeEnabled = false;

    // passing this index toggles the stroke state
    int fillIndex = 0;
    // passing this index always enables the stroke
    int colorIndex = 1;

    public OutlineView(Context context) {
        super(context);
        initView();
    }

    /**
     * Initialize the view.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(LayoutRes.layout_outline, this, true);

        colorGallery = (ColorGalleryView) findViewById(IdRes.outline_color_gallery);
        toggleView = (ImageView) findViewById(IdRes.layout_color_toggled);

        valueLabel = (TextView) findViewById(IdRes.txt_value);
        valueLabel.setText(String.valueOf(progressValue));

        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle passes fillIndex, so each tap flips the stroke.
                toggleStroke(fillIndex);
            }
        });

        widthSeekBar = (SeekBar) findViewById(IdRes.outline_seek_bar);

        widthSeekBar.setProgress(progressValue);
        widthSeekBar.setPadding((int) (10 * AppUtils.density), 0, (int) (10 * AppUtils.density), 0);

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressValue = progress;
                // Progress 20 gives a width of 4.0 and progress 7 gives 1.4; the label shows the
                // raw progress, not the width.
                outlineWidth = progress / 5.0f;
                textFixedView.setoutw(outlineWidth);
                textFixedView.invalidate();
                valueLabel.setText(String.valueOf(progressValue));
            }
        });

        findViewById(IdRes.layout_choose).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SetColorView.chooseListener != null) {
                    // Code 4 identifies this outline panel to the shared listener; ColorFillView
                    // sends 3.
                    SetColorView.chooseListener.onChooseColor(4);
                }
            }
        });

        setupColorGallery();
    }

    private void setupColorGallery() {
        colorGallery.setPointerColor(getResources().getColor(ColorRes.pointer_color));
        colorGallery.setItemSize(22, 34, 0, false);
    }

    /**
     * Restores the controls from the drawer. The shadow colour slot holds a palette index, which
     * places the pointer and also decides whether the stroke width is read back into the slider.
     * Requires textFixedView to be set.
     */
    private void syncFromTextView() {
        if (textFixedView.getTextDrawer() == null) return;
        int highlight = textFixedView.getTextDrawer().getShadowColor();
        if (highlight >= 0 && highlight < ColorPalette.colorCount) {
            colorGallery.setPointTo(highlight);
            colorGallery.setPointerVisibility(View.VISIBLE);
            colorGallery.invalidate();
            outlineWidth = textFixedView.getTextDrawer().getStrokeWidth();

            // The width is scaled back by 5 and truncated by the int cast: 2.5 gives 12.5, which
            // becomes progress 12.
            widthSeekBar.setProgress((int) (outlineWidth * 5));
            valueLabel.setText(String.valueOf(widthSeekBar.getProgress()));
        } else {
            colorGallery.setPointerVisibility(View.GONE);
        }

        // The toggle's look is synced even when no palette index is stored.
        strokeEnabled = textFixedView.getTextDrawer().isStrokeEnabled();
        if (!strokeEnabled) {
            toggleView.setAlpha(1F);
        } else {
            toggleView.setAlpha(0.3F);
        }
    }

    /**
     * An index equal to fillIndex flips strokeEnabled; any other value, such as colorIndex, sets
     * it to true. The result goes to the drawer when a view is attached, and the toggle is dimmed
     * while the stroke is on.
     */
    private void toggleStroke(int index) {
        if (index == fillIndex) {
            strokeEnabled = !strokeEnabled;
        } else {
            strokeEnabled = true;
        }
        if (textFixedView != null) {
            textFixedView.getTextDrawer().setStrokeEnabled(strokeEnabled);
            textFixedView.invalidate();
        }

        if (!strokeEnabled) {
            toggleView.setAlpha(1F);
        } else {
            toggleView.setAlpha(0.3F);
        }
    }

    /**
     * Set the associated text view.
     *
     * @param d The associated text view.
     */
    public void setTextFixedView(TextFixedView d) {
        this.textFixedView = d;
        syncFromTextView();
        // The listener is installed only here, so colour picks take effect only after a view is
        // attached. Each call replaces the previous listener, and the new one's initialized flag
        // starts at false.
        colorGallery.setListener(new ColorSelectListener() {

            // the first callback is ignored
            private boolean initialized = false;

            @Override
            public void onGradientSelected(String[] colors, int padding, int length) {

            }

            @Override
            public void onColorSelected(int color) {

                // Runs only after the first callback and finds the colour's palette index by
                // linear search; colours outside the palette are ignored.
                for (int i = 0; initialized && (i < ColorPalette.colorCount); i++) {
                    if (color == ColorPalette.getColor(i)) {
                        colorGallery.setPointerVisibility(View.VISIBLE);

                        // The colour and current width are pushed to the view, and the palette
                        // index is stored in the drawer's shadow colour slot for syncFromTextView.
                        // Then toggleStroke(colorIndex) turns the stroke on whatever its previous
                        // state.
                        textFixedView.setoutcolor(color);
                        textFixedView.setoutw(outlineWidth);
                        textFixedView.getTextDrawer().setStrokeEnabled(strokeEnabled);
                        StaticTextLayout layout = textFixedView.getTextDrawer();
                        if (layout != null) {
                            layout.setShadowColor(i);
                        }
                        toggleStroke(colorIndex);
                        break;
                    }
                }
                if (!initialized) {
                    initialized = true;
                }
            }
        });
    }
}

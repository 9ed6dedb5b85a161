/*
 * Fills the background behind a TextFixedView's text with either a palette colour or a repeating
 * bitmap texture, and adds an alpha slider and an on/off toggle. A caller must attach the target
 * through setTextFixedView, which reads the text drawer's stored highlight index and alpha back
 * into the galleries and the slider. A pick from either gallery clears the old background with
 * resetBg, applies a new LayoutMode through applyBgLayout and reapplies the current alpha. It
 * records the choice as one index: palette entries keep their position, and textures are offset by
 * ColorPalette.colorCount. The colour and texture option buttons only switch the layout's texture
 * mode.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.LayoutEngine;
import midatix.github.com.base_libs.Utils.StaticTextLayout;

import text.sticker.res.ColorRes;
import text.sticker.res.IdRes;
import text.sticker.res.LayoutRes;
import sticker.text.lib.res.texture.TextureItem;

import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;
import mobi.alriro.textsticker.instatetext.colorview.ColorSelectListener;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.textview.BitmapGalleryAdapter;
import mobi.alriro.textsticker.instatetext.textview.TextureGalleryView;

public class ColorFillView extends RelativeLayout {
    /**
     * Static label text that initView reads once, so it has to be assigned before an instance is
     * built; later changes do not reach panels that already exist.
     */
    public static String title;

    View rootView;
    View toggleView;

    private ColorGalleryView colorGallery;
    private TextureGalleryView textureGallery;
    private SeekBar alphaSeekBar;
    private TextView label;

    /**
     * Combined selection index. Below ColorPalette.colorCount it is a palette entry; at or above
     * it, it is a texture position plus colorCount. The default 33 matches the colour-gallery
     * position syncFromTextView uses when no colour is selected.
     */
    private int selectedPosition = 33;

    private TextFixedView textFixedView;

    private View textureOption;

    private View colorOption;

    /**
     * Background alpha from 0 to 255, kept as 255 minus the seek bar progress. It is reapplied
     * after every colour or texture pick, so a new background keeps the chosen transparency.
     */
    private int backgroundAlpha = 255;

    /**
     * True while the background is shown, mirrored by the toggle view being dimmed to 0.3 alpha;
     * picking a colour or texture sets it back to true.
     */
    boolean toggled = false;

    public ColorFillView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = layoutInflater.inflate(LayoutRes.layout_fill, this, true);

        colorGallery = (ColorGalleryView) findViewById(IdRes.color_gallery);
        textureGallery = (TextureGalleryView) findViewById(IdRes.texture_gallery);

        alphaSeekBar = (SeekBar) findViewById(IdRes.seek_bar);

        label = (TextView) findViewById(IdRes.left_label);
        alphaSeekBar.setPadding((int) (10 * AppUtils.density), 0, (int) (10 * AppUtils.density), 0);
        label.setText(title);
        label.setTypeface(AppUtils.titleTypeface);

        toggleView = findViewById(IdRes.layout_color_toggled);
        toggleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both gallery pointers are hidden on every tap of the toggle, so no selection
                // marker remains while the background is switched off or on.
                colorGallery.setPointerVisibility(View.INVISIBLE);
                textureGallery.setPointerVisibility(View.INVISIBLE);

                // Flips the background. When it is shown, it is turned off and the toggle returns
                // to full opacity; otherwise it is turned back on and dimmed. The alpha is pushed
                // in both branches, so a restored background uses the slider's value. With no
                // TextFixedView attached, only the toggle's look and flag change.
                if (toggled) {
                    toggleView.setAlpha(1F);
                    if (textFixedView != null) {
                        textFixedView.setBgState(false);
                        textFixedView.setBgAlpha(backgroundAlpha);
                        textFixedView.invalidate();
                    }
                } else {
                    toggleView.setAlpha(0.3F);
                    if (textFixedView != null) {
                        textFixedView.setBgState(true);
                        textFixedView.setBgAlpha(backgroundAlpha);
                        textFixedView.invalidate();
                    }
                }
                toggled = !toggled;
            }
        });

        initColorPanel();
        initTexturePanel();

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverted mapping: progress 0 gives alpha 255 and progress 55 gives 200, so
                // moving the thumb right makes the background more transparent.
                backgroundAlpha = 255 - progress;
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
            }
        });

        colorOption = findViewById(IdRes.color_option);
        textureOption = findViewById(IdRes.texture_option);

        // The option buttons only switch the layout's texture mode through setFillMode (false for
        // colour, true for texture); they do not change the chosen colour or texture.
        colorOption.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setFillMode(false);
            }
        });

        textureOption.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setFillMode(true);
            }
        });

        // Asks the shared SetColorView.chooseListener for a colour with code 3, which
        // OutlineView's 4 distinguishes from this panel; nothing happens if no listener has been
        // registered.
        findViewById(IdRes.layout_choose).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SetColorView.chooseListener != null) {
                    SetColorView.chooseListener.onChooseColor(3);
                }
            }
        });
    }

    private void initColorPanel() {
        colorGallery.setPointerColor(getResources().getColor(ColorRes.pointer_color));
        colorGallery.setItemSize(22, 34, 0, false);
        colorGallery.setListener(new ColorSelectListener() {

            // the first callback is ignored
            private boolean initialized = false;

            @Override
            public void onGradientSelected(String[] colors, int padding, int length) {

            }

            @Override
            public void onColorSelected(int color) {

                // These two lines run on every callback, including the skipped first one, so the
                // toggle reads as on even then.
                toggled = true;
                toggleView.setAlpha(0.3F);
                // The loop runs only once initialized is true, which skips the first callback. It
                // maps the picked colour back to its palette index by linear search, and a colour
                // outside the palette changes nothing.
                for (int i = 0; initialized && (i < ColorPalette.colorCount); i++) {
                    if (color == ColorPalette.getColor(i)) {
                        colorGallery.setPointerVisibility(View.VISIBLE);
                        textureGallery.setPointerVisibility(View.INVISIBLE);

                        // The old background is cleared first; then a LayoutMode wrapping a
                        // ColorDrawable of the picked colour is applied with the same Rect the
                        // texture path uses.
                        textFixedView.resetBg();

                        LayoutEngine.LayoutMode m = new LayoutEngine.LayoutMode(
                                textFixedView.getTextDrawer(),
                                new ColorDrawable(color),
                                new Rect(-15, -10, 15, 10));
                        textFixedView.applyBgLayout(m, null, null, null, null);

                        textFixedView.setBgAlpha(backgroundAlpha);

                        StaticTextLayout layout = textFixedView.getTextDrawer();
                        if (layout != null) {
                            // The palette index i, not the colour value, is stored as the drawer's
                            // highlight colour, so syncFromTextView can place the pointer on it
                            // later.
                            layout.setHighlightColor(i);
                        }
                        textFixedView.invalidate();
                        selectedPosition = i;
                        break;
                    }
                }
                if (!initialized) {
                    initialized = true;
                }
            }
        });
    }

    private void initTexturePanel() {
        textureGallery.setAdapter(new BitmapGalleryAdapter(getContext()));

        textureGallery.setPointerColor(getResources().getColor(ColorRes.pointer_color));
        // Uses LinearLayout params with weight 16, so this gallery takes its size from a weighted
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16f);
        textureGallery.setLayoutParams(params);
        textureGallery.applyLayout(34, 34, 0, false);

        textureGallery.setOnChangedListener(new TextureGalleryView.OnItemPickedListener() {

            int callCount = 0;

            @Override
            public void onItemPicked(TextureItem layoutItem, int position) {
                toggled = true;
                toggleView.setAlpha(0.3F);

                // the first callback is ignored
                if (callCount < 1) {
                    callCount++;
                    return;
                }
                // Texture positions are stored offset by the palette size. If colorCount were 40,
                // texture 2 would be stored as 42, and syncFromTextView would map it back to 42 -
                // 40 = 2.
                selectedPosition = position + ColorPalette.colorCount;
                textureGallery.setPointerVisibility(View.VISIBLE);
                colorGallery.setPointerVisibility(View.INVISIBLE);

                textFixedView.resetBg();

                // The bitmap is tiled in both directions, so a small texture covers the whole text
                // background.
                BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), layoutItem.getBitmap());
                bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                LayoutEngine.LayoutMode m = new LayoutEngine.LayoutMode(
                        textFixedView.getTextDrawer(),
                        bgDrawable,
                        new Rect(-15, -10, 15, 10));
                textFixedView.applyBgLayout(m, null, null, null, null);
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
                // Stores the combined index, not a colour value, in the drawer's highlight slot.
                textFixedView.getTextDrawer().setHighlightColor(selectedPosition);
            }
        });
    }

    /**
     * Restores the panel from the attached drawer. The stored highlight index decides whether the
     * colour gallery, the texture gallery or neither is pointed at, and the slider is set from the
     * drawer's getLayoutMode value. Returns early when no view or drawer is attached.
     */
    private void syncFromTextView() {
        if (textFixedView == null || textFixedView.getTextDrawer() == null) {
            return;
        }
        int highlight = textFixedView.getTextDrawer().getHighlightColor();
        if (highlight >= 0 && highlight < ColorPalette.colorCount) {
            selectedPosition = highlight;
            // While a palette colour is active, the texture gallery is parked at position 5.
            textureGallery.setPointTo(5);
            colorGallery.setPointTo(selectedPosition);

            backgroundAlpha = textFixedView.getTextDrawer().getLayoutMode();
            // Inverse of the slider mapping: an alpha of 200 sets progress 55.
            alphaSeekBar.setProgress(255 - backgroundAlpha);

            colorGallery.setPointerVisibility(View.VISIBLE);
            textureGallery.setPointerVisibility(View.INVISIBLE);
        } else if (highlight >= ColorPalette.colorCount) {
            selectedPosition = highlight;
            colorGallery.setPointTo(33);
            textureGallery.setPointTo(selectedPosition - ColorPalette.colorCount);

            backgroundAlpha = textFixedView.getTextDrawer().getLayoutMode();
            alphaSeekBar.setProgress(255 - backgroundAlpha);

            colorGallery.setPointerVisibility(View.INVISIBLE);
            textureGallery.setPointerVisibility(View.VISIBLE);
        } else {
            // A negative highlight means no stored background choice: both galleries return to
            // their default positions and the slider is left as it is.
            colorGallery.setPointTo(33);
            textureGallery.setPointTo(5);
            colorGallery.setPointerVisibility(View.INVISIBLE);
            textureGallery.setPointerVisibility(View.INVISIBLE);
        }
        // The option buttons' opacity follows the layout's texture mode, independent of which
        // gallery the highlight index pointed to.
        if (textFixedView.getTextDrawer().getLayout().isTextureMode()) {
            textureOption.setAlpha(1F);
            colorOption.setAlpha(0.3F);
        } else {
            colorOption.setAlpha(1F);
            textureOption.setAlpha(0.3F);
        }
    }

    /**
     * f true means texture mode. The active option is drawn at full opacity and the other at 0.3;
     * without a text drawer, only the buttons change.
     */
    private void setFillMode(boolean f) {
        if (f) {
            colorOption.setAlpha(0.3F);
            textureOption.setAlpha(1F);
        } else {
            colorOption.setAlpha(1F);
            textureOption.setAlpha(0.3F);
        }
        if (textFixedView.getTextDrawer() != null) {
            textFixedView.getTextDrawer().getLayout().setTextureMode(f);
            textFixedView.invalidate();
        }
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
        // Sync runs first, and then both pointers are set to GONE, so no pointer shows after
        // attaching until the user picks a colour or texture.
        syncFromTextView();
        colorGallery.setPointerVisibility(View.GONE);
        textureGallery.setPointerVisibility(View.GONE);
    }
}

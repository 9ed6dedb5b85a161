/*
 * Shows a horizontal gallery of gradients with a pointer and a rotation indicator, inflated from a
 * layout into this frame. A tap or a scroll selection reports the gradient colors at that position
 * and a rotation step to the ColorSelectListener. A scroll selection also reports a single color
 * to the ColorItemListener. Tapping the same item again turns the gradient by another quarter
 * turn, and setStatus lets the caller seed the step that the next selection reports. rotate turns
 * the indicator view and tells the adapter which item and step to draw.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.AppUtils;

import lib.text.sticker.R;

import mobi.alriro.textsticker.instatetext.colorview.ColorItemListener;
import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;
import mobi.alriro.textsticker.instatetext.colorview.ColorSelectListener;
import mobi.alriro.textsticker.instatetext.colorview.GalleryPointerView;

public class GradientGalleryView extends FrameLayout {

    private ColorSelectListener colorListener;
    private Gallery gallery;
    private GradientGalleryAdapter adapter;
    private GalleryPointerView pointerView;
    private View rotatingView;
    private Context context;
    /**
     * Rotation in degrees, kept at a multiple of 90 and reported as angle / 90.
     */
    private float angle = 0;
    /**
     * Rotation step handed to the next onItemSelected call, then cleared to 0.
     */
    private int pendingStatus = 0;
    /**
     * Last tapped or selected position, used to tell a repeated tap from a new one.
     */
    private int lastPosition;
    private ColorItemListener gradientListener;


    public GradientGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_gradient_selected, this, true);

        init();
    }

    private void init() {
        rotatingView = findViewById(R.id.view_rotate_angle);
        rotatingView.setVisibility(View.VISIBLE);
        adapter = new GradientGalleryAdapter(context);
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        // Starts in the middle of the palette.
        gallery.setSelection(ColorPalette.colorCount / 2);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicking the same item again rotates the gradient by 90 degrees
                if (lastPosition != position) {
                    angle = 0;
                } else {
                    // Repeated taps on one item report steps 1, 2, 3, 4 and then 1 again, because
                    // at 360 the angle is reset to 0 before the next 90 is added.
                    if (angle >= 360) {
                        angle = 0;
                    }
                    angle = angle + 90;
                }
                lastPosition = position;
                if (colorListener != null) {
                    colorListener.onGradientSelected(ColorPalette.getGradientColors(position),
                            (int) angle / 90, position);
                }
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recording the position here means a tap on the item just scrolled to counts as a
                // repeat and rotates it.
                lastPosition = position;
                if (colorListener != null) {
                    colorListener.onGradientSelected(ColorPalette.getGradientColors(position),
                            pendingStatus, position);
                    // The pending step is only consumed when a listener receives it.
                    pendingStatus = 0;
                }
                if (gradientListener != null){
                    gradientListener.onItemSelected(ColorPalette.getColor(position), GradientGalleryView.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pointerView = (GalleryPointerView) findViewById(R.id.view_pointer);
    }

    /**
     * Sizes arrive in density-independent units and are multiplied by AppUtils.density. With a
     * background, the gallery is pinned to the bottom at galleryPadding tall; without one, the
     * pointer is centered at 1.1 times that height.
     */
    public void applyLayout(int tablePadding, int galleryPadding, int galleryMargin,
                            boolean applyBg) {
        pointerView.setPointerSize(tablePadding , galleryPadding);

        if (applyBg) {
            LayoutParams galleryLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(galleryPadding * AppUtils.density ), Gravity.BOTTOM);
            gallery.setLayoutParams(galleryLayout);
        } else {
            LayoutParams pointerLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int)(galleryPadding * AppUtils.density * 1.1f), Gravity.CENTER);
            pointerView.setLayoutParams(pointerLayout);
        }
        gallery.setSpacing((int)(galleryMargin * AppUtils.density));
        adapter.setSize(tablePadding , galleryPadding);
        pointerView.setPointToBottom(applyBg);
        if (!applyBg) {
            pointerView.setPointToBottom(false);
        }
    }

    /**
     * The pivot is set to the view center so the indicator spins in place; step 1 gives 90 degrees
     * and step 3 gives 270.
     */
    public void rotate(int index, int rotationStep) {
        rotatingView.setPivotX(rotatingView.getWidth() /2);
        rotatingView.setPivotY(rotatingView.getHeight() /2);
        rotatingView.setRotation(rotationStep * 90);
        adapter.setSelection(index, rotationStep);
        adapter.notifyDataSetChanged();
    }

    public void setListener(ColorSelectListener listener) {
        this.colorListener = listener;
    }

    public void setPointTo(int pos) {
        gallery.setSelection(pos);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    /**
     * Shows or hides the pointer and the rotation indicator together, taking View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setPointerVisibility(int visible) {
        this.pointerView.setVisibility(visible);
        this.rotatingView.setVisibility(visible);
    }

    /**
     * Sets both the step for the next selection and the angle that later repeated taps add to. For
     * example, status 2 makes the next repeated tap report step 3.
     */
    public void setStatus(int status) {
        pendingStatus = status;
        angle = status * 90;
    }

    public void setListener(ColorItemListener listener){
        this.gradientListener = listener;
    }
}

/*
 * Swaps between two images when its selected state changes, holding either cached drawables or
 * resource ids; initImages() must run after the ids are set, and without it or after
 * releaseImages() the ids are loaded again on every change.
 */
package mobi.alriro.textsticker.instatetext.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a normal and a pressed image; setSelected shows the pressed one. The images come
 * from setImgID/setImgPressedID, or, for initImages() without ids, from the image set in XML.
 */
public class SelectorImageView extends ImageView {
    /**
     * An id of 0 means no resource was given.
     */
    private int imgId;
    private int imgPressedId;
    private Drawable normalImage;
    private Drawable pressedImage;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgID(int id) {
        this.imgId = id;
    }

    public void setImgPressedID(int id) {
        this.imgPressedId = id;
    }

    public void initImageViewSrc() {
        if (imgId != 0) {
            setImageResource(imgId);
        }
    }

    public void initImages() {
        // With no normal id, the drawable already shown, such as the one from XML, is taken as the
        // normal image.
        normalImage = imgId != 0 ? getContext().getDrawable(imgId) : getDrawable();
        // Without a pressed id, selecting shows the normal image.
        pressedImage = imgPressedId != 0 ? getContext().getDrawable(imgPressedId) : normalImage;
    }

    public void releaseImages() {
        normalImage = null;
        pressedImage = null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Drawable image = selected ? pressedImage : normalImage;
        int id = selected ? imgPressedId : imgId;
        // Cached drawables win; the resource ids are used only when no drawable is cached, so
        // nothing changes when both are missing.
        if (image != null) {
            setImageDrawable(image);
        } else if (id != 0) {
            setImageResource(id);
        }
    }
}

package app.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ResourceItem that also stands for a full-size image (asset or file path), as used by the
 * filter list, banner tabs and brush menus.
 */
public class BaseBitmapProvider extends ResourceItem {
    /** Set when the output is the filtered bitmap of a FILTERED item. */
    public boolean isFiltered = false;
    protected String imagePath;
    protected IconSource imageType;
    protected IconSource selectedIconType;
    protected String text;
    protected int textId;

    public IconSource getIconSource() {
        return getIconType();
    }

    public void setIconSource(IconSource iconSource) {
        setIconType(iconSource);
    }

    public void setIsShowText(boolean showText) {
        setShowTextEnabled(showText);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageType(IconSource imageType) {
        this.imageType = imageType;
    }

    public void setSelectedIconType(IconSource selectedIconType) {
        this.selectedIconType = selectedIconType;
    }

    public void setIconId(int iconId) {
        setIconID(iconId);
    }

    public void setSelectedIconId(int iconId) {
        setSelectIconDraw(iconId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public int getTextId() {
        return textId;
    }

    public int getIconId() {
        return getIconID();
    }

    public int getSelectedIconId() {
        return getSelectIconDraw();
    }

    /** The image at imagePath: an asset for ASSERT, else a file; null when it cannot be read. */
    public Bitmap getOutputBitmap() {
        if (imagePath == null) return null;
        if (imageType == IconSource.ASSERT) {
            try (InputStream in = getResources().getAssets().open(imagePath)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(imagePath);
    }
}

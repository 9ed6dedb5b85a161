/*
 * Records tool names in first-use order without duplicates: each setter maps its flag to one fixed
 * name, true appends that name if absent and false removes it, and callers read the result back by
 * count and 1-based index.
 */
package collage.module.main.bean;

import java.util.ArrayList;
import java.util.List;

/** The editing tools used before saving, reported with the save event. Items count from 1. */
public class SaveClickBean {
    private final List<String> items = new ArrayList<>();

    /**
     * For example sticker true, bg true, sticker true leaves [sticker, bg], and sticker false then
     * leaves [bg]; removing a name never added changes nothing.
     */
    private void mark(String name, boolean used) {
        if (used && !items.contains(name)) {
            items.add(name);
        } else if (!used) {
            items.remove(name);
        }
    }

    public void setRatioClick(boolean b) { mark("ratio", b); }
    public void setStickerClick(boolean b) { mark("sticker", b); }
    public void setBgClick(boolean b) { mark("bg", b); }
    public void setBgChanged(boolean b) { mark("bg_changed", b); }
    public void setBackgroundChanged(boolean b) { mark("background_changed", b); }
    public void setFrameChanged(boolean b) { mark("frame_changed", b); }
    public void setFrameClicked(boolean b) { mark("frame", b); }
    public void setFrameColorChanged(boolean b) { mark("frame_color", b); }
    public void setBorderClicked(boolean b) { mark("border", b); }
    public void setPatternClicked(boolean b) { mark("pattern", b); }
    public void setShadow(boolean b) { mark("shadow", b); }
    public void setPhotoChanged(boolean b) { mark("photo", b); }
    public void setStickerChanged(boolean b) { mark("sticker_changed", b); }
    public void setBrushChanged(boolean b) { mark("brush", b); }
    public void setTemplateChanged(boolean b) { mark("template", b); }
    public void setAdjustChanged(boolean b) { mark("adjust", b); }

    public int getItemCount() { return items.size(); }

    /**
     * getItem(1) is the oldest name still held; 0 or a value above getItemCount() throws
     * IndexOutOfBoundsException.
     */
    public String getItem(int index) { return items.get(index - 1); }
}

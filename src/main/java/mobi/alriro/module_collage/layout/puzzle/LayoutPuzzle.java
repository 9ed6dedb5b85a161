/*
 * Holds the live parts of one template: its cells, the horizontal and vertical divider handles,
 * vertex handles, stickers, the parsed PuzzleInfo and the corner-round base and radius. It is
 * built only from within this package and keeps the given lists by reference, so the getters hand
 * out the same lists the builder filled. The cells that can rebuild their outline are gathered
 * once at construction into refreshables. Drag-swap needs setDragMode(true) and setCollageView
 * before dragLayout can lift a floating copy of a cell.
 */
package mobi.alriro.module_collage.layout.puzzle;

import android.graphics.PointF;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.ImageLayoutView;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.Refreshable;
import mobi.alriro.module_collage.layout.SideLayout;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.module_collage.layout.StickerLayout;
import mobi.alriro.module_collage.model.PuzzleInfo;
import mobi.alriro.module_collage.template.CollageAdjust;

/** One template made live: its cells, divider handles, stickers and settings. */
public class LayoutPuzzle {
    private final String name;
    private final List<LayoutImageView> imageLayouts;
    private final List<BorderLayout> borderLayouts;
    private final List<SliderLayout> sliderLayouts;
    private final List<SideLayout> sideLayouts;
    private final List<StickerLayout> stickerLayouts;
    private final List<Refreshable> refreshables = new ArrayList<>();
    private final PuzzleInfo puzzleInfo;
    private final float roundBase;
    private final float roundRadius;
    private boolean touchEnabled = true;
    private boolean dragMode;
    private CollageView collageView;
    /**
     * The floating copy from the last dragLayout, kept so that a new drag is refused while it is
     * still attached to a parent.
     */
    private ImageLayoutView dragView;
    private CollageAdjust adjust;
    private String iconPath;

    LayoutPuzzle(String name, List<LayoutImageView> imageLayouts, List<BorderLayout> borderLayouts,
                 List<SliderLayout> sliderLayouts, List<SideLayout> sideLayouts,
                 List<StickerLayout> stickerLayouts, PuzzleInfo puzzleInfo, float roundBase, float roundRadius) {
        this.name = name;
        this.imageLayouts = imageLayouts;
        this.borderLayouts = borderLayouts;
        this.sliderLayouts = sliderLayouts;
        this.sideLayouts = sideLayouts;
        this.stickerLayouts = stickerLayouts;
        this.puzzleInfo = puzzleInfo;
        this.roundBase = roundBase;
        this.roundRadius = roundRadius;
        // Only cells that implement Refreshable, such as IrregularLayout, are collected, in the
        // order of imageLayouts; this list is not updated if imageLayouts changes later.
        for (LayoutImageView v : imageLayouts) {
            if (v instanceof Refreshable) {
                refreshables.add((Refreshable) v);
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<LayoutImageView> getImageLayouts() {
        return imageLayouts;
    }

    public List<BorderLayout> getBorderLayouts() {
        return borderLayouts;
    }

    public List<SliderLayout> getSliderLayouts() {
        return sliderLayouts;
    }

    public List<SideLayout> getSideLayouts() {
        return sideLayouts;
    }

    public List<StickerLayout> getStickerLayouts() {
        return stickerLayouts;
    }

    public List<Refreshable> getRefreshables() {
        return refreshables;
    }

    public PuzzleInfo getLayoutInfo() {
        return puzzleInfo;
    }

    public float getRoundBase() {
        return roundBase;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /** False while a cell's edges were moved (its layout params changed) and not laid out yet. */
    public boolean isLayoutReady() {
        for (LayoutImageView v : imageLayouts) {
            // Each cell's params are cast to MarginLayoutParams, so every cell must carry
            // margin-based params or this throws ClassCastException.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // A cell whose bounds still differ from its margins and size was moved but not laid
            // out yet; for example leftMargin 120 with getLeft() 100 returns false. With no cells
            // the result is true.
            if (v.getLeft() != lp.leftMargin || v.getTop() != lp.topMargin
                    || v.getWidth() != lp.width || v.getHeight() != lp.height) {
                return false;
            }
        }
        return true;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    /**
     * In drag mode, lifts a floating copy of the cell under the finger (point in cell coordinates)
     * into the collage view; nothing happens while an earlier copy is still attached.
     */
    public void dragLayout(LayoutImageView layout, PointF point) {
        // Refused when drag mode is off, when no collage view is set, or when the previous
        // floating copy still has a parent.
        if (!dragMode || collageView == null || (dragView != null && dragView.getParent() != null)) {
            return;
        }
        // The cell builds its own copy at the touch point, and the collage view is handed that
        // copy to show above the cells.
        dragView = layout.buildLayoutItemAt(point);
        collageView.setImageLayoutView(dragView);
    }

    public void setAdjustConfig(Object config) {
        // A null config clears the adjust settings; anything else is wrapped in a new
        // CollageAdjust.
        adjust = config == null ? null : new CollageAdjust(config);
    }

    public CollageAdjust getAdjust() {
        return adjust;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }
}

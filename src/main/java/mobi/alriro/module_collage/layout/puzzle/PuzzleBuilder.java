/*
 * Turns a template given in thousandths of the collage into pixel-space cells, dividers and
 * stickers, then links them into a LayoutPuzzle. PuzzleLoader calls the add and set methods, and
 * build() runs once everything has been added. Width and height are read from CollageLayoutUtils
 * in the constructor, so the layout size must be set before the builder is created. build() links
 * each horizontal divider to the cells and vertical dividers that end or start on its line, then
 * does the same for each vertical divider, and finally gives every cell a reference back to the
 * finished puzzle.
 */
package mobi.alriro.module_collage.layout.puzzle;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.ImageExtras;
import mobi.alriro.module_collage.layout.IrregularLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.LayoutListener;
import mobi.alriro.module_collage.layout.PathImageLayout;
import mobi.alriro.module_collage.layout.SideLayout;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.module_collage.layout.StickerLayout;
import mobi.alriro.module_collage.model.PuzzleInfo;
import mobi.alriro.module_collage.render.PathClipDraw;
import mobi.alriro.module_collage.render.PathMaskRenderer;

/**
 * Collects a parsed template (positions in thousandths of the collage size) and builds a
 * LayoutPuzzle sized to CollageLayoutUtils' current layout size. Each builder builds one puzzle.
 */
public class PuzzleBuilder {
    /** Half the touch band of a divider, in thousandths (height) or pixels (width). */
    static final int HANDLE = 36;
    /**
     * Tolerance in pixels, used both to match an edge to a divider line and as the minimum span
     * two ranges must share; edges converted from thousandths can differ by a fraction of a pixel.
     */
    private static final float EPS = 1f;

    private final Context context;
    private final int itemOffset;
    /**
     * Snapshot of the layout size; later changes in CollageLayoutUtils do not reach this builder.
     */
    private final float width;
    private final float height;
    private String name;
    /**
     * Used when the template has no "info" object: no background photo (0) and every flag false.
     */
    private PuzzleInfo info = new PuzzleInfo(0, false, false, false);
    private final List<LayoutImageView> cells = new ArrayList<>();
    private final List<BorderLayout> borders = new ArrayList<>();
    private final List<SliderLayout> sliders = new ArrayList<>();
    private final List<StickerLayout> stickers = new ArrayList<>();

    public PuzzleBuilder(Context context) {
        this(context, 0);
    }

    public PuzzleBuilder(Context context, int itemOffset) {
        this.context = context;
        this.itemOffset = itemOffset;
        this.width = CollageLayoutUtils.layoutWidth;
        this.height = CollageLayoutUtils.layoutHeight;
    }

    void setName(String name) {
        this.name = name;
    }

    void setInfo(PuzzleInfo info) {
        this.info = info;
    }

    private RectF toPixels(int[] p) {
        // Scales x by width and y by height, e.g. left 500 on a 1080 px wide collage gives 540.
        return new RectF(p[0] * width / 1000f, p[1] * height / 1000f, p[2] * width / 1000f, p[3] * height / 1000f);
    }

    /**
     * type: null for a rectangle; "path" (points in thousandths of the collage), "irregular" or
     * "clip" (points in thousandths of the cell).
     */
    void addCell(int[] position, String type, float[] points, ImageExtras extras) {
        RectF rect = toPixels(position);
        LayoutImageView cell;
        if ("path".equals(type)) {
            List<PointF> v = new ArrayList<>();
            // Values are read as (x, y) pairs; a trailing odd value is ignored.
            for (int i = 0; i + 1 < points.length; i += 2) {
                // Path points become pixels of the whole collage, e.g. (500, 250) on 1080x1920
                // gives (540, 480).
                v.add(new PointF(points[i] * width / 1000f, points[i + 1] * height / 1000f));
            }
            cell = new PathImageLayout(context, v);
        } else if ("irregular".equals(type) || "clip".equals(type)) {
            List<PointF> v = new ArrayList<>();
            for (int i = 0; i + 1 < points.length; i += 2) {
                // Irregular and clip points stay fractions of the cell, e.g. 500 becomes 0.5.
                v.add(new PointF(points[i] / 1000f, points[i + 1] / 1000f));
            }
            cell = "clip".equals(type) ? new ClipCollageItem(context, v) : new IrregularLayout(context, v);
        } else {
            cell = new LayoutImageView(context);
        }
        // Names follow insertion order, so the first cell is "cell0".
        cell.setName("cell" + cells.size());
        cell.setImageExtras(extras);
        cell.setLocationRect(rect);
        // Padding is applied only for a positive offset, so the default of 0 leaves cells
        // unpadded.
        if (itemOffset > 0) {
            cell.setPaddingLayout(itemOffset);
        }
        // The path is refreshed after the rect and padding are set, and the draw object is given
        // that refreshed path.
        if (cell instanceof PathImageLayout) {
            ((PathImageLayout) cell).updatePath();
            cell.setLayoutDraw(new PathClipDraw(cell, ((PathImageLayout) cell).getPath()));
        } else if (cell instanceof ClipCollageItem) {
            ((ClipCollageItem) cell).finishRefresh();
            cell.setLayoutDraw(new PathMaskRenderer(cell, ((ClipCollageItem) cell).getDrawPath()));
        } else if (cell instanceof IrregularLayout) {
            ((IrregularLayout) cell).finishRefresh();
            cell.setLayoutDraw(new PathClipDraw(cell, ((IrregularLayout) cell).getDrawPath()));
        }
        cells.add(cell);
    }

    /** A horizontal divider from its control line; the touch band reaches HANDLE above and below. */
    void addBorder(int[] p) {
        // HANDLE is added in thousandths before scaling, e.g. a line at 500 on a 1920 px high
        // collage spans 890.88 to 1029.12 px; the centre stays at the line's 960.
        RectF r = new RectF(p[0] * width / 1000f, (p[1] - HANDLE) * height / 1000f,
                p[2] * width / 1000f, (p[3] + HANDLE) * height / 1000f);
        borders.add(new BorderLayout("border" + borders.size(), r));
    }

    /** A vertical divider from its control line; the touch band reaches HANDLE px to each side. */
    void addSlider(int[] p) {
        // HANDLE is added after scaling, so it is in pixels, e.g. a line at 500 on a 1080 px wide
        // collage spans 504 to 576 px; the centre stays at 540.
        RectF r = new RectF(p[0] * width / 1000f - HANDLE, p[1] * height / 1000f,
                p[2] * width / 1000f + HANDLE, p[3] * height / 1000f);
        sliders.add(new SliderLayout("slider" + sliders.size(), r));
    }

    void addSticker(int[] position, String assetPath) {
        stickers.add(new StickerLayout(context, assetPath, toPixels(position)));
    }

    public LayoutPuzzle build() {
        // One scratch rect is reused for every cell copy.
        RectF r = new RectF();
        for (BorderLayout b : borders) {
            // The band is symmetric, so its centre is the original control line.
            float y = b.getRect().centerY();
            for (LayoutImageView c : cells) {
                c.copyLocationRect(r);
                // A cell is considered only if its horizontal span shares more than EPS with the
                // divider's; a cell that only touches an end of the line is skipped.
                if (overlaps(r.left, r.right, b.getRect().left, b.getRect().right)) {
                    // A cell whose bottom lies on the line goes to the upper list; one whose top
                    // lies on it goes to the lower list.
                    link(r.bottom, r.top, y, c, b.getUpperLayouts(), b.getLowerLayouts());
                }
            }
            for (SliderLayout s : sliders) {
                float x = s.getRect().centerX();
                // A vertical divider whose centre x lies strictly inside this line is linked by
                // whether it ends or starts on the line.
                if (x > b.getRect().left && x < b.getRect().right) {
                    link(s.getRect().bottom, s.getRect().top, y, s, b.getUpperLayouts(), b.getLowerLayouts());
                }
            }
        }
        // Mirrors the first pass for vertical dividers: cells whose right edge lies on the line go
        // left, cells whose left edge lies on it go right.
        for (SliderLayout s : sliders) {
            float x = s.getRect().centerX();
            for (LayoutImageView c : cells) {
                c.copyLocationRect(r);
                if (overlaps(r.top, r.bottom, s.getRect().top, s.getRect().bottom)) {
                    link(r.right, r.left, x, c, s.getLeftLayouts(), s.getRightLayouts());
                }
            }
            for (BorderLayout b : borders) {
                float y = b.getRect().centerY();
                // The slider band's top and bottom are the unpadded line ends, so a border
                // crossing exactly at an end is not linked.
                if (y > s.getRect().top && y < s.getRect().bottom) {
                    link(b.getRect().right, b.getRect().left, x, b, s.getLeftLayouts(), s.getRightLayouts());
                }
            }
        }
        // The side-layout list is always empty here; rounding comes from CollageLayoutUtils'
        // defaults at build time.
        LayoutPuzzle puzzle = new LayoutPuzzle(name, cells, borders, sliders, new ArrayList<SideLayout>(),
                stickers, info, CollageLayoutUtils.defaultRound, CollageLayoutUtils.defaultRoundRadius);
        // Cells get the puzzle only after it exists, so this must follow its construction.
        for (LayoutImageView c : cells) {
            c.setLayoutPuzzle(puzzle);
        }
        return puzzle;
    }

    private static boolean overlaps(float a0, float a1, float b0, float b1) {
        // Length of the shared part of [a0, a1] and [b0, b1], e.g. 0..540 against 540..1080 gives
        // 0, which is not above EPS.
        return Math.min(a1, b1) - Math.max(a0, b0) > EPS;
    }

    /** A layout ending on the line goes before it, one starting on it goes after it. */
    private static void link(float end, float start, float line, LayoutListener l,
                             List<LayoutListener> before, List<LayoutListener> after) {
        // The end is checked first, so a layout with zero size on the line goes only into the
        // before list.
        if (Math.abs(end - line) < EPS) {
            before.add(l);
        } else if (Math.abs(start - line) < EPS) {
            after.add(l);
        }
    }
}

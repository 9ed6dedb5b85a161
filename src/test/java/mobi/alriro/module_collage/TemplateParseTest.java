/*
 * Parses asset templates and a hand-written layout with PuzzleLoader and PuzzleBuilder, then
 * checks the result. One test installs each template of the 1, 2, 4 and 9 photo groups on the 600
 * px collage and checks the cell count and that every cell is laid out inside the view. The other
 * checks that positions in thousandths scale to pixels, that a horizontal control becomes a border
 * linking the cells above and below and a vertical control a slider linking left and right, and
 * that clip and path cells get their own draw types.
 */
package mobi.alriro.module_collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.PathImageLayout;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.layout.puzzle.PuzzleBuilder;
import mobi.alriro.module_collage.layout.puzzle.PuzzleLoader;
import mobi.alriro.module_collage.render.PathClipDraw;
import mobi.alriro.module_collage.render.PathMaskRenderer;

/** Templates from the assets and the rules the parser applies to them. */
@RunWith(RobolectricTestRunner.class)
public class TemplateParseTest {
    private final CollageTestSupport s = new CollageTestSupport();

    @Test
    public void everyTemplateOfAGroupLaysOutThatManyCellsInsideTheView() {
        for (int photos : new int[]{1, 2, 4, 9}) {
            List<CollageTemplateItem> items = CollageTemplateManager.getInstance(s.activity).getTemplates(photos);
            // Each of these groups must hold at least five templates.
            assertTrue(items.size() >= 5);
            for (CollageTemplateItem item : items) {
                LayoutPuzzle puzzle = CollageTestSupport.parse(item, s.activity);
                // The file path is the failure message, naming the template whose cell count is
                // wrong.
                assertEquals(item.getFilePath(), photos, puzzle.getImageLayouts().size());
                s.collage.setLayoutPuzzle(puzzle);
                // Idling runs layout, so getLeft, getWidth and the rest hold real values.
                s.idle(0);
                for (LayoutImageView cell : puzzle.getImageLayouts()) {
                    String where = item.getFilePath() + " " + cell.getName();
                    assertTrue(where, cell.getParent() == s.collage && cell.getWidth() > 0 && cell.getHeight() > 0);
                    assertTrue(where, cell.getLeft() >= 0 && cell.getTop() >= 0
                            && cell.getRight() <= CollageTestSupport.SIZE && cell.getBottom() <= CollageTestSupport.SIZE);
                }
            }
        }
    }

    @Test
    public void dividersLinkTheCellsOnEitherSideAndShapesGetTheirDraws() throws Exception {
        // Positions are in thousandths of the view: cell 0 is the left half, the right half is
        // split at 400 into cell 1 above and clip cell 2 below, and path cell 3 covers the whole
        // view.
        JSONObject data = new JSONObject("{\"rect\":["
                + "{\"position\":[0,0,500,1000]},"
                + "{\"position\":[500,0,1000,400]},"
                + "{\"position\":[500,400,1000,1000],\"type\":\"clip\",\"points\":[0,0,1000,0,500,1000]},"
                + "{\"position\":[0,0,1000,1000],\"type\":\"path\",\"points\":[0,0,200,0,0,200]}],"
                + "\"horizontal_control\":[{\"position\":[500,400,1000,400]}],"
                + "\"vertical_control\":[{\"position\":[500,0,500,1000]}]}");
        PuzzleBuilder builder = new PuzzleBuilder(s.activity);
        new PuzzleLoader().parse(data, builder);
        LayoutPuzzle p = builder.build();
        List<LayoutImageView> cells = p.getImageLayouts();
        BorderLayout border = p.getBorderLayouts().get(0);
        SliderLayout slider = p.getSliderLayouts().get(0);

        // 600 px: the border line is at y 240, its touch band 36 thousandths above and below.
        RectF band = border.getRect();
        // The band spans the control's 500 to 1000 thousandths, 300 to 600 px, and 36 / 1000 x 600
        // = 21.6 px on each side of the line.
        assertEquals(300, band.left, 0.01f);
        assertEquals(600, band.right, 0.01f);
        assertEquals(240 - 21.6f, band.top, 0.01f);
        assertEquals(240 + 21.6f, band.bottom, 0.01f);
        assertEquals(Arrays.asList(cells.get(1)), border.getUpperLayouts());
        assertEquals(Arrays.asList(cells.get(2)), border.getLowerLayouts());
        assertEquals(Arrays.asList(cells.get(0)), slider.getLeftLayouts());
        // containsAll, not equals: the right side also holds the border and may hold more.
        assertTrue(slider.getRightLayouts().containsAll(Arrays.asList(cells.get(1), cells.get(2), border)));

        assertTrue(cells.get(2) instanceof ClipCollageItem && cells.get(2).getLayoutDraw() instanceof PathMaskRenderer);
        assertTrue(cells.get(3) instanceof PathImageLayout && cells.get(3).getLayoutDraw() instanceof PathClipDraw);
        RectF shape = new RectF();
        ((ClipCollageItem) cells.get(2)).getDrawPath().computeBounds(shape, true);
        // Clip points are relative to the cell's own box: cell 2 is 300 x 360 px, so 0,0 1000,0
        // 500,1000 become (0,0), (300,0) and (150,360), bounded by 0, 0, 300, 360.
        assertEquals(new RectF(0, 0, 300, 360), shape);
    }
}

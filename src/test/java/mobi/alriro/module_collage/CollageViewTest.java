/*
 * Drives the collage view through CollageTestSupport on a 600 px view with native graphics. Each
 * test picks a rectangle template, fills its cells with solid colours and checks rendered pixels
 * or cell geometry after touches or setter calls. Covered are rendering, the long-press swap, a
 * border drag with its minimum size, spacing and corner rounding from an adjust bar, double-tap
 * zoom, pan and pinch, the shadow view's export bitmap and the template icon list.
 */
package mobi.alriro.module_collage;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.view.AdjustBarView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_collage.view.ShadowBackgroundView;

/** The collage view's jobs: render, swap, resize, adjust, gestures, shadow and template list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity, collage
     * and reset gesture state.
     */
    private final CollageTestSupport s = new CollageTestSupport();

    @Test
    public void renderedCollageShowsEachPhotoInItsCell() {
        // One slider and no border: two cells sit left and right of one divider.
        LayoutPuzzle p = s.show(2, 0, 1);
        s.fill(p, Color.RED, Color.BLUE);
        Bitmap out = s.render();
        for (int i = 0; i < 2; i++) {
            LayoutImageView cell = p.getImageLayouts().get(i);
            int expected = i == 0 ? Color.RED : Color.BLUE;
            // The centre pixel of each cell must be that cell's colour, so cell order follows fill
            // order.
            assertEquals(expected, out.getPixel((int) CollageTestSupport.centerX(cell), (int) CollageTestSupport.centerY(cell)));
        }
    }

    @Test
    public void draggingACellOntoAnotherSwapsTheirPhotos() {
        LayoutPuzzle p = s.show(2, 0, 1);
        s.fill(p, Color.RED, Color.BLUE);
        LayoutImageView a = p.getImageLayouts().get(0);
        LayoutImageView b = p.getImageLayouts().get(1);
        Bitmap photoA = a.getmBitmap();
        Bitmap photoB = b.getmBitmap();
        // Left edge of B's photo before any gesture, the reference for the slide that must travel
        // with A's photo.
        float centredInB = b.getBitmapRect().left;
        // A's photo is slid 80 px right in its cell first
        float x = CollageTestSupport.centerX(a), y = CollageTestSupport.centerY(a);
        s.touch(MotionEvent.ACTION_DOWN, x, y);
        // Four moves of 20 px each end 80 px right of the press point.
        for (int dx = 20; dx <= 80; dx += 20) s.touch(MotionEvent.ACTION_MOVE, x + dx, y);
        s.touch(MotionEvent.ACTION_UP, x + 80, y);
        s.idle(500);

        s.touch(MotionEvent.ACTION_DOWN, CollageTestSupport.centerX(a), CollageTestSupport.centerY(a));
        // A press held 1000 ms without moving, then a move and a release on B; this is the
        // long-press drag that swaps the photos.
        s.idle(1000);
        s.touch(MotionEvent.ACTION_MOVE, CollageTestSupport.centerX(b), CollageTestSupport.centerY(b));
        s.touch(MotionEvent.ACTION_UP, CollageTestSupport.centerX(b), CollageTestSupport.centerY(b));
        s.idle(100);

        assertSame(photoB, a.getmBitmap());
        assertSame(photoA, b.getmBitmap());
        // The swapped photo's left edge in B is 80 px right of where B's own photo sat, within 1
        // px, e.g. reference 0 gives 80.
        assertEquals(centredInB + 80, b.getBitmapRect().left, 1f); // A's photo keeps its slide
        assertEquals(Color.RED, s.render().getPixel((int) CollageTestSupport.centerX(b), (int) CollageTestSupport.centerY(b)));
    }

    @Test
    public void draggingABorderResizesBothNeighboursUpToTheMinimumSize() {
        // One border and no slider: two cells sit above and below one line.
        LayoutPuzzle p = s.show(2, 1, 0);
        s.fill(p, Color.RED, Color.BLUE);
        LayoutImageView upper = p.getImageLayouts().get(0);
        LayoutImageView lower = p.getImageLayouts().get(1);
        // The border drag follows a tap on the upper cell and a 500 ms wait.
        s.tap(CollageTestSupport.centerX(upper), CollageTestSupport.centerY(upper));
        s.idle(500);
        float line = p.getBorderLayouts().get(0).getRect().centerY();
        float upperBottom = upper.getLocationRect().bottom;
        float lowerTop = lower.getLocationRect().top;

        // Press on the border's centre line at x 300 and drag 40 px down.
        s.touch(MotionEvent.ACTION_DOWN, 300, line);
        s.touch(MotionEvent.ACTION_MOVE, 300, line + 40);
        s.touch(MotionEvent.ACTION_UP, 300, line + 40);
        s.idle(0);
        // Both neighbours follow the line: the upper bottom and the lower top each move down 40
        // px, within 0.01 px.
        assertEquals(upperBottom + 40, upper.getLocationRect().bottom, 0.01f);
        assertEquals(lowerTop + 40, lower.getLocationRect().top, 0.01f);
        // The view's real height and top are checked too, so the cell itself is laid out again,
        // not only its rectangle.
        assertEquals(lower.getLayoutParams().height, lower.getHeight());
        assertEquals((int) lower.getLocationRect().top, lower.getTop());

        // A step that would leave the lower cell under a tenth of the view is refused.
        float lowerHeight = lower.getLocationRect().height();
        float newLine = p.getBorderLayouts().get(0).getRect().centerY();
        s.touch(MotionEvent.ACTION_DOWN, 300, newLine);
        // Moving down by lowerHeight - 50 would leave the lower cell 50 px high, under 60 px (a
        // tenth of 600), so its height must not change.
        s.touch(MotionEvent.ACTION_MOVE, 300, newLine + lowerHeight - 50);
        s.touch(MotionEvent.ACTION_UP, 300, newLine + lowerHeight - 50);
        assertEquals(lowerHeight, lower.getLocationRect().height(), 0.01f);
    }

    @Test
    public void spacingAndRoundFromTheAdjustBarChangeTheRenderedCells() {
        LayoutPuzzle p = s.show(2, 0, 1);
        s.fill(p, Color.RED);
        LayoutImageView cell = p.getImageLayouts().get(0);
        // A standalone bar whose listener sends padding to applyPadding and round to
        // setLayoutRound; margin and dotted-line changes do nothing here.
        AdjustBarView bar = new AdjustBarView(s.activity);
        bar.setAdjustBarProgressListener(new AdjustBarView.AdjustListener() {
            public void onMarginChanged(int show) {
            }

            public void onPaddingChanged(int show) {
                s.collage.applyPadding(show);
            }

            public void onRoundChanged(int show) {
                // Round progress becomes a fraction, e.g. 100 / 200 = 0.5.
                s.collage.setLayoutRound(show / 200f);
            }

            public void onDottedLine(boolean show) {
            }
        });
        // With no spacing the pixel at (10, 10) is already red, so the cell reaches the view's
        // edge.
        assertEquals(Color.RED, s.render().getPixel(10, 10));

        // Padding progress 20 makes (10, 10) transparent while (24, 24) stays red, so the inset
        // lies between 10 and 24 px.
        bar.setSeekBarInProgress(20);
        s.idle(0);
        assertEquals(0, Color.alpha(s.render().getPixel(10, 10)));
        assertEquals(Color.RED, s.render().getPixel(24, 24));

        bar.setSeekRoundBarProgress(100);
        s.idle(0);
        Bitmap rounded = s.render();
        // With rounding the corner area at (24, 24) is cut away while the centre stays red.
        assertEquals(0, Color.alpha(rounded.getPixel(24, 24)));
        assertEquals(Color.RED, rounded.getPixel((int) CollageTestSupport.centerX(cell), (int) CollageTestSupport.centerY(cell)));
    }

    @Test
    public void cellGesturesZoomAndPanThePhoto() {
        LayoutPuzzle p = s.show(1, 0, 0);
        s.fill(p, Color.RED);
        LayoutImageView cell = p.getImageLayouts().get(0);

        // Two taps 50 ms apart form a double tap; the 500 ms idle runs any delayed work before the
        // scale is read.
        s.tap(300, 300);
        s.idle(50);
        s.tap(300, 300);
        s.idle(500);
        assertEquals(2f, cell.getScale(), 0.01f);

        float before = cell.getBitmapRect().left;
        s.touch(MotionEvent.ACTION_DOWN, 300, 300);
        // From 300 to 420 in 20 px steps, seven moves that drag 120 px right.
        for (int x = 300; x <= 420; x += 20) {
            s.touch(MotionEvent.ACTION_MOVE, x, 300);
        }
        s.touch(MotionEvent.ACTION_UP, 420, 300);
        s.idle(500);
        assertNotEquals(before, cell.getBitmapRect().left, 1f);

        // Scale is reset to 1, so the pinch factor reads directly as the final scale.
        cell.zoomTo(1f);
        // A half span of 100 to 150 is a finger distance of 200 to 300 px, a factor of 1.5.
        pinch(cell, 100, 150);
        assertEquals(1.5f, cell.getScale(), 0.05f);
    }

    /**
     * Builds a two-finger pinch centred on (300, 300): a single-pointer down at the left finger,
     * then a pointer-down for the second finger at the starting span, then a move to the target
     * span. Both built events share down time t and get event times t + 1 and t + 2, and no up
     * event is sent.
     */
    private void pinch(LayoutImageView cell, float fromHalfSpan, float toHalfSpan) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        s.touch(MotionEvent.ACTION_DOWN, 300 - fromHalfSpan, 300);
        float[][] spans = {{fromHalfSpan, fromHalfSpan}, {toHalfSpan, toHalfSpan}};
        // Index 1 is shifted into the action's pointer-index bits, so the second pointer is the
        // one going down.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords c0 = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords c1 = new MotionEvent.PointerCoords();
            c0.x = 300 - spans[i][0];
            c0.y = 300;
            c1.x = 300 + spans[i][1];
            c1.y = 300;
            // After the coords come meta state 0, button state 0, x and y precision 1, and device
            // id, edge flags, source and flags all 0.
            MotionEvent ev = MotionEvent.obtain(t, t + i + 1, actions[i], 2, props,
                    new MotionEvent.PointerCoords[]{c0, c1}, 0, 0, 1, 1, 0, 0, 0, 0);
            s.collage.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    @Test
    public void shadowIsDrawnUnderTheCellsAndKeptForTheExport() {
        LayoutPuzzle p = s.show(2, 0, 1);
        ShadowBackgroundView shadow = new ShadowBackgroundView(s.activity, null);
        ((FrameLayout) s.collage.getParent()).addView(shadow, 0, new FrameLayout.LayoutParams(CollageTestSupport.SIZE, CollageTestSupport.SIZE));
        shadow.setPuzzle(p);
        s.idle(0);
        // Cleared first, so the next assertion shows that drawing the shadow view sets lastBitmap.
        CollageView.lastBitmap = null;
        shadow.draw(new Canvas(Bitmap.createBitmap(CollageTestSupport.SIZE, CollageTestSupport.SIZE, Bitmap.Config.ARGB_8888)));
        assertNotNull(CollageView.lastBitmap);
        LayoutImageView cell = p.getImageLayouts().get(0);
        // The stored bitmap is fully opaque, alpha 255, at a cell centre.
        assertEquals(255, Color.alpha(CollageView.lastBitmap.getPixel((int) CollageTestSupport.centerX(cell), (int) CollageTestSupport.centerY(cell))));
    }

    @Test
    public void templateListShowsEachTemplateIconAndReportsTheChoice() {
        ArrayList<LayoutPuzzle> puzzles = new ArrayList<>();
        for (CollageTemplateItem item : CollageTemplateManager.getInstance(s.activity).getTemplates(4)) {
            LayoutPuzzle puzzle = CollageTestSupport.parse(item, s.activity);
            // The file name without folder or extension, e.g. a/b/x.ext gives x, names the
            // matching icon asset.
            String file = item.getFilePath().substring(item.getFilePath().lastIndexOf('/') + 1, item.getFilePath().lastIndexOf('.'));
            puzzle.setIconPath("collage_icon/4/" + file + ".png");
            puzzles.add(puzzle);
        }
        CollageIconView icons = new CollageIconView(s.activity, null);
        final int[] chosen = {-1};
        // The listener writes the clicked position into a one-element array, which the anonymous
        // class can change.
        icons.initData(4, null, 0, new mobi.alriro.module_collage.view.CollageAdapter.OnItemClickListener() {
            public void onClickPosition(View view, int position) {
                chosen[0] = position;
            }
        }, puzzles);
        // The icon view replaces the collage as content, at full width and 200 px high.
        s.activity.setContentView(icons, new FrameLayout.LayoutParams(-1, 200));
        s.idle(0);
        RecyclerView list = (RecyclerView) icons.getChildAt(0);
        // More than two items must be bound, so position 2 has a view holder to click.
        assertTrue(list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotNull(((ImageView) list.getChildAt(i)).getDrawable());
        }
        click(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(2, chosen[0]);
    }
}

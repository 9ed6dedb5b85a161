/*
 * Builds a DissolveBrushView directly, without its screen, in a 200x300 FrameLayout that is
 * measured and laid out exactly. A green snapshot is placed in AppUtils.thumbBitmap beforehand,
 * and the listener records every onProChanged value. Setup also calls updatePixelation(200, 300)
 * and sets the brush size to 20. Each test selects a brush resource with selectBrushRes, strokes
 * through BrushTestSupport, and then reads brushBitmap, the brushes list, the redo state or the
 * recorded pro events.
 */
package mobi.alriro.brushcanvas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import brush.path.ColorBrush;
import brush.path.EmptyBrush;
import collage.lib.brush.item.LocalBrush;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.brushcanvas.BrushTestSupport;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DissolveBrushViewTest {

    private DissolveBrushView view;
    /**
     * Events are kept in order, so the last one shows the state after undo.
     */
    private final List<Boolean> proEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap snapshot = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.GREEN);
        // Set before the view is constructed, since the view reads it.
        AppUtils.thumbBitmap = snapshot; // the editor's hand-over to the brush screen, whose view reads it
        FrameLayout parent = new FrameLayout(context);
        view = new DissolveBrushView(context, null);
        parent.addView(view, new FrameLayout.LayoutParams(200, 300));
        // Exact 200x300 specs give the view the snapshot's size before pixelation is set up and
        // strokes arrive.
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 300);
        view.setClickListener(new DissolveBrushView.BrushListener() {
            @Override
            public void onProChanged(boolean isPro) {
                proEvents.add(isPro);
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onCancel() {
            }
        });
        view.updatePixelation(200, 300);
        // At size 20, strokes 100 px apart (y=50, 150, 250) cannot touch each other's check
        // points.
        view.setBrushSize(20);
    }

    @Test
    public void newStrokeEmptiesRedoAndUndoRedrawsTheRest() {
        view.selectBrushRes(new ColorBrush(Color.RED), 3);
        BrushTestSupport.stroke(view, 20, 50, 180, 50);
        view.selectBrushRes(new ColorBrush(Color.BLUE), 3);
        BrushTestSupport.stroke(view, 20, 150, 180, 150);

        // Undo removes the blue y=150 stroke and leaves the red y=50 one.
        view.undo();
        assertEquals(Color.RED, view.brushBitmap.getPixel(100, 50));
        assertEquals(0, Color.alpha(view.brushBitmap.getPixel(100, 150)));
        assertFalse(view.isRedoEmpty());

        // A new stroke after undo empties the redo list.
        BrushTestSupport.stroke(view, 20, 250, 180, 250);
        assertTrue(view.isRedoEmpty());
        // Two brushes remain: the red stroke and the new one. The undone blue stroke is gone for
        // good.
        assertEquals(2, view.brushes.size());
    }

    @Test
    public void mosaicBrushRevealsThePixelatedSnapshot() {
        view.selectBrushRes(new EmptyBrush(), 2);
        BrushTestSupport.stroke(view, 20, 100, 180, 100);
        // Inside the stroke the snapshot's green shows through; 100 px away, at (100,200), nothing
        // is drawn.
        assertEquals(Color.GREEN, view.brushBitmap.getPixel(100, 100));
        assertEquals(0, Color.alpha(view.brushBitmap.getPixel(100, 200)));
    }

    @Test
    public void proStrokeRaisesProUntilUndone() {
        view.selectBrushRes(new LocalBrush.Colorful("rainbow", R.drawable.brush_colorful_icon, true), 3);
        view.setProStatus(true);
        BrushTestSupport.stroke(view, 20, 100, 180, 100);
        // After the stroke the listener has received true and the view reports pro shown.
        assertTrue(proEvents.contains(true));
        assertTrue(view.getShowPro());

        view.undo();
        assertFalse(view.getShowPro());
        // Undoing the only pro stroke clears the flag, and the last event sent is false.
        assertEquals(Boolean.FALSE, proEvents.get(proEvents.size() - 1));
    }
}

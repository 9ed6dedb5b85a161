/*
 * Tests of Tem_BrushActivity's colour brush, eraser, done result, pro blocking, guide, size slider
 * and eyedropper. Before each test the static brushSticker is cleared, the screen is opened
 * through BrushTestSupport, and the brush tab is tapped. Strokes go through the DissolveBrushView,
 * and its brushBitmap is read directly. The done result is read from the ShadowActivity and from
 * the statics cachedBrush and brushPathList.
 */
package mobi.alriro.brushcanvas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.collage.base.UserTaps;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;
import mobi.alriro.brushcanvas.BrushTestSupport;
import mobi.alriro.brushcanvas.view.DissolveBrushView;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tem_BrushActivityTest {

    private Tem_BrushActivity activity;
    private DissolveBrushView brushView;

    @Before
    public void open() {
        // Statics outlive the activity, so a sticker left by an earlier test is cleared first.
        Tem_BrushActivity.brushSticker = null;
        activity = BrushTestSupport.open(Tem_BrushActivity.class);
        brushView = activity.findViewById(R.id.brush_view);
        // tab 1: the brush list; its first opening selects the yellow colour brush of slot 3
        UserTaps.click(activity.findViewById(R.id.tab_brush_b));
    }

    @Test
    public void colourStrokeUndoRedoAndDoneReturnTheDrawing() {
        assertNotNull(brushView.brushBitmap);
        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        // 0xFFFFD400 is the opaque yellow of the brush selected when the tab opens.
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(100, 100));

        UserTaps.click(activity.findViewById(R.id.top_undo));
        // Undo leaves the stroke's pixels fully transparent.
        assertEquals(0, Color.alpha(brushView.brushBitmap.getPixel(100, 100)));
        UserTaps.click(activity.findViewById(R.id.top_redo));
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(100, 100));

        UserTaps.click(activity.findViewById(R.id.top_confirm));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().hasExtra("topx"));
        // allx carries the brush view's width as a float.
        assertEquals((float) brushView.getWidth(), shadow.getResultIntent().getFloatExtra("allx", -1), 0f);
        assertEquals(0xFFFFD400, Tem_BrushActivity.cachedBrush.getPixel(100, 100));
        // One stroke gives one path entry.
        assertEquals(1, Tem_BrushActivity.brushPathList.size());
    }

    @Test
    public void eraserClearsThePaint() {
        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        UserTaps.click(activity.findViewById(R.id.tab_eraser));
        // The vertical eraser stroke at x=100 crosses the yellow line at (100,100); (50,100) is 50
        // px from it and stays yellow.
        BrushTestSupport.stroke(brushView, 100, 60, 100, 140);
        assertEquals(0, Color.alpha(brushView.brushBitmap.getPixel(100, 100)));
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(50, 100));
    }

    @Test
    public void emptyDrawingFinishesWithoutResult() {
        UserTaps.click(activity.findViewById(R.id.top_confirm));
        assertTrue(activity.isFinishing());
        // With nothing drawn, done finishes the screen but sets no OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void proBrushWithoutPurchaseShowsProButtonAndBlocksDone() {
        UserTaps.click(activity.findViewById(R.id.tab_shape));
        RecyclerView list = activity.findViewById(R.id.stylesRecycler);
        // Idling lets the list lay out its rows before item 3 is fetched.
        BrushTestSupport.idle(50);
        UserTaps.click(UserTaps.item(list, 3));
        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);

        View pro = activity.findViewById(R.id.ic_gift);
        assertEquals(View.VISIBLE, pro.getVisibility());
        UserTaps.click(activity.findViewById(R.id.top_confirm));
        // The screen stays open while the pro button shows.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guideShowsOnFirstRunOnly() {
        View guide = activity.findViewById(R.id.edit_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        UserTaps.click(guide);
        assertEquals(View.GONE, guide.getVisibility());
        // The default passed is true, so reading false proves the tap wrote the flag.
        assertEquals(false, CameraErrorStore.get(activity, "brush_sticker_guide", "brush_guide", true));
    }

    @Test
    public void sizeSliderSetsTheStrokeWidth() {
        BubbleSeekBar slider = activity.findViewById(R.id.size_seekbar);
        slider.setProgress(100);
        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        // At full size (100,118), 18 px below the y=100 line, is painted, so the stroke is wider
        // than 36 px.
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(100, 118));

        slider.setProgress(0);
        BrushTestSupport.stroke(brushView, 40, 200, 160, 200);
        // At size 0 (100,210), 10 px from the y=200 line, stays clear, so the stroke is narrower
        // than 20 px.
        assertEquals(0, Color.alpha(brushView.brushBitmap.getPixel(100, 210)));
    }

    @Test
    public void eyedropperPaintsWithTheSampledColour() {
        RecyclerView list = activity.findViewById(R.id.stylesRecycler);
        BrushTestSupport.idle(50);
        // Item 1 of the list is the eyedropper.
        UserTaps.click(UserTaps.item(list, 1));
        View preview = activity.findViewById(R.id.preview_image);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (50,50) sample the snapshot, which has one colour everywhere.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 50, 50, 0));
        BrushTestSupport.idle(50);

        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        // The stroke paints the sampled snapshot colour rgb(30,120,200).
        assertEquals(Color.rgb(30, 120, 200), brushView.brushBitmap.getPixel(100, 100));
    }
}

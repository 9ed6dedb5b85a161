/*
 * The same undo, redo and done flow, on Tem_BrushActivity_diy with its layer_ buttons. The static
 * brushSticker is cleared, the screen is opened through BrushTestSupport, and brush_select_1 picks
 * the brush that paints opaque yellow. Done must finish with RESULT_OK and leave the drawing in
 * the static cachedBitmap.
 */
package mobi.alriro.brushcanvas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.collage.base.UserTaps;
import mobi.alriro.brushcanvas.BrushTestSupport;
import mobi.alriro.brushcanvas.view.DissolveBrushView;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tem_BrushActivity_diyTest {

    @Test
    public void undoRemovesTheStrokeRedoBringsItBackAndDoneReturnsIt() {
        // The static is cleared so that no sticker from an earlier run reaches the new screen.
        Tem_BrushActivity_diy.brushSticker = null;
        Tem_BrushActivity_diy activity = BrushTestSupport.open(Tem_BrushActivity_diy.class);
        DissolveBrushView brushView = activity.findViewById(R.id.brush_view);
        UserTaps.click(activity.findViewById(R.id.brush_select_1));

        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        // 0xFFFFD400 is the opaque yellow that brush_select_1 paints.
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(100, 100));
        UserTaps.click(activity.findViewById(R.id.layer_undo));
        assertEquals(0, Color.alpha(brushView.brushBitmap.getPixel(100, 100)));
        UserTaps.click(activity.findViewById(R.id.layer_redo));
        assertEquals(0xFFFFD400, brushView.brushBitmap.getPixel(100, 100));

        UserTaps.click(activity.findViewById(R.id.layer_confirm));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cached result holds the redone stroke, so redo's state is what done hands back.
        assertEquals(0xFFFFD400, Tem_BrushActivity_diy.cachedBitmap.getPixel(100, 100));
    }
}

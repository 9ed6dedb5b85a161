/*
 * Checks that a BrushStroke adds a particle only once the pointer has moved past the brush's
 * spacing, and that drawing stamps the brush image at each particle and nowhere else.
 */
package brush.path;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushStrokeTest {

    @Test
    public void particlesFollowThePointerOnlyBeyondTheSpacingAndAreStamped() {
        BrushView brush = new BrushView("brush_01", R.drawable.brush_01_icon, "brush.png", 1, 1, 20f, false);
        // Loads the brush image that the stroke stamps when it draws.
        brush.loadResources(RuntimeEnvironment.getApplication());
        // width 50 → scale 2.0; spacing 0.8 × 20 × 2 = 32 px
        BrushStroke stroke = new BrushStroke(brush, 50);
        stroke.touchDown(10, 10);
        // A move of 20 px from the touch is under the 32 px spacing, so no particle is added; a
        // move of 40 px is past it.
        assertFalse(stroke.extend(30, 10, 50));
        assertTrue(stroke.extend(50, 10, 50));

        Bitmap canvas = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        stroke.draw(new Canvas(canvas));
        assertNotEquals(0, canvas.getPixel(10, 10));
        assertNotEquals(0, canvas.getPixel(50, 10));
        // A pixel far from both particles must stay fully transparent.
        assertTrue(canvas.getPixel(90, 35) == 0);
    }
}
